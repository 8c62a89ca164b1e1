/*
 * Shows a list of style entries fetched from the server, optionally filtered by a style name.
 * Tapping the title opens a popup grid of style tags, and each list row shows up to five style
 * labels. Picking a tag or a label sends a new request for that name through requestNet.
 * inflateContentViews casts the result to StyleBean, then swaps styleitemList, tagitemList and the
 * title. Both adapters read these activity fields on every call, so replacing the lists and
 * notifying is enough to refresh them.
 */
package com.evtemex;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.bean.StyleBean;
import com.evtemex.common.TitleLayout;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.StyleParser;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.TextViewEllipseEndFixed;
import com.evtemex.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class StyleActivity extends BaseActivity {
	
	private TitleLayout titleLayout;
	private ListView styleLv;
	/**
	 * Both lists start empty so the adapters' getCount returns 0 before any response;
	 * inflateContentViews replaces them wholesale rather than filling them.
	 */
	private ArrayList<StyleBean.styleitemBean> styleitemList=new ArrayList<StyleBean.styleitemBean>();
	private ArrayList<StyleBean.styletagitemBean> tagitemList=new ArrayList<StyleBean.styletagitemBean>();
	private styleAdapter styleAdapters;
	private StyleBean styleBean;
	private PopupWindow stylePopupMenu;
	private RelativeLayout styleRyltDown;
	/**
	 * Set in requestNet before the response arrives, so inflateContentViews titles the page with
	 * the name of the latest request.
	 */
	private String styleName;
	
	
	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar=true;
		mShowBody = true;
		mIsTop = false;
	}
	
	@Override
	protected View createHead() {
		titleLayout = new TitleLayout(this);
		titleLayout.setTitle(R.string.title_style);
		// setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to its
		// intrinsic minimum size first; with empty bounds the arrow would not be drawn.
		Drawable drawableRight=getResources().getDrawable(R.drawable.bottom_arrow_icon_product_detail);
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		titleLayout.getTitleTv().setCompoundDrawablePadding(0);
		titleLayout.getTitleTv().setCompoundDrawables(null, null ,drawableRight, null);
		// The activity handles the tap itself; onClickClient matches the title view and toggles
		// the tag popup.
		titleLayout.getTitleTv().setOnClickListener(this);
		titleLayout.setLeftBtnRes(R.drawable.all_back);
		return titleLayout.getRootView();
	}

	@Override
	protected View createLinearBody() {
		RelativeLayout style_body= (RelativeLayout) getLayoutInflater().inflate(R.layout.style_body,null);
		styleLv=(ListView) style_body.findViewById(R.id.style_lv);
		return style_body;
	}
	
	@Override
	protected void onClickClient(View v) {
		// A second tap on the title closes an open popup instead of stacking a new one.
		if (titleLayout.getTitleTv() == v) {
             if(stylePopupMenu!=null&&stylePopupMenu.isShowing()){
            	 stylePopupMenu.dismiss();
             }else{
            	 stylePopuWindow();
             }
		}
	}

	/**
	 * Starts from Tools.getDefaultMap and adds the method name; a null or empty name adds no
	 * stylename parameter. The integer arguments to execute are passed through unchanged.
	 */
	protected void requestNet(String stylename) {
		HashMap<String, String>dataMap= (HashMap) Tools.getDefaultMap(this);
		dataMap.put("method", "products.homepage.style");
		if(stylename!=null&&!"".equals(stylename)){
			dataMap.put("stylename", stylename);
		}
		styleName=stylename;
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2),	StyleParser.class , dataMap);
	}
	
	@Override
	protected void process(Bundle savedInstanceState) {
		Intent intent=getIntent();
		// The "stylename" extra picks the starting filter; a missing intent, missing extra or
		// empty value all fall back to requesting with "".
		if(intent!=null&&intent.getStringExtra("stylename")!=null&&!"".equals(intent.getStringExtra("stylename"))){
			requestNet(intent.getStringExtra("stylename"));
		}else{
			requestNet("");
		}
	}
	
	@Override
	public void inflateContentViews(Object obj) {
		// The cast assumes the task delivers a StyleBean, as produced by the StyleParser class
		// passed in requestNet.
		styleBean=(StyleBean)obj;
		styleitemList=styleBean.styleitemList;
		tagitemList=styleBean.tagitemList;
		// An empty or null name leaves the current title as it is, so the default request keeps
		// the title set in createHead.
		if(styleName!=null&&!styleName.equals("")){
			titleLayout.setTitle(styleName);
		}
		// The adapter is built once. Later responses attach the same adapter again and notify it,
		// so rows are rebuilt from the new lists.
		if(styleAdapters==null){
			styleAdapters=new styleAdapter();
			styleLv.setAdapter(styleAdapters);
		}else{
			styleLv.setAdapter(styleAdapters);
			styleAdapters.notifyDataSetChanged();
		}
	}
	
	private void stylePopuWindow(){
		// With no tags there is nothing to pick, so a title tap shows nothing.
		if(tagitemList==null||tagitemList.size()==0){
			return;
		}
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view= inflater.inflate(R.layout.style_pavilion_popu,null);
		GridView style_gv_popu=(GridView) view.findViewById(R.id.style_gv_popu);
		// At 16 or more tags the grid is fixed at 243 dp wide and half the window height, so it
		// scrolls rather than growing. Smaller sets keep the size from the layout.
		if(tagitemList.size()>=16){
			RelativeLayout.LayoutParams linearParams2 =(RelativeLayout.LayoutParams) style_gv_popu.getLayoutParams();
			linearParams2.width=Tools.convertDipOrPx(this, 243);
			linearParams2.height=(int)(windowsHeight*0.5);
			style_gv_popu.setLayoutParams(linearParams2);
		}
		style_gv_popu.setAdapter(new stylePopuItemAdapter());
		if(view!=null){
			// The popup fills the screen below the title. A background drawable is set because
			// PopupWindow needs one to dismiss on outside touches and the back key.
			stylePopupMenu=new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			stylePopupMenu.setBackgroundDrawable(new BitmapDrawable());
			stylePopupMenu.showAsDropDown(titleLayout.getTitleTv(),0, 0);
			stylePopupMenu.setFocusable(true);
			stylePopupMenu.setOutsideTouchable(true);
			stylePopupMenu.setAnimationStyle(R.style.AnimationPreview);
			stylePopupMenu.update();
			// Touches on the popup's root view that no grid cell consumes close the popup.
			// Returning true consumes the event.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (stylePopupMenu!=null&&stylePopupMenu.isShowing()) {
						if(stylePopupMenu!=null)
							stylePopupMenu.dismiss();                   
		            }
					return true;
				}
			});
		}
	}
	
	/**
	 * Called before each tag or label request so the popup is not left open over the reloaded
	 * list.
	 */
	private void dismissPopu(){
		if (stylePopupMenu!=null&&stylePopupMenu.isShowing()) {
			stylePopupMenu.dismiss();                   
        }
	}
	/**style type的数据展示*/
	private class stylePopuItemAdapter extends BaseAdapter {
		/**
		 * One holder field is reassigned on every getView call. It is only valid for the row
		 * currently being bound.
		 */
		private stylePopuItemAdapter.ViewHolder viewHolder;
		@Override
		public int getCount() {
			return tagitemList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position, not the bean, so callers must index tagitemList
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				viewHolder=new ViewHolder();
				convertView= ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.style_gridview_imgview,null);
				viewHolder.styleTvGridView=(TextView) convertView.findViewById(R.id.style_grid_textView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			viewHolder.styleTvGridView.setText(tagitemList.get(position).getStylename());
			// The position is stored on the view so the click handler reads the row bound most
			// recently, even after the cell is recycled.
			viewHolder.styleTvGridView.setTag(position);
			viewHolder.styleTvGridView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tagPosition=(Integer) v.getTag();
					HashMap<String,String> style_tyle = new HashMap<String, String>();
					// style_type "0" marks a pick from the title popup; the list labels send "1"
					// with the same event id.
					style_tyle.put("style_type","0");
					style_tyle.put("style_cate",tagitemList.get(tagPosition).getStylename());
					MobclickAgent.onEvent(StyleActivity.this, "10092", style_tyle);
					dismissPopu();
					// The request stores the chosen name in styleName, so the title switches to it
					// when the data arrives.
					requestNet(tagitemList.get(tagPosition).getStylename());
				}
			});
			return convertView;
		}
		 class ViewHolder {
			private TextView styleTvGridView;
		}
	}
	/**style list 数据加载类*/
	private class styleAdapter extends BaseAdapter {
		/**
		 * Same pattern as the popup adapter: one holder reused per getView call.
		 */
		private styleAdapter.ViewHolder viewHolder;
		@Override
		public int getCount() {
			return styleitemList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			

			if(convertView==null){
				viewHolder=new ViewHolder();
				 convertView= ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.style_list_item,null);
				 viewHolder.styleIvImg=(ImageView) convertView.findViewById(R.id.style_iv_img);
				 viewHolder.styleTvItemTitle=(TextView) convertView.findViewById(R.id.style_tv_item_title);
				 viewHolder.styleTvItemContent=(TextViewEllipseEndFixed) convertView.findViewById(R.id.style_tv_item_content);
				 // The image spans the window width with a 305:140 aspect. For example, a width of
				 // 1080 gives 1080*140/305 = 495 px of height after integer division. This is set
				 // only when the row is inflated, and recycled rows keep it.
				 viewHolder.styleIvImg.setLayoutParams(new RelativeLayout.LayoutParams(windowsWidth,(windowsWidth*140/305)));
				 convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// The tag carries the position so the click handler reads the item currently bound to
			// this recycled row.
			viewHolder.styleIvImg.setTag(position);
			viewHolder.styleTvItemTitle.setText(styleitemList.get(position).getName());
			viewHolder.styleTvItemContent.setText(styleitemList.get(position).getStylecontent());
			ImageLoader.getInstance().displayImage(styleitemList.get(position).getIcon() , viewHolder.styleIvImg,DisplayImageOptionsUtils.getSmallssImageOptions(StyleActivity.this));
			viewHolder.styleIvImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tv=(Integer) v.getTag();
					// Navigation happens only when both type and type_argu are non-empty. The
					// row's name and search_condition go to startNewActivity as analytics values.
					if(styleitemList.get(tv).getType()!=null&&!"".equals(styleitemList.get(tv).getType())&&
							styleitemList.get(tv).getType_argu()!=null&&!"".equals(styleitemList.get(tv).getType_argu())){
						HashMap<String , String> styleBanner = new HashMap<String ,String>();
						styleBanner.put("style_promo",styleitemList.get(tv).getName());
						styleBanner.put("promo_id",styleitemList.get(tv).getSearch_condition());
						startNewActivity(0, styleitemList.get(tv).getType(), styleitemList.get(tv).getType_argu(), StyleActivity.this,8,styleBanner);
					}
				}
			});
			
			LinearLayout style_llyt_labelGroup_layout=(LinearLayout) convertView.findViewById(R.id.style_llyt_labelGroup_layout);
			LayoutInflater inflater = (LayoutInflater) StyleActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(Tools.convertDipOrPx(StyleActivity.this, 18), 0, 0, 0);
			// Recycled rows still hold the previous item's labels, so they are cleared before new
			// ones are added.
			style_llyt_labelGroup_layout.removeAllViews();
			// Only the first five entries of smallList get a label, because the loop breaks at i
			// == 5.
			for(int i=0;i<styleitemList.get(position).smallList.size();i++){
				TextView style_tv_label=(TextView) inflater.inflate(R.layout.style_label_layout,null);
				style_tv_label.setLayoutParams(lp);
				if (i>=5) break;
				style_llyt_labelGroup_layout.addView(style_tv_label);
				style_tv_label.setText(styleitemList.get(position).smallList.get(i).getStylename());
				// The tag holds the small bean itself, so the click handler needs neither position
				// nor list lookup.
				style_tv_label.setTag(styleitemList.get(position).smallList.get(i));
				style_tv_label.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same flow as a popup tag, but recorded with style_type "1".
						StyleBean.styleitemSmallBean styleSmallBean = (StyleBean.styleitemSmallBean) v.getTag();
						HashMap<String, String> style_tyle = new HashMap<String, String>();
						style_tyle.put("style_type", "1");
						style_tyle.put("style_cate", styleSmallBean.getStylename());
						MobclickAgent.onEvent(StyleActivity.this, "10092", style_tyle);
						dismissPopu();
						requestNet(styleSmallBean.getStylename());
					}
				});
			}
			return convertView;
		}
		private class ViewHolder {
			private ImageView styleIvImg;
			private TextView styleTvItemTitle;
			private TextViewEllipseEndFixed styleTvItemContent;
		}
	}
}
