/*
 * Shows a mall's parking privileges: a banner, the member-level benefits, the usage notes and the
 * user's parking coupons, plus one action button whose target depends on whether the user is bound
 * as a member. onCreate reads the mall id and channel from the intent, wires the views, attaches a
 * presenter and asks it to load the detail for that mall. Results come back through updateViews
 * and cancelProgress, the view-interface methods. The model is kept as the button's tag so that
 * onClick can choose a destination later. A SuccesOpenBindCardEvent for the same mall triggers a
 * fresh load.
 */
package com.evtemex.leaguer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.ScrollActivity;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.eventbus.SuccesOpenBindCardEvent;
import com.evtemex.leaguer.adapter.LeaguerLevelAdapter;
import com.evtemex.leaguer.adapter.LeaguerParkCarCouponAdapter;
import com.evtemex.leaguer.business.datamanager.ParkingPrivilegesDetailService;
import com.evtemex.leaguer.nav.LeaguerNavUrls;
import com.evtemex.leaguer.presenter.LeaguerParkCarRightsDetailPresenter;
import com.evtemex.leaguer.presenter.LeaguerParkCarRightsDetailPresenterImpl;
import com.evtemex.leaguer.presenter.LeaguerParkCarRightsDetailView;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.InnerListView;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class LeaguerParkCarRightsDetailActivity extends ScrollActivity implements LeaguerParkCarRightsDetailView {
	private InnerListView rightsListView;
	private InnerListView levelListView;
	private TextView couponTitle;
	private TextView couponSubTitle;
	private ImageView couponArraw;
	private View couponTitleParent;
	private Button useBtn;
	private TopBar mTopBar;
	private long mMallId;
	private String channel;
	private MJUrlImageView picture;
	private LinearLayout description;

	private LeaguerParkCarRightsDetailPresenter mPresenter;

	private LeaguerParkCarCouponAdapter rightsAdapter;
	private LeaguerLevelAdapter levelAdapter;
	/**
	 * Backing lists handed to the adapters; rightsData is refilled in place, so the adapter built
	 * in initViews keeps seeing the same list.
	 */
	private ArrayList<ParkingPrivilegesDetailService.ParkingRights> levelData = new ArrayList<ParkingPrivilegesDetailService.ParkingRights>();
	private ArrayList<ParkingPrivilegesDetailService.ParkTicket> rightsData = new ArrayList<ParkingPrivilegesDetailService.ParkTicket>();
	/**
	 * Bundle key under which onClick passes the coupon type to the card package page.
	 */
	public static final String COUPONTYPE = "COUPONTYPE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNeedImmerse(false);
		super.onCreate(savedInstanceState);

		// Runs on the intent before handleIntent reads mall_id_key, so any extra it writes there
		// is what mMallId picks up.
		LeaguerNavUrls.applyMallIdParsedExtra( getIntent() );

		setContentView(R.layout.leaguer_park_car_rights_detail_activity);
		handleIntent();
		initTopBar();
		initViews();
		// The presenter must be set before the load call below, which goes through mPresenter; the
		// progress dialog opened here is closed by cancelProgress.
		setPresenter(new LeaguerParkCarRightsDetailPresenterImpl(this));
		showProgressDialog("");
		mPresenter.loadRightsDetail(mMallId, channel);
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
	}

	private void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.top_bar);
		mTopBar.setTopBarItemVisible(true, false, false, false, false);
		mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TBSUtil.ctrlClickedWithLocation(thisActivity, "GoBack",new Properties());
				LeaguerParkCarRightsDetailActivity.this.finish();
			}
		});
		mTopBar.setTitle("停车特权");
	}

	private void handleIntent() {
		// Falls back to 0 when the intent carries no mall id, and that 0 is still passed to the
		// presenter and the adapters.
		mMallId = getIntent().getLongExtra("mall_id_key",0);
		channel = getIntent().getStringExtra("channel");

	}

	private void initViews() {
		picture = (MJUrlImageView) findViewById(R.id.picture);
		description = (LinearLayout) findViewById(R.id.list);
		useBtn = (Button) findViewById(R.id.use_btn);
		couponTitleParent = findViewById(R.id.coupon_title_parent);
		couponTitle = (TextView) findViewById(R.id.coupon_title);
		couponSubTitle = (TextView) findViewById(R.id.all_coupon);
		couponArraw = (ImageView) findViewById(R.id.suit_arraw);

		rightsListView = (InnerListView) findViewById(R.id.rights_listview);
		levelListView = (InnerListView) findViewById(R.id.level_listview);

		// The activity itself handles this click; onClick reads the model that updateViews stores
		// on the button.
		useBtn.setOnClickListener(this);

		rightsAdapter = new LeaguerParkCarCouponAdapter(this, rightsData, mMallId);
		rightsListView.setAdapter(rightsAdapter);
	}

	@Override
	public void cancelProgress() {
		dismissProgressDialog();
	}

	@Override
	public void updateViews(ParkingPrivilegesDetailService.ParkingPrivilegesDetailModel model) {
		if (!TextUtils.isEmpty(model.banner)) {
			picture.setErrorId(R.drawable.default_image_5x2);
			picture.setImageUrl(model.banner);
		}

		if (model.memberPrivilege != null) {
			levelData.clear();
			// Bound members see only the first privilege whose level equals memberLevel. For
			// example, levels 1, 2, 3 with memberLevel 2 leave one row, and no match leaves the
			// list empty. Unbound users see every level.
			if(model.binding ){
				for(int i=0;i<model.memberPrivilege.size();i++){
					if(model.memberPrivilege.get(i).level==model.memberLevel){
						levelData.add(model.memberPrivilege.get(i));
						break;
					}
				}
			}else{
				levelData.addAll(model.memberPrivilege);
			}
			// A new adapter is built on each update, and it gets both the filtered rows and the
			// full privilege list.
			levelAdapter = new LeaguerLevelAdapter(this, levelData, model.memberPrivilege, mMallId,model.memberLevel,false);
			//添加标记
			levelAdapter.isBinding(model.binding);
			levelListView.setAdapter(levelAdapter);
		}

		if (model.usageNoteList != null) {
			description.removeAllViews();
			// This is 5dp in pixels. On a 3x screen it is 15, giving 45 px of left padding and 7
			// px top and bottom, because the halving is integer division.
			int dip5 = UIUtils.dip2px(this, 5);
			for (String line : model.usageNoteList) {
				TextView item = new TextView(this);
				item.setText(line);
				item.setLineSpacing(dip5, 1f);
				item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				item.setPadding(dip5 * 3, dip5 / 2, dip5, dip5 / 2);
				item.setTextColor(Color.parseColor("#A6A6A6"));
				description.addView(item);
			}
		}

		// Stored so that onClick can branch on binding, phoneMatch and gdBuildingId without
		// another request.
		useBtn.setTag(model);
		if(!model.binding){
			useBtn.setText("开通/绑定会员即享");
			couponTitle.setText("停车券");
			couponSubTitle.setVisibility(View.GONE);
			couponArraw.setVisibility(View.GONE);
			// Clearing the listener makes the coupon header inert for unbound users; the bound
			// branch sets it again, so repeated updates switch it either way.
			couponTitleParent.setOnClickListener(null);
		}else{
			useBtn.setText("去缴停车费");
			couponTitle.setText("我的停车券");
			couponSubTitle.setText("全部");
			couponSubTitle.setVisibility(View.VISIBLE);
			couponArraw.setVisibility(View.VISIBLE);
			couponTitleParent.setOnClickListener(this);
		}
		if (model.parkingTicket != null) {
			rightsData.clear();
			rightsData.addAll(model.parkingTicket);
			//添加标记
			rightsAdapter.isBinding(model.binding);
			rightsAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Lets the base activity see the click before the ids handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.coupon_title_parent:
			Bundle bundle=new Bundle();
			bundle.putString(COUPONTYPE,"parking");
			NavUtil.navigateWithBundle(thisActivity, "miaojie://cardPackage/mycard?type=parking",bundle);
			break;
		case R.id.use_btn:
			ParkingPrivilegesDetailService.ParkingPrivilegesDetailModel model=(ParkingPrivilegesDetailService.ParkingPrivilegesDetailModel) v.getTag();
			// The tag stays null until updateViews has run, and in that case the tap does nothing.
			if(model!=null){
				if(model.binding ){
					NavUtil.navigate(thisActivity, "miaojie://tool/parkfee?mallId="+mMallId+"&gdMallId="+model.gdBuildingId);
				}else{
					Properties properties ;
					if(model.phoneMatch){
						properties = new Properties();
						properties.put("mallId", ""+mMallId);
						TBSUtil.ctrlClickedWithLocation(thisActivity, "ParkingRightsGet",properties);
						NavUtil.navigate(thisActivity, "miaojie://membership/membershipCard?mallId="+mMallId);
					}else{
						properties = new Properties();
						properties.put("mallId", ""+mMallId);
						TBSUtil.ctrlClickedWithLocation(thisActivity, "ParkingRightsGet",properties);
						// The target is the configured bind-member address with the mall id
						// appended.
						NavUtil.navigate(this,
								CommonUtil.getEnvValueOrDefault(ApiEnvEnum.BIND_MEMBER_URL, null)
										+mMallId);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setPresenter(LeaguerParkCarRightsDetailPresenter presenter) {
		mPresenter = presenter;
	}
	
	/**
	 * EventBus delivers this on the main thread. Only an event for this mall reloads the detail,
	 * and only while the activity is not finishing.
	 */
	public void onEventMainThread(SuccesOpenBindCardEvent e) {
		LogUtil.logAutoMessage("onEventMainThread SuccesOpenBindCardEvent "+e.memberInfo.mallId);
		
		  if(!isFinishing()&&e.memberInfo.mallId==mMallId){
		 	    mPresenter.loadRightsDetail(mMallId, channel);
		  }
		  
		 }
}
