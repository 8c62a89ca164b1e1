package com.evtemex.aliweex.model;

/**
 * An MTOP request that a weex page asks to be sent: api name, version and its data as JSON text.
 */
public class MtopRequestModel {
    public String api;
    public String v;
    public String data;
}
