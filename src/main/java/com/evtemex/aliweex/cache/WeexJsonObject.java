/*
 * Serializable data holder with a list of file names, a hash string and a long result.
 */
package com.evtemex.aliweex.cache;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class WeexJsonObject implements Keep, Serializable {
    public ArrayList<String> files;
    public String hash;
    public long result;
}
