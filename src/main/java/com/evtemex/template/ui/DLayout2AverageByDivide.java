/*
 * Shows two equally weighted images side by side, separated by a transparent vertical divider.
 * createView builds both image views, tagged 0 and 1, and the divider. refreshData applies the
 * template's margins, divider width and background, then loads the first two items and keeps them
 * in mList. In mList, index 0 maps to the left image and 1 to the right. Clicks are routed by view
 * identity to clickImageView.
 */
package com.evtemex.template.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.template.interfaces.ITemplateControl;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.LinkedList;

public class DLayout2AverageByDivide extends BasicModelView implements View.OnClickListener, ITemplateControl {

    private View divideView1;
    private ImageView imageView1;
    private ImageView imageView2;
    private LinkedList<TemplateItem> mList = new LinkedList<>();

    public DLayout2AverageByDivide(Context context) {
        super(context);
    }

    public DLayout2AverageByDivide(Context context, IImageViewOnclicKCallBack callBack) {
        super(context, callBack);
    }

    @Override
    protected void createView() {
        super.createView();
        this.mRootView = LayoutInflater.from(this.mContext)
                .inflate(R.layout.dynamiclayout_root, null, false);
        this.dlayout_root = (LinearLayout) this.mRootView.findViewById(R.id.dlayout_root);
        this.imageView1 = getViewByWeight();
        this.imageView2 = getViewByWeight();
        // Built while dividePadding is still 0 from initMargins, so the divider has no width until
        // refreshData gets a non-negative inner padding.
        this.divideView1 = getDivideView();
        ImageView imageView = this.imageView1;
        int index = this.lastImgViewIndex;
        this.lastImgViewIndex = (index + 1);
        imageView.setTag(Integer.valueOf(index));
        imageView = this.imageView2;
        index = this.lastImgViewIndex;
        this.lastImgViewIndex = (index + 1);
        imageView.setTag(Integer.valueOf(index));
        this.dlayout_root.addView(this.imageView1);
        this.dlayout_root.addView(this.divideView1);
        this.dlayout_root.addView(this.imageView2);
        this.imageView1.setOnClickListener(this);
        this.imageView2.setOnClickListener(this);
    }

    @Override
    protected void initMargins() {
        // The super call only sets values that are overwritten below, so all margins and the
        // divider padding end up 0.
        super.initMargins();
        this.topMargin = 0;
        this.bottomMargin = 0;
        this.leftMargin = 0;
        this.rightMargin = 0;
        this.dividePadding = 0;
        this.isAdjustDlayout = false;
    }

    @Override
    public void onClick(View view) {
        if (view == this.imageView1) {
            clickImageView(this.mList, 0);
        }
        if (view == this.imageView2) {
            clickImageView(this.mList, 1);
        }
    }

    @Override
    public void onTemplateToScrapHeap() {
        this.imageView1.setImageBitmap(null);
        this.imageView2.setImageBitmap(null);
    }

    @Override
    public void refreshData(TemplateInfo tmplInfo) {
        if (tmplInfo != null) {
            adjustImgMargins(tmplInfo);
            // A negative inner padding keeps the current divider width; a new value resizes the
            // divider through resetViewLayout.
            if ((tmplInfo.getInnerPadding() >= 0) && (this.dividePadding != tmplInfo.getInnerPadding())) {
                this.dividePadding = tmplInfo.getInnerPadding();
                resetViewLayout(this.divideView1);
            }
            setFloorBg(this.mRootView, tmplInfo.getFloorInfo());
            try {
                this.mList.clear();
                ArrayList<TemplateItem> itemList = tmplInfo.getItemList();
                // Two items are expected. With only one, get(1) throws IndexOutOfBoundsException,
                // which is logged, leaving the first image loaded and one item in mList.
                if ((itemList != null) && (itemList.size() > 0)) {
                    TemplateItem templateItem = itemList.get(0);
                    loadingImageView(templateItem, this.imageView1);
                    this.mList.add(templateItem);
                    templateItem = itemList.get(1);
                    loadingImageView(templateItem, this.imageView2);
                    this.mList.add(templateItem);
                }

            } catch (Exception e) {
                YTLog.e(e);
            }
        }
    }
}
