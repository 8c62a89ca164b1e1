/*
 * Shows a promotion topic page built from sections defined by the server. initialize reads the
 * title, topic id and page code from the launching intent, and process asks the server for the
 * topic. inflateContentViews then turns each returned section into a view and stacks it in a
 * vertical layout inside a scroll view. Taps on those views come back through ClickUtils, which
 * opens the linked screen or, for coupon views, requests a coupon, sending the user to log in
 * first when no user id is stored. For page code "037" a countdown in the title bar shows the time
 * left and closes the page when it runs out.
 */
package com.evtemex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.bean.ActionFiveBean;
import com.evtemex.bean.RegPhone1Bean;
import com.evtemex.common.TitleLayout;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.ActionFiveParser;
import com.evtemex.parse.RegPhone1Parse;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DialogConfig;
import com.evtemex.tools.HaitaoUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.ViewUtils;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.ui.dialog.YTDialog;
import com.evtemex.view.MyScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 五大模板混合页
 */
public class ActionFiveActivity extends BaseActivity implements ViewUtils.ActionFiveListener, HaitaoUtils.HaitaoListener {

	public static final String KEY_TITLE = "title";
	public static final String KEY_TOPICID = "topicid";
	public static final String KEY_TOPICID_FOR_ANDROID = "androidTopicID";
	public static final String KEY_PAGEID = "target";
	/**
	 * Request code for the login screen launched from the coupon dialog; onActivityResult matches
	 * it to retry the coupon request after login.
	 */
	private final int TAGH5 = 1333;
	private String target;
	private String title;
	/**
	 * Parameter of the last tapped coupon, kept so onActivityResult can still request it once the
	 * user has logged in.
	 */
	private String couponsID = null;

	private ActionFiveBean actionFiveBean;
	/**
	 * Sections of the last topic response, in the order they are laid out on screen.
	 */
	public ArrayList<ActionFiveBean.ActionBanner> actionItems;
	private MyScrollView myScrollView;
	private LinearLayout Page;
	/**
	 * Topic id from the intent; it is sent as fid in the topic request, and process stops with an
	 * error dialog when it is empty.
	 */
	String strFid;
	RegPhone1Bean regPhone1Bean;
	/**
	 * Last view built for a "200007" section; when non-null the page scrolls to its top half a
	 * second after loading.
	 */
	View addviews;
	/**
	 * Seconds left in the countdown: set from leftsecond, then replaced on every tick of MyCount.
	 */
	private long longtime;// 总时间
	private static final long minute = 60 * 1000;// 1分钟
	private static final long hour = 60 * minute;// 1小时
	private static final long day = 24 * hour;// 1天
	/**
	 * A month is fixed at 31 days and a year at 12 such months, so these are coarse units used
	 * only for the remaining-time label.
	 */
	private static final long month = 31 * day;// 月
	private static final long year = 12 * month;// 年
	MyCount mc;
	/**
	 * scrollY, scrollY1 and eachStep hold the current offset, the step added per message and the
	 * target offset of the stepped scroll driven by resetPositionHandler.
	 */
	private int scrollY = 0;// 标记上次滑动位置
	private int scrollY1 = 0;// 标记上次滑动位置
	/**
	 * Cleared when the user drags right by more than 30 px; the delayed scroll to addviews and
	 * resetPositionHandler both check it and do nothing once it is false.
	 */
	private boolean handleStop = true;
	private int eachStep = 0;
	/**
	 * X position of the latest ACTION_DOWN, compared against on each ACTION_MOVE.
	 */
	private float firstX = 0;
	/**
	 * True until the first MyCount is started, so repeated setDate calls create at most one
	 * countdown timer.
	 */
	private boolean flags = true;

