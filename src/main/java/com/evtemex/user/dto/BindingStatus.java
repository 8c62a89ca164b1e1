package com.evtemex.user.dto;

/**
 * Result of getBindingStatus; the order runs from not registered to linked.
 */
public enum BindingStatus {

    NotExists,//未注册
    NotBind,//账户未关联

    Bound//已关联

}
