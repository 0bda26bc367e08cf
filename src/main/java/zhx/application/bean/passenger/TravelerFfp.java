/*
 * Frequent-flyer card held by a passenger and passed between screens as the "travelerFfp" extra.
 */
package zhx.application.bean.passenger;

import java.io.Serializable;

/**
 * 常旅客卡
 */
public class TravelerFfp implements Serializable {

    private String ffpCode;
    private String ffpNumber;
    private String ffpName;
    /**
     * 0 for a card just created in AddTravelerFfpsActivity; an edited card keeps the id it came
     * with.
     */
    private int travelerId;

    public TravelerFfp(String ffpCode, String ffpNumber, String ffpName, int travelerId) {
        this.ffpCode = ffpCode;
        this.ffpNumber = ffpNumber;
        this.ffpName = ffpName;
        this.travelerId = travelerId;
    }

    public String getFfpCode() {
        return ffpCode;
    }

    public String getFfpNumber() {
        return ffpNumber;
    }

    public String getFfpName() {
        return ffpName;
    }

    /**
     * The name is the only field that can change after construction.
     */
    public void setFfpName(String ffpName) {
        this.ffpName = ffpName;
    }

    public int getTravelerId() {
        return travelerId;
    }
}
