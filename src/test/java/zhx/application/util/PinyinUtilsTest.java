/*
 * getHaveLVResult returns false when the spelling fits the Chinese name and true when it does not,
 * ignoring case and spaces but not a missing or extra letter.
 */
package zhx.application.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PinyinUtilsTest {

    @Test
    public void aSpellingMatchesWhateverItsCaseAndSpaces() {
        assertFalse(PinyinUtils.getHaveLVResult("小明", "Xiao Ming"));
        assertFalse(PinyinUtils.getHaveLVResult("小明", "XIAOMING"));
        assertTrue(PinyinUtils.getHaveLVResult("小明", "Xiao Hong"));
        assertTrue(PinyinUtils.getHaveLVResult("小明", "Xiao"));
        assertTrue(PinyinUtils.getHaveLVResult("小明", "Xiao Mingg"));
    }

    @Test
    public void anyReadingAndAnyWritingOfUmlautCounts() {
        // Either reading of 重 is accepted, and 吕 may be written LV, LU or LYU.
        assertFalse(PinyinUtils.getHaveLVResult("重庆", "chongqing"));
        assertFalse(PinyinUtils.getHaveLVResult("重要", "zhongyao"));
        assertFalse(PinyinUtils.getHaveLVResult("吕", "LV"));
        assertFalse(PinyinUtils.getHaveLVResult("吕", "LU"));
        assertFalse(PinyinUtils.getHaveLVResult("吕", "LYU"));
        assertTrue(PinyinUtils.getHaveLVResult("吕", "LI"));
    }
}
