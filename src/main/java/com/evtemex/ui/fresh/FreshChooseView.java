/*
 * Bottom-menu popup that lets the user pick one store promotion from two tabs, coupons and
 * activities. showBottomMenu records the store, listener and current selection, then loadData
 * either starts a GetStorePromotionBusiness query or, when the store matches the last loaded one,
 * reuses the cached result. The query answers through safeHandler, whose callback stores the
 * result and calls refreshList; refreshList picks the tab, toggles the empty and error panels and
 * fills FreshContentAdapter. Tapping a row hands its entity to the listener and dismisses the
 * menu, and dismissal cancels the current query object if one is held.
 */
package com.evtemex.ui.fresh;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.ListViewAdapter;
import com.evtemex.business.GetStorePromotionBusiness;
import com.evtemex.business.datatype.StorePromotionResult;
import com.evtemex.ui.view.widget.BaseLoadingView;
import com.evtemex.ui.view.widget.BottomMenu;
import com.evtemex.utils.component.SafeHandler;
import com.evtemex.utils.component.SafeHandlerCallBack;

import java.util.ArrayList;
import java.util.List;

public class FreshChooseView extends BottomMenu implements View.OnClickListener {

    /**
     * Passed to each GetStorePromotionBusiness; it forwards result messages to callBack, which is
     * built in the constructor.
     */
    private SafeHandler safeHandler;
    private SafeHandlerCallBack callBack;

    /**
     * Receives the entity the user tapped; called just before the menu dismisses, and only when a
     * listener was given.
     */
    public static interface GetPormotionListener {
        public void forResult(StorePromotionResult.Entity selectedEntity);
    }

    /**
     * Modes for refreshList: AUTO picks the tab from the data, COUPON and ACTIVITY keep the tab
     * set by onClick, NONE forces the empty view, SELECTED follows selectedEntity's type.
     */
    private static final int REFERSH_AUTO = 0;
    private static final int REFERSH_COUPON = 1;
    private static final int REFERSH_ACTIVITY = 2;
    private static final int REFERSH_NONE = 3;
    private static final int REFERSH_SELECTED = 4;

    private GetStorePromotionBusiness getStorePromotionBusiness;
    /**
     * currentStoreId is the store asked for by showBottomMenu; lastStoreId is the store whose data
     * sits in currentResult and is set only when a result message arrives.
     */
    private long currentStoreId;
    private long lastStoreId;

    private GetPormotionListener listener;

    private Button couponButton;
    private View couponButtonBorder;
    private Button activityButton;
    private View activityButtonBorder;
    private ListView contentListView;
    private FreshContentAdapter adapter;

    private ViewGroup emptyView;
    private ViewGroup errorView;
    private ViewGroup loaddingView;

    /**
     * True shows currentResult.promotions, false shows currentResult.activities.
     */
    private boolean isCouponSelected = true;

    /**
     * Kept across shows so reopening for the same store redraws without a new query.
     */
    private StorePromotionResult currentResult;
    private StorePromotionResult.Entity selectedEntity;

    private Activity mActivity;

    public FreshChooseView(Activity context) {
        super(context);
        mActivity = context;
        callBack = new SafeHandlerCallBack() {

            @Override
            public void handleMessage(Message msg) {
                // The spinner is hidden for every message, including unrecognised codes.
                showLoaddingView(false);
                // result codes posted by GetStorePromotionBusiness
                switch (msg.what) {
                    case 91070:
                        lastStoreId = currentStoreId;
                        currentResult = (StorePromotionResult) msg.obj;
                        refreshList(REFERSH_AUTO);
                        break;
                    // Stores the result like the case above, but REFERSH_NONE shows the empty
                    // panel instead of the list.
                    case 91072:
                        lastStoreId = currentStoreId;
                        currentResult = (StorePromotionResult) msg.obj;
                        refreshList(REFERSH_NONE);
                        break;
                    // lastStoreId is left unchanged, so reopening for this store sends the query
                    // again.
                    case 91071:
                        showError(true);
                        break;
                    default:
                        break;
                }
            }
        };
        // Created after callBack is assigned, because the handler takes it at construction.
        safeHandler = new SafeHandler(this.callBack);

        init();
    }

    public void showBottomMenu(long storeid, GetPormotionListener listener,
            StorePromotionResult.Entity selectEntity) {
        // The popup is shown first; loadData then fills it, with the spinner visible while a query
        // runs.
        super.showBottomMenu();
        currentStoreId = storeid;
        this.listener = listener;
        selectedEntity = selectEntity;
        loadData();
    }

