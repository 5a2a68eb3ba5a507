package com.teldalia.byelone.uitls;

public class PhoneUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** An 18-character resident ID: 17 digits and a check character (digit or X) that matches the weighted sum. */
    public static boolean isCode(String code) {
        if (code == null || !code.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (code.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(code.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
