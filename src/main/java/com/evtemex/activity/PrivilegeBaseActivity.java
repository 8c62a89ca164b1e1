/*
 * Shows the detail of one privilege, looked up by the id passed in the launching intent. The
 * request goes through QueryPrivilegeDetailBusiness, and its results come back as messages to
 * mHandler. The handler fills a list header with the logo, title, description and note, and fills
 * the list rows with mall names from the result's poiList. Pull-to-refresh sends the same request
 * again, and the footer view expands the rows from the first few malls to all of them. Cancelling
 * the progress dialog and destroying the activity both cancel the pending request.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.QueryPrivilegeDetailBusiness;
import com.evtemex.business.datatype.PrivilegeItemInfo;
import com.evtemex.business.datatype.ShopListPoiInfo;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIHelper;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class PrivilegeBaseActivity extends ScrollActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, UIHelper.onDialogCancelListener {
    private static String TAG = "PrivilegeBaseActivity";
    public static final String KEY_TRANS_PRIVILEGE_ID = "trans_privilege_id_key";
    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    /**
     * Backing rows for mListAdap; each map holds one entry keyed by listStrs[0], and the adapter
     * sees changes only after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> mListData;
    private QueryPrivilegeDetailBusiness mQueryPrivilegeDetailBusiness;
    private SimpleAdapter mListAdap;
    /**
     * Last successful result; null until the first success message, and both update methods read
     * its poiList.
     */
    private PrivilegeItemInfo mPrivilegeDetailResult;
    private TextView mPrivName;
    private TextView mPrivDisc;
    private TextView mPrivNote;
    private TextView mPrivLook;
    private MJUrlImageView mPrivLogo;
    /**
     * Parallel to listInts: the key at index i is bound to the view id at index i in each row
     * layout.
     */
    private String[] listStrs = { "mall_name" };
    private int[] listInts = { R.id.priv_base_mall };
    private long mPrivilegeId = 0l;
    /**
     * Number of mall rows shown before the footer is tapped.
     */
    private int mMallInitNum = 5;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_base);
        // Must run before the request below, because the request sends mPrivilegeId.
        parseIntentParams(getIntent().getExtras());
        initView();
        // Builds the list views before any request is made, since mHandler calls mRefreshView and
        // the header views.
        initListView();
        requestPrivilegeBaseInfo();
        showProgressDialog(getString(R.string.is_loding));
        // Cancelling the loading dialog routes to onDialogCancel, which drops the pending query.
        this.setDialogCancelListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logInfo(TAG, "Enter stop");
        if (null != mQueryPrivilegeDetailBusiness) {
            mQueryPrivilegeDetailBusiness.cancelListener();
            mQueryPrivilegeDetailBusiness = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties p = new Properties();
        // Concatenating with an empty string turns the long into text, so a missing id is reported
        // as "0".
        p.put("privilegeId", "" + mPrivilegeId);
        TBSUtil.updatePageProperties2(this, p);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        LogUtil.logInfo(TAG, "Enter onRefresh");
        // Sends the full detail query again; the success path then rebuilds the rows instead of
        // adding to them.
        requestPrivilegeBaseInfo();
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        LogUtil.logInfo(TAG, "Enter onLoadMore");
    }

    private void parseIntentParams(Bundle params) {
        if (null != params) {
            // Bundle.getLong returns 0 when the key is absent, so a bundle without the id leaves
            // the id at 0.
            mPrivilegeId = params.getLong(KEY_TRANS_PRIVILEGE_ID);
        }
        LogUtil.logInfo(TAG, "The privilege id: " + mPrivilegeId);
    }

    private void initView() {
        TopBar topBar = (TopBar) this.findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(PrivilegeBaseActivity.this, "GoBack", new Properties());
                PrivilegeBaseActivity.this.finish();
            }
        });
        topBar.setTitle(getString(R.string.privilege_detail_title));
    }

    private void initListView() {
        View header = LayoutInflater.from(this).inflate(R.layout.header_privilege_base, null);
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_privilege_base, null);
        mPrivName = (TextView) header.findViewById(R.id.priv_base_name);
        mPrivDisc = (TextView) header.findViewById(R.id.priv_base_disc);
        mPrivNote = (TextView) header.findViewById(R.id.priv_base_note);
        mPrivLogo = (MJUrlImageView) header.findViewById(R.id.priv_base_logo);

        mPrivLook = (TextView) footer.findViewById(R.id.priv_base_look);
        mPrivLook.setOnClickListener(this);

        mRefreshView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_view);
        mRefreshView.setOnRefreshListener(this);
        mListView = mRefreshView.getRefreshableView();
        mListView.setDividerHeight(0);
        // The header and footer are added as non-selectable. Because of this, they scroll with the
        // mall rows but do not react to item clicks.
        mListView.addHeaderView(header, null, false);
        mListView.addFooterView(footer, null, false);
        mListData = new ArrayList<HashMap<String, Object>>();
        // The adapter shares the mListData instance, so the update methods change rows by mutating
        // that list in place.
        mListAdap = new SimpleAdapter(this, mListData, R.layout.item_priv_base_mall, listStrs, listInts);
        mListView.setAdapter(mListAdap);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Every message, including unknown codes, dismisses the dialog and ends the
            // pull-to-refresh animation before the switch runs.
            dismissProgressDialog();
            mRefreshView.onRefreshComplete();
            switch (what) {
                // detail loaded
                case 80060:
                    LogUtil.logInfo(TAG, "Getting detail privilege info success");
                    // Only this case reads msg.obj, and it must be a PrivilegeItemInfo for the
                    // cast to succeed.
                    mPrivilegeDetailResult = (PrivilegeItemInfo) msg.obj;
                    updatePrivilegeBaseInfo();
                    break;
                // request failed
                case 80061:
                    LogUtil.logInfo(TAG, "Getting detail privilege info failed");
                    ViewUtil.showToast(getString(R.string.privilege_user_get_failed));
                    break;
                // no data returned
                case 80062:
                    LogUtil.logInfo(TAG, "Getting detail privilege info no data");
                    ViewUtil.showToast(getString(R.string.privilege_user_get_failed));
                    break;
                // no network
                case 39313:
                    ViewUtil.showToast(getString(R.string.no_net));
                    break;
                default:
                    break;
            }
        }
    };

    private void requestPrivilegeBaseInfo() {
        // Before a new query object is created, the old one has cancelListener called on it and is
        // released, so only one query object is held at a time.
        if (null != mQueryPrivilegeDetailBusiness) {
            mQueryPrivilegeDetailBusiness.cancelListener();
            mQueryPrivilegeDetailBusiness = null;
        }
        mQueryPrivilegeDetailBusiness = new QueryPrivilegeDetailBusiness(mHandler,this);
        mQueryPrivilegeDetailBusiness.queryPrivilegeDetail(mPrivilegeId);
    }

    private void updatePrivilegeBaseInfo() {
        // poiList must be non-null; the list is cleared and rebuilt with at most mMallInitNum rows,
        // so a refresh replaces rows rather than appending.
        ArrayList<ShopListPoiInfo> mallInfos = mPrivilegeDetailResult.poiList;
        int mallNum = mallInfos.size();
        mListData.clear();
        // The footer is shown again on every successful load, even after an earlier expand had
        // hidden it.
        mPrivLook.setVisibility(View.VISIBLE);
        // Example: with 8 malls, rows 0 to 4 are shown; with 3 malls, all 3 are shown and the
        // footer stays visible.
        for (int i = 0; i < Math.min(mallNum, mMallInitNum); i++) {
            ShopListPoiInfo mallInfo = mallInfos.get(i);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(listStrs[0], mallInfo.name);
            mListData.add(map);
        }
        mListAdap.notifyDataSetChanged();

        PrivilegeItemInfo privInfo = mPrivilegeDetailResult;
        mPrivLogo.setImageUrl(privInfo.pic);
        mPrivName.setText(privInfo.title);
        // The description and note are parsed as HTML markup rather than shown as raw text.
        mPrivDisc.setText(Html.fromHtml(privInfo.priDesc));
        mPrivNote.setText(Html.fromHtml(privInfo.note));
    }

    private void addMoreMallInfo() {
        ArrayList<ShopListPoiInfo> mallInfos = mPrivilegeDetailResult.poiList;
        int mallNum = mallInfos.size();
        // The current row count is used as the index of the first mall not yet shown.
        int preNum = mListData.size();
        // Example: with 8 malls and 5 rows, indices 5 to 7 are appended and the footer is hidden.
        // With 3 malls and 3 rows, nothing changes and the footer stays visible.
        if (preNum < mallNum) {
            for (int i = preNum; i < mallNum; i++) {
                ShopListPoiInfo mallInfo = mallInfos.get(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put(listStrs[0], mallInfo.name);
                mListData.add(map);
            }
            mListAdap.notifyDataSetChanged();
            mPrivLook.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the footer view registers this activity as its click listener; the top bar's back
        // button uses its own listener.
        if (v.getId() == R.id.priv_base_look) {
            addMoreMallInfo();
        }
    }

    @Override
    public void onDialogCancel() {
        // Same teardown as onDestroy; a later pull-to-refresh creates a new query object.
        if(null!=mQueryPrivilegeDetailBusiness){
            mQueryPrivilegeDetailBusiness.cancelListener();
            mQueryPrivilegeDetailBusiness = null;
        }
    }

}
