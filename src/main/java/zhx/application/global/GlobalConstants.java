/*
 * Builds every endpoint URL by appending a path to one server base, so changing the base moves all
 * of them.
 */
package zhx.application.global;

/**
 * 服务端地址；地址本身是设置项：系统属性 zhx.server，未设置时为本机
 */
public class GlobalConstants {

    /**
     * Read once, when the class is first loaded, so the zhx.server property must be set before
     * then. The base must end with a slash because each path is appended directly.
     */
    public static final String SERVER = System.getProperty("zhx.server", "http://127.0.0.1:8080/");
    /** 登录 */
    public static final String LOGIN = SERVER + "login";
    /** 获取登录用户信息 */
    public static final String GETLOGINUSER = SERVER + "user/info";
    /** 注册-身份认证 */
    public static final String REGISTER_IDENTITY = SERVER + "register/identity";
    /** 常用乘机人 */
    public static final String PASSENGERS = SERVER + "passengers";
    /** 隐私政策 */
    public static final String ZCXX = SERVER + "privacy.html";
}
