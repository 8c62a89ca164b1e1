/*
 * Shows one rights entry picked by snapshotId. query starts a GetRightsBusiness request that
 * reports back through the handler to handleMessage, which fills the views or shows a toast on
 * error.
 */
package com.evtemex.activity;

import android.os.Message;
import android.text.TextUtils;

import com.evtemex.business.GetRightsBusiness;
import com.evtemex.business.datatype.RightsDetailInfo;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class RightsDetailActivity extends RightsBaseActivity {
	private GetRightsBusiness business;

	private long snapshotId;

	private RightsDetailInfo result;

	@Override
	public void handleIntent() {
		super.handleIntent();
		// Defaults to 0 when absent; it is queried together with mMallId from the base class.
		snapshotId = getIntent().getLongExtra("snapshotId", 0);
	}

	@Override
	public void query() {
		showProgressDialog("");
		// Any earlier business object is destroyed before a new one is made, so a repeated query
		// keeps only the latest request.
		if (business != null) {
			business.destroy();
			business = null;
		}
		business = new GetRightsBusiness(handler, this);
		business.queryRights(mMallId, snapshotId);
	}

	@Override
	public boolean isAlreadyBuy() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Properties properties = new Properties();
		// Re-reports snapshotId as a string page property on each resume.
		properties.put("snapshotId", snapshotId +"");
		TBSUtil.updatePageProperties2(thisActivity,properties);
	}
	/**
	 * 当前activity做消息处理
	 *
	 * @param msg
	 */
	@Override
	public void handleMessage(Message msg) {
		// Loading state and the progress dialog end for every message, before its kind is checked.
		super.handleMessage(msg);
		onLoadCompelete();
		dismissProgressDialog();
		switch (msg.what) {
			// rights detail loaded
			case 90073: {
				LogUtil.logAutoMessage("RIGHTS_DETAIL_GET_DATA_SUCCESS");
				result = (RightsDetailInfo) msg.obj;
				updateViews(result);
			}
			break;
			// invalid data or error string
			case 90074:
			case 90075: {
				String errStr = (String) msg.obj;
				// A null or empty error string falls back to a default "no data" message.
				errStr = TextUtils.isEmpty(errStr) ? "暂无数据" : errStr;
				ViewUtil.showToast(errStr);
			}
			break;
		}
	}

}
