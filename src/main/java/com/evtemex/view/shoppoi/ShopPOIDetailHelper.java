/*
 * Loads a shop's detail through a NewShopPresenter and turns that presenter's view callbacks into
 * calls on an IShopPOIDetailCallback. The constructor creates a NewShopPresenterImpl with this
 * object as its view, but the presenter field is set only through setPresenter or bindPresenter,
 * and loadShopDetail and release use that field. A presenter result is dropped unless the owning
 * fragment is added. Otherwise it becomes onRequestSuccess or onRequestFail, and either one is
 * followed by onRequestDone. After setWithItems(true), a success also builds a flat list of
 * display rows from two item collections in the result.
 */
package com.evtemex.view.shoppoi;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.business.datatype.MallDetailResult;
import com.evtemex.model.shoppoi.ShopPOIItem;
import com.evtemex.model.shoppoi.ShopPOITemplateType;
import com.evtemex.model.shoppoi.TContainerTitle;
import com.evtemex.presenter.NewShopPresenter;
import com.evtemex.presenter.NewShopPresenterImpl;
import com.evtemex.presenter.NewShopView;
import com.evtemex.presenter.shoppoi.IShopPoiItem;
import com.evtemex.utils.CListUtil;
import com.evtemex.utils.SUtil;
import com.evtemex.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopPOIDetailHelper implements NewShopView {

    /**
     * Error codes in MallDetailResult.errCode that getDetailFail maps to Shop_Building and
     * Shop_NotExist; any other code becomes GetData_Err.
     */
    private static final int SHOP_BUILDING_CODE = 606;
    private static final int SHOP_NOT_EXIST_CODE = 607;
    private static final int DEFAULT_LIMIT = 10;
    /**
     * Owning fragment; when it is null, isFragmentAdded returns false so every guarded callback
     * does nothing, and getFragmentString returns an empty string.
     */
    private Fragment fragment = null;
    private NewShopPresenter presenter;
    private IShopPOIDetailCallback callback = null;
    /**
     * When true, notifyRequestSuccess passes rows from buildShopItems to the callback; when false
     * it passes null for the list.
     */
    private boolean withItems = false;

    @Override
    public void setPresenter(NewShopPresenter presenter) {
        bindPresenter(presenter);
    }

    public ShopPOIDetailHelper(Fragment fragment, IShopPOIDetailCallback cb) {
        super();
        this.fragment = fragment;
        callback = cb;
        // The created presenter is not kept here; only setPresenter or bindPresenter assigns the
        // field, so that must have happened before loadShopDetail or release.
        new NewShopPresenterImpl(this);
    }

    private boolean isFragmentAdded() {
        return fragment != null ? fragment.isAdded() : false;
    }

    private Activity getFragmentActivity() {
        return fragment != null ? fragment.getActivity() : null;
    }

    private String getFragmentString(int stringId) {
        return fragment != null ? fragment.getString(stringId) : "";
    }

    private void notifyRequestDone(boolean success) {
        if (callback != null) {
            callback.onRequestDone(success);
        }
    }

    /**
     * A failure reports onRequestFail first and then onRequestDone(false), in that order.
     */
    private void notifyRequestFail(ErrType errType, String msg) {
        if (callback != null) {
            callback.onRequestFail(errType, msg);
        }

        notifyRequestDone(false);
    }

    /**
     * Rows are built only when a callback exists and withItems is set; onRequestDone(true) follows
     * whether or not a callback exists.
     */
    private void notifyRequestSuccess(MallDetailResult data) {
        if (callback != null) {
            ArrayList<IShopPoiItem> list = null;
            if (withItems) {
                list = buildShopItems(data);
            }
            callback.onRequestSuccess(data, list);
        }

        notifyRequestDone(true);
    }

    public void loadShopDetail(long storeId, String storeName) {
        presenter.getShopDetail(storeId, storeName);
    }

    public enum ErrType {
        Shop_Building,
        Shop_NotExist,
        GetData_Err,
        No_Net;
    }

    public interface IShopPOIDetailCallback {
        void onRequestDone(boolean success);

        void onRequestFail(ErrType errType, String msg);

        void onRequestSuccess(MallDetailResult data, ArrayList<IShopPoiItem> list);
    }

    public void release() {
        presenter.destroy();
    }

    public void setWithItems(boolean value) {
        withItems = value;
    }

    /**
     * Returns null for null data. Otherwise the points section comes first, the product section is
     * appended after it, and a separator row ends the list. mergeItemLists creates an empty list
     * when both sections are empty, so the separator add never hits null. Example: 5 sale entries
     * and 12 products give title, 3 rows and a more row, then title, 4 rows and a more row, then
     * the separator, for 12 rows.
     */
    public ArrayList<IShopPoiItem> buildShopItems(MallDetailResult data) {
        ArrayList<IShopPoiItem> vipPointList = null;

        if (data != null) {
            vipPointList = buildSection(data.data.onSaleQuans,
                    ShopPOITemplateType.VIPPOINT, "积分商城", "可兑129", 8, true);
            vipPointList = mergeItemLists(buildSection(data.data.mjItems,
                    ShopPOITemplateType.PRODUT, "精选商品", "在售129", 8, true), vipPointList);

            vipPointList.add(new ShopPOIItem(ShopPOITemplateType.SEPARATE_VIEW));

        }
        return vipPointList;
    }

    /**
     * Appends addList onto targetList, creating targetList if it is null, and returns targetList;
     * a null addList adds nothing.
     */
    private ArrayList<IShopPoiItem> mergeItemLists(ArrayList<IShopPoiItem> addList, ArrayList<IShopPoiItem> targetList) {
        if (targetList == null) {
            targetList = new ArrayList<IShopPoiItem>();
        }
        if (addList != null) {
            targetList.addAll(addList);
        }

        return targetList;
    }

    /**
     * Returns null for an empty list. Otherwise it builds an optional title row, then one row per
     * even index below limit. Each row holds that element plus the next one if the next index
     * exists and is also below limit. A more row follows if showMore is set. Example: 5 elements
     * with limit 8 give rows [0,1], [2,3] and [4]. With limit 7 and 10 elements, the row at index
     * 6 holds only element 6.
     */
    private ArrayList<IShopPoiItem> buildSection(List list, ShopPOITemplateType type,
                                                 String title, String desc, int limit, boolean showMore) {
        ArrayList<IShopPoiItem> sectionList = null;
        if (!CListUtil.isEmpty(list)) {
            sectionList = new ArrayList<IShopPoiItem>();
            if (SUtil.isNotEmpty(title)) {
                TContainerTitle supTitle = new TContainerTitle(title, desc);
                IShopPoiItem supItem = new ShopPOIItem(ShopPOITemplateType.CONTAINER_TITLE, supTitle);
                sectionList.add(supItem);
            }

            for (int i = 0; i < list.size(); i++) {
                if (i < limit) {
                    if (i % 2 == 0) {
                        List subList = new ArrayList<Object>();
                        Object itemData1 = list.get(i);

                        int index2 = (i + 1);
                        Object itemData2 = null;
                        if (index2 < limit && index2 < list.size()) {
                            itemData2 = list.get(index2);
                        }

                        subList.add(itemData1);
                        // A null element in the second slot is left out, which gives a one-item
                        // row.
                        if (itemData2 != null) {
                            subList.add(itemData2);
                        }

                        IShopPoiItem sectionItem = new ShopPOIItem(type, subList);
                        sectionList.add(sectionItem);
                    }
                }
            }

            if (showMore) {
                IShopPoiItem moreItem = new ShopPOIItem(ShopPOITemplateType.CONTAINER_MORE, null);
                sectionList.add(moreItem);
            }
        }

        return sectionList;
    }

    public void bindPresenter(NewShopPresenter presenter) {
        this.presenter = presenter;
    }

    // * NewShopView functions
    @Override
    public void showProgress() {
        // Requires the host activity to be a BaseActivity; the cast fails otherwise.
        if (isFragmentAdded()) {
            ((BaseActivity) getFragmentActivity()).showProgressDialog(getFragmentString(R.string.loading));
        }
    }

    @Override
    public void dismissProgress() {
        if (isFragmentAdded()) {
            ((BaseActivity) getFragmentActivity()).dismissProgressDialog();
        }
    }

    /**
     * Returns null when there is no fragment or the fragment is not attached to an activity.
     */
    @Override
    public Context getContext() {
        return getFragmentActivity();
    }

    @Override
    public void netWorkUnavailable() {
        if (isFragmentAdded()) {
            ViewUtil.showToast(getFragmentString(R.string.no_net));
        }
    }

    /**
     * All result callbacks from here on are dropped when the fragment is not added, and that
     * includes the onRequestDone notification.
     */
    @Override
    public void getDetailSuccess(MallDetailResult data) {
        if (isFragmentAdded()) {
            notifyRequestSuccess(data);
        }
    }

    @Override
    public void getDetailFail(MallDetailResult data) {
        if (isFragmentAdded()) {
            // Both special codes report the same not_open message and differ only in ErrType.
            if (data != null && data.errCode == SHOP_BUILDING_CODE) {
                // 建设中
                notifyRequestFail(ErrType.Shop_Building, getFragmentString(R.string.not_open));
            } else if (data != null && data.errCode == SHOP_NOT_EXIST_CODE) {
                // 未开店
                notifyRequestFail(ErrType.Shop_NotExist, getFragmentString(R.string.not_open));
            } else {
                notifyRequestFail(ErrType.GetData_Err, getFragmentString(R.string.mall_search_get_data_failed));
            }
        }
    }

    /**
     * An empty response is reported as the same GetData_Err as an unrecognised failure code.
     */
    @Override
    public void getDetailNoData() {
        if (isFragmentAdded()) {
            notifyRequestFail(ErrType.GetData_Err, getFragmentString(R.string.mall_search_get_data_failed));
        }
    }

    @Override
    public void getDetailNoNet() {
        if (isFragmentAdded()) {
            notifyRequestFail(ErrType.No_Net, getFragmentString(R.string.no_net));
        }
    }

    // * NewShopView functions end
}
