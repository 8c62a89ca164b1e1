/*
 * Handles the user extra-info reply. When the payload carries a user, it caches the raw response
 * JSON in PersonalModel, saves the user and the mall id list through the LoginService singleton,
 * and posts 11018 to the caller's Handler; otherwise it posts 11019. System errors are logged
 * first, and a session-invalid reply also triggers SessionManager.postSessionInvalid before the
 * normal error path. Unlike onError and the network branch, onSuccess keeps mHandler and checks it
 * for null before posting.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.UserExtraInfo;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.logger.Logger;
import com.evtemex.manager.SessionManager;
import com.evtemex.model.PersonalModel;
import com.evtemex.service.LoginService;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetUserExtraInfoBusinessListener extends MTopBusinessListener {
	private LoginService mLoginService = LoginService.getInstance();

	public GetUserExtraInfoBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object tag) {
		MtopTaobaoTaojieUserExtraInfoResponseData userExtraInfoDataResult = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieUserExtraInfoResponse) {
			MtopTaobaoTaojieUserExtraInfoResponse datas = (MtopTaobaoTaojieUserExtraInfoResponse) baseOutDo;
			if (datas.getData() != null) {
				userExtraInfoDataResult = datas.getData();
				userExtraInfoDataResult.success = true;
			}
		}
		// Starts as the success code and is overwritten on every failure path below, so a reply
		// only keeps 11018 when a user was saved.
		int resultCode = 11018;// success

		if (userExtraInfoDataResult != null && userExtraInfoDataResult.success) {
			if (userExtraInfoDataResult == null || userExtraInfoDataResult.getData() == null || userExtraInfoDataResult.getData().user == null) {
				resultCode = 11019;
			} else {
				// The whole data JSON of the response is stored as text before the parsed user is
				// saved, so the model holds the full reply while only two fields are persisted
				// here.
				PersonalModel.getInstance().setUserInfoText(response.getDataJsonObject().toString());
				UserExtraInfo userinfo = userExtraInfoDataResult.getData();
				UserInfo user = userinfo.user;
				List<Long> mallIds = userinfo.v3MallArray;
				saveUserExtraInfo(user, mallIds);
			}
		} else {
			resultCode = 11019;// failed
		}

		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(resultCode, userExtraInfoDataResult);
			mHandler.sendMessage(msg);
		}

	}

	@Override
	public void onSystemError(int actionType, MtopResponse response, Object tag) {
		Logger.printResponse(response);
		// A cancelled request posts nothing at all.
		if (!isCancel()) {
			if (response.isSessionInvalid()) {
				SessionManager.postSessionInvalid();
				onError(response, tag);
			} else if (response.isNetworkError() || response.isMtopSdkError()) {
				Message msg = mHandler.obtainMessage(11019);
				mHandler.sendMessage(msg);
				mHandler = null;
			} else {
				onError(response, tag);
			}

		}
	}

	@Override
	public void onError(MtopResponse mtopResponse, Object tag) {
		Logger.printResponse(mtopResponse);
		Message msg = mHandler.obtainMessage(11019);
		mHandler.sendMessage(msg);
		mHandler = null;

	}

	private void saveUserExtraInfo(UserInfo user, List<Long> mallIds) {
		mLoginService.saveUserInfo(user);
		mLoginService.saveMallList(mallIds);

	}
}
