/*
 * Holds the app's fast-login flag as one shared object. It is created when the class loads, and
 * the private constructor prevents any other instance. The flag starts false.
 */
package zhx.application.bean.serviceproviders;

/**
 * 登录状态，全局唯一
 */
public class ServiceLoginResponse {

    private static final ServiceLoginResponse INSTANCE = new ServiceLoginResponse();

    private boolean fastLogin;

    private ServiceLoginResponse() {
    }

    public static ServiceLoginResponse getInstance() {
        return INSTANCE;
    }

    public boolean isFastLogin() {
        return fastLogin;
    }

    public void setFastLogin(boolean fastLogin) {
        this.fastLogin = fastLogin;
    }
}
