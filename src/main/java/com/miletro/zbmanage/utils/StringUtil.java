package com.miletro.zbmanage.utils;

public class StringUtil {

    /**
     * True when dotted version a is higher than b, compared number by number ("1.10" > "1.9",
     * "1.0.1" > "1.0"; a missing part counts as 0). Non-digits inside a part are ignored; a
     * null or empty a is never higher.
     */
    public static boolean compareVersion(String a, String b) {
        if (a == null || a.trim().isEmpty()) {
            return false;
        }
        if (b == null) {
            b = "";
        }
        String[] partsA = a.trim().split("\\.");
        String[] partsB = b.trim().split("\\.");
        int n = Math.max(partsA.length, partsB.length);
        for (int i = 0; i < n; i++) {
            long va = i < partsA.length ? toNumber(partsA[i]) : 0;
            long vb = i < partsB.length ? toNumber(partsB[i]) : 0;
            if (va != vb) {
                return va > vb;
            }
        }
        return false;
    }

    private static long toNumber(String part) {
        String digits = part.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return 0;
        }
        if (digits.length() > 18) {
            digits = digits.substring(0, 18);
        }
        return Long.parseLong(digits);
    }
}
