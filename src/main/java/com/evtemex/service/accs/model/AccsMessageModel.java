/*
 * Message payload with a type, text and timestamp. isValid accepts it only when type and message
 * are non-empty and timeStamp is positive, so a timestamp of 0 fails.
 */
package com.evtemex.service.accs.model;

import android.text.TextUtils;

public class AccsMessageModel {
    public String type;
    public String message;
    public long timeStamp;

    @Override
    public String toString() {
        return "AccsMessageModel{" +
                "type='" + type + '\'' +
                ", msg='" + message + '\'' +
                ", timeStamp=" + timeStamp +
                '}';
    }

    public boolean isValid(){
        if(TextUtils.isEmpty(type)||TextUtils.isEmpty(message)||timeStamp<=0){
            return false;
        }else{
            return true;
        }
    }
}
