package com.ixsara.educationfuture.util;

/**
 * Input checks of the login and registration forms.
 */
public class PasswordValidator {

    /**
     * Passwords have 6 to 16 characters.
     */
    public static boolean isInvalidLength(int length) {
        return length < 6 || length > 16;
    }

    public static boolean isMobileNumber(String phone) {
        return StringUtils.isPhone(phone);
    }
}
