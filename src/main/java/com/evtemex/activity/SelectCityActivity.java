/*
 * Shows a sectioned city list with a letter side bar and returns the city the user taps to the
 * calling screen. When the adapter finishes loading, it hands its index list to the side bar.
 * Touching a letter shows a centered hint popup and scrolls the list to that section through the
 * adapter. A row tap reads the city from the row's view holder and ends the activity with that
 * city as its result.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.BaseCitySectionAdapter;
import com.evtemex.business.datatype.SelectionCity;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.refreshview.RefreshListView;
import com.evtemex.ui.view.widget.SlideBar;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class SelectCityActivity extends ScrollActivity {

    private BaseCitySectionAdapter mAdapter;
    private RefreshListView mCityListView;
    private TopBar topBar;
    private SlideBar mCitySelectionIdxLayout;
    private View mPopupRootView;
    /**
     * Built on the first letter touch and reused afterwards; null means no popup exists yet.
     */
    private PopupWindow mPopupWindow = null;
    private TextView mPopupIndexView;

    /**
     * Extra key under which the chosen SelectionCity is stored as a Serializable in the result
     * Intent.
     */
    public static final String SELECTED_CITY_INFO = "selected_city_info";
    /**
     * Result code set only when a city is picked; the top bar's back button calls finish without
     * setting any result.
     */
    public static final int RESPONSE_CODE_CITY = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        initActivity();
    }

    private void initActivity() {

        mAdapter = new BaseCitySectionAdapter(this);
        mAdapter.initData();

        topBar = (TopBar) findViewById(R.id.city_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("城市列表");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(SelectCityActivity.this, "GoBack", new Properties());
                finish();
            }
        });

        mCityListView = (RefreshListView) findViewById(R.id.citylist);
        mCitySelectionIdxLayout = (SlideBar) findViewById(R.id.city_selection_idx_ll);

        mAdapter.setOnDataLoadedListener(new BaseCitySectionAdapter.OnDataLoadedListener() {
            @Override
            public void onDataLoaded(List<String> indexList) {
                // The bar's letter indexes are later passed as section numbers to
                // mAdapter.getPosition.
                mCitySelectionIdxLayout.setLetterList(indexList);
            }
        });

        mCitySelectionIdxLayout.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(MotionEvent event, int s, String letter) {

                handlePopupWindow(letter);

                // Negative indexes are skipped, so getPosition only gets section numbers from zero
                // up. For example, touching the second letter gives s = 1 and the list jumps to
                // mAdapter.getPosition(1).
                if (s >= 0){
                    mCityListView.setSelection(mAdapter.getPosition(s));
                }
            }
        });
        mCityListView.setAdapter(mAdapter);
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a FrameLayout whose first child is tagged with a ViewHold holding a
                // SelectionCity is handled; any other row shape is ignored.
                if (view != null && view instanceof FrameLayout){
                    FrameLayout frameLayout = (FrameLayout) view;
                    if (frameLayout.getChildCount() > 0){
                        View childView = frameLayout.getChildAt(0);
                        Object tag = childView.getTag();
                        if (tag != null && tag instanceof BaseCitySectionAdapter.ViewHold){
                            BaseCitySectionAdapter.ViewHold viewHold = (BaseCitySectionAdapter.ViewHold) tag;
                            Object object = viewHold.city;
                            if (object instanceof SelectionCity){
                                SelectionCity cityInfoEntity = (SelectionCity) object;
                                handleOnItemClick(cityInfoEntity);
                            }
                        }
                    }
                }
            }
        });

    }

    private void handleOnItemClick(SelectionCity cityInfoEntity){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SELECTED_CITY_INFO, cityInfoEntity);
        intent.putExtras(bundle);
        setResult(RESPONSE_CODE_CITY, intent);
        finish();
    }

    private void handlePopupWindow(String indexString) {
        if (mPopupWindow == null) {
            mPopupRootView = LayoutInflater.from(this).inflate(
                    R.layout.city_selection_popup_hint_view, null);
            mPopupIndexView = (TextView) mPopupRootView
                    .findViewById(R.id.trip_popup_hint);
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mPopupWindow = new PopupWindow(mPopupRootView, width, height);

        }
        // A non-empty letter updates the text and shows the popup only if it is hidden, so
        // dragging just changes the text. An empty or null letter dismisses it.
        if (!TextUtils.isEmpty(indexString)){
            mPopupIndexView.setText(indexString);
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAtLocation(mCityListView, Gravity.CENTER, 0, 0);
            }
        } else {
            mPopupWindow.dismiss();
        }


    }

}
