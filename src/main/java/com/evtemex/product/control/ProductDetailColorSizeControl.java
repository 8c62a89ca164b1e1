/*
 * Drives the colour, size and quantity pickers in a product detail header and turns the chosen
 * variant into cart or buy actions. The host activity builds it, then calls refreshView.
 * refreshView groups every variant of the product into colour entries, each with a list of sizes,
 * and fills two grids from that. A tap in either grid finds the matching variant in the product's
 * detail list, makes it the current bean and asks the activity to redraw. The current bean, the
 * selected texts and the quantity are shared fields, and addShopcart and nowBuy read them.
 */
package com.evtemex.product.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.BaseActivity;
import com.evtemex.LoginActivity;
import com.evtemex.R;
import com.evtemex.bean.ProductDetailBean;
import com.evtemex.common.ShopcartHelper;
import com.evtemex.dealcenter.bean.BuyHelper;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.product.ShopItemAdapter;
import com.evtemex.product.bean.ColorBean;
import com.evtemex.product.bean.ProductDetailResponse;
import com.evtemex.product.bean.ViewLevel;
import com.evtemex.tools.CommonSettingUitl;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.view.LongClickButton;
import com.evtemex.view.ScrollViewGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the plus and minus buttons only. The size-description views send
 * their clicks straight to the activity.
 */
public class ProductDetailColorSizeControl implements View.OnClickListener {
    /**
     * Container for the whole picker. It is made visible once a variant has SKU properties.
     */
    private LinearLayout colorSizeLL;
	private TextView mTVPopChoiceSize;// 产品属性已经选项
    private LinearLayout topLinearLayout;

	/**
	 * Set when a second SKU property exists or when the chosen colour has sizes. While set,
	 * addShopcart and nowBuy refuse to go on until a size text is chosen.
	 */
	private boolean isHaveSize = false;// 是否有尺寸选择

	/**
	 * Stays null until initProductSkuProperity builds it. Because of that null check, the colour
	 * list is built only once per control, even if refreshView runs again.
	 */
	private ArrayList<ColorBean> mColorBeanList = null;

	/**
	 * Name of the first SKU property. It is sent as the analytics attribute when a colour is
	 * tapped.
	 */
	private String mColorName = null; //颜色名称;
	/**
	 * Starts at 1. updateProductNum keeps it at 1 or more, and at most 99 minus the cart count.
	 */
	private int mProductNum = 1;// 输出数量
	private String mSizeText = null;// 尺寸文字
	private String mColorText = null;// 颜色文字
	/**
	 * Image item code of the selected colour. Colour entries are matched and highlighted by this
	 * value, not by their text.
	 */
	private String mImageItemcode = null;// 图片编码
	private String mSizeName = null; // 大小名称
	private LinearLayout colorLl;
	private LinearLayout sizeLl;
	private TextView colorTitleTv;
	private TextView sizeTitleTv;
	private ScrollViewGridView mColorGv;
	private ScrollViewGridView mSizeGv;
	private LinearLayout colorAndSizeView;
	private TextView instockNotifyTv;
	private ImageView sizeExplainImgTv;
	private TextView sizeExpalinTv;
    /**
     * Number of items already in the shop cart, read once in the constructor. The 99-item cap
     * counts it together with the quantity.
     */
    private int mShopnum ;

	/**
	 * Both adapters are created on first use and then reused with fresh data.
	 */
	private ShopItemAdapter mColorsAdapter = null;
	private ShopItemAdapter mSizesAdapter = null;
    private ImageView mIVQuantityLine = null;// 产品属性水平分割线
    private LongClickButton mIVPopQuantityReduction = null;// 数量减
    private TextView mTVPopQuantityValue = null;// 数量
    private LongClickButton mIVPopQuantityPlus = null;// 数量加

