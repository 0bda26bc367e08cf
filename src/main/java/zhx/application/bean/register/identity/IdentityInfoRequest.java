/*
 * Request body for the identity step of registration, including a captcha token.
 */
package zhx.application.bean.register.identity;

/**
 * 注册-身份信息请求
 */
public class IdentityInfoRequest {

    private String name;
    private String confirmName;
    private String idNumber;
    private String idType;
    private String bankCode;
    private String cardNo;
    private String captchaToken;

    public IdentityInfoRequest(String name, String confirmName, String idNumber, String idType,
                               String bankCode, String cardNo, String captchaToken) {
        this.name = name;
        this.confirmName = confirmName;
        this.idNumber = idNumber;
        this.idType = idType;
        this.bankCode = bankCode;
        this.cardNo = cardNo;
        this.captchaToken = captchaToken;
    }
}
