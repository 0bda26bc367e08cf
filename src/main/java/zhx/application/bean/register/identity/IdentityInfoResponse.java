/*
 * Response to the identity step, carrying an identity token.
 */
package zhx.application.bean.register.identity;

/**
 * 注册-身份信息响应
 */
public class IdentityInfoResponse {

    private String identityToken;

    public String getIdentityToken() {
        return identityToken;
    }
}