	@Override
	protected void initialize() {
		mHasTitle = true;
		mShowBody = true;
		mHasNavigateBar = true;
		mIsConnectNet = false;
		mHideTitleBar = true;
		// outside get data
		intent = getIntent();
		extras = intent.getExtras();
		title = extras.getString(KEY_TITLE);
		strFid = extras.getString(KEY_TOPICID);
		this.target = extras.getString(KEY_PAGEID);
		// When no page code was passed, it is taken from the fourth dash-separated field of the
		// topic id: "a-b-c-037" splits into four parts and gives "037", while ids with three or
		// fewer parts leave target empty.
		if (StringUtil.isEmpty(target) && !StringUtil.isEmpty(strFid)) {
			String[] targetID = strFid.split("-");
			if (targetID != null && targetID.length > 3) {
				String target = targetID[3];

				if (!StringUtil.isEmpty(target)) {

					this.target = target;
				}
			}
		}
		// pageIndex is set only for the listed codes or for a code starting with "9"; any other
		// code leaves it unchanged.
		if ("040".equalsIgnoreCase(target) || "033".equalsIgnoreCase(target) || "034".equalsIgnoreCase(target)
				|| "035".equalsIgnoreCase(target) || "036".equalsIgnoreCase(target) || "037".equalsIgnoreCase(target)) {
			pageIndex = target;
		} else if (!StringUtil.isEmpty(target)
				&& (target.substring(0, 1) == "9" || target.substring(0, 1).equals("9"))) {
			pageIndex = target;
		}
	}
	
	@Override
	protected void onResume() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("promotion_id", strFid);
		
