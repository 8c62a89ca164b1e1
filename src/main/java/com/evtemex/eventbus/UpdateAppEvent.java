/*
 * Wraps the UpdateResultInfo given to the constructor in a public writable field.
 */
package com.evtemex.eventbus;

import com.evtemex.business.datatype.UpdateResultInfo;

public class UpdateAppEvent {

    public UpdateResultInfo updateResult;

    public UpdateAppEvent(final UpdateResultInfo updateResult) {
        this.updateResult = updateResult;
    }
}
