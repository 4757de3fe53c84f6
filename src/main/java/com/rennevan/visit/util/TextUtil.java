/*
 * Small string helpers: a null-or-empty test, an index-bar label for a position, Chinese-to-pinyin
 * conversion and an 11-digit mobile number pattern check.
 */
package com.rennevan.visit.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 文字工具
 */
public class TextUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** 右侧索引: 0..25 为 A..Z, 26 为 # */
    public static String charater(int i) {
        // For example, i=0 gives "A" and i=2 gives "C"; any i of 26 or more gives "#".
        return i < 26 ? String.valueOf((char) ('A' + i)) : "#";
    }

    /** 汉字转为全拼, 其他字符不变 */
    public static String getPingYin(String src) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : src.toCharArray()) {
            String[] py = null;
            // Only characters in the CJK range U+4E00 to U+9FA5 are looked up; every other
            // character falls through and is appended unchanged.
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                try {
                    py = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            if (py != null && py.length > 0) {
                // A character with several readings returns an array, and only the first reading
                // is kept. Output is lowercase, has no tone marks and writes ü as v.
                sb.append(py[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** 手机号格式 */
    public static boolean phoneFormat(String phone) {
        // The pattern needs exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine
        // more. For example, 13800000000 passes and 12800000000 fails.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
