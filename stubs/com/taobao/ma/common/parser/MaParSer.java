package com.taobao.ma.common.parser;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.taobao.ma.common.result.MaResult;

import java.util.Collection;

/**
 * Stand-in for the "Ma" scanner's result parsers (the scanner SDK is not served by any registry):
 * a parser names the zxing formats it reads and turns a decoded code of those formats into a
 * MaResult.
 */
public abstract class MaParSer {

    public abstract Collection<BarcodeFormat> getFormats();

    /**
     * The result for a code of one of this parser's formats, else null.
     */
    public abstract MaResult parse(Result result);
}
