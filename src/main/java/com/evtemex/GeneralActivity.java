/*
 * Shows a department-store page: a list of floors, each with a swipeable banner gallery, a dot
 * indicator and three category images, plus a floor-guide popup that jumps the list to a chosen
 * floor. The floor list is requested with a DataRequestTask and GeneralParser, and arrives as the
 * object passed to inflateContentViews. It then becomes dpList, which the three adapters and all
 * click handlers read. The page runs either on its own or as a child inside MoreLuncherActivity's
 * pager. When it is a child, the first load waits for invisibleOnScreen instead of process.
 */
package com.evtemex;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.bean.DepartmentBean;
import com.evtemex.bean.DepartmentBean.activeitemBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.GeneralParser;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.Tools;
import com.evtemex.tools.UserGallery;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.HashMap;

public class GeneralActivity extends BaseActivity {
	private ListView generalLv;
	private ListView generalLvStair;
	/**
	 * Created in createLinearBody but only attached to generalLv in inflateContentViews, once
	 * there is data.
	 */
	departmentAdapter dapter;
	/**
	 * Overwritten with a new adapter for every row bound, so it only ever holds the most recent
	 * row's gallery adapter.
	 */
	private departmentGalleryAdapter galleryAdapter;
	/**
	 * Holds "" when the page is a child activity and "1" when it stands alone. Only process reads
	 * it.
	 */
	private String flag;
	/**楼层tv*/
	TextView generalTvStair;
	/**楼层pop*/
	PopupWindow generalPopuwindow;
	/**
	 * Shared by the row adapter, the floor popup adapter and the click handlers. It starts empty,
	 * so both adapters report zero items until inflateContentViews replaces it.
	 */
	private ArrayList<DepartmentBean> dpList=new ArrayList<DepartmentBean>();
	private RelativeLayout departmentTotalLayout;

	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = false;
		mShowBody=true;
		mIsTop=true;
		// isChild() is true when another activity hosts this one, as MoreLuncherActivity does.
		flag = isChild() ? "" : "1";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Embedded in MoreLuncherActivity, back is reported as unhandled without calling super,
			// so this page never finishes itself on back; opened on its own, back closes it.
			if (!isChild()) break;
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected View createHead() {
		// The title bar is inflated without a parent, and BaseActivity places the returned view.
		LinearLayout titleLayout = (LinearLayout) this.getLayoutInflater()
				.inflate(R.layout.app_titlelayout, null);
		
		titleLayout.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {            
				// While a finger is down on the title bar, the outer ViewPager is told not to
				// intercept, so drags here do not switch pages. Up or cancel hands control back.
				// Returning true consumes the whole gesture. Opened on its own there is no pager.
				if (!isChild()) return true;
				if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
					MoreLuncherActivity.getViewPager().requestDisallowInterceptTouchEvent(false);
				else
					MoreLuncherActivity.getViewPager().requestDisallowInterceptTouchEvent(true);
				return true;
			}
		});
		
		
		TextView titleView = (TextView) titleLayout
				.findViewById(R.id.titlelayout_content);
		// Kept in a field so onClickClient can recognise taps on it by id.
		generalTvStair = (TextView) titleLayout
				.findViewById(R.id.titlelayout_righttv);
		generalTvStair.setVisibility(View.VISIBLE);
		generalTvStair.setText(getString(R.string.floor_guide));
		generalTvStair.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isChild()) return false;
				if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
					MoreLuncherActivity.getViewPager().requestDisallowInterceptTouchEvent(false);
				else
					MoreLuncherActivity.getViewPager().requestDisallowInterceptTouchEvent(true);
				// Unlike the title bar, this returns false so the click listener set below still
				// receives the tap and opens the floor popup.
				return false;
			}
		});
		ImageView textBack = (ImageView) titleLayout.findViewById(R.id.textBack);
		// The back arrow always finishes the activity, even when it is embedded, unlike the
		// hardware back key handled in onKeyDown.
		textBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// The activity itself is the listener. onClickClient below matches this view's id and
		// opens the floor popup.
		generalTvStair.setOnClickListener(this);
		titleView.setText(getString(R.string.department_store));
		return titleLayout;

	}

	@Override
	protected View createLinearBody() {
		generalLv = (ListView) this.getLayoutInflater().inflate(
				R.layout.general_body, null);
		// Built now so its size fields are ready, but left unattached. Attaching it before data
		// arrives would show an empty list.
		dapter = new departmentAdapter();
		return generalLv;
	}

	protected void requestNetDataNormal() {
		// Starts from the default request parameters and adds the method name for this page's
		// data.
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(this);
		dataMap.put("method", "products.homepage.general");
		mRequestTask = new DataRequestTask(this);
		// The task runs asynchronously. A second call replaces mRequestTask with a new task rather
		// than reusing the old one.
		mRequestTask.execute(4,
				2, GeneralParser.class, dataMap);
	}
	
	public void invisibleOnScreen() {
		// Reloads the data each time it is called, regardless of flag.
		requestNetDataNormal();
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void process(Bundle bundle) {
		// On first processing, data is requested only when flag is "1" (opened on its own).
		// Embedded in MoreLuncherActivity the load waits until invisibleOnScreen is called.
		if (!"".equals(flag) && "1".equals(flag)) {
			requestNetDataNormal();
		}
		((LinearLayout) generalLv.getParent())
				.setBackgroundColor(getResources().getColor(R.color.color_383735));
	}
	@Override
	protected void onResume() {
		YTLog.i("viewpager", "GeneralActivity  onResume");
		super.onResume();
	}

	@Override
	public void inflateContentViews(Object object) {
		// Unchecked cast: the object must be an ArrayList of DepartmentBean or a
		// ClassCastException follows. The field is replaced, not filled, so the adapters read the
		// new list from their next call.
		dpList=(ArrayList<DepartmentBean>)object;
		// Setting the adapter here, after dpList is replaced, makes the list lay out all rows from
		// the new data.
		generalLv.setAdapter(dapter);
	}

	/**
	 * 弹出菜单
	 */
	private void showGeneralPopu() {

		// 楼层列表布局
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The popup and its adapter are rebuilt on every open, so they always reflect the current
		// dpList.
		View general_stair_list = inflater.inflate(R.layout.general_stair_list,
				null);

		// 楼层列表布局头
		View general_stair_list_top = inflater.inflate(
				R.layout.general_stair_list_top, null);

		RelativeLayout general_rlyt_stairtop_total = (RelativeLayout) general_stair_list_top
				.findViewById(R.id.general_rlyt_stairtop_total);
		ImageView general_iv_stairtop = (ImageView) general_stair_list_top
				.findViewById(R.id.general_iv_stairtop);

		generalLvStair = (ListView) general_stair_list
				.findViewById(R.id.general_lv_stair);
		// The header row is not selectable. Because of it, list positions are shifted by one
		// relative to dpList.
		generalLvStair.addHeaderView(general_rlyt_stairtop_total, null, false);

		// Full-screen popup. Touches on the empty area reach the root view's touch listener set
		// below.
		generalPopuwindow = new PopupWindow(general_stair_list,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// Some platform versions need a background drawable before outside touches and the back
		// key dismiss a PopupWindow.
		generalPopuwindow.setBackgroundDrawable(new BitmapDrawable());
		generalLvStair.setAdapter(new departMentStairAdapter());
		// Shown first and configured afterwards. The update() call below applies the focus, touch
		// and animation settings to the window already on screen.
		generalPopuwindow.showAtLocation(general_stair_list, Gravity.RIGHT, 0,
				0);
		generalPopuwindow.setFocusable(true);
		generalPopuwindow.setOutsideTouchable(true);
		generalPopuwindow.setAnimationStyle(R.style.AnimationPreview);
		generalPopuwindow.update();
		generalPopuwindow.setTouchable(true);
		// Any touch on the popup's root that no child consumes closes it, which dismisses on a tap
		// beside the floor list.
		general_stair_list.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				disMissPopumenu();
				return true;
			}
		});
		generalLvStair.setItemsCanFocus(true);
		generalLvStair.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		generalLvStair.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				disMissPopumenu();
				
				//position-1 因为列表第一项是头部
				generalLv.setSelection(position-1);
				HashMap<String,String> stair_umeng = new HashMap<String,String>();
				// The same one-step shift applies to the analytics data. For example, a tap on the
				// first floor row gives position 1, so the list jumps to dpList row 0 and that
				// floor's name is logged.
				stair_umeng.put("dept_floorbutton", dpList.get(position-1).getName());
				// Sends an analytics event to MobclickAgent with the floor name under the key
				// dept_floorbutton.
				MobclickAgent.onEvent(GeneralActivity.this, "10122", stair_umeng);
			}
		});
		
		general_iv_stairtop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				disMissPopumenu();
			}
		});
	}

	/**
	 * 隐藏楼层popumenu
	 */
	private void disMissPopumenu() {
		// The popup is null until the first open and may already be closed, so both cases are
		// skipped.
		if(generalPopuwindow!=null&&generalPopuwindow.isShowing()){
			generalPopuwindow.dismiss();
		}
	}

	private void intoProductList(ImageView generalThreeImg, int position,int imgType) {
		// imgType is the index into caList: 0 for the left image, 1 for the middle and 2 for the
		// right. Nothing happens unless that entry exists and has a non-empty type and type
		// argument.
		if(dpList!=null&&dpList.get(position)!=null&&dpList.get(position).caList!=null&&dpList.get(position).caList.size()>imgType&&
				dpList.get(position).caList.get(imgType).getType()!=null&&!"".equals(dpList.get(position).caList.get(imgType).getType())
				&&dpList.get(position).caList.get(imgType).getType_argu()!=null&&!"".equals(dpList.get(position).caList.get(imgType).getType_argu())){
			HashMap<String,String> smallBanner = new HashMap<String,String>();
			smallBanner.put("dept_floor", dpList.get(position).getName());
			// Opens the target with code 7 and the floor name. Gallery banners use code 6 for the
			// same call.
			startNewActivity(0,dpList.get(position).caList.get(imgType).getType(),dpList.get(position).caList.get(imgType).getType_argu(),GeneralActivity.this,7,smallBanner);
		}
	}

	@Override
	protected void onClickClient(View v) {
		// Before data arrives, or when the list is empty, tapping the floor guide does nothing, so
		// the popup never shows an empty list.
		if (v.getId() == generalTvStair.getId() && dpList != null
				&& dpList.size() != 0) {
			showGeneralPopu();
		}

	}

	/**
	 * 部门适配器
	 * 
	 */
	private class departmentAdapter extends BaseAdapter {
		private ViewHolder viewHolder;
		private int generalThreeImgWidth = 0;
		private int generalThreeImgHeight = 0;
		int wightTotal = 0;
		int heightTotal = 0;

		public departmentAdapter() {
			// Splits the screen width, less 17dp, into three images, with height set to 54/101 of
			// the width. For example, at 1080px and density 3: (1080-51)/3 = 343 wide and
			// 343*54/101 = 183 high. The strip is 1080-45 = 1035 wide and 183+6 = 189 high.
			generalThreeImgWidth = (int) ((windowsWidth - 17 * dm.density) / 3);
			generalThreeImgHeight = generalThreeImgWidth * 54 / 101;
			wightTotal = (int) (windowsWidth - 15 * dm.density);
			heightTotal = (int) (generalThreeImgHeight + 2 * dm.density);
		}

		class ViewHolder {
			TextView generalTvItem;
			UserGallery generalGallery;
			ImageView generalIvLeft;
			ImageView generalIvMiddle;
			ImageView generalIvRight;
			LinearLayout threeImgLayout;
		}

		@Override
		public int getCount() {
			// Reads the field on every call, so it follows dpList after inflateContentViews
			// replaces it.
			return dpList.size();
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
			// A new row view is inflated only when none can be recycled. Sizes are applied once
			// here, since they do not vary by row.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = ((LayoutInflater) GeneralActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.general_lv_item, null);
				viewHolder.generalTvItem = (TextView) convertView
						.findViewById(R.id.general_tv_item);
				viewHolder.generalGallery = (UserGallery) convertView
						.findViewById(R.id.general_gallery);
				// Gives the gallery the outer pager, which is only fetched from
				// MoreLuncherActivity.
				viewHolder.generalGallery.setmPager(MoreLuncherActivity.getViewPager());
				viewHolder.generalIvLeft = (ImageView) convertView
						.findViewById(R.id.general_iv_left);
				viewHolder.generalIvMiddle = (ImageView) convertView
						.findViewById(R.id.general_iv_middle);
				viewHolder.generalIvRight = (ImageView) convertView
						.findViewById(R.id.general_iv_right);
				viewHolder.threeImgLayout = (LinearLayout) convertView
						.findViewById(R.id.general_llyt_threeimg);

				ViewGroup.LayoutParams layoutParams = viewHolder.threeImgLayout
						.getLayoutParams();
				// Changes the existing layout params in place. The strip picks up the new size
				// when it is laid out.
				layoutParams.width = wightTotal;
				layoutParams.height = heightTotal;
				viewHolder.generalIvLeft.setLayoutParams(new LinearLayout.LayoutParams(
						generalThreeImgWidth, generalThreeImgHeight));
				viewHolder.generalIvMiddle.setLayoutParams(new LinearLayout.LayoutParams(
						generalThreeImgWidth, generalThreeImgHeight));
				viewHolder.generalIvRight.setLayoutParams(new LinearLayout.LayoutParams(
						generalThreeImgWidth, generalThreeImgHeight));

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The row index is stored on the views rather than captured. The click listeners read
			// it back at click time, so a recycled view always reports the row it currently shows.
			viewHolder.generalIvLeft.setTag(position);
			viewHolder.generalIvMiddle.setTag(position);
			viewHolder.generalIvRight.setTag(position);
			viewHolder.generalGallery.setTag(position);
			
			
			// Placeholders are set before any loading, so a recycled row does not keep the
			// previous row's images. Images whose condition below fails keep the placeholder.
			viewHolder.generalIvLeft.setImageResource(R.drawable.smallss);
			viewHolder.generalIvMiddle.setImageResource(R.drawable.smallss);
			viewHolder.generalIvRight.setImageResource(R.drawable.smallss);

			final ImageView general_gallery_shownum=(ImageView)convertView.findViewById(R.id.general_gallery_shownum);
			// Draws one dot per banner with dot 0 marked. onItemSelected redraws it as the gallery
			// moves.
			Bitmap bitmap = Tools.drawPoint(dpList.get(position).atList.size(), 0, GeneralActivity.this, R.drawable.dot_gray, R.drawable.dot_blank, 15);
			general_gallery_shownum.setImageBitmap(bitmap);
			
			viewHolder.generalTvItem.setText(dpList.get(position)
					.getName());
			
		if (dpList.get(position).atList.size() == 0) {//gallery不为空
				// Changes the shared data: a row without banners gets one blank bean, so the
				// gallery and the popup's thumbnail check see at least one item from then on.
				activeitemBean aBean = new activeitemBean();
				dpList.get(position).atList.add(aBean);
			}
		
			// Each bind builds a new gallery adapter over that row's banner list, which is the
			// same list object as in dpList.
			galleryAdapter = new departmentGalleryAdapter(
					dpList.get(position).atList);
			viewHolder.generalGallery.setAdapter(galleryAdapter);
			viewHolder.generalGallery
					.setOnItemClickListener(new OnItemClickListener() {//gallery点击事件
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The clicked item's parent is the gallery, whose tag is the row index
							// set above. The inner position is the banner index within that row.
							int row = (Integer) ((View) view.getParent()).getTag();
							if (dpList!=null&&dpList.get(row)!=null&&dpList.get(row).atList!=null&&dpList.get(row).atList.size()>0&&dpList.get(row).atList.get(position).getType() != null
									&& !"".equals(dpList.get(row).atList.get(position)
											.getType())
									&& dpList.get(row).atList.get(position).getType_argu() != null
									&& !"".equals(dpList.get(row).atList
											.get(position).getType_argu())) {
								HashMap<String,String> bigBanner = new HashMap<String,String>();
								bigBanner.put("dept_floor", dpList.get(row).getName());
								// Opens the banner's target with code 6 and the floor name.
								// Banners with a missing or empty type or argument are ignored.
								startNewActivity(0,
										dpList.get(row).atList.get(position).getType(),
										dpList.get(row).atList.get(position)
												.getType_argu(),GeneralActivity.this,6,bigBanner);
							}
						}
					});
			
			viewHolder.generalGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position,
						long id) {
					
					// The indicator view was captured when this listener was made. The listener is
					// replaced on each bind, so it always updates the current row's indicator with
					// the selected banner.
					int row = (Integer) ((View) view.getParent()).getTag();
					if (dpList!=null&&dpList.get(row)!=null&&dpList.get(row).atList!=null&&dpList.get(row).atList.size()>0) {
						Bitmap bitmap = Tools.drawPoint(dpList.get(row).atList.size(), position, GeneralActivity.this, R.drawable.dot_gray, R.drawable.dot_blank, 15);
						general_gallery_shownum.setImageBitmap(bitmap);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
					
				}
			});
			// An image loads only when the category entry has a non-empty search condition, but
			// the URL used is its category URL. The middle and right slots below repeat this check
			// for entries 1 and 2.
			if (dpList!=null&&dpList.get(position)!=null&&dpList.get(position).caList!=null&&dpList.get(position).caList.size()>0&&
					dpList.get(position).caList.get(0).getSearch_condition_category() != null && !"".equals(dpList.get(position).caList.get(0)
					.getSearch_condition_category())) {
				ImageLoader.getInstance().displayImage(dpList
										.get(position).caList
										.get(0).getCategoryurl(),
										viewHolder.generalIvLeft,
										DisplayImageOptionsUtils
												.getSmallssImageOptions(GeneralActivity.this));
			}
			if (dpList!=null&&dpList.get(position)!=null&&dpList.get(position).caList!=null&&dpList.get(position).caList.size()>1&&
					dpList.get(position).caList.get(1).getSearch_condition_category() != null && !"".equals(dpList.get(position).caList.get(1)
							.getSearch_condition_category())) {
						ImageLoader.getInstance().displayImage(
								dpList.get(position).caList.get(1)
										.getCategoryurl(),
								viewHolder.generalIvMiddle,
								DisplayImageOptionsUtils
										.getSmallssImageOptions(GeneralActivity.this));
					}
			if (dpList!=null&&dpList.get(position)!=null&&dpList.get(position).caList!=null&&dpList.get(position).caList.size()>2&&
					dpList.get(position).caList.get(2).getSearch_condition_category() != null
							&& !"".equals(dpList.get(position).caList.get(2)
									.getSearch_condition_category())) {
						ImageLoader.getInstance().displayImage(
								dpList.get(position).caList.get(2)
										.getCategoryurl(),
								viewHolder.generalIvRight,
								DisplayImageOptionsUtils
										.getSmallssImageOptions(GeneralActivity.this));
					}

			// Listeners are set again on every bind. Each reads its row from the view tag and
			// passes its fixed slot index, 0, 1 or 2.
			viewHolder.generalIvLeft
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int position = (Integer) v.getTag();
							intoProductList(viewHolder.generalIvLeft,
									position, 0);
						}
					});

			viewHolder.generalIvMiddle
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int position = (Integer) v.getTag();
							intoProductList(viewHolder.generalIvMiddle,
									position, 1);
						}
					});
			viewHolder.generalIvRight
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int position = (Integer) v.getTag();
							intoProductList(viewHolder.generalIvRight,
									position, 2);
						}
					});

			return convertView;
		}

	}

	/**
	 * gallery适配器
	 * 
	 * 
	 */
	private class departmentGalleryAdapter extends BaseAdapter {
		private ArrayList<activeitemBean> atList;
		private ViewHolder viewHolder;
		private int wight = 0;
		private int height = 0;

		class ViewHolder {
			/**gallery图片*/
			private ImageView generalIvGallery;

		}

		public departmentGalleryAdapter(ArrayList<activeitemBean> atList) {
			this.atList = atList;
			// The banner is the screen width less 15dp, with height at 100/305 of that width. For
			// example, 1035px wide gives 1035*100/305 = 339 high.
			wight = (int) (windowsWidth - 15 * dm.density);
			height = wight * 100 / 305;
		}

		@Override
		public int getCount() {
			return atList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = ((LayoutInflater) GeneralActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.general_gallery_iv, null);
				viewHolder.generalIvGallery = (ImageView) convertView
						.findViewById(R.id.general_gallery_iv);
				viewHolder.generalIvGallery.setLayoutParams(new RelativeLayout.LayoutParams(
						wight, height));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The default banner is shown until ImageLoader finishes, so a recycled view never
			// shows another banner's image.
			viewHolder.generalIvGallery
					.setImageResource(R.drawable.general_iv_big_default);			
			ImageLoader.getInstance().displayImage(atList.get(position)
					.getActiveurl(), viewHolder.generalIvGallery,
					DisplayImageOptionsUtils.getGeneralBigImageOptions(GeneralActivity.this));
			return convertView;
		}

	}

	/**
	 * 楼层适配器
	 * 
	 * 
	 */
	private class departMentStairAdapter extends BaseAdapter {
		private ViewHolder viewHolder;
		private int generalStairWight = 0;
		private int generalStairHeight = 0;

		public departMentStairAdapter() {
			// Thumbnails are 100dp wide and 33% as high. At density 3 that is 300 by 99 pixels.
			generalStairWight = (int) (100 * dm.density);
			generalStairHeight = (generalStairWight * 33 / 100);
		}

		class ViewHolder {
			TextView generalTvStairPopulist;
			TextView generalTvStairContent;
			ImageView generalIvStairlist;
		}

		@Override
		public int getCount() {

			return dpList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = ((LayoutInflater) GeneralActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.general_stair_list_popu, null);
				viewHolder.generalTvStairPopulist = (TextView) convertView
						.findViewById(R.id.general_tv_stair_populist);
				viewHolder.generalTvStairContent = (TextView) convertView
						.findViewById(R.id.general_tv_stair_content);

				viewHolder.generalIvStairlist = (ImageView) convertView
						.findViewById(R.id.general_iv_stairlist);

				viewHolder.generalIvStairlist
						.setLayoutParams(new RelativeLayout.LayoutParams(
								generalStairWight, generalStairHeight));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Unlike the floor list, the popup list has a header, so its adapter positions are
			// offset by one from the ListView positions used in onItemClick.
			viewHolder.generalTvStairPopulist.setText(dpList
					.get(position).getName());
			viewHolder.generalTvStairContent.setText(dpList
					.get(position).getActivemessage());
			// The first banner's image is used as the floor thumbnail. A floor without banners
			// keeps the layout's default image.
			if (dpList.get(position).atList.size() != 0) {
				ImageLoader.getInstance().displayImage(dpList.get(position).atList.get(0).getActiveurl(),viewHolder.generalIvStairlist,
						DisplayImageOptionsUtils.getSmallssImageOptions(GeneralActivity.this));
			}
			return convertView;
		}
	}
}
