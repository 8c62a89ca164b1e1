/*
 * Mutable holder for a patch's name, version, type, hash and size.
 */
package com.taobao.sophix.model;

public class PatchRequest {
    public String name;
    public String version;
    public String type;
    public String hash;
    public int size;

    public PatchRequest() {}
}
