package zhx.application.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 拼音校验
 */
public class PinyinUtils {

    /**
     * TRUE when en is not a pinyin spelling of zh. Case and spaces are ignored, any reading of a
     * character counts, and ü may be written v, u or yu.
     */
    public static Boolean getHaveLVResult(String zh, String en) {
        String spelling = en.replace(" ", "").toLowerCase(Locale.US);
        // Every position in spelling that the characters read so far can end at.
        Set<Integer> ends = new HashSet<>();
        ends.add(0);
        for (char c : zh.replace(" ", "").toCharArray()) {
            Set<Integer> next = new HashSet<>();
            for (String reading : readings(c)) {
                for (int end : ends) {
                    if (spelling.startsWith(reading, end)) {
                        next.add(end + reading.length());
                    }
                }
            }
            ends = next;
        }
        return !ends.contains(spelling.length());
    }

    private static Set<String> readings(char c) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        Set<String> readings = new HashSet<>();
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (pinyins == null) {
                readings.add(String.valueOf(c).toLowerCase(Locale.US));
                return readings;
            }
            for (String pinyin : pinyins) {
                readings.add(pinyin);
                readings.add(pinyin.replace("v", "u"));
                readings.add(pinyin.replace("v", "yu"));
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        return readings;
    }
}
