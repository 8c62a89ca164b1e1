/*
 * Parses the in-time rights reply into an IntimeRightModel and posts it to the Handler as 90097.
 * When the reply lacks the model it posts 39312 with a null object, and on error it posts 90098
 * without a payload. Before posting, any tag whose tagName is empty takes its name field instead.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtemex.business.datatype.IntimeRightModel;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.business.mtop.MtopTaobaoTaojieGetInTimeRightsResponse;
import com.evtemex.business.mtop.MtopTaobaoTaojieGetInTimeRightsResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetInTimeRightsBusinessListener extends MTopBusinessListener {

    public GetInTimeRightsBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object object) {
        Message msg = mHandler.obtainMessage(90098);
        mHandler.sendMessage(msg);

        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {

        IntimeRightModel model = null;
        if ((baseOutDo != null) && (baseOutDo instanceof MtopTaobaoTaojieGetInTimeRightsResponse)) {
            MtopTaobaoTaojieGetInTimeRightsResponse response = (MtopTaobaoTaojieGetInTimeRightsResponse)baseOutDo;
            if (response.getData() != null) {
                MtopTaobaoTaojieGetInTimeRightsResponseData data = response.getData();
                if (data.model != null) {
                    model = data.model;
                    // A null or empty tagName falls back to name. For example, a tag with tagName
                    // "" and name "Sale" ends with tagName "Sale". Tags that already have a
                    // tagName keep it. The model is changed in place, so the receiver sees the
                    // filled names.
                    if (model.tags != null && model.tags.size() > 0) {
                        for (TagInfo tagInfo : model.tags) {
                            if (TextUtils.isEmpty(tagInfo.tagName)) {
                                tagInfo.tagName = tagInfo.name;
                            }
                        }
                    }
                }
            }
        }

        // Only the presence of the model decides success; its contents are not checked.
        int msgId;
        if (model != null) {
            msgId = 90097;
        } else {
            msgId = 39312;
        }

        Message msg = mHandler.obtainMessage(msgId, model);
        mHandler.sendMessage(msg);

        mHandler = null;
    }
}
