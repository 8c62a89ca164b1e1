/*
 * Base activity for list screens built on a ListView that may be a CXListView with pull-to-refresh
 * and load-more. While a refresh or load-more runs, onRefresh and more save isNetShowDialog and
 * clear it, so AbstractActivity's handler shows no loading view or error dialog. When the response
 * reaches inflateContentViews, stopLoadMore and stopRefresh restore the saved value, and an error
 * dialog is shown there instead. Helpers that need CXListView check the type and do nothing for a
 * plain ListView.
 */
package com.evtemex.common;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.evtemex.BaseActivity;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.tools.ui.listview.CXListView;

/**
 * 带listview的activity基类
 */
public abstract class BaseListActivity extends BaseActivity implements
		CXListView.IXListViewListener, AdapterView.OnItemClickListener, CXListView.ShowTopLineListener {

	/**
	 * list
	 */
	protected ListView mListView;
	/**
	 * Holds the value of isNetShowDialog saved by onRefresh or more; the next field records
	 * whether a save happened.
	 */
	private boolean isNetShowDialogBak = false;
	private boolean isNetShowDialogChange = false;

    public Drawable drawable;

	/**
	 * 
	 * getListView:(获取刷新控件).
	 * 
	 * @return
	 */
	public final ListView getListView() {
		return mListView;
	}

	/**
	 * 
	 * setListView:(设定刷新控件)
	 * 
	 * @param lv
	 */
	public final void setListView(ListView lv) {
		mListView = lv;
	}

	public boolean showDivider = true;


	@Override
	public void onRefresh(View v) {
		// isLoadProgressDialog is also cleared here, and neither stopRefresh nor stopLoadMore
		// restores it.
		isNetShowDialogChange = false;
		isNetShowDialogBak = isNetShowDialog;
		isNetShowDialog = false;
		isNetShowDialogChange = true;
		isLoadProgressDialog = false;
	}

	@Override
	public void more(View v) {
		isNetShowDialogChange = false;
		isNetShowDialogBak = isNetShowDialog;
		isNetShowDialog = false;
		isNetShowDialogChange = true;
		isLoadProgressDialog = false;
	}

	@Override
	public void toDown(View v) {
	}

	@Override
	public void toUp(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The listener is registered only if a subclass has set mListView by the time
		// super.onCreate returns.
		if (mListView instanceof CXListView) {
			((CXListView) mListView).setShowTopLineListener(this);
		}

		toTopView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.setSelection(0);
				toUp(v);
			}
		});
	}

	@Override
	protected void onResume() {
		if (mListView != null) {
		}
		super.onResume();
	}

	/**
	 * 
	 * setListViewCallback:(设定listview回掉方法).
	 * 
	 * @param cb
	 */
	public final void setListViewCallback(CXListView.IXListViewListener cb) {
		if (mListView instanceof CXListView) {
			((CXListView) mListView).setXListViewListener(cb);
		}
	}

	/**
	 * 
	 * setPullRefreshEnable:(设置下拉刷新).
	 * 
	 * @param ebale
	 */
	public final void setPullRefreshEnable(boolean ebale) {
		if (mListView instanceof CXListView) {
			((CXListView) mListView).setPullRefreshEnable(ebale);
		}
	}

	/**
	 * 
	 * setPullLoadEnable:(设置上拉加载更多).
	 * 
	 * @param ebale
	 */
	public final void setPullLoadEnable(boolean ebale) {
		if (mListView instanceof CXListView) {
			((CXListView) mListView).setPullLoadEnable(ebale);
		}
	}

	/**
	 * 
	 * stopLoadMore:(停止底部正在刷新).
	 */
	public final void stopLoadMore() {
		if (mListView instanceof CXListView) {
			// Restores isNetShowDialog only after onRefresh or more has saved it.
			if (isNetShowDialogChange) {
				isNetShowDialog = isNetShowDialogBak;
			}
			((CXListView) mListView).stopLoadMore();
		}

	}
	//是否在滑动时禁止图片加载
	public final void disableLoadImgWhenScrolling(){
		if(mListView != null){
			// Pauses ImageLoader while scrolling and while flinging; this replaces any scroll
			// listener set earlier on mListView.
			mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		}
	}

	/**
	 * 
	 * stopRefresh:(停止头部正在刷新).
	 */
	public final void stopRefresh() {
		if (mListView instanceof CXListView) {
			if (isNetShowDialogChange) {
				isNetShowDialog = isNetShowDialogBak;
			}
			((CXListView) mListView).stopRefresh();
		}
	}

	@Override
	public void inflateContentViews(Object data) {
		super.inflateContentViews(data);
		stopLoadMore();
		stopRefresh();
		// Trace: isNetShowDialog is true and the user pulls to refresh, so the value is saved and
		// the flag set false. A 32547 reply then skips the handler's dialog and reaches here. The
		// flag is restored to true, and the dialog is shown now. isNetShowDialogChange stays true
		// afterwards, so this check applies to every later reply.
		if (isNetShowDialogChange && data != null && data instanceof BasicResponse) {
			BasicResponse res = (BasicResponse) data;
			switch (res.getErrCode()) {
				case 32547:
				case 32548:
				case 32549: {
					if (isNetShowDialog) {
						showErrorDialog(res.getErrMsg());
					}
					break;
				}
			}
		}
	}

	@Override
	public void show2TopView() {
		// In raw pixels: 80 plus the footer height when the footer is shown, e.g. a 120 px footer
		// gives 200.
		int bottomMargin = 80;
		if (mFootLayout.isShown()) {
			bottomMargin += mFootLayout.getHeight();
		}

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toTopView.getLayoutParams();
		if (lp != null) {
			lp.bottomMargin = bottomMargin;
		}
		toTopView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide2TopView() {
		toTopView.setVisibility(View.GONE);
	}

	/**
	 *  设置分隔条宽度
	 * @param hight
     */
	public void setDivider(Drawable resources, int hight){
		// hight is in dp and converted to px. Below Honeycomb the first visible position is kept
		// and reselected after the divider changes. Both branches cast mListView to CXListView
		// without a check.
		if(Integer.parseInt(DeviceUtils.getAndroidSDKVersion()) < Build.VERSION_CODES.HONEYCOMB){
			final int position = mListView.getFirstVisiblePosition();
			((CXListView)mListView).setDividerHeight(DPUtil.dip2px(this, hight));
			((CXListView)mListView).setDivider(resources);
			(mListView).setSelection(position);
		}else {
			((CXListView)mListView).setDividerHeight(DPUtil.dip2px(this, hight));
			((CXListView)mListView).setDivider(resources);
		}
	}


	public Drawable getDrawableByRes(int resources){
		// The first Drawable loaded is cached and returned on every later call, whatever id is
		// passed.
		if(drawable == null){
			drawable = getResources().getDrawable(resources);
		}
		return drawable;
	}
}
