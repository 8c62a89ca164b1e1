/*
 * Wraps the MemberInfo given to the constructor in a public writable field.
 */
package com.evtemex.eventbus;

import com.evtemex.business.datatype.MemberInfo;

public class SuccesOpenBindCardEvent {

    public MemberInfo memberInfo;

    public SuccesOpenBindCardEvent(final MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }
}
