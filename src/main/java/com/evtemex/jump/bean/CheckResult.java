package com.evtemex.jump.bean;

/**
 * What a dispatcher found out about a jump before making it.
 */
public class CheckResult {

    /**
     * Whether the current screen closes after the jump.
     */
    private final boolean needClose;
    private final boolean needLogin;
    /**
     * Whether every parameter the target needs is there.
     */
    private final boolean paramExist;
    private final JumpType jumpType;

    public CheckResult(boolean needClose, boolean needLogin, boolean paramExist, JumpType jumpType) {
        this.needClose = needClose;
        this.needLogin = needLogin;
        this.paramExist = paramExist;
        this.jumpType = jumpType;
    }

    public boolean isNeedClose() {
        return needClose;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public boolean isParamExist() {
        return paramExist;
    }

    public JumpType getJumpType() {
        return jumpType;
    }
}
