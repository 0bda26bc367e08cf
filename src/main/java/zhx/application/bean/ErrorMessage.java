/*
 * Error body parsed from a failed request's exception message.
 */
package zhx.application.bean;

/**
 * 服务端错误信息，错误响应的JSON内容
 */
public class ErrorMessage {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
