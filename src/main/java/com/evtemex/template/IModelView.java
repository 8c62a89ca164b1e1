/*
 * Base for template views. The constructor stores the context and image callback before calling
 * createView, so that hook can use them, but subclass field initializers have not run yet at that
 * point. getView returns mRootView, which is null unless assigned.
 */
package com.evtemex.template;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class IModelView {

	public Context mContext = null;

	public View mRootView = null;

	public IImageViewOnclicKCallBack mImageViewOnclicKCallBack = null;

	protected void createView() {

	}

	public IModelView(Context context,
			IImageViewOnclicKCallBack imageOnclicKCallBack) {
		this.mContext = context;
		this.mImageViewOnclicKCallBack = imageOnclicKCallBack;
		createView();
	}

	public View getView() {
		return this.mRootView;
	}

	public void refreshData(List<IImageBean> images) {

	}

}
