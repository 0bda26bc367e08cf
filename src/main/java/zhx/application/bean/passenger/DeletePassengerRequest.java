/*
 * Request body naming the passenger to delete by id.
 */
package zhx.application.bean.passenger;

/**
 * 删除乘机人请求
 */
public class DeletePassengerRequest {

    private int id;

    public DeletePassengerRequest(int id) {
        this.id = id;
    }
}
