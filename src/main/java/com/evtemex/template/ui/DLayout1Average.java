/*
 * Shows one image filling the floor's row. createView inflates the shared root and adds a single
 * weighted image view tagged 0. refreshData applies the template's margins and background, keeps
 * the first item for clicks, and loads its image. A click sends that item to clickImageView, and
 * recycling clears the bitmap.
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

public class DLayout1Average extends BasicModelView implements View.OnClickListener, ITemplateControl {
    private ImageView imageView1;
    private LinkedList<TemplateItem> mList = new LinkedList<>();

    public DLayout1Average(Context context) {
        super(context);
    }

    public DLayout1Average(Context context, IImageViewOnclicKCallBack iImageViewOnclicKCallBack) {
        super(context, iImageViewOnclicKCallBack);
    }

    @Override
    protected void createView() {
        this.mRootView = LayoutInflater.from(this.mContext)
                .inflate(R.layout.dynamiclayout_root, null, false);
        this.dlayout_root = ((LinearLayout) this.mRootView
                .findViewById(R.id.dlayout_root));
        this.imageView1 = getViewByWeight();
        ImageView imageView = this.imageView1;
        int index = this.lastImgViewIndex;
        this.lastImgViewIndex = (index + 1);
        imageView.setTag(Integer.valueOf(index));
        this.imageView1.setOnClickListener(this);
        this.dlayout_root.addView(this.imageView1);
        super.createView();
    }

    /**
     * Replaces the base defaults without calling super, so this floor starts with no margins or
     * divider padding and with isAdjustDlayout false.
     */
    @Override
    protected void initMargins() {
        this.topMargin = 0;
        this.bottomMargin = 0;
        this.leftMargin = 0;
        this.rightMargin = 0;
        this.dividePadding = 0;
        this.isAdjustDlayout = false;
    }

    @Override
    public void onClick(View view) {
        clickImageView(this.mList, 0);
    }

    /**
     * Clears the image when the template is recycled; mList is kept until the next refreshData.
     */
    @Override
    public void onTemplateToScrapHeap() {
        this.imageView1.setImageBitmap(null);
    }

    @Override
    public void refreshData(TemplateInfo templateInfo) {
        if (templateInfo != null) {
            adjustImgMargins(templateInfo);
            setFloorBg(this.mRootView, templateInfo.getFloorInfo());
            try{
                // Clearing first means an empty or null item list leaves mList empty, so no stale
                // click target remains. Only the first item is used and any others are ignored.
                this.mList.clear();
                ArrayList<TemplateItem> itemList = templateInfo.getItemList();
                if ((itemList != null) && (itemList.size() > 0)) {
                    TemplateItem templateItem = itemList.get(0);
                    if (templateItem != null) {
                        this.mList.add(templateItem);
                        loadingImageView(templateItem, this.imageView1);
                    }
                }
                return;
            }catch (Exception e){
                YTLog.e(e);
            }
        }
    }
}
