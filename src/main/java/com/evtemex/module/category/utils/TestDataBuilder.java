/*
 * Builds category replies as JSON text in the shape the response classes parse, so the screen can
 * be filled from fixed strings. Both replies start with HEAD, a successful status with the payload
 * under data, and each method closes the brace HEAD leaves open at the end of its text.
 */
package com.evtemex.module.category.utils;

/**
 * Fixed sample replies, as JSON, for the category screen without a network call.
 */
public class TestDataBuilder {

    /**
     * HEAD leaves its object open; each caller appends the data value and then the closing brace.
     */
    private static final String HEAD = "{\"statusCode\":200,\"isSuccessful\":true,\"description\":\"\",\"data\":";

    private static final String JUMPURL = "http://m.example.com/index.html";

    /**
     * 一级分类: three categories.
     */
    public static String getCategory1() {
        return HEAD + "{\"data\":["
                + "{\"id\":\"1\",\"name\":\"女装\"},"
                + "{\"id\":\"2\",\"name\":\"男装\"},"
                + "{\"id\":\"3\",\"name\":\"鞋包\"}]}}";
    }

    /**
     * 二级分类: one ad and two entries in each of the recommend, brand and more sections.
     */
    public static String getCategory2() {
        StringBuilder sb = new StringBuilder(HEAD);
        sb.append("{\"id\":\"1\",\"name\":\"女装\",");
        sb.append("\"advertising\":{\"name\":\"\",\"categoryadvertising\":[{\"categoryid\":\"1\",\"jumpurl\":\"")
                .append(JUMPURL).append("\",\"imageurl\":\"\"}]},");
        sb.append("\"recommend\":{\"name\":\"\",\"categoryrecommend\":[");
        // Each loop writes two objects and puts a comma before the second only, so the array stays
        // valid JSON; the digit is appended after "1", so the recommend ids come out as "10" and
        // "11".
        for (int i = 0; i < 2; i++) {
            sb.append(i > 0 ? "," : "").append("{\"categoryid\":\"1").append(i)
                    .append("\",\"jumpurl\":\"").append(JUMPURL).append("\",\"imageurl\":\"\",\"name\":\"连衣裙")
                    .append(i).append("\"}");
        }
        sb.append("]},\"brand\":{\"name\":\"\",\"brandrecommend\":[");
        for (int i = 0; i < 2; i++) {
            sb.append(i > 0 ? "," : "").append("{\"categoryid\":\"1\",\"brandid\":\"").append(i)
                    .append("\",\"jumpurl\":\"").append(JUMPURL).append("\",\"imageurl\":\"\",\"name\":\"品牌")
                    .append(i).append("\"}");
        }
        sb.append("]},\"more\":{\"name\":\"\",\"morerecommend\":[");
        for (int i = 0; i < 2; i++) {
            sb.append(i > 0 ? "," : "").append("{\"categoryid\":\"2").append(i)
                    .append("\",\"jumpurl\":\"").append(JUMPURL).append("\",\"name\":\"半身裙")
                    .append(i).append("\"}");
        }
        sb.append("]}}}");
        return sb.toString();
    }
}
