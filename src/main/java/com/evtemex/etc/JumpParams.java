/*
 * Holds the query-parameter names that JumpHelper's mall-change jumps write into the
 * malllist/change URI. The string values, not the field names, appear in the URI.
 */
package com.evtemex.etc;

/**
 * 常量类
 */
public class JumpParams {
    public interface IChangeMall {
        String CITY_CODE = "target_city";
        String MALL_ID = "target_mall_id";
        String IS_SWITCH_MANNUAL = "is_switch_mannual";
        String IS_TO_HOME = "is_to_home";
        String IS_FILTERMALL = "is_filtermall";
        String KEY_REQUEST_CODE = "request_flag";
        String KEY_JUMP_TARGET_CLASSNAME = "key_jump_target_classname";
    }
}
