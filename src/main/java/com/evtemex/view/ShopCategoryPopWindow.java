/*
 * Drop-down window that lets the user choose a brand and a tag category in a CategoryPopView and
 * reports the pair to a ShopCategoryListener. Choices made inside the view arrive through
 * confirmCategory, which stores them and dismisses. The dismiss listener then sends currentBrand
 * and currentTag out, so each dismissal reports the stored pair, even if it is unchanged.
 * confirmFromOut sets the pair from ids, updates the view and notifies the listener directly,
 * without dismissing.
 */
package com.evtemex.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evtemex.model.ShopCategory;
import com.evtemex.model.ShopCategoryBlock;

import java.util.List;

public class ShopCategoryPopWindow extends PopupWindow implements CategoryPopView.CategoryListener{
	
	Context context;
	
	CategoryPopView categoryView;
	
	private List<ShopCategory> brandList;

	private List<ShopCategoryBlock> tagList;

	ShopCategoryListener listener;
	
	/**
	 * Null means that no brand, or no tag, is selected, and both are passed to the listener as
	 * they are.
	 */
	ShopCategory currentBrand;
	ShopCategory currentTag;

	
	public ShopCategoryPopWindow(Context context, ShopCategoryListener listener,final List<ShopCategory> brandList,final List<ShopCategoryBlock> tagList){
		super(context);
		this.context = context;
		this.listener = listener;
		this.brandList = brandList;
		this.tagList = tagList;
		init(brandList,tagList);
	}
	
	/**
	 * initSelect is called on every show, after the window has been shown.
	 */
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
		categoryView.initSelect();
	}
	
	private void init(List<ShopCategory> brandList,List<ShopCategoryBlock> tagList) {
		categoryView = CategoryPopView_.build(context);
		categoryView.setBrandList(brandList);
		categoryView.setTagList(tagList);
		categoryView.setCategoryListener(this);
		setContentView(categoryView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss() {
				if(listener != null){
					listener.categoryChange(currentBrand,currentTag);
				}
			}
		});
	}

    /**
     * Each list is scanned fully and the last entry with a matching id wins, and an id with no
     * match leaves that side null. Example: brandId 5 with no brand of id 5 gives currentBrand
     * null, while the tag may still match.
     */
    public void confirmFromOut(long brandId,long tagIds){
        ShopCategory brandType = null;
        ShopCategory tagType = null;

        if(brandList != null && brandList.size() > 0) {
            for (ShopCategory shopCategory : brandList) {
                if (shopCategory != null && brandId==shopCategory.id) {
                        brandType = shopCategory;
                }
            }
        }

        if(tagList != null && tagList.size() > 0){
            for(ShopCategoryBlock block : tagList) {
                // Tags sit inside blocks, so each block's category list is searched, and blocks
                // with a null or empty list are skipped.
                if (block.catergoryList != null && block.catergoryList.size() > 0) {
                    for (ShopCategory shopCategory : block.catergoryList) {
                        if (shopCategory != null && tagIds==shopCategory.id) {
                            tagType = shopCategory;
                        }
                    }
                }
            }
        }

        this.currentBrand = brandType;
        this.currentTag = tagType;

        if(categoryView != null)
            categoryView.setSelect(currentBrand,currentTag);

        if(listener != null){
            listener.categoryChange(currentBrand,currentTag);
        }
    }

    @Override
	public void confirmCategory(ShopCategory currentBrand,ShopCategory currentTag) {
		this.currentBrand = currentBrand;
		this.currentTag = currentTag;
		dismiss();
	}

    public interface ShopCategoryListener {

        public void categoryChange(ShopCategory brandType,
                ShopCategory tagType);

    }

}
