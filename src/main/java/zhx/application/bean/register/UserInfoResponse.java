/*
 * User profile response; only the mobile number is read.
 */
package zhx.application.bean.register;

/**
 * 登录用户信息
 */
public class UserInfoResponse {

    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
