/*
 * A bottom entry button for a mall module. bind stores the target url, and the two setters store
 * the tracking properties and event tag. The click listener set in initView reads all three only
 * at click time, so they can be set in any order before a tap.
 */
package com.evtemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evtemex.R;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

/**
 * 商场模块底部 -- 入口按钮
 * 
 */
public class MallMoudleBottomView extends SimpleView {

	private String url;
	private Properties properties;
	private String utTag;

	public void bind(String url) {
		this.url = url;
	}

	/**
	 * Looks the divider up on each call rather than caching it.
	 */
	public void setDividerLineVisibility(boolean visible) {
		findViewById(R.id.divider).setVisibility(
				visible ? View.VISIBLE : View.GONE);
	}

	public MallMoudleBottomView(Context context) {
		// Delegates with null attrs so both constructors share one path.
		this(context, null);
	}

	public MallMoudleBottomView(Context context, AttributeSet attrs) {
		super(context, R.layout.layout_mall_moudle_bottom, attrs);
	}

	public void setUTProperties(Properties properties) {
		this.properties = properties;
	}

	public void setUtTag(String utTag) {
		this.utTag = utTag;
	}

	@Override
	public void initView(final View root) {
		findViewById(R.id.btn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tracking fires only when properties were set and url is non-empty;
						// navigation below is called either way, even with a null url.
						if (MallMoudleBottomView.this.properties != null
								&& !TextUtils.isEmpty(url)) {
							TBSUtil.ctrlClickedWithLocationByPage(
									"Page_Mall", utTag,
									properties);
						}
						NavUtil.navigate(root.getContext(), url);
					}
				});
	}
}
