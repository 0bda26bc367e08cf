/*
 * Validates text typed into the registration and passenger forms, and each method returns false
 * for null instead of throwing. Most checks are a single regular expression; the identity-card
 * check also verifies the final check character, and isUnder18 compares dates.
 */
package zhx.application.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 输入格式校验
 */
public class CommonUtil {

    /**
     * Multipliers for the first 17 digits of an 18-character identity number. The weighted sum
     * modulo 11 indexes ID_CHECK_CHARS, whose 11 characters cover every remainder from 0 to 10.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CHARS = "10X98765432";

    /**
     * 注册姓名：2-18位中文
     */
    public static boolean chineseRegistNameFormat(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]{2,18}");
    }

    /**
     * 乘机人中文姓名：2-18位中文
     */
    public static boolean chineseNameFormat(String name) {
        return chineseRegistNameFormat(name);
    }

    /**
     * 英文姓名：至少2位字母，中间可有空格
     */
    public static boolean englisheNameFormat(String name) {
        // Needs at least two characters, starting and ending with a letter: "Xiao Ming" passes,
        // while "A", " Ming" and "Ming " fail.
        return name != null && name.matches("[A-Za-z][A-Za-z ]*[A-Za-z]");
    }

    /**
     * 身份证：15位数字，或17位数字加校验位（数字或X）
     */
    public static boolean IdFormat(String id) {
        if (id == null) {
            return false;
        }
        // Fifteen-digit numbers carry no check character and are accepted on their length alone.
        if (id.matches("\\d{15}")) {
            return true;
        }
        // Only an uppercase X is accepted as the last character; a lowercase x fails here.
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        // Example: 110105198001010016 gives a weighted sum of 116, 116 % 11 = 6, and
        // ID_CHECK_CHARS.charAt(6) is '6', which matches its last character.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CHARS.charAt(sum % 11) == id.charAt(17);
    }

    /**
     * 未满18岁：18岁生日当天起算成年
     */
    public static boolean isUnder18(Date birthday, Date now) {
        Calendar adult = Calendar.getInstance();
        adult.setTime(birthday);
        adult.add(Calendar.YEAR, 18);
        // The comparison is strict: at the same instant on the 18th birthday the two dates are
        // equal, so the person counts as an adult. Example: a birthday of 2015-01-01 gives
        // 2033-01-01, so any now before that returns true.
        return adult.getTime().after(now);
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean phoneNumberFormat(String phone) {
        // Example: 23800138000 fails because it starts with 2.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 护照：至少5位字母或数字
     */
    public static boolean passportFormat(String passport) {
        // There is no upper length limit here.
        return passport != null && passport.matches("[A-Za-z0-9]{5,}");
    }
}
