/*
 * Enum of subscription types, each paired with an int code and a Chinese display name, plus a
 * lookup from code to constant. Declaration order differs from code order, because CATEGORY with
 * code 7 comes second. As a result, ordinal() does not equal getTypeValue().
 */
package com.evtemex.business.datatype;

public enum RssType {
    ALL(0, "全部"),

    CATEGORY(7, "类目"),

    MALL(1, "商场"),

    BRAND(2, "品牌"),

    TOPIC(3, "话题"),

    SHOP(4, "门店"),

    PERSON(5, "人"),

    SELECT(6, "精选");

    private final int mTypeValue;
    private final String mTypeName;

    private RssType(int typeValue, String name) {
        this.mTypeValue = typeValue;
        this.mTypeName = name;
    }

    public int getTypeValue() {
        return this.mTypeValue;
    }

    public String getTypeName() {
        return this.mTypeName;
    }

    /**
     * Codes are unique, so at most one constant matches. An unknown code, such as 9, returns ALL
     * instead of null.
     */
    public static final RssType getRssType(int rssType) {
        RssType[] strs = values();
        for (RssType str : strs) {
            if (str.getTypeValue() == rssType) {
                return str;
            }
        }
        return ALL;
    }
}
