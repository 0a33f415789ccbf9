/*
 * Checks whether a whole string is a mainland mobile number; null gives false.
 */
package com.dorvolin.sdk.util;

import java.util.regex.Pattern;

public class ValidateUtil {

    // 中国大陆手机号：1 开头，第二位 3-9，共 11 位
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
