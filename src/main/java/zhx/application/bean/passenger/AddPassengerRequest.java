/*
 * Request body for saving a passenger with their ID cards and frequent-flyer cards. It has no
 * getters, so its fields can only be read by reflection, for example by Gson. Unlike Passenger, it
 * carries a user name and a nationality, and it holds frequent-flyer cards as RequestTravelerFfp
 * rather than TravelerFfp.
 */
package zhx.application.bean.passenger;

import java.util.ArrayList;

/**
 * 添加、修改乘机人请求；id为0时添加
 */
public class AddPassengerRequest {

    private int id;
    private String userName;
    private String surnameZh;
    private String givennameZh;
    private String surnameEn;
    private String givennameEn;
    private String idType;
    private String idNumber;
    private String bankCode;
    private String nationality;
    private int gender;
    private String birthday;
    private String contact;
    private ArrayList<TravelerIdCard> travelerIdCards;
    private ArrayList<RequestTravelerFfp> travelerFfps;

    /**
     * Copies every argument as given; the lists are kept by reference, not copied, and no value is
     * checked.
     */
    public AddPassengerRequest(int id, String userName, String surnameZh, String givennameZh, String surnameEn,
                               String givennameEn, String idType, String idNumber, String bankCode, String nationality,
                               int gender, String birthday, String contact, ArrayList<TravelerIdCard> travelerIdCards,
                               ArrayList<RequestTravelerFfp> travelerFfps) {
        this.id = id;
        this.userName = userName;
        this.surnameZh = surnameZh;
        this.givennameZh = givennameZh;
        this.surnameEn = surnameEn;
        this.givennameEn = givennameEn;
        this.idType = idType;
        this.idNumber = idNumber;
        this.bankCode = bankCode;
        this.nationality = nationality;
        this.gender = gender;
        this.birthday = birthday;
        this.contact = contact;
        this.travelerIdCards = travelerIdCards;
        this.travelerFfps = travelerFfps;
    }
}
