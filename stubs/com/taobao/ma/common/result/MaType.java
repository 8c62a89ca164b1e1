package com.taobao.ma.common.result;

/**
 * Stand-in for the "Ma" scanner's code kinds (the scanner SDK is not served by any registry):
 * QR codes, product bar codes (EAN/UPC), express parcel bar codes and medicine bar codes.
 */
public enum MaType {
    QR(0),
    PRODUCT(1),
    EXPRESS(2),
    MEDICINE(3);

    private final int type;

    MaType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
