/*
 * Checks user input against fixed patterns: phone numbers, ID card numbers, bank and credit card
 * numbers, names, email, passwords, numbers and city names, plus a location result. Each check
 * returns false on null. Most trim the input first, the card checks strip all whitespace, and the
 * password is matched as given. The 18-digit ID card adds a weighted check digit on top of its
 * regex, and the credit card adds a Luhn sum.
 */
package com.altevia.o2o_app_v1.utils;

import com.baidu.location.BDLocation;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class VerifyUtils {

    /**
     * 大陆手机号：1开头，第二位3-9，共11位
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 18位身份证：6位地区码、8位出生日期、3位顺序码、1位校验码
     */
    private static final Pattern ID_CARD_18 = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
    /**
     * 15位身份证（老证）：6位地区码、6位出生日期、3位顺序码
     */
    private static final Pattern ID_CARD_15 = Pattern.compile(
            "^[1-9]\\d{5}\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");
    /**
     * 银行卡号：12-19位数字
     */
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{12,19}$");
    /**
     * 信用卡号：13-19位数字
     */
    private static final Pattern CREDIT_CARD = Pattern.compile("^\\d{13,19}$");
    /**
     * 中文姓名（可含少数民族姓名的间隔点）
     */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");
    /**
     * 英文姓名：字母开头，可含空格、点、撇号和连字符
     */
    private static final Pattern PLAIN_NAME = Pattern.compile("^[A-Za-z][A-Za-z .'-]*[A-Za-z.]$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * 密码：6-20位字母和数字的组合（两者都要有）
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}$");
    /**
     * Optional minus, digits, then an optional fraction: -3.5 matches, while 3., .5 and +1 do not.
     */
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    /**
     * 城市名：中文或字母（可含间隔点与空格）
     */
    private static final Pattern CITY = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·• ]+$");

    /**
     * 身份证校验码的加权因子（ISO 7064 MOD 11-2）
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11, so a remainder of 2 requires X as the last character.
     */
    private static final char[] ID_CARD_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private static final int NAME_MIN_LENGTH = 2;
    private static final int CHINESE_NAME_MAX_LENGTH = 20;
    private static final int PLAIN_NAME_MAX_LENGTH = 40;

    /**
     * 是否为大陆手机号
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * 是否为合法身份证号：18位（出生日期与校验码都要对）或15位
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // The 15-digit form is checked by its regex alone, since it has no check digit.
        String id = idCard.trim();
        if (id.length() == 15) {
            return ID_CARD_15.matcher(id).matches();
        }
        if (id.length() != 18 || !ID_CARD_18.matcher(id).matches()) {
            return false;
        }
        // The regex has already proven that the first 17 characters are digits, so subtracting '0'
        // gives 0-9 for each.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // toUpperCase lets a lowercase x pass as X.
        return Character.toUpperCase(id.charAt(17)) == ID_CARD_CHECK_CODES[sum % 11];
    }

    /**
     * 是否为银行卡号（12-19位数字；借记卡不一定符合 Luhn 校验，所以不校验）
     */
    public static boolean isBankCardNo(String cardNo) {
        return cardNo != null && BANK_CARD.matcher(cardNo.replaceAll("\\s", "")).matches();
    }

    /**
     * 是否为信用卡号（13-19位数字，并通过 Luhn 校验）
     */
    public static boolean isCreditCardNo(String cardNo) {
        if (cardNo == null) {
            return false;
        }
        // Spaces are removed first, so 4111 1111 1111 1111 is checked as sixteen digits.
        String number = cardNo.replaceAll("\\s", "");
        return CREDIT_CARD.matcher(number).matches() && passesLuhn(number);
    }

    /**
     * 是否为合法姓名：2-20个汉字（可含间隔点），或2-40个字母组成的英文姓名
     */
    public static boolean isValidName(String name) {
        if (name == null) {
            return false;
        }
        String value = name.trim();
        int length = value.length();
        // The length counts chars after trimming, middle dots included, so two Chinese characters
        // is the shortest name accepted.
        if (CHINESE_NAME.matcher(value).matches()) {
            return length >= NAME_MIN_LENGTH && length <= CHINESE_NAME_MAX_LENGTH;
        }
        // A name that is not Chinese must match the letter pattern, which already needs at least
        // two characters, and then fit the 40-character limit.
        return PLAIN_NAME.matcher(value).matches() && length >= NAME_MIN_LENGTH && length <= PLAIN_NAME_MAX_LENGTH;
    }

    /**
     * 是否为合法邮箱
     */
    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * 是否为合法密码：6-20位，字母和数字都要有
     */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 是否为合法城市名（不为空，只含汉字或字母）
     */
    public static boolean isValidCity(String city) {
        return city != null && CITY.matcher(city.trim()).matches();
    }

    /**
     * 是否为数字（整数或小数，可带负号）
     */
    public static boolean isNumber(String value) {
        return value != null && NUMBER.matcher(value.trim()).matches();
    }

    /**
     * 定位结果是否可用：不为 null、不是定位服务出错，并且有城市
     */
    public static boolean isValid(BDLocation location) {
        return location != null
                && location.getLocType() != BDLocation.TypeServerError
                && !CommonUtils.isEmpty(location.getCity());
    }

    /**
     * Luhn 校验（从右往左，偶数位乘2）
     */
    private static boolean passesLuhn(String number) {
        int sum = 0;
        boolean doubleIt = false;
        // Example: for 18 the rightmost 8 is kept and the 1 is doubled to 2, giving 10, which
        // passes; a doubled 9 becomes 18 - 9 = 9.
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubleIt) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
