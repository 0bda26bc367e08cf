/*
 * Each validator is checked with one accepted value and inputs that fail for a single reason, so
 * the rules can be read from the cases.
 */
package zhx.application.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonUtilTest {

    @Test
    public void idNumbersNeedFifteenDigitsOrARightCheckDigit() {
        // A 15-digit number is accepted as is; the 18-digit ones below differ mainly in their last
        // character, which must be the right check digit (X in the third case).
        assertTrue(CommonUtil.IdFormat("110105800101001"));
        assertTrue(CommonUtil.IdFormat("110105198001010016"));
        assertTrue(CommonUtil.IdFormat("11010519491231002X"));
        assertFalse(CommonUtil.IdFormat("110105198001010017"));
        assertFalse(CommonUtil.IdFormat("11010519491231002"));
        assertFalse(CommonUtil.IdFormat("1101051949123100AX"));
    }

    @Test
    public void namesKeepToTheirAlphabetAndLength() {
        assertTrue(CommonUtil.chineseRegistNameFormat("张三"));
        assertFalse(CommonUtil.chineseRegistNameFormat("张"));
        // Nineteen characters, one over the 18 allowed; the single character above is one short of
        // the minimum of 2.
        assertFalse(CommonUtil.chineseRegistNameFormat("张三丰张三丰张三丰张三丰张三丰张三丰张"));
        assertFalse(CommonUtil.chineseNameFormat("Zhang San"));
        assertTrue(CommonUtil.englisheNameFormat("Xiao Ming"));
        assertFalse(CommonUtil.englisheNameFormat("X"));
        assertFalse(CommonUtil.englisheNameFormat(" Xiao"));
        assertFalse(CommonUtil.englisheNameFormat("Xiao2"));
    }

    @Test
    public void phoneNumbersAndPassports() {
        assertTrue(CommonUtil.phoneNumberFormat("13800138000"));
        assertFalse(CommonUtil.phoneNumberFormat("23800138000"));
        assertFalse(CommonUtil.phoneNumberFormat("1380013800"));
        assertTrue(CommonUtil.passportFormat("E1234"));
        // Four characters fail where five pass, and a hyphen fails.
        assertFalse(CommonUtil.passportFormat("E123"));
        assertFalse(CommonUtil.passportFormat("E-12345"));
    }
}
