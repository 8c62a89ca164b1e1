/*
 * Parses the configuration reply into a ConfigGroupInfo and posts it to the caller's Handler. The
 * server returns the groups as a JSON string, which fastjson turns into a list of lists of
 * ConfigItemInfo. Code 12001 means at least one group arrived; 12002 covers errors, a missing
 * payload, an empty string and an empty list. The handler is cleared after the single message.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evtemex.business.datatype.ConfigGroupInfo;
import com.evtemex.business.datatype.ConfigItemInfo;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetUserConfigBusinessListener extends MTopBusinessListener {

	public GetUserConfigBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo ordersResponse, Object tag) {
		ConfigGroupInfo configInfos = new ConfigGroupInfo();
		if (ordersResponse != null && ordersResponse instanceof MtopTaobaoTaojieMyconfigResponse) {
			MtopTaobaoTaojieMyconfigResponse datas = (MtopTaobaoTaojieMyconfigResponse) ordersResponse;
			if (datas.getData() != null) {
				MtopTaobaoTaojieMyconfigResponseData outdata = datas.getData();
				String strData = outdata.getResult();
				if (!TextUtils.isEmpty(strData)) {
					// The anonymous TypeReference keeps the nested generic type, so each inner
					// element is built as a ConfigItemInfo rather than a plain map.
					configInfos.groups = JSON.parseObject(strData, new TypeReference<List<List<ConfigItemInfo>>>() {
					});
				}
			}
		}

		int resultCode = 12002;// failed
		if ((configInfos != null) && (configInfos.groups != null) && (configInfos.groups.size() > 0)) {
			resultCode = 12001;
		}
		Message msg = mHandler.obtainMessage(resultCode, configInfos);
		mHandler.sendMessage(msg);
		mHandler = null;

	}

	@Override
	public void onError(MtopResponse mtopResponse, Object tag) {
		Message msg = mHandler.obtainMessage(12002);
		mHandler.sendMessage(msg);
		mHandler = null;

	}

}
