/*
 * Static, stateless string helpers for display and input checks. They group characters with spaces
 * or separators, mask 16-character card numbers, and render amounts held in hundredths. They also
 * convert plate color names to numeric codes and back, and check passwords and mobile numbers.
 */
package com.privevia.hljairrecharge.util;

import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatUtil {

    /**
     * A space follows every fourth character, and trim removes the last one left at the end. For
     * example, "12345678" becomes "1234 5678" and "123456789" becomes "1234 5678 9". Null gives
     * "".
     */
    public static String formatWithSpaces(String str) {
        if (str == null) return "";
        char[] cStr = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cStr.length; i++) {
            sb.append(cStr[i]);
            if (i != 0 && (i + 1) % 4 == 0) {
                sb.append(" ");
            }
        }

        return sb.toString().trim();
    }

    /**
     * The separator goes after the character at each listed zero-based index. A duplicated index
     * inserts it twice, and indexes past the end are ignored. For example, ("13812345678", "-", 2,
     * 6) gives "138-1234-5678".
     */
    public static String insertSeparator(String str, String separator, int... indexes) {
        if (str == null) return "";
        char[] cStr = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cStr.length; i++) {
            sb.append(cStr[i]);
            for (int index : indexes) {
                if (i == index) {
                    sb.append(separator);
                }
            }
        }

        return sb.toString().trim();
    }

    public static String maskCardNumber(String str) {
        // Only a string of exactly 16 characters is masked, keeping the first and last four:
        // "1234567890123456" becomes "1234 **** 3456". Anything else, including null, is returned
        // unchanged.
        if (str != null && str.length() == 16) {
            return str.substring(0, 4) + " **** " + str.substring(12, str.length());
        }
        return str;
    }

    public static String formatAmount(long balance) {

        try {
            // valueOf(balance, 2) treats balance as hundredths, so 12345 becomes 123.45 and -5
            // becomes -0.05. The format then always shows two decimals.
            BigDecimal balanceDecimal = BigDecimal.valueOf(balance, 2);
            return String.format("%.2f", balanceDecimal);
        } catch (Exception e) {
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }
        return "";
    }

    public static String groupByFour(String str) {
        // Adds a space after each complete group of four and keeps the trailing space. "12345678"
        // gives "1234 5678 " and "123456" gives "1234 56". Unlike formatWithSpaces, null throws
        // here.
        return str.replaceAll("(.{4})", "$1 ");
    }

    public static String spaceAfterSecondChar(String str) {
        // "AB123" becomes "AB 123". A null or one-character string makes this throw; the exception
        // is logged and "" is returned.
        try {
            StringBuilder sb = new StringBuilder(str);
            sb.insert(2, " ");
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }
        return "";
    }

    public static String middleDotAfterSecondChar(String str) {
        try {
            StringBuilder sb = new StringBuilder(str);
            // Same as spaceAfterSecondChar but inserts a middle dot: "AB123" becomes "AB·123".
            sb.insert(2, "·");
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }
        return "";
    }

    /**
     * This is the inverse of colorCodeToName. "未确定" and any unknown name both give 9. A null
     * argument throws from the string switch, since nothing catches it.
     */
    public static int colorNameToCode(String plateColor) {
        switch (plateColor) {
            case "蓝色":
                return 0;
            case "黄色":
                return 1;
            case "黑色":
                return 2;
            case "白色":
                return 3;
            case "渐变绿色":
                return 4;
            case "黄绿双拼色":
                return 5;
            case "蓝白渐变色":
                return 6;
            case "临时牌照":
                return 7;
            case "绿色":
                return 11;
            case "红色":
                return 12;
            case "未确定":
            default:
                return 9;
        }
    }

    public static boolean isValidPassword(String str) {
        if (str == null || str.length() < 8 || str.length() > 16) {
            return false;
        }
        // The lookaheads reject strings made only of digits or only of letters, and the character
        // class allows only ASCII letters and digits. So "abc12345" matches, while "abcdefgh" and
        // "abc_1234" do not.
        Pattern r = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$");// 密码必须包含数字和字母
        Matcher matcher = r.matcher(str);
        return matcher.matches();
    }

    public static boolean isValidMobile(String str) {
        // Only the length is checked, so any string of 11 or more characters passes whatever it
        // contains.
        return str != null && str.length() >= 11;
    }

    /**
     * Longer strings are cut to the first length characters, and shorter ones get leading zeros.
     * ("42", 5) gives "00042" and ("123456", 4) gives "1234".
     */
    public static String padLeft(String str, int length) {
        String pre = "0";
        if (str.length() > length) {
            return str.substring(0, length);
        }
        int sl = str.length();
        StringBuilder sb = new StringBuilder();
        int times = length - sl;
        for (int i = 0; i < times; i++) {
            sb.append(pre);
        }
        sb.append(str);
        return sb.toString();
    }

    /**
     * 9 maps back to "未确定". Unlisted codes such as 8 or 10 give "其它", which colorNameToCode does
     * not map back.
     */
    public static String colorCodeToName(int color) {
        switch (color) {
            case 0:
                return "蓝色";
            case 1:
                return "黄色";
            case 2:
                return "黑色";
            case 3:
                return "白色";
            case 4:
                return "渐变绿色";
            case 5:
                return "黄绿双拼色";
            case 6:
                return "蓝白渐变色";
            case 7:
                return "临时牌照";
            case 11:
                return "绿色";
            case 12:
                return "红色";
            case 9:
                return "未确定";
            default:
                return "其它";
        }
    }

}
