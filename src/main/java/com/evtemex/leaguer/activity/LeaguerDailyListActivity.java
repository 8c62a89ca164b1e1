/*
 * Shows the D+ rights for one mall as a two-column grid with a current section and a history
 * section. onCreate reads the mall id and bindStatus from the intent. If bindStatus is missing
 * (-1), the presenter checks it first and onCheckBindStatuSuccess then loads the list; otherwise
 * the list loads at once. updateListView installs a new adapter around the two list fields and
 * then appends the received rights to them. The adapter and the item decoration hold these same
 * list objects, so the lists are filled in place rather than replaced.
 */
package com.evtemex.leaguer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtemex.R;
import com.evtemex.activity.ScrollActivity;
import com.evtemex.leaguer.adapter.LeaguerAllDailyRecyclerAdapter;
import com.evtemex.leaguer.business.datamanager.AllDPlusRightsSnapshotsService;
import com.evtemex.leaguer.business.datamanager.RightsByCategoryService;
import com.evtemex.leaguer.nav.LeaguerNavUrls;
import com.evtemex.leaguer.presenter.LeaguerAllDailyPresenter;
import com.evtemex.leaguer.presenter.LeaguerAllDailyPresenterImpl;
import com.evtemex.leaguer.presenter.LeaguerAllDailyView;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 会员商城 -- D+权益列表页面.
 */
public class LeaguerDailyListActivity extends ScrollActivity implements View.OnClickListener, LeaguerAllDailyView {

    private LeaguerAllDailyPresenter mPresenter;
    protected long mallId;
    private String title;
    private RecyclerView mRecycleView;
    private RecyclerView.Adapter adapter;
    private List<RightsByCategoryService.DPlusRights> dataListCurrent = new ArrayList<RightsByCategoryService.DPlusRights>();
    private List<RightsByCategoryService.DPlusRights> dataListHistory = new ArrayList<RightsByCategoryService.DPlusRights>();
    /**
     * Only these fixed values are passed to loadList and nothing here changes them, so one page of
     * up to 100 items is requested.
     */
    protected int pageSize = 100;
    protected int pageNumber = 1;
    protected int bindStatus = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaocard_all_suprize_list);

        // Runs before handleIntent so that handleIntent reads the intent after this step.
        LeaguerNavUrls.applyMallIdExtra(getIntent());
        handleIntent();
        initTopBar();
        initSuperizeList();
        setPresenter(new LeaguerAllDailyPresenterImpl(this));
        showProgressDialog("");
        if(bindStatus != -1) {
            mPresenter.loadList(mallId, pageSize, pageNumber);
        }else {
            mPresenter.checkBindStatus(mallId);
        }
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    private void handleIntent() {
        Intent intent = getIntent();
        title = "会员商城";
        // A missing mall id becomes 0, and a missing bindStatus stays -1, which sends onCreate to
        // the bind-status check.
        mallId = intent.getLongExtra("mall_id_key", 0L);
        bindStatus=intent.getIntExtra("bindStatus",-1);
    }

    private void initTopBar() {
        topBar = ((TopBar) findViewById(R.id.topbar));
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(thisActivity, "GoBack", new Properties());
                finish();
            }
        });
        topBar.setTitle(title);
    }

    private void initSuperizeList() {
        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycleView.addItemDecoration(new LeaguerAllDailyRecyclerAdapter.RightsItemDecoration(dataListCurrent));
        mRecycleView.setHasFixedSize(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0, current size + 1 and current size + history size + 2 take both
                // columns; every other row takes one. With 3 current and 2 history items,
                // positions 0, 4 and 7 span the full width, and positions 1 to 3 and 5 to 6 are
                // single cells.
                return position == 0 || position == dataListCurrent.size() + 1 || position == dataListCurrent.size() + 1 + dataListHistory.size() + 1 ? 2 : 1;
            }
        });
        mRecycleView.setLayoutManager(layoutManager);
    }

    private void setupDailyCurrent(List<RightsByCategoryService.DPlusRights> dplusRights) {

        if (dplusRights != null) {
            dataListCurrent.addAll(dplusRights);
            // getAdapter is non-null only after updateListView has set it, and both setup methods
            // are called from there afterwards.
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }

    private void setupDailyHistroy(List<RightsByCategoryService.DPlusRights> dplusRights) {
        if (dplusRights != null) {
            dataListHistory.addAll(dplusRights);
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void cancelProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onCheckBindStatuSuccess(int result) {
        // Stored before loading so the adapter created in updateListView receives the checked
        // status.
        bindStatus = result;
        mPresenter.loadList(mallId, pageSize, pageNumber);
    }

    @Override
    public void updateListView(AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsData data) {
        dismissProgressDialog();
        adapter = new LeaguerAllDailyRecyclerAdapter(this, mallId,bindStatus, dataListCurrent, dataListHistory, mRecycleView);
        mRecycleView.setAdapter(adapter);

        // History is appended before current, and each addition is followed by a full
        // notifyDataSetChanged.
        setupDailyHistroy(data.model.history);
        setupDailyCurrent(data.model.current);
    }

    @Override
    public void setPresenter(LeaguerAllDailyPresenter presenter) {
        mPresenter = presenter;
    }
}
