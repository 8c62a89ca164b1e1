/*
 * Static membership tests that place an integer shop id in one of three fixed id lists, plus a
 * test of a string against the sixteen codes AM1000 to AM1015. Each test builds its array on every
 * call and scans it linearly, stopping at the first match.
 */
package com.evtemex.utils;

public class IndoorShopFilter {
    public static boolean isGroupOne(int shopId) {
        boolean isSpecial = false;
        int[] filtered = new int[]{
                981209, 981210, 981211, 981212, 150900, 150903, 150904, 150905, 150906
        };
        for (int i = 0; i < filtered.length; i++) {
            if (shopId == filtered[i]) {
                isSpecial = true;
                break;
            }
        }
        return isSpecial;
    }

    /**
     * 200302 appears here and also in the group three list, so both tests return true for it.
     */
    public static boolean isGroupTwo(int shopId) {
        boolean isFiltered = false;
        int[] filtered = new int[]{980459, 980416, 980452, 980423, 200302, 160339, 980433, 980411, 981207,
                980401, 990300, 990200, 991000, 990100, 980425, 70201};
        for (int i = 0; i < filtered.length; i++) {
            if (shopId == filtered[i]) {
                isFiltered = true;
                break;
            }
        }
        return isFiltered;
    }

    /**
     * The array element calls equals, so a null amCode simply returns false.
     */
    public static boolean isAmCode(String amCode) {
        boolean isFiltered = false;
        String[] amCodeArray = new String[]{"AM1000", "AM1001", "AM1002", "AM1003", "AM1004", "AM1005", "AM1006", "AM1007", "AM1008", "AM1009", "AM1010", "AM1011", "AM1012", "AM1013", "AM1014", "AM1015"};
        for (int i = 0; i < amCodeArray.length; i++) {
            if (amCodeArray[i].equals(amCode)) {
                isFiltered = true;
                break;
            }
        }
        return isFiltered;
    }

    public static boolean isGroupThree(int shopId) {
        boolean isFiltered = false;
        int[] filtered = new int[]{
                100, 600, 800, 1101, 1102, 700, 200, 400, 500, 900, 300, 901, 200300, 200301, 200302, 200304, 200303
        };
        for (int i = 0; i < filtered.length; i++) {
            if (shopId == filtered[i]) {
                isFiltered = true;
                break;
            }
        }
        return isFiltered;
    }

    /**
     * True only when the id is in none of the three lists; for example, 150900 is in group one, so
     * this returns false.
     */
    public static boolean isOtherGroup(int shopId) {
        return !isGroupThree(shopId) && !isGroupTwo(shopId) && !isGroupOne(shopId);
    }
}
