package com.taobao.ma.bar.parser;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.taobao.ma.common.parser.MaParSer;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;

/**
 * Stand-in for the "Ma" scanner's bar code parser (the scanner SDK is not served by any
 * registry). EAN and UPC codes are products. Medicine packs carry a 20-digit Code 128; any other
 * linear code counts as an express parcel code.
 */
public class MaBarParSer extends MaParSer {
    private static final Collection<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E);
    private static final Collection<BarcodeFormat> FORMATS = EnumSet.copyOf(Arrays.asList(BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.ITF, BarcodeFormat.CODABAR));

    @Override
    public Collection<BarcodeFormat> getFormats() {
        return FORMATS;
    }

    @Override
    public MaResult parse(Result result) {
        BarcodeFormat format = result.getBarcodeFormat();
        if (!FORMATS.contains(format)) {
            return null;
        }
        String text = result.getText();
        if (PRODUCT_FORMATS.contains(format)) {
            return new MaResult(MaType.PRODUCT, text);
        }
        if (format == BarcodeFormat.CODE_128 && text != null && text.matches("\\d{20}")) {
            return new MaResult(MaType.MEDICINE, text);
        }
        return new MaResult(MaType.EXPRESS, text);
    }
}
