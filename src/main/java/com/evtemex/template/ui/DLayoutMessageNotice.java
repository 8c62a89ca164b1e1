/*
 * Wraps a MessageNoticeControl as a floor and feeds it the template's item list. createView
 * inflates the root and adds the control's view. refreshData adapts the items into an
 * IDataMessageNotice, taking the image and jump URL from the first item and one message from each
 * item. onTemplateToScrapHeap stops the control's rolling when the floor is recycled.
 */
package com.evtemex.template.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.template.interfaces.IDataMessageNotice;
import com.evtemex.template.interfaces.IDataMessageNoticeItem;
import com.evtemex.template.interfaces.ITemplateControl;
import com.evtemex.template.view.MessageNoticeControl;
import com.evtemex.tools.CListUtil;

import java.util.ArrayList;

public class DLayoutMessageNotice extends BasicModelView implements ITemplateControl {

	private MessageNoticeControl messageNoticeView;

	public DLayoutMessageNotice(Context context) {
		super(context);
	}

	public DLayoutMessageNotice(Context context, IImageViewOnclicKCallBack imagecallback) {
		super(context, imagecallback);
	}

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
		// Unlike the image grid floors, the base createView runs here before the root is inflated.
		super.createView();
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.dynamiclayout_root, null, false);
		dlayout_root = (LinearLayout) mRootView.findViewById(R.id.dlayout_root);
		messageNoticeView = new MessageNoticeControl(mContext);
		dlayout_root.addView(messageNoticeView.getView());
	}

	@Override
	public void refreshData(TemplateInfo info) {
		// A null template or an empty item list skips the refresh, so the control keeps showing
		// its previous data.
		if (info != null && CListUtil.isNotEmpty(info.getItemList())) {
			ArrayList<TemplateItem> temp = info.getItemList();
			if (CListUtil.isNotEmpty(temp)) {
				messageNoticeView.refresh(new IDataMessageNotice() {

					@Override
					public int getType() {
						return 0;
					}

					@Override
					public String getImageUrl() {
						return temp.get(0).getImageUrl();
					}

					@Override
					public ArrayList<IDataMessageNoticeItem> getMessageList() {
						// Builds a new list on each call; each entry reads its description and
						// image URL from its item at the time it is asked, e.g. three items give
						// three messages.
						ArrayList<IDataMessageNoticeItem> re = new ArrayList<IDataMessageNoticeItem>();
						for (int i = 0; i < temp.size(); i++) {
							final TemplateItem item = temp.get(i);
							re.add(new IDataMessageNoticeItem() {

								@Override
								public String getText() {
									return item.getDescription();
								}

								@Override
								public String getImageUrl() {
									return item.getImageUrl();
								}
							});
						}
						return re;
					}

					@Override
					public String getJumpUrl() {
						return temp.get(0).getToURl();
					}
				});
			}
		}
	}

	@Override
	public void onTemplateToScrapHeap() {
		// Guarded because messageNoticeView is only assigned in createView.
		if (messageNoticeView != null)
			messageNoticeView.stopRoll();
	}
}
