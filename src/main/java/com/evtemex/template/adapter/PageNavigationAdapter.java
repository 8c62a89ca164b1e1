/*
 * Fills the rows of a BaseQuickAdapter list with page navigation items and marks the selected one
 * with either a colored bottom line or a recolored icon. refreshStyle copies the style and two
 * text colors from an IDataPageNavigation, keeps the previous color when ColorUtils reports an
 * invalid value, and prepares the icon bitmap for style 1. convert colors each row's name by its
 * selected flag and shows the marker for the current style. Selection lives in the items' own
 * selected flags, which selectItem, resetSelectItem and isSelectPos read and write.
 */
package com.evtemex.template.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtemex.MyApplication;
import com.evtemex.R;
import com.evtemex.aosp.universalimageloader.BitmapUtils;
import com.evtemex.template.interfaces.IDataPageNavigation;
import com.evtemex.template.interfaces.IDataPageNavigationItem;
import com.evtemex.template.utils.ColorUtils;
import com.evtemex.template.utils.PNTemplateUtils;
import com.evtemex.tools.StringUtil;

public class PageNavigationAdapter extends BaseQuickAdapter<IDataPageNavigationItem> {
	/**
	 * 0 shows a bottom line under the selected item and 1 shows the icon; any other value leaves
	 * both marker views with whatever visibility the row already had.
	 */
	private int style = 0;
	private int defTexColor = Color.BLACK;
	private int defSelectColor = Color.BLUE;
	private final int selectIconResID = R.mipmap.icon_pn_select;
	/**
	 * Recolored icon_pn_select bitmap, built only while style is 1 and shared by every row.
	 */
	private Bitmap bm;

	public PageNavigationAdapter (IDataPageNavigation pn){
		super(R.layout.dlayout_pagenavigation_item,pn.getList());
		// Style and colors are applied once here; a later refreshStyle call replaces them.
		this.refreshStyle(pn);
	}
	
	public void refreshStyle(IDataPageNavigation pn){
		if (null != pn){
			boolean bBuildDrawable = false;
			this.style = pn.getStyle();
			int tmp = ColorUtils.getColorIntValue(pn.getTexColor());
			if (ColorUtils.NONE == tmp){
				//色值非法, 统一用默认色
			}else{
				this.defTexColor = tmp;
			}
			tmp = ColorUtils.getColorIntValue(pn.getTextSelectColor());
			if (ColorUtils.NONE == tmp){
				//色值非法, 统一用默认色
			}else{
				// Only a valid select color that differs from the current one forces a rebuild;
				// for example, a first valid value other than blue sets the flag.
				if (this.defSelectColor != tmp){
					bBuildDrawable = true;
				}
				this.defSelectColor = tmp;
			}
			// With style 1, bm is built when the color changes or when there is none yet.
			if ((bBuildDrawable || null == this.bm) && 1 == this.style){
				try {
					// The first build starts from the resource drawable; later rebuilds recolor
					// the existing bm.
					if (null == this.bm ){
					Drawable drawable = MyApplication.instance().getResources().getDrawable(R.mipmap.icon_pn_select);
                    this.bm = PNTemplateUtils.replaceBitmapColor(BitmapUtils.drawableToBitmap(drawable), this.defSelectColor);
					}else{
						this.bm = PNTemplateUtils.replaceBitmapColor(this.bm, this.defSelectColor);
					}
				} catch (Resources.NotFoundException e) {
					// A missing resource leaves bm null, so convert skips setting the icon image
					// for the selected row.
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	protected void convert(BaseViewHolder helper, IDataPageNavigationItem item) {
		// Cleared first because rows are recycled; without this, an item with no name would show
		// the previous row's text.
		helper.setText(R.id.tv_name, "");
		if (null != item){
			helper.setTextColor(R.id.tv_name, item.isSelected() ? this.defSelectColor : this.defTexColor);
			switch (this.style){
				case 0:
				{
					//image is invisible, bottomline(expand) visible
					helper.getView(R.id.iv_icon).setVisibility(View.INVISIBLE);
					View vBottomLine = helper.getView(R.id.v_bottomline);
					vBottomLine.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
					if (vBottomLine.getVisibility() == View.VISIBLE){
						vBottomLine.setBackgroundColor(this.defSelectColor);
					}
				}
				break;
				case 1:
				{
					//bottomline(expand) invisible, image visible
					helper.getView(R.id.v_bottomline).setVisibility(View.INVISIBLE);
					ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon);
					ivIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
					if (ivIcon.getVisibility() == View.VISIBLE && null != this.bm){
						ivIcon.setImageBitmap(this.bm);
					}
				}
				break;
			}
			if (StringUtil.isNotEmpty(item.getName())){
				helper.setText(R.id.tv_name, item.getName());
			}
			// Routes taps on the row's click area to BaseQuickAdapter's item child click listener.
			helper.addOnClickListener(R.id.layout_clickarea);
		}
	}
	
	public void selectItem(int pos){
		// Selecting the position that is already selected does nothing and skips the redraw. An
		// out-of-range pos clears every item, since i == pos never matches; for example, with 3
		// items and pos 5, all three flags become false.
		if (!this.isSelectPos(pos)){
			if (this.getItemCount() > 0){
				int n = this.getItemCount();
				for (int i=0; i < n; i++){
					IDataPageNavigationItem item = this.getItem(i);
					item.setSelected(i == pos);
				}
				this.notifyDataSetChanged();
			}
		}
		
	}
	
	public void resetSelectItem(){
		if (this.getItemCount() > 0){
			int n = this.getItemCount();
			for (int i=0; i < n; i++){
				IDataPageNavigationItem item = this.getItem(i);
				item.setSelected(false);
			}
			this.notifyDataSetChanged();
		}
	}
	
	public boolean isSelectPos(int pos){
		boolean selected = false;
		// Returns false for a null data list, a negative or too-large pos, or a null item.
		if (null != this.getData() && pos >= 0 && pos < this.getItemCount()){
				IDataPageNavigationItem item = this.getItem(pos);
				if (null != item){
					selected = item.isSelected();
				}
		}
		return selected;
	}
}