    /**
     * Runs once from the constructor: inflates the menu layout, wires both tabs to onClick, binds
     * the list to a new adapter, hides the empty and error panels and registers the dismiss hook.
     */
    private void init() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.menu_fresh_choose, null);

        addBottomMenu(view);

        couponButton = (Button) view.findViewById(R.id.btn_coupon);
        couponButton.setOnClickListener(this);
        couponButtonBorder = view.findViewById(R.id.btn_coupon_border);

        activityButton = (Button) view.findViewById(R.id.btn_activity);
        activityButton.setOnClickListener(this);
        activityButtonBorder = view.findViewById(R.id.btn_activity_border);

        contentListView = (ListView) view.findViewById(R.id.list_content);
        emptyView = (ViewGroup) view.findViewById(R.id.empty_view);
        errorView = (ViewGroup) view.findViewById(R.id.error_view);
        loaddingView = (ViewGroup) view.findViewById(R.id.loadding_view);
        adapter = new FreshContentAdapter();

        contentListView.setAdapter(adapter);

        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        // Closing the popup cancels the current query object.
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                cancelRequest();
            }
        });
    }

    /**
     * Re-enables both tabs after an earlier error and hides their underlines until switchTo marks
     * the chosen tab; called before a new store loads.
     */
    private void reInit() {
        couponButton.setEnabled(true);
        activityButton.setEnabled(true);
        couponButtonBorder.setVisibility(View.INVISIBLE);
        activityButtonBorder.setVisibility(View.INVISIBLE);
    }

    /**
     * Locks both tabs while the error panel shows, so tab clicks cannot reach refreshList.
     */
    private void disableButton() {
        couponButton.setEnabled(false);
        activityButton.setEnabled(false);
        couponButtonBorder.setVisibility(View.INVISIBLE);
        activityButtonBorder.setVisibility(View.INVISIBLE);
    }

    /**
     * Tapping the active tab does nothing; tapping the other flips isCouponSelected and redraws
     * from currentResult without a new query.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_coupon) {
            if (!isCouponSelected) {
                isCouponSelected = true;
                refreshList(REFERSH_COUPON);
            }
        } else if (v.getId() == R.id.btn_activity) {
            if (isCouponSelected) {
                isCouponSelected = false;
                refreshList(REFERSH_ACTIVITY);
            }
        }
    }

    /**
     * Three cases: a non-positive store id shows the error panel; a store differing from
     * lastStoreId starts a query; the same store redraws from the cache only when a selection
     * exists. Example: the first open with store 12 finds lastStoreId 0 and queries, while
     * reopening with 12 after success reuses currentResult.
     */
    private void loadData() {
        if (currentStoreId <= 0) {
            showError(true);
            return;
        }
        if (currentStoreId != lastStoreId) {
            reInit();
            requestStorePromotion();
            showLoading(true);
            return;
        }
        if (selectedEntity != null) {
            refreshList(REFERSH_SELECTED);
        }
    }

    /**
     * Only the true branch acts, clearing the empty and error panels; passing false changes
     * nothing.
     */
    private void showLoading(boolean toShow) {
        if (toShow) {
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the error hides the empty panel and locks the tabs; hiding it re-enables the tabs
     * and leaves their underlines to switchTo.
     */
    private void showError(boolean toShow) {
        if (toShow) {
            errorView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            disableButton();
        } else {
            errorView.setVisibility(View.GONE);
            couponButton.setEnabled(true);
            activityButton.setEnabled(true);
        }
    }

    /**
     * The active tab is marked selected with a visible underline, and the other tab's underline is
     * set to GONE.
     */
    private void switchTo() {
        if (isCouponSelected) {
            couponButton.setSelected(true);
            couponButtonBorder.setVisibility(View.VISIBLE);
            activityButton.setSelected(false);
            activityButtonBorder.setVisibility(View.GONE);
        } else {
            activityButton.setSelected(true);
            activityButtonBorder.setVisibility(View.VISIBLE);
            couponButton.setSelected(false);
            couponButtonBorder.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the tab, then fills the list or shows the empty panel. Example: AUTO with no
     * promotions but two activities lands on the activity tab and lists both; with neither list it
     * falls back to the coupon tab and shows the empty panel.
     */
    private void refreshList(int type) {
        showLoading(false);

        // With no data or a NONE result the current tab is still marked, then the empty panel
        // shows the text for that tab.
        if (currentResult == null || type == REFERSH_NONE) {
            switchTo();
            showEmptyView(true);
            return;
        }
        // Data exists, so any earlier error is cleared and the tabs are re-enabled.
        showError(false);

        if (type == REFERSH_AUTO) {
            if (currentResult.promotions != null && currentResult.promotions.size() > 0) {
                isCouponSelected = true;
            } else if (currentResult.activities != null && currentResult.activities.size() > 0) {
                isCouponSelected = false;
            } else {
                isCouponSelected = true;
            }
        } else if (type == REFERSH_SELECTED) {

            // entity type 0 belongs to the coupon tab
            if (selectedEntity.entityType == 0) {
                isCouponSelected = true;
            } else {
                isCouponSelected = false;
            }
        }

        switchTo();

        // A missing list is treated as empty, so the size check below needs no null test.
        List<StorePromotionResult.Entity> list = null;
        if (isCouponSelected) {
            list = currentResult.promotions;
        } else {
            list = currentResult.activities;
        }
        if (list == null) {
            list = new ArrayList<StorePromotionResult.Entity>();
        }

        // When the result is not enabled, the coupon tab shows the empty panel with the
        // fresh_choose_coupon_version_title text even if promotions exist.
        if (isCouponSelected && !currentResult.enabled) {
            showEmptyView(true);
            return;
        }

        if (list.size() > 0) {
            showEmptyView(false);
            // The contents are replaced rather than appended, so switching tabs drops the other
            // tab's rows.
            adapter.clear();
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyView(true);
        }
    }

    /**
     * Fills the empty panel's two texts by tab: the coupon tab uses the coupon texts when there is
     * no result or it is enabled, otherwise the version title with a blank subtitle; the activity
     * tab uses the activity texts.
     */
    private void showEmptyView(boolean toShow) {
        if (toShow) {
            emptyView.setVisibility(View.VISIBLE);
            TextView emptyViewText = (TextView) emptyView.findViewById(R.id.empty_view_text);
            TextView emptyViewSubText = (TextView) emptyView.findViewById(R.id.empty_view_subtext);
            if (isCouponSelected) {
                if (currentResult == null || currentResult.enabled) {
                    emptyViewText.setText(mActivity.getResources().getString(R.string.fresh_choose_coupon_empty_title));
                    emptyViewSubText.setText(mActivity.getResources().getString(R.string.fresh_choose_coupon_empty_subtitle));
                } else {
                    emptyViewText.setText(mActivity.getResources().getString(R.string.fresh_choose_coupon_version_title));
                    emptyViewSubText.setText("");
                }
            } else {
                emptyViewText.setText(mActivity.getResources().getString(R.string.fresh_choose_activity_empty_title));
                emptyViewSubText.setText(mActivity.getResources().getString(R.string.fresh_choose_activity_empty_subtitle));
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the spinner container shown while a query is pending.
     */
    private void showLoaddingView(boolean toShow) {
        if (toShow) {
            BaseLoadingView progressView = (BaseLoadingView) loaddingView.findViewById(R.id.progress_view);
            loaddingView.setVisibility(View.VISIBLE);
        } else {
            loaddingView.setVisibility(View.GONE);
        }

    }

    /**
     * Any earlier query is cancelled and dropped before a new one for currentStoreId starts, so at
     * most one query object is held at a time.
     */
    private void requestStorePromotion() {
        if (getStorePromotionBusiness != null) {
            getStorePromotionBusiness.cancel();
            getStorePromotionBusiness = null;
        }

        getStorePromotionBusiness = new GetStorePromotionBusiness(safeHandler, mActivity);
        getStorePromotionBusiness.queryStorePromotion(currentStoreId);
        showLoaddingView(true);
    }

    private void cancelRequest() {
        if (getStorePromotionBusiness != null) {
            getStorePromotionBusiness.cancel();
            getStorePromotionBusiness = null;
        }
    }

    /**
     * Each call builds a new row view through FreshChooseViewItemHelper.
     */
    final class FreshContentAdapter extends ListViewAdapter<StorePromotionResult.Entity> {

        private FreshContentAdapter() {
        }

        @Override
        protected View initListCell(int position, View cell, ViewGroup parent) {
            final StorePromotionResult.Entity entity = getItem(position);
            View root = FreshChooseViewItemHelper.createItemView(mActivity, entity);

            root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reports the tapped entity, then closes; closing also runs cancelRequest
                    // through the dismiss listener.
                    if (listener != null) {
                        listener.forResult(entity);
                    }
                    dismiss();
                }
            });
            // The row equal to the entity passed to showBottomMenu gets the check mark; the match
            // uses Entity.equals.
            if (selectedEntity != null && selectedEntity.equals(entity)) {
                FreshChooseViewItemHelper.setChoiceVisible(root, true);
            } else {
                FreshChooseViewItemHelper.setChoiceVisible(root, false);
            }
            return root;
        }

    }
}
