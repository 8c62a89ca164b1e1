package com.evtemex.model;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable resource update data: a hash, a list of file path strings and a result string.
 */
public class ResourceUpdateModel implements Keep, Serializable {


    private static final long serialVersionUID = 4469752526812131186L;
    public String hash;
    public List<String> files;
    public String result;
}
