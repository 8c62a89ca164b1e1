package com.taobao.pexode.mimetype;

/**
 * Stand-in for the Pexode decoder's known formats (not served by any registry): WebP decodes
 * from Android 4.0 (API 14), WebP with alpha from Android 4.3 (API 18).
 */
public class DefaultMimeTypes {
    public static final MimeType WEBP = new MimeType("WEBP", 14);
    public static final MimeType WEBP_A = new MimeType("WEBP_A", 18);
}
