/*
 * Shows a mall's introduction page: banner image, phone numbers, address and opening time, all
 * taken from a MallInfoDetail passed as a serializable extra. onCreate runs initData, initView and
 * setViewData in that order. The mall's belong value is sent as the page's mallId property on each
 * resume.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class MallIntroductionActivity extends ScrollActivity {
	private MallDetailResult2.MallInfoDetail mallInfo;
	private TextView phoneNumberTextView;
	private TextView phoneTextView;
	private TextView addressTextView;
	private TextView timeTextViwe;
	private MJUrlImageView mallIntroductionImageView;
	TopBar topBar;

	/**
	 * Needs initView to have run first, since it writes into the views found there. A missing mall
	 * info shows a failure toast and leaves the views unfilled.
	 */
	private void setViewData() {
        if (null == mallInfo) {
            ViewUtil.showToast(getString(R.string.mall_item_failed));
            return;
        }
		String phoneNumber = "";
		if (!TextUtils.isEmpty(mallInfo.phone)) {
			// For "111,222", "111" goes to phoneTextView and "222" to phoneNumberTextView; any
			// parts after the second are dropped. The -1 limit keeps trailing empties, so "111,"
			// yields an empty second number.
			if (mallInfo.phone.contains(",")) {
				String[] splitedPhoneNumber = mallInfo.phone.split(",", -1);
				phoneNumber = splitedPhoneNumber[0];
				phoneTextView.setText(phoneNumber);
				phoneNumberTextView.setText(splitedPhoneNumber[1]);
			} else {
				phoneNumber = mallInfo.phone;
				phoneTextView.setText(phoneNumber);
			}
		}
		mallIntroductionImageView.setImageUrl(mallInfo.bannerUrl);
		addressTextView.setText(mallInfo.address);

		// The label is always shown; an empty or null openTime adds nothing after it.
		timeTextViwe.setText(getResources().getString(R.string.mall_message_time_txt)
				+ (!TextUtils.isEmpty(mallInfo.openTime)?mallInfo.openTime:""));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_mall_introduction);
		initData();
		initView();
		setViewData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// When no mall info was passed, mallId is reported as "0".
		Properties properties = new Properties();
		if (mallInfo != null) {
			properties.put("mallId", mallInfo.belong + "");
		} else {
			properties.put("mallId", "0");
		}
		TBSUtil.updatePageProperties2(this, properties);
	}

	/**
	 * Leaves mallInfo null when there are no extras or no "mall_name_key" entry.
	 */
	public void initData() {
		Bundle myBundle = getIntent().getExtras();
		if (myBundle != null) {
			mallInfo = (MallDetailResult2.MallInfoDetail) myBundle.getSerializable("mall_name_key");
		}
	}

	public void initView() {
		topBar = (TopBar) findViewById(R.id.tp_introduction_topbar);
		topBar.setTopBarItemVisible(true, false, false, false, false);
		topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TBSUtil.ctrlClickedWithLocation(MallIntroductionActivity.this, "GoBack", new Properties());
				finishActivty();
			}
		});
		// The title is set only when mall info exists; otherwise the layout's title stays.
		if (mallInfo != null) {
			topBar.getTvTitle().setText(mallInfo.name);
		}
		mallIntroductionImageView = (MJUrlImageView) findViewById(R.id.bg_mall_introduction_logo_img);
		phoneNumberTextView = (TextView) findViewById(R.id.t_phone_number_view);
		phoneTextView = (TextView) findViewById(R.id.t_phone_text_view);
		addressTextView = (TextView) findViewById(R.id.t_address_text_view);
		timeTextViwe = (TextView) findViewById(R.id.t_time_text_view);
	}

	public void finishActivty() {
		finish();
	}
}
