/*
 * Popup panel for picking a brand and a tag, with a confirm button enabled once either is chosen.
 * It keeps two pairs of choices: current ones, committed by setSelect or confirm, and select ones,
 * pending and updated by the child layouts' listener callbacks. init builds and attaches the brand
 * and tag layouts, so it must run after brandLayout, tagLayout and confirmBtn are assigned and
 * before setBrandList or setTagList, which dereference those layouts. A usual order is setSelect,
 * initSelect to copy committed into pending and mark the cells, taps, then confirm to commit and
 * notify the CategoryListener.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtemex.model.ShopCategory;
import com.evtemex.model.ShopCategoryBlock;

import java.util.ArrayList;
import java.util.List;

public class CategoryPopView extends LinearLayout implements CategoryBrandLayout.BrandChangeListener, CategoryTagLayout.TagChangeListener{
	
	LinearLayout tagLayout;
	
	Button confirmBtn;
	
	LinearLayout brandLayout;
	
	CategoryBrandLayout categoryBrandLayout;
	
	CategoryTagLayout categoryTagLayout;
	
	List<ShopCategory> brandList;
	
	List<ShopCategoryBlock> tagList;
	
	/**
	 * Committed brand; only setSelect and confirm assign it.
	 */
	ShopCategory currentBrand;
	
	ShopCategory currentTag;
	
	/**
	 * Pending brand from the latest tap or initSelect; null means none is picked.
	 */
	ShopCategory selectBrand;
	
	ShopCategory selectTag;
	
	CategoryListener categoryListener;
	
	public CategoryPopView(Context context) {
		super(context);
	}
	public CategoryPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setCategoryListener(CategoryListener categoryListener){
		this.categoryListener = categoryListener;
	}
	
	/**
	 * Null or empty lists are stored but not bound, leaving the child layout's previous rows in
	 * place.
	 */
	public void setBrandList(List<ShopCategory> brandList){
		this.brandList = brandList;
		if(brandList != null && brandList.size() > 0){
			categoryBrandLayout.bind(brandList);
		}
	}
	
	public void setTagList(List<ShopCategoryBlock> tagList){
		this.tagList = tagList;
		if(tagList != null && tagList.size() > 0){
			categoryTagLayout.bind(tagList);
		}
	}
	
	public void setSelect(ShopCategory brand,ShopCategory tag){
		this.currentBrand = brand;
		this.currentTag = tag;
	}
	
	/**
	 * Drops pending choices by restoring the committed ones and mirrors them onto the child cells;
	 * the child layouts are null-checked here but not in setBrandList and setTagList.
	 */
	public void initSelect(){
		this.selectBrand = currentBrand;
		this.selectTag = currentTag;
		
		if(categoryBrandLayout != null){
			categoryBrandLayout.setSelectBrand(this.selectBrand);
		}
		if(categoryTagLayout != null){
			categoryTagLayout.setSelectTag(selectTag);
		}
		changeState();
	}
	
	void init(){
		initBrand();
		initTag();
	}
	
	/**
	 * Commits the pending choices and hands both to the listener, either of them possibly null.
	 */
	void confirm(){
		currentBrand = selectBrand;
		currentTag = selectTag;
		if(categoryListener != null){
			categoryListener.confirmCategory(currentBrand, currentTag);
		}
	}
	
	@Override
	public void brandChange(ShopCategory shopCategory) {
		this.selectBrand = shopCategory;
		changeState();
	}

	@Override
	public void tagChange(ShopCategory shopCategory) {
		this.selectTag	 = shopCategory;
		changeState();
	}
	
	/**
	 * Confirm is enabled when at least one of brand and tag is pending; both null disables it.
	 */
	private void changeState(){
		if(selectTag == null && selectBrand == null){
			confirmBtn.setEnabled(false);
		}else{
			confirmBtn.setEnabled(true);
		}
	}
	
	private void initBrand(){
		// This view registers itself as listener, so brand taps flow into brandChange and update
		// the pending brand.
		categoryBrandLayout = CategoryBrandLayout_.build(getContext()).setChangeListener(this);	
		brandLayout.addView(categoryBrandLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	private void initTag(){
		categoryTagLayout = CategoryTagLayout_.build(getContext()).setChangeListener(this);
		tagLayout.addView(categoryTagLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	
	/**
	 * Fills brandList and tagList with fixed sample entries without binding them, so the child
	 * layouts do not change.
	 */
	void initData(){
		brandList = new ArrayList<ShopCategory>();
		ShopCategory category = new ShopCategory(1231L,"茵曼");
		brandList.add(category);
		
		ShopCategory category2 = new ShopCategory(1232L,"GXG");
		brandList.add(category2);
		
		ShopCategory category3 = new ShopCategory(1233L,"GUCCI");
		brandList.add(category3);
		
		ShopCategory category4 = new ShopCategory(1234L,"茵曼");
		brandList.add(category4);
		
		ShopCategory category5 = new ShopCategory(1235L,"GXG");
		brandList.add(category5);
		
		tagList = new ArrayList<ShopCategoryBlock>();
		List<ShopCategory> catergoryList = new ArrayList<ShopCategory>();
		
		ShopCategory tagCategory1 = new ShopCategory(1111L,"礼服/TheDress");
		catergoryList.add(tagCategory1);
		ShopCategory tagCategory2 = new ShopCategory(1112L,"外套/TheDress");
		catergoryList.add(tagCategory2);
		
		ShopCategoryBlock category1 = new ShopCategoryBlock("服装分类",catergoryList);
		tagList.add(category1);
		
		List<ShopCategory> catergoryList2 = new ArrayList<ShopCategory>();
		ShopCategory tagCategory3 = new ShopCategory(1113L,"礼服22/TheDress");
		catergoryList2.add(tagCategory3);
		ShopCategory tagCategory4 = new ShopCategory(1114L,"外套33/TheDress");
		catergoryList2.add(tagCategory4);
		ShopCategory tagCategory5 = new ShopCategory(1115L,"套装11/TheDress");
		catergoryList2.add(tagCategory5);
		ShopCategoryBlock block2 = new ShopCategoryBlock("服装分类",catergoryList2);
		tagList.add(block2);
	}
	
	public interface CategoryListener{
		void confirmCategory(ShopCategory brand,ShopCategory tag);
	}
}
