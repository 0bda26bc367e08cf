/*
 * Frequent passenger as returned by the passengers request and passed between screens as the
 * "passenger" extra. It is Serializable, and its card lists hold Serializable types, so the whole
 * object can travel inside an Intent. PassengerMessageActivity uses getId to find the entry to
 * replace or remove. It also builds each list row from the Chinese names and the contact.
 */
package zhx.application.bean.passenger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 常用乘机人，字段与AddPassengerRequest相同
 */
public class Passenger implements Serializable {

    private int id;
    private String surnameZh;
    private String givennameZh;
    private String surnameEn;
    private String givennameEn;
    private String idType;
    private String idNumber;
    private String bankCode;
    private int gender;
    private String birthday;
    private String contact;
    private ArrayList<TravelerIdCard> travelerIdCards;
    private ArrayList<TravelerFfp> travelerFfps;

    /**
     * Identity used to match edited or deleted passengers in the local list.
     */
    public int getId() {
        return id;
    }

    public String getSurnameZh() {
        return surnameZh;
    }

    public String getGivennameZh() {
        return givennameZh;
    }

    public String getSurnameEn() {
        return surnameEn;
    }

    public String getGivennameEn() {
        return givennameEn;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getBankCode() {
        return bankCode;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getContact() {
        return contact;
    }

    public ArrayList<TravelerIdCard> getTravelerIdCards() {
        return travelerIdCards;
    }

    public ArrayList<TravelerFfp> getTravelerFfps() {
        return travelerFfps;
    }
}