	/**
	 * Item code of the selected variant. The size grid highlights its selection by this value.
	 */
	private String mProductId = null;
	/**
	 * Sizes of the selected colour, which feed the size grid. It may be null or empty for a colour
	 * that has no sizes.
	 */
	private ArrayList<ProductDetailBean.Size> mSizeList;
	/**
	 * The variant currently shown. addShopcart and nowBuy use its item code, stock and publish
	 * status, and the price cap uses its price and type.
	 */
	private ProductDetailBean mProductDetailBean;
	/**
	 * SKU property handled most recently.
	 */
	private ProductDetailBean.SkuProperty skuProperty;
	private List<ProductDetailBean.SkuProperty> mSkuPropertyList;
	/**
	 * All variants of the product. The click handlers search it by item code, and on no match they
	 * fall back to index 0.
	 */
	private ArrayList<ProductDetailBean> mProductDetailBeans =new ArrayList<ProductDetailBean>();
	private ProductDetailActivity mContext;

	/**
	 * topLinearLayout must be set before initView, because every view is looked up inside it.
	 */
	public ProductDetailColorSizeControl(ProductDetailActivity context, LinearLayout mLLHeaderContent) {
		this.mContext = context;
        this.topLinearLayout =  mLLHeaderContent;
        mShopnum = ShopcartHelper.getShopQuantity(context);
		initView();
	}

	private void initView() {
        colorSizeLL = (LinearLayout) topLinearLayout.findViewById(R.id.colorSizeView);
		mTVPopChoiceSize = (TextView) topLinearLayout.findViewById(R.id.selectColorSizeNum);
		colorLl = (LinearLayout) topLinearLayout.findViewById(R.id.color_ll);
		sizeLl = (LinearLayout) topLinearLayout.findViewById(R.id.size_ll);
		colorTitleTv = (TextView) topLinearLayout.findViewById(R.id.product_color_title);
		sizeTitleTv = (TextView) topLinearLayout.findViewById(R.id.product_size_title);
		mColorGv = (ScrollViewGridView) topLinearLayout.findViewById(R.id.pop_color_gv);
		mSizeGv = (ScrollViewGridView) topLinearLayout.findViewById(R.id.pop_size_gv);
		colorAndSizeView = (LinearLayout) topLinearLayout.findViewById(R.id.colorAndSizeView);
		instockNotifyTv = (TextView) topLinearLayout.findViewById(R.id.instockNotify);
        sizeExplainImgTv = (ImageView) topLinearLayout.findViewById(R.id.sizeExplainImg);
		sizeExpalinTv = (TextView) topLinearLayout.findViewById(R.id.sizeExplain);
		// Taps on the size-description image and text are handled by the activity, not by this
		// control.
		sizeExplainImgTv.setOnClickListener(mContext);
		sizeExpalinTv.setOnClickListener(mContext);
		

        // 数量加减
        mIVQuantityLine = (ImageView) topLinearLayout.findViewById(R.id.quantity_line_iv);
        mIVPopQuantityReduction = (LongClickButton) topLinearLayout.findViewById(R.id.pop_quantity_reduction_iv);
        mTVPopQuantityValue = (TextView) topLinearLayout.findViewById(R.id.pop_quantity_value_tv);
        mIVPopQuantityPlus = (LongClickButton) topLinearLayout.findViewById(R.id.pop_quantity_plus_iv);
        // A single tap goes through onClick. A held button repeats the same change through the
        // listeners below, and the value 50 is passed to LongClickButton as its repeat setting.
        mIVPopQuantityReduction.setOnClickListener(this);
        mIVPopQuantityPlus.setOnClickListener(this);
        // Each repeat changes the count first and then lets updateProductNum clamp it. Holding
        // minus therefore stops at 1.
        mIVPopQuantityReduction.setLongClickRepeatListener(new LongClickButton.LongClickRepeatListener() {
        
            @Override
            public void repeatAction() {
                mProductNum--;
                updateProductNum();
            }
        }, 50);

        mIVPopQuantityPlus.setLongClickRepeatListener(new LongClickButton.LongClickRepeatListener() {

            @Override
            public void repeatAction() {
                mProductNum++;
                updateProductNum();
            }
        }, 50);

		
		
		
	}
	
