/*
 * Validates account, password, name and phone input against length limits and regular expressions.
 * Each check method trims the input, then tests it in order (missing, then length, then pattern).
 * It returns a Pair of a pass flag and an error message taken from the error arrays, with a null
 * message when the input is valid. matchesPattern and containsMatchingChar are the shared helpers.
 * matchesPattern treats an empty or uncompilable pattern as a match, while the direct
 * String.matches calls let a PatternSyntaxException propagate.
 */
package com.xh.libcommon.pack;

import android.text.TextUtils;
import android.util.Pair;

import java.util.regex.Pattern;

/**
 * 输入验证工具类
 * 用于账号、密码、姓名、手机号等输入的验证
 */
public class InputValidator {

    // 长度常量
    public static final int MIN_LENGTH = 6;
    /**
     * The limits are inclusive: lengths 6 and 16 pass, while 5 fails everywhere and 17 fails only
     * where the upper bound is checked.
     */
    public static final int MAX_LENGTH = 16;
    public static final int MIN_PASSWORD_LENGTH = 6;
    public static final int MAX_PASSWORD_LENGTH = 16;

    // 正则表达式常量
    public static final String PASSWORD_PATTERN = StringDecoder.decode(new byte[]{},new byte[]{});
    public static final String ACCOUNT_PATTERN = StringDecoder.decode(new byte[]{},new byte[]{});
    public static final String PASSWORD_EXCLUDE_PATTERN = StringDecoder.decode(new byte[]{},new byte[]{});
    public static final String PHONE_PATTERN = StringDecoder.decode(new byte[]{},new byte[]{});

    // 错误消息数组
    public static final String[] ACCOUNT_ERRORS = {};

    public static final String[] PASSWORD_ERRORS = {};

    public static final String[] NAME_ERRORS = {};

    /**
     * 验证输入是否匹配指定的正则表达式模式
     *
     * @param input 输入字符串
     * @param pattern 正则表达式模式
     * @return 如果匹配返回true，否则返回false
     */
    public static boolean matchesPattern(String input, String pattern) {
        // Null or empty input returns false before the pattern is looked at.
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        if (TextUtils.isEmpty(pattern)) {
            return true; // 如果模式为空，认为总是匹配
        }

        try {
            // matcher().matches() needs the whole input to match; with the pattern [0-9]+, "123"
            // passes but "12a" fails.
            Pattern p = Pattern.compile(pattern);
            return p.matcher(input).matches();
        } catch (Exception e) {
            return true; // 发生异常时认为总是匹配
        }
    }

    /**
     * 验证账号是否有效
     *
     * @param account 账号
     * @return 如果账号有效返回true，否则返回false
     */
    public static boolean isValidAccount(String account) {
        // This goes through matchesPattern, so an empty or invalid pattern here accepts any
        // non-empty account.
        return matchesPattern(account, StringDecoder.decode(new byte[]{},new byte[]{}));
    }

    /**
     * 验证手机号是否有效
     *
     * @param phone 手机号
     * @return Pair<Boolean, String>，第一个值为true表示验证通过，第二个值为错误消息
     */
    public static Pair<Boolean, String> checkPhone(String phone) {
        boolean isValid = false;
        String errorMessage = null;

        if (phone != null) {
            // Trimming first means "   " counts as empty and gets the missing-input message, not
            // the format message.
            phone = phone.trim();
        }

        if (phone == null || phone.length() == 0) {
            errorMessage = NAME_ERRORS[3];
        } else if (!phone.matches(PHONE_PATTERN)) {
            errorMessage = NAME_ERRORS[1];
        } else {
            isValid = true;
        }

        return new Pair<>(isValid, errorMessage);
    }

    /**
     * 验证密码长度是否有效
     * 密码长度不少于6位
     *
     * @param password 密码
     * @return Pair<Boolean, String>，第一个值为true表示验证通过，第二个值为错误消息
     */
    public static Pair<Boolean, String> checkPasswordLength(String password) {
        boolean isValid = false;
        String errorMessage = null;

        if (password != null) {
            password = password.trim();
        }

        if (password == null || password.length() == 0) {
            errorMessage = PASSWORD_ERRORS[0];
        } else if (password.length() < MIN_PASSWORD_LENGTH) {
            errorMessage = PASSWORD_ERRORS[10];
        } else {
            isValid = true;
        }

        return new Pair<>(isValid, errorMessage);
    }

    /**
     * 验证密码是否有效
     * 密码规则: 6-16位，不匹配排除模式且匹配密码模式
     *
     * @param password 密码
     * @return Pair<Boolean, String>，第一个值为true表示验证通过，第二个值为错误消息
     */
    public static Pair<Boolean, String> checkPassword(String password) {
        boolean isValid = false;
        String errorMessage = null;

        if (password != null) {
            password = password.trim();
        }

        if (password == null || password.length() == 0) {
            errorMessage = PASSWORD_ERRORS[3];
        } else if (password.length() < MIN_PASSWORD_LENGTH || password.length() > MAX_PASSWORD_LENGTH) {
            errorMessage = PASSWORD_ERRORS[10];
        } else if (password.matches(PASSWORD_EXCLUDE_PATTERN) || !password.matches(PASSWORD_PATTERN)) {
            errorMessage = PASSWORD_ERRORS[10];
        } else {
            isValid = true;
        }

        return new Pair<>(isValid, errorMessage);
    }

    /**
     * 验证姓名是否有效
     * 姓名规则: 2-10位，且至少有一个字符符合规则
     *
     * @param name 姓名
     * @return Pair<Boolean, String>，第一个值为true表示验证通过，第二个值为错误消息
     */
    public static Pair<Boolean, String> checkName(String name) {
        boolean isValid = false;
        String errorMessage = null;

        if (name != null) {
            name = name.trim();
        }

        // The bounds are inclusive after trimming: " a " becomes "a" (1 char) and fails, "ab"
        // passes, and 11 characters fail.
        if (name == null || name.length() < 2 || name.length() > 10) {
            errorMessage = NAME_ERRORS[0];
        } else if (!containsMatchingChar(name)) {
            errorMessage = NAME_ERRORS[0];
        } else {
            isValid = true;
        }

        return new Pair<>(isValid, errorMessage);
    }

    /**
     * 验证账号长度是否有效
     * 账号长度不少于6位
     *
     * @param account 账号
     * @return Pair<Boolean, String>，第一个值为true表示验证通过，第二个值为错误消息
     */
    public static Pair<Boolean, String> checkAccountLength(String account) {
        boolean isValid = false;
        String errorMessage = null;

        if (account != null) {
            account = account.trim();
        }

        if (account == null || account.length() == 0) {
            errorMessage = ACCOUNT_ERRORS[0];
        } else if (account.length() < MIN_LENGTH) {
            errorMessage = ACCOUNT_ERRORS[5];
        } else {
            isValid = true;
        }

        return new Pair<>(isValid, errorMessage);
    }

    /**
     * 检查字符串中是否有字符符合规则
     *
     * @param str 待检查的字符串
     * @return 如果有符合的字符返回true，否则返回false
     */
    public static boolean containsMatchingChar(String str) {
        boolean result = false;

        // Whitespace-only input returns false without scanning any characters.
        if (str != null && !"".equals(str.trim())) {
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                // Each character is tested as a one-character string against a full-match regex,
                // which is recompiled for every character; the loop stops at the first hit.
                if (Pattern.matches(StringDecoder.decode(new byte[]{},new byte[]{}), String.valueOf(c))) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
