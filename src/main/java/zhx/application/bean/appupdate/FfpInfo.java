/*
 * Frequent-flyer programme: code and display name.
 */
package zhx.application.bean.appupdate;

/**
 * 常旅客计划
 */
public class FfpInfo {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
