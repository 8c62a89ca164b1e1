package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class UpdateResultInfo implements Keep, Serializable {
    public static class UpdateInfo implements Keep, Serializable {
    }
    public static class UpdateResult implements Keep, Serializable {
    }
}
