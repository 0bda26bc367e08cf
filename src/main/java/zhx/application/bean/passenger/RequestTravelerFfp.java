/*
 * Frequent-flyer card as sent when saving a passenger.
 */
package zhx.application.bean.passenger;

/**
 * 保存乘机人时提交的常旅客卡
 */
public class RequestTravelerFfp {

    private int id;
    private String ffpCode;
    private String ffpNumber;
    /**
     * Integer rather than int, so a card can be sent with no traveler id.
     */
    private Integer travelerId;

    public RequestTravelerFfp(int id, String ffpCode, String ffpNumber, Integer travelerId) {
        this.id = id;
        this.ffpCode = ffpCode;
        this.ffpNumber = ffpNumber;
        this.travelerId = travelerId;
    }
}
