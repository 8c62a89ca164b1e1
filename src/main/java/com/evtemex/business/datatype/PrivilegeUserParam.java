package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class PrivilegeUserParam implements Keep, Serializable {
}
