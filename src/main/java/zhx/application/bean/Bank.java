/*
 * Issuing bank as read from the cached JSON in SelectBankActivity.
 */
package zhx.application.bean;

/**
 * 发卡行
 */
public class Bank {

    private String bankName;
    private String bankCode;

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }
}
