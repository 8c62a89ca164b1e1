/*
 * Shows the user's vouchers and lets them activate a new one by code, in one of two modes chosen
 * from the launching intent. In the default mode, each tab click sets statusType and asks the
 * server for that status's list. Responses land in inflateContentViews, which builds a fresh
 * PromotionAdapter; failures land in doErrorhandle, which empties the list and shows a per-status
 * message. In the picking mode the tabs are hidden, the list comes from the intent, and tapping a
 * row toggles it in selectPromotion and hands the selection back to the caller through
 * turnToDiscount.
 */
package com.evtemex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.bean.Promotion;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.HomeTab;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.parse.PromotionParser;
import com.evtemex.parse.ValidatePromotionParser;
import com.evtemex.tools.Constant;
import com.evtemex.tools.TextViewEllipseEndFixed;
import com.evtemex.tools.Tools;
import com.evtemex.ui.view.InnerListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 代金券
 */
public class PromotionActivity extends BaseActivity {

	private TextView promotionLeftChoose;
	private TextView promotionMiddleChoose;
	private TextView promotionQuoqiChoose;
	private TextView promotionWeiChoose;
	/**
	 * Row list shared by both modes; its adapter is replaced or given a new backing list depending
	 * on the mode and response.
	 */
	private InnerListView promotionLv;
	/**
	 * List from the latest server response in the default mode, and the list the adapter built in
	 * inflateContentViews reads.
	 */
	private ArrayList<Promotion> promotionArray;
	/**
	 * List passed in by the caller under the "promotion" extra in the picking mode; row taps index
	 * into it by position.
	 */
	private ArrayList<Promotion> promotionList;
	private TextView promotionTvValidate, noPromotionTv;
	private EditText promotionEt;
	private Promotion promotionBean;
	private PromotionAdapter promotionAdapter;
	/**
	 * Sent unchanged as the "status" request value and used to choose the empty-list message.
	 */
	private int statusType = 0;// 查询状态：0 左侧标签，1 已使用，2 已过期，3 未生效
	/**
	 * Vouchers chosen so far; filled from the intent, by row taps or by a successful code
	 * validation, and returned to the caller in turnToDiscount.
	 */
	private ArrayList<Promotion> selectPromotion;
	public static final String KEY_FROM = "from";
	/**
	 * Any KEY_FROM value other than "1", including a missing one, gives the default mode, so this
	 * constant is never compared directly.
	 */
	public static final String FROM_MYYINTAI = "0";
	public static final String FROM_DEALCENTER = "1";
	/**
	 * 0 for the default mode, 1 for the picking mode; the adapter gets the same value and uses it
	 * to decide whether to show check marks.
	 */
	private int from;
	private String promotions;
	private String promotionsName;
	/**
	 * True from the moment a code validation is sent until its success or failure is handled, so
	 * the shared response handlers can log the validation outcome.
	 */
	private boolean isYanzheng = false;

	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
		mIsTop = false;
		mIsConnectNet = false;
		homeTab = HomeTab.MYYINTAI;

	}

	@Override
	public void onClickTitleBarRightBtn(TextView rightBtnTv) {
	}

	/**
	 * Opens HelpActivity with the boolean extra fromAcount set to true.
	 */
	private void respClickHelp() {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putBoolean("fromAcount", true);
		intent.putExtras(bundle);
		intent.setClass(this, HelpActivity.class);
		this.startActivity(intent);

	}

	@Override
	protected void onClickClient(View v) {
		if (v.getId() == promotionTvValidate.getId()) {
			// Only an exactly empty string is rejected here; input made only of spaces is still
			// sent to the server.
			if (promotionEt.getText().toString().equals("")) {
				Toast.makeText(this, R.string.input_validcode,
						Toast.LENGTH_SHORT).show();
			} else {
				MobclickAgent.onEvent(this, "20058");
				validatePromotionRequest();
			}

		} else if (v.getId()== promotionLeftChoose.getId()) {
            MobclickAgent.onEvent(this, "20059");
            EvtemexBiAgent.onEvent(this, "280603");
            // Each tab branch draws its own tab white on its _select image and the other three
            // gray on their normal images, then reloads only in the default mode.
            statusType = 0;
            promotionLeftChoose.setTextColor(Color.WHITE);
            promotionMiddleChoose.setTextColor(getResources().getColor(R.color.color_666666));
            promotionQuoqiChoose.setTextColor(getResources().getColor(R.color.color_666666));
            promotionWeiChoose.setTextColor(getResources().getColor(R.color.color_666666));
            promotionWeiChoose.setBackgroundResource(R.mipmap.promotion_middle_normal);
            promotionLeftChoose.setBackgroundResource(R.mipmap.promotion_left_select);
            promotionMiddleChoose.setBackgroundResource(R.mipmap.promotion_middle_normal);
            promotionQuoqiChoose.setBackgroundResource(R.mipmap.promotion_right_normal);
            // In the default mode the old rows are cleared before the new request, so the previous
            // status's vouchers are not shown while it runs.
            if (from == 0) {
                clearPromotionArray();
                promotionRequest();
            } else {
                if (promotionAdapter == null) {
                    if (promotionList != null && promotionList.size() > 0) {
                        promotionLv.setVisibility(View.VISIBLE);
                        promotionAdapter = new PromotionAdapter(promotionList, from);
                        promotionLv.setAdapter(promotionAdapter);
                    }
                } else {
                    if (promotionList != null && promotionList.size() > 0) {
                        promotionLv.setVisibility(View.VISIBLE);
                        promotionAdapter.setPromotionArray(promotionList);
                        promotionAdapter.notifyDataSetChanged();

                    }
                }
            }
        } else if (v.getId() == promotionMiddleChoose.getId()) {
            // The other three tabs are hidden in the picking mode, so their branches reload only
            // when from is 0.
            statusType = 1;
            MobclickAgent.onEvent(this, "20060");
            EvtemexBiAgent.onEvent(this, "280604");
            promotionLeftChoose.setTextColor(getResources().getColor(R.color.color_666666));
            promotionMiddleChoose.setTextColor(Color.WHITE);
            promotionQuoqiChoose.setTextColor(getResources().getColor(R.color.color_666666));
            promotionWeiChoose.setTextColor(getResources().getColor(R.color.color_666666));
            promotionWeiChoose.setBackgroundResource(R.mipmap.promotion_middle_normal);
            promotionLeftChoose.setBackgroundResource(R.mipmap.promotion_left_normal);
            promotionMiddleChoose.setBackgroundResource(R.mipmap.promotion_middle_select);
            promotionQuoqiChoose.setBackgroundResource(R.mipmap.promotion_right_normal);
            if (from == 0) {
                clearPromotionArray();
                promotionRequest();
            }

        } else if (v.getId() == promotionQuoqiChoose.getId()) {
            statusType = 2;
            MobclickAgent.onEvent(this, "20061");
            EvtemexBiAgent.onEvent(this, "280605");
            promotionLeftChoose.setTextColor(getResources().getColor(R.color.color_666666));
            promotionMiddleChoose.setTextColor(getResources().getColor(R.color.color_666666));
            promotionQuoqiChoose.setTextColor(Color.WHITE);
            promotionWeiChoose.setTextColor(getResources().getColor(R.color.color_666666));
            promotionWeiChoose.setBackgroundResource(R.mipmap.promotion_middle_normal);
            promotionLeftChoose.setBackgroundResource(R.mipmap.promotion_left_normal);
            promotionMiddleChoose.setBackgroundResource(R.mipmap.promotion_middle_normal);
            promotionQuoqiChoose.setBackgroundResource(R.mipmap.promotion_right_select);
            if (from == 0) {
                clearPromotionArray();
                promotionRequest();
            }
        } else if (v.getId() == promotionWeiChoose.getId()) {
            statusType = 3;
            MobclickAgent.onEvent(this, "20061");
            promotionWeiChoose.setTextColor(Color.WHITE);
            promotionWeiChoose.setBackgroundResource(R.mipmap.promotion_middle_select);
            promotionLeftChoose.setTextColor(getResources().getColor(R.color.color_666666));
            promotionMiddleChoose.setTextColor(getResources().getColor(R.color.color_666666));
            promotionQuoqiChoose.setTextColor(getResources().getColor(R.color.color_666666));
            promotionLeftChoose.setBackgroundResource(R.mipmap.promotion_left_normal);
            promotionMiddleChoose.setBackgroundResource(R.mipmap.promotion_middle_normal);
            promotionQuoqiChoose.setBackgroundResource(R.mipmap.promotion_right_normal);
            if (from == 0) {
                clearPromotionArray();
                promotionRequest();
            }

        }
	}

	@Override
	protected View createScrollBody() {
		// Inflates the body and registers this activity as click listener for the validate button
		// and the four tabs; process later needs these views to be bound already.
		RelativeLayout promotion_body = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.promotion_body, null);
		promotionEt = (EditText) promotion_body.findViewById(R.id.promotion_et);
		promotionTvValidate = (TextView) promotion_body
				.findViewById(R.id.promotion_tv_validate);
		promotionTvValidate.setOnClickListener(this);
		promotionLeftChoose = (TextView) promotion_body
				.findViewById(R.id.promotion_tv_left_choose);
		promotionWeiChoose = (TextView) promotion_body
				.findViewById(R.id.promotion_tv_weishenxiao_choose);
		promotionWeiChoose.setOnClickListener(this);
		promotionLeftChoose.setOnClickListener(this);
		promotionMiddleChoose = (TextView) promotion_body
				.findViewById(R.id.promotion_tv_middle_choose);
		promotionMiddleChoose.setOnClickListener(this);

		promotionQuoqiChoose = (TextView) promotion_body
				.findViewById(R.id.promotion_tv_guoqi_choose);
		promotionQuoqiChoose.setOnClickListener(this);
		promotionLv = (InnerListView) promotion_body.findViewById(R.id.promotion_lv);

		noPromotionTv = (TextView) promotion_body.findViewById(R.id.no_promotion_tv);

		return promotion_body;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		setTitleInfo(R.string.title_myvoucher);

        HashMap<String, String> purchase = new HashMap<String, String>();
        purchase.put("myaccount", getString(R.string.promotion));
        MobclickAgent.onEvent(this, "10116", purchase);

		pref = getSharedPreferences("publicfile", MODE_PRIVATE);
		userid = pref.getString(Constant.USER_USERID, "");
		Intent intent = getIntent();
		String pageFrom = intent.getStringExtra(KEY_FROM);
		// Only the exact value "1", in any letter case, enters the picking mode.
		if ("1".equalsIgnoreCase(pageFrom) ) {

			promotionLeftChoose.setVisibility(View.GONE);
			promotionMiddleChoose.setVisibility(View.GONE);
			promotionWeiChoose.setVisibility(View.GONE);
			promotionQuoqiChoose.setVisibility(View.GONE);
			from = 1;
			if (intent
					.<Promotion>getParcelableArrayListExtra("promotion") != null) {
				promotionList = intent.getParcelableArrayListExtra("promotion");
				if (promotionAdapter == null) {
					promotionAdapter = new PromotionAdapter(promotionList, from);
					promotionLv.setAdapter(promotionAdapter);
				} else {
					promotionAdapter.setPromotionArray(promotionList);
					promotionLv.setAdapter(promotionAdapter);
				}
			}
			// May be null when the caller passes no prior selection; selectPromotionCheck and
			// inflateContentViews create the list on first use.
			selectPromotion = (ArrayList<Promotion>) intent
					.getSerializableExtra("selectPromotion");

			// One tap both toggles the row and finishes the screen, so each tap returns a
			// selection at once.
			promotionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					selectPromotionCheck(position);
					turnToDiscount();
				}

			});
		} else {
			// statusType is still 0 here, so the first request asks for status "0".
			from = 0;
			promotionRequest();
		}

	}

	/**
	 * Joins the selected vouchers into the two strings the caller expects and finishes with result
	 * code 4444. For selected numbers "A" and "B" with types "X" and "Y", promotions becomes "A,B"
	 * and promotionsName becomes "X/Y".
	 */
	public void turnToDiscount() {

		// 将选择的优惠券处理成接口需要的格式
		promotions = "";
		// With an empty selection the loop does nothing: promotions stays "" and promotionsName
		// keeps its earlier value, or becomes "" if it was never set.
		for (int i = 0; i < selectPromotion.size(); i++) {
			if (i == 0) {
				promotions = selectPromotion.get(i).promotion_nummsg;
				promotionsName = selectPromotion.get(i).promotion_typemsg;
			} else {
				promotions = promotions + "," + selectPromotion.get(i).promotion_nummsg;
				promotionsName += "/" + selectPromotion.get(i).promotion_typemsg;
			}
		}
		// Catches a single null type, which leaves promotionsName null; a null type later in the
		// list is joined as the text "null".
		if (promotionsName == null || "null".equals(promotionsName)) {
			promotionsName = "";
		}

		Intent intent = new Intent();
		intent.putExtra("selectPromotion", selectPromotion);
		intent.putExtra("promotions", promotions);
		intent.putExtra("from", "normal");
		intent.putExtra("youhui_name", promotionsName);
		setResult(4444, intent);
		finish();
	}

	/**
	 * Empties the list the current adapter may be reading and tells the adapter, so the shown
	 * rows go at once.
	 */
	private void clearPromotionArray() {
		// A null or already empty list needs no clearing and no adapter refresh.
		if (promotionArray != null && promotionArray.size() > 0) {
			promotionArray.clear();
			if (promotionAdapter != null) {
				promotionAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 请求取得代金券
	 */
	private void promotionRequest() {
		// Starts from the default parameter map and adds the list query; pageindex is always "0",
		// so only the first page is requested.
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(PromotionActivity.this);
		dataMap.put("method", "sale.getpromotioncode");
		dataMap.put("userId", userid);
		dataMap.put("pageindex", "0");
		dataMap.put("ver", "2.1");
		// The number becomes text, e.g. statusType 2 is sent as "2".
		dataMap.put("status", statusType + "");
		// A new task is created for every request and replaces the previous one in mRequestTask.
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(4, 2,
				PromotionParser.class, dataMap);

	}

	/**
	 * 请求验证并激活代金券
	 */
	private void validatePromotionRequest() {
		// Must be set before the request starts so that either response handler can recognise the
		// validation.
		isYanzheng = true;
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(PromotionActivity.this);
		dataMap.put("userId", userid);
		dataMap.put("method", "sale.activepromotionscode");
		// The code is sent as typed, without trimming.
		dataMap.put("promotioncode", promotionEt.getText().toString());
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(4, 2,
				ValidatePromotionParser.class, dataMap);

	}

	@Override
	public void doErrorhandle(ErrorInfo mErrorInfo) {
		super.doErrorhandle(mErrorInfo);
		if (isYanzheng) {
			isYanzheng = false;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("operate_result", "false");
			params.put("failure_reason", mErrorInfo.errorMsg);
			EvtemexBiAgent.onEvent(this, "280601", params);
		}
		// Only when an adapter already exists; if the first list request fails, the list and
		// message views are left unchanged.
		if (promotionAdapter != null) {
			if (promotionArray != null) {
				// Clearing or replacing promotionArray and handing it to the adapter makes
				// getCount return 0, so the old rows disappear.
				promotionArray.clear();

			} else {
				promotionArray = new ArrayList<Promotion>();
			}
			promotionAdapter.setPromotionArray(promotionArray);
			promotionAdapter.notifyDataSetChanged();
			promotionLv.setVisibility(View.GONE);
			noPromotionTv.setVisibility(View.VISIBLE);

			// Even a failed code validation switches the screen to the empty message for the
			// current tab.
			if (statusType == 0) {
				noPromotionTv.setText(R.string.no_to_use_promotion);
			} else if (statusType == 1) {

				noPromotionTv.setText(R.string.no_used_promotion);
			} else if (statusType == 2) {
				noPromotionTv.setText(R.string.no_overdue_promotion);
			} else if (statusType == 3) {
				noPromotionTv.setText(R.string.no_not_to_use_promotion);
			}
		}
	}

	@Override
	public void inflateContentViews(Object obj) {
		if (obj instanceof ArrayList<?>) {
			// promotionArray points at the new list before the size check, so an empty response
			// leaves the old adapter showing its own earlier list.
			promotionArray = (ArrayList<Promotion>) obj;
			// An empty list hides the rows and shows the message for the current statusType; other
			// statusType values keep the previous message text.
			if (promotionArray.size() <= 0) {
				promotionLv.setVisibility(View.GONE);
				noPromotionTv.setVisibility(View.VISIBLE);
				if (statusType == 0) {
					noPromotionTv.setText(R.string.no_to_use_promotion);
				} else if (statusType == 1) {
					noPromotionTv.setText(R.string.no_used_promotion);
				} else if (statusType == 2) {
					noPromotionTv.setText(R.string.no_overdue_promotion);
				} else if (statusType == 3) {
					noPromotionTv.setText(R.string.no_not_to_use_promotion);
				}
				return;
			}
			promotionLv.setVisibility(View.VISIBLE);
			noPromotionTv.setVisibility(View.GONE);
			// A new adapter is built for every non-empty response rather than refreshing the old
			// one.
			promotionAdapter = new PromotionAdapter(promotionArray, from);
			promotionLv.setAdapter(promotionAdapter);
		} else {
			if (obj instanceof Promotion) {
				// Clears the pending-validation flag and logs the success before using the result.
				isYanzheng = false;
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("operate_result", "true");
				EvtemexBiAgent.onEvent(this, "280601", params);
				promotionBean = (Promotion) obj;
				if (selectPromotion == null) {
					selectPromotion = new ArrayList<Promotion>();

				}
				// The activated voucher is added to the selection in either mode.
				selectPromotion.add(promotionBean);
				// In the picking mode the activated voucher is returned to the caller at once;
				// otherwise the current tab is reloaded so it can appear in the list.
				if (from == 1) {
					turnToDiscount();
					return;
				}
				promotionRequest();
			}
		}
	}

	/**
	 * Toggles the tapped voucher in selectPromotion, matching entries by promotion_nummsg. With
	 * [A, B] selected, tapping B removes index 1 and leaves [A]; tapping C gives [A, B, C].
	 */
	private void selectPromotionCheck(int position) {
		// Reads the caller's list by position, which matches the rows only while the picking-mode
		// adapter is built on promotionList.
		Promotion promotion = promotionList.get(position);
		if (selectPromotion == null) {
			selectPromotion = new ArrayList<Promotion>();
		}
		boolean flag = false;
		int index = 0;
		if (selectPromotion.size() > 0) {
			for (int i = 0; i < selectPromotion.size(); i++) {
				Promotion itemDiscount = selectPromotion.get(i);
				if (promotion.promotion_nummsg
						.equals(itemDiscount.promotion_nummsg)) {
					flag = true;
					index = i;
					break;
				}
			}
			if (!flag) {
				selectPromotion.add(promotion);

			} else {
				selectPromotion.remove(index);
				// getView reads the activity's selectPromotion directly, not this stored copy.
				promotionAdapter.setSelectedDiscount(selectPromotion);
				promotionAdapter.notifyDataSetChanged();
			}
		} else {
			selectPromotion.add(promotion);
		}
	}

	/**
	 * Builds one voucher row per entry; getCount and getView read the promotionArray field, so
	 * setPromotionArray changes what is shown while the ArrayAdapter base keeps the list given to
	 * its constructor.
	 */
	public class PromotionAdapter extends ArrayAdapter<Promotion> {
		private ArrayList<Promotion> selectedDiscount;
		private Promotion promotion;
		private TextView promotionTvNummsg;
		private TextView promotionTvTypemsg;
		private TextView promotionTvRoadmsg;
		private TextView promotionTvTimemsg;
		private TextViewEllipseEndFixed promotionTvActivitymsg;
		private TextView promotionTvOpenmsg;
		private TextView promotionTvOrderNummsgTitle;
		private TextView promotionTvOrderNummsg;
		private TextView promotionTvStatesmsg;
		private TextView promotion_pinpai_title;
		private TextView promotion_pinpai_roadmsg;
		private TextView promotion_more_roadmsg;
		private TextView promotion_pinpai_roadmsg1;
		private ImageView promotionArrow;
		/**
		 * Shadows the activity's field of the same name; only this copy is read by getCount and
		 * getView.
		 */
		private ArrayList<Promotion> promotionArray;
		/**
		 * 0 hides the check mark on every row; 1 shows it on status 0 rows.
		 */
		private int from;

		public PromotionAdapter(ArrayList<Promotion> discontlist, int from) {
			super(PromotionActivity.this, R.layout.promotion_item,
					discontlist);
			promotionArray = discontlist;
			this.from = from;

		}

		public ArrayList<Promotion> getPromotionArray() {

			return promotionArray;
		}

		public void setPromotionArray(ArrayList<Promotion> promotionArray) {
			this.promotionArray = promotionArray;
		}

		@Override
		public int getCount() {
			return promotionArray.size();
		}

		public ArrayList<Promotion> getSelectedDiscount() {
			return selectedDiscount;
		}

		public void setSelectedDiscount(ArrayList<Promotion> selectedDiscount) {
			this.selectedDiscount = selectedDiscount;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// 取得数据在该行的布局
			if (convertView == null) {

				convertView = getLayoutInflater().inflate(
						R.layout.promotion_item, parent, false);
			}
				// 取得界面控件实例
				promotionTvNummsg = (TextView) convertView
						.findViewById(R.id.promotion_tv_nummsg);
				promotionTvTypemsg = (TextView) convertView
						.findViewById(R.id.promotion_tv_typemsg);
				promotionTvRoadmsg = (TextView) convertView
						.findViewById(R.id.promotion_tv_roadmsg);
				promotionTvTimemsg = (TextView) convertView
						.findViewById(R.id.promotion_tv_timemsg);
				promotionTvActivitymsg = (TextViewEllipseEndFixed) convertView
						.findViewById(R.id.promotion_tv_activitymsg);
				promotionTvOpenmsg = (TextView) convertView
						.findViewById(R.id.promotion_tv_openmsg);
				promotionTvOrderNummsgTitle = (TextView) convertView
						.findViewById(R.id.promotion_tv_ordernummsg_title);
				promotionTvOrderNummsg = (TextView) convertView
						.findViewById(R.id.promotion_tv_ordernummsg);
				promotionTvStatesmsg = (TextView) convertView
						.findViewById(R.id.promotion_tv_statemsg);
				promotionArrow = (ImageView) convertView
						.findViewById(R.id.promotion_arrow);
				promotion_pinpai_title = (TextView) convertView
						.findViewById(R.id.promotion_pinpai_title);
				promotion_pinpai_roadmsg = ((TextView) convertView
						.findViewById(R.id.promotion_pinpai_roadmsg));
				promotion_more_roadmsg = ((TextView) convertView
						.findViewById(R.id.promotion_more_roadmsg));
				promotion_pinpai_roadmsg1 = ((TextView) convertView
						.findViewById(R.id.promotion_pinpai_roadmsg1));

			promotion = promotionArray.get(position);
			promotionTvNummsg.setText(promotion.promotion_nummsg);
			promotionTvTypemsg.setText(promotion.promotion_typemsg);
			promotionTvRoadmsg.setText(promotion.promotion_roadmsg);
			promotionTvTimemsg.setText(promotion.promotion_timemsg);
			promotionTvActivitymsg.setText(promotion.promotion_activitymsg);
			promotionTvOpenmsg.setText(promotion.promotion_openmsg);
			// Status 0 and 3 hide the order number, 1 shows it, and 2 shows only its title; any
			// other status sets nothing, so a reused row keeps the earlier row's status views.
			if (promotion.promotion_status == 0) {
				promotionTvStatesmsg.setText(R.string.not_to_use);
				promotionTvOrderNummsgTitle.setVisibility(View.GONE);
				promotionTvOrderNummsg.setVisibility(View.GONE);
			} else if (promotion.promotion_status == 1) {
				promotionTvStatesmsg.setText(R.string.promotion_has_used);
				promotionTvOrderNummsgTitle.setVisibility(View.VISIBLE);
				promotionTvOrderNummsg.setVisibility(View.VISIBLE);
				promotionTvOrderNummsg
						.setText(promotion.promotion_ordernummsg);
			} else if (promotion.promotion_status == 2) {
				promotionTvStatesmsg.setText(R.string.promotion_overdue);
				promotionTvOrderNummsgTitle.setVisibility(View.VISIBLE);
				promotionTvOrderNummsg.setVisibility(View.GONE);
				promotionTvOrderNummsg.setVisibility(View.GONE);
			} else if (promotion.promotion_status == 3) {
				promotionTvStatesmsg.setText(R.string.promotion_not_to_use);
				promotionTvOrderNummsgTitle.setVisibility(View.GONE);
				promotionTvOrderNummsg.setVisibility(View.GONE);
			}
			// Brand lines by count: one brand shows its name, two show "first、second", and three
			// or more add "等" after the second and show the more view; a null or empty list hides
			// all four brand views.
			try {

				if (promotionArray.get(position).brandList != null) {
					if (promotionArray.get(position).brandList.size() != 0) {
						if (promotionArray.get(position).brandList.size() == 1) {
							promotion_pinpai_roadmsg
									.setText(promotionArray.get(position).brandList
											.get(0).name);
							promotion_pinpai_title.setVisibility(View.VISIBLE);
							promotion_pinpai_roadmsg
									.setVisibility(View.VISIBLE);
							promotion_more_roadmsg.setVisibility(View.GONE);
							promotion_pinpai_roadmsg1
									.setVisibility(View.GONE);

						}
						if (promotionArray.get(position).brandList.size() == 2) {
							promotion_pinpai_roadmsg
									.setText(promotionArray.get(position).brandList
											.get(0).name);
							promotion_pinpai_roadmsg1
									.setText("、"
											+ promotionArray.get(position).brandList
													.get(1).name);
							promotion_pinpai_roadmsg1
									.setVisibility(View.VISIBLE);
							promotion_pinpai_title.setVisibility(View.VISIBLE);
							promotion_pinpai_roadmsg
									.setVisibility(View.VISIBLE);
							promotion_more_roadmsg.setVisibility(View.GONE);

						}
						if (promotionArray.get(position).brandList.size() > 2) {
							promotion_pinpai_roadmsg
									.setText(promotionArray.get(position).brandList
											.get(0).name);
							promotion_pinpai_roadmsg1
									.setText("、"
											+ promotionArray.get(position).brandList
													.get(1).name + "等");
							promotion_pinpai_roadmsg1
									.setVisibility(View.VISIBLE);
							promotion_pinpai_title.setVisibility(View.VISIBLE);
							promotion_pinpai_roadmsg
									.setVisibility(View.VISIBLE);
							// The more view opens the full brand grid; for one or two brands it is
							// hidden, so a listener left from an earlier row cannot be clicked.
							promotion_more_roadmsg.setVisibility(View.VISIBLE);
							promotion_more_roadmsg
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
                                            HashMap<String, Object> params = new HashMap<String, Object>();
                                            // position is final and captured, so the click reads
                                            // the voucher of the row it was bound for.
                                            params.put("common_id",promotionArray.get(position).promotion_nummsg);
                                            EvtemexBiAgent.onEvent(PromotionActivity.this, "280602");
											// Stores the new Intent in the activity's inherited
											// intent field and puts the full brand list into the
											// inherited extras bundle under promotion_list.
											PromotionActivity.this.intent = new Intent(
													PromotionActivity.this,
													PromotionGridActivity.class);
											PromotionActivity.this.extras.putParcelableArrayList(
													"promotion_list",
													promotionArray
															.get(position).brandList);
											PromotionActivity.this.intent.putExtras(PromotionActivity.this.extras);
											startActivity(PromotionActivity.this.intent);

										}
									});
						}
					} else {
						promotion_pinpai_title.setVisibility(View.GONE);
						promotion_pinpai_roadmsg.setVisibility(View.GONE);
						promotion_more_roadmsg.setVisibility(View.GONE);
						promotion_pinpai_roadmsg1.setVisibility(View.GONE);
					}
				} else {
					promotion_pinpai_title.setVisibility(View.GONE);
					promotion_pinpai_roadmsg.setVisibility(View.GONE);
					promotion_more_roadmsg.setVisibility(View.GONE);
					promotion_pinpai_roadmsg1.setVisibility(View.GONE);
				}

			} catch (Exception e1) {
				// Any exception while binding brands is printed, and the row keeps whatever brand
				// views were already set.
				e1.printStackTrace();
			}

			if (from == 0) {

				promotionArrow.setVisibility(View.GONE);
			} else {

				// Only status 0 rows are selectable; they show ok_select when their
				// promotion_nummsg matches any selected voucher, otherwise ok_normal.
				if (promotion.promotion_status == 0) {

					promotionArrow.setVisibility(View.VISIBLE);
					promotionArrow.setImageResource(R.mipmap.ok_normal);
					if (selectPromotion != null && selectPromotion.size() > 0) {
						for (int i = 0; i < selectPromotion.size(); i++) {
							if (promotion.promotion_nummsg
									.equals(selectPromotion.get(i).promotion_nummsg)) {
								promotionArrow.setImageResource(R.mipmap.ok_select);
							}
						}
					}
				} else {
					promotionArrow.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}

}