		super.onResume();
	}

	@Override
	protected View createLinearBody() {
		// The scroll view wraps a single vertical LinearLayout, Page, and every section view is
		// appended to Page.
		myScrollView = new MyScrollView(this);
		myScrollView.setVerticalScrollBarEnabled(false);
		Page = new LinearLayout(this);
		Page.setOrientation(LinearLayout.VERTICAL);
		// Registers this activity with both helper classes so that taps on the views they build
		// arrive in ClickUtils.
		ViewUtils.setActionListener(this);
		HaitaoUtils.setHaitaoListener(this);
		myScrollView.addView(Page);
		return myScrollView;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		setTitleInfo(title);
		// Without a topic id no request is made, and confirming the dialog closes the page.
		if (StringUtil.isEmpty(strFid)) {
			alertDialog(R.string.tip_param_error, new DialogCallBack() {

				@Override
				public void positive() {
					finish();
				}

				@Override
				public void negative() {

				}
			});
			return;
		}
		getdata(strFid);
	}

	@Override
	public void inflateContentViews(Object obj) {
		try {
			// Two result types arrive here: the topic itself (ActionFiveBean) and the reply to a
			// coupon request (RegPhone1Bean).
			if (obj instanceof ActionFiveBean) {
				actionFiveBean = (ActionFiveBean) obj;
				actionItems = actionFiveBean.ActionItems;
				// Each section's apppagearea code picks the builder, and sections with an unknown
				// code are skipped. Views are added in list order, so the server's order is the
				// screen order. Codes 200004, 200005 and 200008 share getProductView1, which also
				// receives the code.
				for (int i = 0; i < actionItems.size(); i++) {
					ActionFiveBean.ActionBanner tempItem = actionItems.get(i);
					String templateName = tempItem.apppagearea;
					YTLog.i("System.out", templateName + "-----------------------");
					if ("2012".equalsIgnoreCase(templateName)) {
						// 海淘其他三幅div_other3
						Page.addView(HaitaoUtils.getInstance(ActionFiveActivity.this).getOtherThirdImageView(
								ActionFiveActivity.this, mDisplayMetrics, windowsWidth, actionItems.get(i).sublist,
								HaitaoUtils.haitao_otherID1));
					} else if ("2013".equalsIgnoreCase(templateName)) {
						// 海淘div_head
						Page.addView(HaitaoUtils.getInstance(ActionFiveActivity.this).getHeadView(
								ActionFiveActivity.this, mDisplayMetrics, windowsWidth, actionItems.get(i).sublist,
								300));
					} else if ("200001".equalsIgnoreCase(templateName)) {
						// 第一幅div_head
						Page.addView(ViewUtils.getInstance(ActionFiveActivity.this).getHeadView(
								ActionFiveActivity.this, mDisplayMetrics, windowsWidth, actionItems.get(i).sublist,
								190));
					} else if ("200002".equalsIgnoreCase(templateName)) {
						// 第二幅div_second
						Page.addView(ViewUtils.getInstance(ActionFiveActivity.this).getSecondView(ActionFiveActivity.this,
								mDisplayMetrics, windowsWidth, actionItems.get(i).sublist));
					} else if ("200003".equalsIgnoreCase(templateName)) {// div_coupons
						// 第三幅优惠券
						Page.addView(ViewUtils.getInstance(ActionFiveActivity.this).getCouponsView(ActionFiveActivity.this,
								mDisplayMetrics, windowsWidth, actionItems.get(i).sublist));
					} else if ("200004".equalsIgnoreCase(templateName)) {// div_product1
						// 第四幅产品模板
						Page.addView(ViewUtils.getInstance(ActionFiveActivity.this).getProductView1(ActionFiveActivity.this,
								mDisplayMetrics, windowsWidth, actionItems.get(i).sublist, actionItems.get(i).apppagearea));
					} else if ("200005".equalsIgnoreCase(templateName)) {// div_product1
						// 第四幅产品模板
						Page.addView(ViewUtils.getInstance(ActionFiveActivity.this).getProductView1(ActionFiveActivity.this,
								mDisplayMetrics, windowsWidth, actionItems.get(i).sublist, actionItems.get(i).apppagearea));
					} else if ("2008".equalsIgnoreCase(templateName)) {
						// 其他类div_head
						Page.addView(ViewUtils.getInstance(ActionFiveActivity.this).getOtherHeadView(ActionFiveActivity.this,
								mDisplayMetrics, windowsWidth, actionItems.get(i).sublist, 350));
					} else if ("2009".equalsIgnoreCase(templateName)) {
						// 其他类第二行two-model
						Page.addView(ViewUtils.getInstance(ActionFiveActivity.this).getOtherSecondImageView(
								ActionFiveActivity.this, mDisplayMetrics, windowsWidth, actionItems.get(i).sublist));
					} else if ("2010".equalsIgnoreCase(templateName)) {
						// 其他类其他三幅div_other3
						Page.addView(ViewUtils.getInstance(ActionFiveActivity.this).getOtherThirdImageView(
								ActionFiveActivity.this, mDisplayMetrics, windowsWidth, actionItems.get(i).sublist));
					} else if ("2011".equalsIgnoreCase(templateName)) {
						// 其他类其他四幅div_other4
						Page.addView(ViewUtils.getInstance(ActionFiveActivity.this).getOtherFourImageView(
								ActionFiveActivity.this, mDisplayMetrics, windowsWidth, actionItems.get(i).sublist));
					} else if ("200006".equalsIgnoreCase(templateName)) {
						// 第六幅限时秒杀
						View add = ViewUtils.getInstance(ActionFiveActivity.this).getKillView(ActionFiveActivity.this,
								mDisplayMetrics, windowsWidth, actionItems.get(i).sublist, actionItems.get(i).apppagearea);
						// getKillView can return null, so the section is added only when a view
						// came back.
						if (add != null) {
							Page.addView(add);
						}
					} else if ("200007".equalsIgnoreCase(templateName)) {
						// 第七幅，加载后自动滚动到此处
						addviews = ViewUtils.getInstance(ActionFiveActivity.this).getKillView(ActionFiveActivity.this,
								mDisplayMetrics, windowsWidth, actionItems.get(i).sublist, actionItems.get(i).apppagearea);
						// If several "200007" sections are present, only the last one is
						// remembered for the auto-scroll.
						if (addviews != null) {
							Page.addView(addviews);
						}
					} else if ("200008".equalsIgnoreCase(templateName)) {
						// 第八幅产品
						Page.addView(ViewUtils.getInstance(ActionFiveActivity.this).getProductView1(ActionFiveActivity.this,
								mDisplayMetrics, windowsWidth, actionItems.get(i).sublist, actionItems.get(i).apppagearea));
					}

				}

				// Only page "037" has the countdown, and leftsecond is in seconds. A non-numeric
				// value throws NumberFormatException, which the outer catch prints; the rest of
				// this try, including the auto-scroll and the touch listener, is then skipped.
				if (target == "037" || "037".equals(target)) {
					longtime = Long.valueOf(actionFiveBean.leftsecond);
					setDate(Long.valueOf(actionFiveBean.leftsecond));
				}
				YTLog.i("System.out", System.currentTimeMillis() + "+++++++++++++++++++++");
				
				if (addviews != null) {
					// The 500 ms delay lets layout run first, so addviews.getTop() is its real
					// offset. The scroll is skipped if the user has already dragged right.
					myScrollView.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (handleStop) {
								myScrollView.smoothScrollTo2(0, addviews.getTop());
							}
						}
					}, 500);
				}
			}
			// A coupon reply only shows the server's message in a dialog whose buttons do nothing
			// further.
			if (obj instanceof RegPhone1Bean) {
				regPhone1Bean = (RegPhone1Bean) obj;
				alertDialog(getString(R.string.reminder), regPhone1Bean.getMessage(), getString(R.string.sure),
						new DialogCallBack() {

							@Override
							public void positive() {

							}

							@Override
							public void negative() {

							}
						});
			}

			// 向右滑动超过30像素时停止自动滚动
			myScrollView.setOnTouchListener(new View.OnTouchListener() {
				@Override
	            public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the touch to the scroll view, so scrolling still
					// works. The listener only watches for a rightward drag of more than 30 px
					// from the press point: a press at x=100 followed by a move at x=131 clears
					// handleStop.
					float x = event.getX();
					if(event.getAction() == MotionEvent.ACTION_MOVE){   
						if(x - firstX > 30){
                            handleStop = false;
						}
					}else if(event.getAction() == MotionEvent.ACTION_DOWN){
						firstX = x;
					}
	                return false;
				}
			});
		} catch (Exception e) {
			// Any failure while building the page is printed, and the rest of this method is
			// skipped, keeping whatever views were already added.
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts a stepped scroll toward offset gao, beginning at gao/100 and adding gao/80 per
	 * message. For gao = 800 the start is 8 and the step 10, so the offsets are 18, 28 and onward.
	 * A gao below 100 makes the start 0, and the handler then returns at once.
	 */
	private void animation(int gao) {
		eachStep = gao;
		scrollY = eachStep / 100;
		scrollY1 = eachStep / 80;
        resetPositionHandler.sendEmptyMessage(0);   
    } 
	
	@SuppressLint("HandlerLeak")
	Handler resetPositionHandler = new Handler() {   
        @Override
        public void handleMessage(Message msg) { 
            // Stops when the start offset was zero or once the user has dragged right.
            if (scrollY == 0 || !handleStop) {
            	return;
            }
        	scrollY += scrollY1;
            if (scrollY < eachStep) {   
            	myScrollView.scrollTo(0, scrollY);   
                // Each step re-posts itself after 1 ms until the sum reaches eachStep; with gao =
                // 800 the last offset scrolled to is 798, because the next sum, 808, fails the
                // check.
                sendEmptyMessageDelayed(0, 1);     
            }
        }   
    }; 

	/**
	 * Requests the topic with method product.gettopicinfo, version 3.0 and the default parameters
	 * from Tools.getDefaultMap. ActionFiveParser reads the reply, and inflateContentViews is where
	 * an ActionFiveBean result becomes views.
	 */
	private void getdata(String fid) {
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(ActionFiveActivity.this);
		dataMap.put("method", "product.gettopicinfo");
		dataMap.put("ver", "3.0");
		dataMap.put("fid", fid);
		mRequestTask = new DataRequestTask(ActionFiveActivity.this);
		mRequestTask.execute(4, 2, ActionFiveParser.class, dataMap);
	}

	/**
	 * Asks the server to add the gift id as a coupon for the user. RegPhone1Parse reads the reply,
	 * and inflateContentViews shows a RegPhone1Bean's message in a dialog.
	 */
	private void getcoupons(String grftID, String userid) {
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(ActionFiveActivity.this);
		dataMap.put("method", "product.addpromotionscode");
		dataMap.put("userid", userid);
		dataMap.put("giftid", grftID);
		dataMap.put("ver", "3.0");
		mRequestTask = new DataRequestTask(ActionFiveActivity.this);
		mRequestTask.execute(4, 2, RegPhone1Parse.class, dataMap);
	}

	@Override
	protected void onClickClient(View v) {
	}

	/**
	 * Dispatches a tap by the tapped view's id. Every matched id except the coupon id opens the
	 * target screen through startActivityNew with the tapped item's targetfunctionid, parament
	 * (passed twice), title and id; the type branches for the product views all make that same
	 * call. The checks are separate ifs rather than else-ifs, and an out-of-range position is
	 * caught and printed.
	 */
	@Override
	public void ClickUtils(View v, int position, ArrayList<ActionFiveBean.ActionBanner1> sublist, int type) {
		try {
			Intent intent = new Intent();
			if (v.getId() == ViewUtils.headID) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}

			if (v.getId() == ViewUtils.secondID) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}

			// A coupon tap needs a logged-in user. An empty user id opens login with request code
			// TAGH5; otherwise the coupon is requested right away, and an empty parament sends
			// nothing.
			if (v.getId() == ViewUtils.couponsID) {

				couponsID = sublist.get(position).parament;
				userid = pref.getString(Constant.USER_USERID, "");
				if ("".equals(userid)) {
					DialogConfig dialogConfig = new DialogConfig();
					dialogConfig.positive = getString(R.string.login_now);
					dialogConfig.negative = getString(R.string.cancel);
					dialogConfig.message = getString(R.string.you_need_login_when_get_coupons);
					dialogConfig.title = getString(R.string.reminder);
					dialogConfig.isOneButton = false;

					alertDialog(dialogConfig, new MyDialogCallBack() {

						@Override
						public void positive() {

							Intent intent = new Intent();
							intent = new Intent(ActionFiveActivity.this, LoginActivity.class);
							intent.putExtra("isShould", true);
							// The result returns in onActivityResult, where the stored couponsID
							// is requested if a user id is now present.
							startActivityForResult(intent, TAGH5);
						}

						@Override
						public void negative() {
						}

						@Override
						public void doCallBack(YTDialog.Builder builder) {
						}
					});

				} else {
					if (couponsID != null && couponsID != "" && !couponsID.equals("")) {
						getcoupons(couponsID, userid);
					}
				}

			}

			if (v.getId() == ViewUtils.productID1) {
				if (ViewUtils.productMore == type) {
					startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
							sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
				} else if (ViewUtils.productAction == type) {
					startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
							sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
				} else {
					startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
							sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
				}
			}
			
			if (v.getId() == ViewUtils.moreOther) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}

			if (v.getId() == R.id.action_gridview) {
				if (ViewUtils.productMore == type) {
					startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
							sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
				} else if (ViewUtils.productAction == type) {
					startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
							sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
				} else {
					startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
							sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
				}
			}

			if (v.getId() == R.id.action_button) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}

			if (v.getId() == ViewUtils.otherheadID) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}

			if (v.getId() == ViewUtils.otherheadID1) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}
			if (v.getId() == ViewUtils.otherheadID2) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}
			if (v.getId() == ViewUtils.otherheadID3) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}
			if (v.getId() == ViewUtils.otherheadID4) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}
			if (v.getId() == ViewUtils.othersecondID1) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}
			if (v.getId() == ViewUtils.othersecondID2) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}
			if (v.getId() == ViewUtils.othersecondID3) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}
			if (v.getId() == ViewUtils.otherthirdID1) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}
			if (v.getId() == ViewUtils.otherthirdID2) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}
			if (v.getId() == ViewUtils.otherthirdID3) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}
			if (v.getId() == R.id.action_grid_gridView) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}
			if (v.getId() == HaitaoUtils.haitao_headID) {
				startActivityNew(sublist.get(position).targetfunctionid, sublist.get(position).parament,
						sublist.get(position).parament, sublist.get(position).title, this, 0, null, sublist.get(position).id);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reads the user id again after returning, so a login done in the launched screen is seen
		// here.
		userid = pref.getString(Constant.USER_USERID, "");
		// Retries only for the login request code and only when a user id is now stored; if it is
		// still empty, nothing is sent.
		if (requestCode == TAGH5 && !"".equals(userid) ) {
			if (couponsID != null && couponsID != "" && !couponsID.equals("")) {
				getcoupons(couponsID, userid);
			}
		}
	}

	/**
	 * 设置title的文本信息
	 */
	public void setDate(Long lon) {
		// Builds a Date lying lon seconds before now, so getTimeFormatText's now-minus-date gives
		// back about lon × 1000 ms: lon = 5400 yields a diff of about 5,400,000 ms. Without a
		// title layout nothing is shown.
		TitleLayout titleLayout = getTitlelayout();
		if (titleLayout != null) {
			titleLayout.getRightBtnTv().setText(Html.fromHtml(getString(R.string.now_left)+getTimeFormatText(new Date(System.currentTimeMillis() - lon * 1000L), lon)));// 剩余时间
		}
	}

	/**
	 * 
	 * @description 获取限时活动剩余时间
	 * @param date
	 *            过去的时间
	 */
	public String getTimeFormatText(Date date, long lon) {
		String r = null;
		if (date == null) {
			return null;
		}
		// diff is the remaining time in ms. The largest unit it exceeds chooses the label, shown
		// in whole units with the remainder dropped, so 5,400,000 ms is over an hour and shows 1
		// hour.
		long diff = new Date().getTime() - date.getTime();
		if (diff > year) {
			r = "<font color=#FF0000>" + diff / year + getString(R.string.year) + "</font>";
		} else if (diff > month) {
			r = "<font color=#FF0000>" + diff / month + getString(R.string.mouth_count) + "</font>";
		} else if (diff > day) {
			r = "<font color=#FF0000>" + diff / day + getString(R.string.day) + "</font>";
		} else if (diff > hour) {
			// Between one and two hours a MyCount ticking every minute is started. From two hours
			// up to a day, and above a day, no timer is started here.
			if (flags) {
				if (diff / hour == 1) {
					mc = new MyCount(diff, minute);
					mc.start();
					flags = false;
				}
			}
			r = "<font color=#FF0000>" + diff / hour + getString(R.string.hour) + "</font>";
		} else if (diff > minute) {
			// Between one minute and one hour a MyCount ticking every minute is started.
			if (flags) {
				mc = new MyCount(diff, minute);
				mc.start();
				flags = false;
			}
			r = "<font color=#FF0000>" + diff / minute + getString(R.string.minutes) + "</font>";
		} else {
			// Under one minute the label is fixed at 1 minute, and the timer is given longtime as
			// its tick interval.
			if (flags) {
				mc = new MyCount(diff, longtime);
				mc.start();
				flags = false;
			}
			r = "<font color=#FF0000>1</font>" + getString(R.string.minutes);
		}

		return r;

	}

	/**
	 * CountDownTimer whose ticks refresh the title with the seconds left and whose end closes the
	 * activity.
	 */
	private class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Reaching zero closes the page.
			ActionFiveActivity.this.finish();

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Every tick sets longtime to the seconds still left and redraws the title from it.
			longtime = millisUntilFinished / 1000;

			// getTimeFormatText runs again here, but flags is already false, so no second timer is
			// started.
			setDate(longtime);

		}

	}

	/**
	 * Takes a time in seconds as a decimal string and multiplies it to milliseconds. It then
	 * formats the result with the pattern from R.string.date_format in the default time zone. A
	 * non-numeric string throws NumberFormatException.
	 */
	public String getStrTime(String cc_time) {
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.date_format));
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		return re_StrTime;
	}
}
