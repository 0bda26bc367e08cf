/*
 * Response to a delete, with the id and no getter.
 */
package zhx.application.bean.passenger;

/**
 * 删除乘机人响应，被删除的乘机人id
 */
public class DeletePassengerResponse {

    private int id;
}