	/**
	 * The order matters here. mProductDetailBean must be set before initProductSkuProperity,
	 * because that method creates Size objects through it. The colour list must also exist before
	 * initSku reads it.
	 */
	public void refreshView(ProductDetailBean productDetailBean, ProductDetailResponse.ProductInfo productInfo){
        // Shows the quantity kept from earlier. It is not reset to 1.
        mTVPopQuantityValue.setText( mProductNum+"");
        setShowOrHideSizeDesc(productInfo.isExistSizeDesc());
		mProductId = productDetailBean.getItemCode();
		mProductDetailBean = productDetailBean;
		mProductDetailBeans =  productInfo.getProductDetailList();
		initProductSkuProperity(productInfo);
		// Index 0 is only the fallback colour. initSku replaces it when the current colour text
		// matches a colour entry.
		initSku(productDetailBean, 0);
		showInstockNotify(productDetailBean);
	}
	
	/**
	 * Shows or hides the image and text of the size description together.
	 */
	private void setShowOrHideSizeDesc(boolean isShowSizeDesc){
		if(isShowSizeDesc){
			sizeExplainImgTv.setVisibility(View.VISIBLE);
			sizeExpalinTv.setVisibility(View.VISIBLE);
		}else{
			sizeExplainImgTv.setVisibility(View.GONE);
			sizeExpalinTv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The first SKU property is treated as the colour and any later one as a size. With no
	 * properties the whole picker block is hidden and nothing else changes.
	 */
	private void initSku(ProductDetailBean productDetailBean, int index){
		mSkuPropertyList = productDetailBean.getSkuPropertyList();// SKU  
		if (mSkuPropertyList == null || mSkuPropertyList.size() == 0) {
			colorAndSizeView.setVisibility(View.GONE);
            return;
        }
        colorAndSizeView.setVisibility(View.VISIBLE);
        colorSizeLL.setVisibility(View.VISIBLE);
		for(int i = 0; i < mSkuPropertyList.size(); i++ ){
			skuProperty = mSkuPropertyList.get(i);
			// Copies the variant's stock onto each of its properties.
			skuProperty.setLeftcount(productDetailBean.getInStock());
			if(i == 0){
				mColorGv.setVisibility(View.VISIBLE);
				mColorText = skuProperty.getValue();
				mColorName = skuProperty.getName();
                mImageItemcode = productDetailBean.getImageItemcode();
				colorTitleTv.setText(skuProperty.getName() + ":");
			}else{// 尺码
				isHaveSize = true;
				sizeTitleTv.setText(skuProperty.getName() + ":");
				mSizeText = skuProperty.getValue();
				mSizeName = skuProperty.getName();
			}
			// The summary is rebuilt after each property, so it ends up showing the colour, the
			// last size and the quantity.
			setChoiceValue();
		} 
		
        // With a single property, only the colour grid is shown and the size row is hidden.
        if(mSkuPropertyList.size() == 1){
            skuProperty = mSkuPropertyList.get(0);
            showColors();
            sizeLl.setVisibility(View.GONE);
        }
        
        // Picks the colour entry whose value equals the current colour text. For example, if the
        // current variant is "Blue" and the list holds Red, Blue, then index becomes 1 and the
        // size grid shows Blue's sizes.
        if(mSkuPropertyList.size() >= 2){
        	if(!StringUtil.isBlank(mColorText)){
        		for(int i = 0; i < mColorBeanList.size(); i++){
        			if(mColorText.equals(mColorBeanList.get(i).getValue())){
        				index = i;
        				break;
        			}
        		}
        	}
        	// skuProperty is moved to the property of each grid before that grid is drawn.
        	skuProperty = mSkuPropertyList.get(0);
        	mSizeList = mColorBeanList.get(index).getSizeList();
            showColors();
            skuProperty = mSkuPropertyList.get(1);
            showSizes();
        }
        
	}
	
	
	 /**
	  * Builds a quoted summary. For example, colour Red, size L and quantity 2 give "Red" "L" "2
	  * followed by the unit string and a closing quote. With no colour text the result starts with
	  * a space.
	  */
	 private void setChoiceValue() {
        StringBuilder sb = new StringBuilder();
        if (StringUtil.isNotEmpty(mColorText)) {
            sb.append("\"" + mColorText + "\"");
        }

        if (StringUtil.isNotEmpty(mSizeText)) {
            sb.append(" ");
            sb.append("\"" + mSizeText + "\"");
        }

        sb.append(" ");
        sb.append("\"" + mProductNum);
        // 件
        sb.append(mContext.getString(R.string.order_jian) + "\"");


        mTVPopChoiceSize.setText(sb);
    }
	
	/**
	 * Makes the given variant current. When the flag is set, the activity first redraws its own
	 * views for that variant.
	 */
	private void updatePopData(ProductDetailBean productDetailBean, boolean isNeedToUpdateBanner) {
        if(isNeedToUpdateBanner){
            mContext.refreshView(productDetailBean);
        }
        if (productDetailBean != null) {
        	showInstockNotify(productDetailBean);
            mProductDetailBean = productDetailBean;
            // skuProperty is reset to the new variant's first property, if it has one.
            if (productDetailBean.getSkuPropertyList() != null && productDetailBean.getSkuPropertyList().size() > 0) {
                skuProperty =  productDetailBean.getSkuPropertyList().get(0) ;
            }
        }
    }

	/**
	 * An unpublished variant shows the off-sale text whatever its stock. For a published variant,
	 * stock from 1 to 5 shows the formatted count and stock 0 shows the out-of-stock text. Any
	 * other value leaves the notice hidden.
	 */
	private void showInstockNotify(ProductDetailBean productDetailBean) {
		if(!productDetailBean.getPublishStatus()){
			instockNotifyTv.setText(mContext.getText(R.string.detail_from_sale));
			instockNotifyTv.setVisibility(View.VISIBLE);
		}else{
			instockNotifyTv.setVisibility(View.GONE);
			int instock = productDetailBean.getInStock();
			if(instock > 0 && instock <= 5){
				instockNotifyTv.setText(String.format(mContext.getString(R.string.detail_instaock_notify), instock));
				instockNotifyTv.setVisibility(View.VISIBLE);
			}else if(instock == 0){
				instockNotifyTv.setVisibility(View.VISIBLE);
				instockNotifyTv.setText(mContext.getText(R.string.detail_instaock_lack_notify));
			}
		}
	}

	/**
	 * Does nothing until both the current variant and a non-empty colour list exist. The
	 * highlighted cell is the one whose image item code equals mImageItemcode.
	 */
	private void showColors() {
		if(mProductDetailBean ==null||mColorBeanList == null || mColorBeanList.size() == 0){
			return;
		}
		if (mColorsAdapter == null) {
			mColorsAdapter = new ShopItemAdapter(ViewLevel.COLORLEVEL,mContext);
			mColorsAdapter.setColorData(mColorBeanList);
			mColorsAdapter.setColorCurrent(mImageItemcode);
			mColorGv.setAdapter(mColorsAdapter);
		} else {
			mColorsAdapter.setColorData(mColorBeanList);
			mColorsAdapter.setColorCurrent(mImageItemcode);
			mColorsAdapter.notifyDataSetChanged();
		}

		// The listener is set again on every call, so only one handler is ever active on the grid.
		mColorGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ColorBean colorBean = mColorBeanList.get(position);
                // Tapping the colour that is already chosen does nothing, because entries are
                // compared by image item code.
                if (!mImageItemcode.equals(colorBean.getImageItemCode())) {
                    mImageItemcode = colorBean.getImageItemCode();
                    mColorText = colorBean.getValue();
                    mSizeList = colorBean.getSizeList();
                    // A colour that has sizes selects its first size, and that size's item code
                    // becomes the selected variant. A colour without sizes clears both values and
                    // hides the size row.
                    if (mSizeList != null && mSizeList.size() > 0) {
                        isHaveSize = true;
                        sizeLl.setVisibility(View.VISIBLE);
                        mSizeText = mSizeList.get(0).getValue();
                        mProductId = mSizeList.get(0).getItemCode();
                    }else{
                    	isHaveSize = false;
                    	mSizeText = "";
                    	mProductId = "";
                    	sizeLl.setVisibility(View.GONE);
                    }

                    setChoiceValue();

                    int tempIndex = 0;
                    // Without sizes, the variant is found by the colour entry's own item code.
                    // That code is only set when the variant had a single SKU property, so
                    // otherwise the index falls back to 0.
                    if(mSizeList == null || mSizeList.size() == 0){
                    	for(int j = 0; j < mProductDetailBeans .size(); j++){
            				if(mProductDetailBeans .get(j).getItemCode().equals(colorBean.getItemCode())){
            					tempIndex = j;
            					break;
            				}
            			}
                    }else{
                    	// With sizes, the variant is matched by the first size's item code. The
                    	// loop has no break, so the last match wins.
                    	ProductDetailBean.Size size = mSizeList.get(0);
                    	 for(int j = 0; j < mProductDetailBeans .size(); j++){
              				if(mProductDetailBeans .get(j).getItemCode().equals(size.getItemCode())){
              					tempIndex = j;
              				}
              			}
                    }
                   

                    // Both grids are redrawn so the new highlights and the new size list appear
                    // before the header is refreshed.
                    showColors();
                    showSizes();
                    updatePopData(mProductDetailBeans .get(tempIndex),true);

                    // Logs an analytics event whose attribute is the colour property name.
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("sku_attribute", mColorName);
                    MobclickAgent.onEvent(mContext, "20027", hashMap);
                }
			}
		});
	}


	/**
	 * Highlights the size whose item code equals mProductId and sets the tap handler again. A null
	 * size list is handed to the adapter as it is.
	 */
	private void showSizes(){
		if (mSizesAdapter == null) {
			mSizesAdapter = new ShopItemAdapter(ViewLevel.SIZELEVEL,mContext);
			mSizesAdapter.setSizeData(mSizeList);
			mSizesAdapter.setSizeCurrentItemCode(mProductId);
			mSizeGv.setAdapter(mSizesAdapter);
		} else {
			mSizesAdapter.setSizeData(mSizeList);
			mSizesAdapter.setSizeCurrentItemCode(mProductId);
			mSizesAdapter.notifyDataSetChanged();
		}
		mSizeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mSizeList != null){
					ProductDetailBean.Size size = mSizeList.get(position);
					// Tapping the size already chosen does nothing. A null current text always
					// counts as a change.
					if (mSizeText == null || !mSizeText.equals(size.getValue())) {
						mSizeText = size.getValue();
						mProductId = size.getItemCode();

						setChoiceValue();
						
						// Finds the first variant with the tapped size's item code, falling back
						// to index 0.
						int tempIndex = 0;
						for(int j = 0; j < mProductDetailBeans .size(); j++){
            				if(mProductDetailBeans .get(j).getItemCode().equals(size.getItemCode())){
            					tempIndex = j;
            					break;
            				}
            			}

						showColors();
						showSizes();

						// This changes the current bean, so the cart and buy actions now use the
						// chosen size's item code.
						updatePopData(mProductDetailBeans .get(tempIndex),true);
						HashMap<String, String> hashMap = new HashMap<String, String>();
	                    hashMap.put("sku_attribute", mSizeName);
	                    MobclickAgent.onEvent(mContext, "20027", hashMap);
					}
				}
			}
		});
	}

	 /**
	  * Clamps the quantity after plus or minus and updates the button states, the count text and
	  * the summary. The checks run in order: the cart cap first, then the price cap for product
	  * types "8" and "9", then the lower bound.
	  */
	 private void updateProductNum() {
	        // Equality also triggers the alert. For example, with 10 in the cart and a quantity of
	        // 89, the sum is 99, so the alert appears, the quantity stays at 89 and plus is
	        // disabled.
	        if ( 99 <= mProductNum + mShopnum) {
	            mContext.alertDialog(mContext.getString(R.string.detail_dialog_tip), "件数不能超过99件", mContext.getString(R.string.ditail_sure), new BaseActivity.DialogCallBack() {

	                @Override
	                public void positive() {

	                }

	                @Override
	                public void negative() {

	                }
	            });
	            mProductNum = 99 - mShopnum;
	            mIVPopQuantityPlus.setEnabled(false);
	            mIVPopQuantityPlus.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.plus_icon_unensble));
	        } else if (mProductDetailBean.getProducttype().equals("8")
						||mProductDetailBean.getProducttype().equals("9") ){
	            // The unit price times the quantity must not pass 1000. For example, a price of
	            // 300 with quantity 4 gives 1200, so the quantity drops back to 3.
	            if ((Double.parseDouble(mProductDetailBean.getEvtemexPrice())*mProductNum)>1000) {
	                mContext.alertDialog(mContext.getString(R.string.detail_dialog_tip), mContext.getString(R.string.your_buy_product_has_problem_and_see_hitao_must_know), mContext.getString(R.string.ditail_sure), new BaseActivity.DialogCallBack() {

	                    @Override
	                    public void positive() {

	                    }

	                    @Override
	                    public void negative() {

	                    }
	                });
	                // After the step back, the method returns early. The minus-button state and
	                // the summary are left as they were.
	                mProductNum --;
	                if(mProductNum<1){
	                    mProductNum =1;
	                }
	                mTVPopQuantityValue.setText( mProductNum + "");
	                return;
	            }else {
                mIVPopQuantityPlus.setEnabled(true);
                mIVPopQuantityPlus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_plus));
            	}
	        }else {
                mIVPopQuantityPlus.setEnabled(true);
                mIVPopQuantityPlus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_plus));
            }

       
	        // A quantity of 1 or less becomes 1 and disables minus. Otherwise minus is enabled
	        // again.
	        if (1 >= mProductNum) {
	            mProductNum = 1;
	            mIVPopQuantityReduction.setEnabled(false);
	            mIVPopQuantityReduction.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.reduction_icon_unenable));
	        } else {
	            mIVPopQuantityReduction.setEnabled(true);
	            mIVPopQuantityReduction.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_reduction));
	        }

	        mTVPopQuantityValue.setText( mProductNum + "");
	        setChoiceValue();
	    }

	 
	@Override
	public void onClick(View v) {
        // Only the two quantity buttons are handled. Each changes the count by one and lets
        // updateProductNum correct it.
        switch (v.getId()) {
            case R.id.pop_quantity_reduction_iv:
                // 减
            		--mProductNum;// 输出数量
                updateProductNum();
                break;
            case R.id.pop_quantity_plus_iv:
                // 加
                mProductNum++;
                updateProductNum();
                break;
        }
	}


	/**
	 * Checks run in order: no stock, then a zero quantity, then a missing size while sizes apply.
	 * Only when all pass does it show the loading view, add the current variant's item code with
	 * the quantity through the activity's handler, and report the add.
	 */
	@SuppressWarnings("deprecation")
	public void addShopcart() {
		// If no variant is loaded, the call does nothing.
		if ( mProductDetailBean != null) {
			if (mProductDetailBean.getInStock() <= 0) {
	            mContext.alertDialog( mContext.getString(R.string.detail_dialog_tip),  mContext.getString(R.string.detail_product_sell_out),
	                    mContext.getString(R.string.ditail_sure), new BaseActivity.DialogCallBack() {

	                        @Override
	                        public void positive() {

	                        }

	                        @Override
	                        public void negative() {

	                        }
	                    });
	            return;
	        } else if (mProductNum == 0) {
	        	mContext.alertDialog(mContext.getString(R.string.detail_dialog_tip), mContext.getString(R.string.detail_input_buy_count),
	                    mContext.getString(R.string.ditail_sure), new BaseActivity.DialogCallBack() {

	                        @Override
	                        public void positive() {

	                        }

	                        @Override
	                        public void negative() {

	                        }
	                    });
	            return;
	        } else if (isHaveSize && StringUtil.isBlank(mSizeText)) {
	            Toast.makeText(mContext, R.string.detail_select_product_size, Toast.LENGTH_LONG).show();
	            return;
	        } else {
	        	mContext.showLoaddingView(true);
	            ShopcartHelper.addShopcart(mProductDetailBean.getItemCode(), mProductNum, mContext,mContext.basicHandler);
	            CommonSettingUitl.onAddCar( mContext, mProductNum, mProductDetailBean);
	        }
        }
	}
	
	/**
	 * Uses the same checks and order as addShopcart. Then, if no user is logged in, it opens the
	 * login screen for request code 1111. Otherwise it starts an immediate purchase with the item
	 * code, the quantity as text, and the passed id and type.
	 */
	public void nowBuy(String mKillId, int mProductCurrentType) {
        if (mProductDetailBean != null) {
            if (mProductDetailBean.getInStock() <= 0) {
                mContext.alertDialog( mContext.getString(R.string.detail_dialog_tip),  mContext.getString(R.string.detail_product_sell_out),
                        mContext.getString(R.string.ditail_sure), new BaseActivity.DialogCallBack() {

                            @Override
                            public void positive() {

                            }

                            @Override
                            public void negative() {

                            }
                        });
                return;
            } else if (mProductNum == 0) {
            	mContext.alertDialog(mContext.getString(R.string.detail_dialog_tip), mContext.getString(R.string.detail_input_buy_count),
                        mContext.getString(R.string.ditail_sure), new BaseActivity.DialogCallBack() {

                            @Override
                            public void positive() {

                            }

                            @Override
                            public void negative() {

                            }
                        });
                return;
            } else if (isHaveSize && StringUtil.isBlank(mSizeText)) {
                Toast.makeText(mContext, R.string.detail_select_product_size, Toast.LENGTH_LONG).show();
                return;
            } else {
                 // Reads the user id from the activity's shared preferences into the activity's
                 // field. An empty value counts as logged out.
                 mContext.userid = ProductDetailActivity.pref.getString(Constant.USER_USERID, "");
                if ("".equals(mContext.userid)) {
                    Intent intentBuy = new Intent(mContext,LoginActivity.class);
                    intentBuy.putExtra("isShould", true);
                    intentBuy.putExtra("istoppage", false);
                    mContext.startActivityForResult(intentBuy, 1111);
                }else{
                	 BuyHelper.immediatelyBuy(mProductDetailBean.getItemCode(),""+mProductNum, mKillId, mProductCurrentType, mContext);
                }
            }
           
        }
    }
	
	 /**
	  * Groups the variants into colour entries keyed by image item code. A variant's first
	  * property gives the colour. Its second property gives a Size that carries that variant's
	  * item code and stock. Sizes are merged into an existing colour unless that colour already
	  * has the same size value.
	  */
	 private void initProductSkuProperity(ProductDetailResponse.ProductInfo productInfo) {
		if(mColorBeanList == null ){
			mColorBeanList = new ArrayList<ColorBean>();
			
			// Assumes every variant has a non-null SKU property list.
			ArrayList<ProductDetailBean> mAdapterProductDetailBeansTemp = productInfo.getProductDetailList();
			
			for(int i = 0; i < mAdapterProductDetailBeansTemp.size(); i++ ){
				ProductDetailBean productDetailBean = mAdapterProductDetailBeansTemp.get(i);
				List<ProductDetailBean.SkuProperty> skuPropertyList = productDetailBean.getSkuPropertyList();
				ArrayList<ProductDetailBean.Size> sizeList = null;
				ColorBean tempColorBean = null;
				// The merge check below runs once per property. On the first variant of a colour,
				// the new entry is added when its first property is read. At its second property,
				// the match is that same entry, and the size is already in it, so nothing is added
				// twice.
				for(int j = 0; j < skuPropertyList.size(); j++ ){
					ProductDetailBean.SkuProperty skuProperty = skuPropertyList.get(j);
					if(j == 0){
						tempColorBean = new ColorBean();
						sizeList = new ArrayList<ProductDetailBean.Size>();
						tempColorBean.setImageUrl(skuProperty.getUrl());
						tempColorBean.setName(skuProperty.getName());
						tempColorBean.setValue(skuProperty.getValue());
						tempColorBean.setImageItemCode(productDetailBean.getImageItemcode());
						tempColorBean.setLeft_count(productDetailBean.getInStock());
						// Only a variant with a single property stores its item code on the colour
						// entry. The colour-tap handler relies on this to find that variant.
						if(1 == skuPropertyList.size()){
							tempColorBean.setItemCode(productDetailBean.getItemCode());
						}
					}else if (j == 1) {
						// Size is an inner class, so it is created through the current bean. That
						// bean must already be set.
						ProductDetailBean.Size size = mProductDetailBean.new Size();
						size.setName(skuProperty.getName());
						size.setValue(skuProperty.getValue());
						size.setImageUrl(skuProperty.getUrl());
	                    size.setItemCode(productDetailBean.getItemCode());
	                    size.setLeft_count(productDetailBean.getInStock());
	                    sizeList.add(size);
	                    tempColorBean.setSizeList(sizeList);
	                }
					if(tempColorBean != null){
						boolean isHaveSameColor = false;
						if(mColorBeanList != null && mColorBeanList.size() > 0){
							for (ColorBean tempColorBean2 : mColorBeanList) {
								// Two variants belong to the same colour when their image item
								// codes are equal.
								if(tempColorBean2.getImageItemCode().equals(tempColorBean.getImageItemCode())){
									isHaveSameColor = true;
									if(tempColorBean2.getSizeList() == null){
										tempColorBean2.setSizeList(new ArrayList<ProductDetailBean.Size>());
									}
									
									if(tempColorBean.getSizeList() != null && tempColorBean.getSizeList().size() != 0){
										ProductDetailBean.Size size = tempColorBean.getSizeList().get(0);
	
										ArrayList<ProductDetailBean.Size> tempColorBean2SizeList = tempColorBean2.getSizeList();
										
										if(tempColorBean2SizeList.size() == 0 ){
											tempColorBean2SizeList.add(size);
										}else{
											// A size counts as a duplicate when its value is equal
											// and the listed size has a non-null name.
											boolean isContianSameSize = false;
											for (ProductDetailBean.Size tempSize: tempColorBean2SizeList) {
												if(tempSize.getName() != null && tempSize.getValue().equals(size.getValue())){
													isContianSameSize = true;
													break;
												}
											}
											if(!isContianSameSize){
												tempColorBean2SizeList.add(size);
											}
										}
									}
									break;
								}
							}
						}
						// A new colour entry is added only once no existing entry matched it.
						if(!isHaveSameColor){
							mColorBeanList.add(tempColorBean);
						}
					}
				}
			}
			// Each colour's left count is replaced by the stock of its first size with stock above
			// zero. A colour with no sizes in stock keeps the stock of the variant that created
			// it.
			for (ColorBean tempColorBean2 : mColorBeanList) {
				ArrayList<ProductDetailBean.Size> tempColorBean2SizeList = tempColorBean2.getSizeList();
				if(tempColorBean2SizeList != null){
					for (ProductDetailBean.Size size : tempColorBean2SizeList) {
						if(size.getLeft_count() > 0){
							tempColorBean2.setLeft_count(size.getLeft_count());
							break;
						}
					}
				}
			}
		}
		
	}
}
