package com.evtemex.env;

/**
 * App环境类型
 */
public enum EnvType {

    /**
     * Declaration order is the index used by the environment chooser; keep it matching env_list.
     */
    TEST, //测试环境
    PRE, //预发环境
    ONLINE_ONCE, //线上-一次环境 (连接线上接口，只执行一次，以后就关闭使用线上环境)
    ONLINE, //线上环境
}
