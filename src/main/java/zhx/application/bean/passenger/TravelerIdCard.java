/*
 * ID document attached to a passenger; Serializable so it can ride along with Passenger in an
 * Intent.
 */
package zhx.application.bean.passenger;

import java.io.Serializable;

/**
 * 乘机人的证件（护照）
 */
public class TravelerIdCard implements Serializable {

    private int travelerId;
    private String idCardType;
    private String idCardNo;
    private String issue;
    private String expiryDate;
    /**
     * Nullable, unlike travelerId, so a card can exist with no id.
     */
    private Integer id;

    public TravelerIdCard(int travelerId, String idCardType, String idCardNo, String issue, String expiryDate, Integer id) {
        this.travelerId = travelerId;
        this.idCardType = idCardType;
        this.idCardNo = idCardNo;
        this.issue = issue;
        this.expiryDate = expiryDate;
        this.id = id;
    }

    public int getTravelerId() {
        return travelerId;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
