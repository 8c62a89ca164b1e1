package com.taobao.ma.qr.parser;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.taobao.ma.common.parser.MaParSer;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;

import java.util.Collection;
import java.util.Collections;

/**
 * Stand-in for the "Ma" scanner's QR parser (the scanner SDK is not served by any registry):
 * reads QR codes as MaType.QR.
 */
public class MaQrParSer extends MaParSer {

    @Override
    public Collection<BarcodeFormat> getFormats() {
        return Collections.singleton(BarcodeFormat.QR_CODE);
    }

    @Override
    public MaResult parse(Result result) {
        return result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? new MaResult(MaType.QR, result.getText()) : null;
    }
}
