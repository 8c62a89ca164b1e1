/*
 * Wraps a PageNavigationControl as a floor whose entries jump to other floors. createView builds
 * the control with a callback that turns a floor id into a scroll request on the hosting
 * HomeActivity. refreshData converts the template into the control's data through PNTemplateUtils.
 */
package com.evtemex.template.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.home.ui.HomeActivity;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.utils.PNTemplateUtils;
import com.evtemex.template.view.PageNavigationControl;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.StringUtil;

public class DLayoutPageNavigation extends BasicModelView {

	private PageNavigationControl viewControl;

	public DLayoutPageNavigation(Context context) {
		super(context);
	}

	public DLayoutPageNavigation(Context context, IImageViewOnclicKCallBack imagecallback) {
		super(context, imagecallback);
	}

	/**
	 * init the margins
	 */
	@Override
	protected void initMargins() {
		super.initMargins();
		topMargin = 0;
		bottomMargin = 0;
		leftMargin = 0;
		rightMargin = 0;
		dividePadding = 0;
	}

	@Override
	protected void createView() {
		super.createView();
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.dynamiclayout_root, null, false);
		dlayout_root = (LinearLayout) mRootView.findViewById(R.id.dlayout_root);
		viewControl = new PageNavigationControl(mContext, new PageNavigationControl.PNCallback() {

			@Override
			public boolean callBack(String floorID) {
				// Returns false when the id is empty or the context is not a HomeActivity;
				// otherwise it parses the id to an int and returns the result of the activity's
				// scrollToTemplate.
				if (StringUtil.isNotEmpty(floorID))
					if (mContext instanceof HomeActivity) {
						HomeActivity activity = (HomeActivity) mContext;
						return activity.scrollToTemplate(StringUtil.parseInt(floorID));
					}
				return false;
			}
		}, false);
		dlayout_root.addView(viewControl.getView());
	}

	@Override
	public void refreshData(TemplateInfo info) {
		// A null template or one without items leaves the navigation unchanged.
		if (info != null && CListUtil.isNotEmpty(info.getItemList())) {
			viewControl.refresh(PNTemplateUtils.getPNParentData(info));
		}
	}
}
