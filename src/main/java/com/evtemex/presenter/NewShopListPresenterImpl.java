/*
 * Loads a store's goods list page by page for a NewShopListView and routes each reply back to it.
 * refreshShopList and getMoreShopList both go through loadShopList, which starts a
 * QueryGoodsByConditionsBusiness that delivers its result as a Message on the SafeHandler. The
 * callback turns that reply into refresh, append, empty, no-more or failure calls on the view,
 * caches successful pages and advances pagingKey. The view is held weakly, so the handler callback
 * and both load methods check it before use.
 */
package com.evtemex.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.evtemex.business.MtopTaobaoXlifeGetRetailItemsResponseData;
import com.evtemex.business.QueryGoodsByConditionsBusiness;
import com.evtemex.business.datatype.QueryGoodsParam;
import com.evtemex.business.datatype.RetailItemsInfo;
import com.evtemex.manager.NewShopListCacheManager;
import com.evtemex.utils.component.SafeHandler;
import com.evtemex.utils.component.SafeHandlerCallBack;

import java.lang.ref.WeakReference;

public class NewShopListPresenterImpl implements NewShopListPresenter {

    /**
     * Held weakly so a pending request does not keep the view alive; once it is cleared, replies
     * and load requests are ignored.
     */
    private WeakReference<NewShopListView> viewRef;
    private NewShopListCacheManager cacheManager;

    /**
     * Declared above handler so it is already assigned when handler's initializer runs in field
     * order; moved below, SafeHandler would receive a null callback.
     */
    private SafeHandlerCallBack handlerCallBack = new SafeHandlerCallBack() {

        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() == null) {
                return;
            }
            // Progress is hidden for every message before dispatch, including codes no case
            // matches.
            viewRef.get().dismissProgress();
            switch (msg.what) {
                case 80238:
                    MtopTaobaoXlifeGetRetailItemsResponseData queryGoodsResult = (MtopTaobaoXlifeGetRetailItemsResponseData) msg.obj;
                    // A null payload, a set failed flag or missing data all count as a list
                    // failure, not as an empty list.
                    if (queryGoodsResult == null || queryGoodsResult.failed || queryGoodsResult.data == null) {
                        notifyListFailed();
                        return;
                    }
                    handleRetailItems(queryGoodsResult.data);
                    // Keyed by store id plus queryParam.hashCode(), using the query that the
                    // latest loadShopList stored in the field.
                    cacheManager.put(queryParam.storeId, queryParam.hashCode(), queryGoodsResult.data);
                    break;
                case 39313:
                    notifyNetworkError();
                    break;
                // Falls through to default, which does nothing more.
                case 80239:
                    notifyListFailed();
                default:
                    break;
            }
        }
    };

    /**
     * pagingKey still holds the key sent with the request being answered, so an empty key means a
     * first page. Example: after a refresh (key null), a reply of 16 items with nextPagingKey k
     * calls refreshList; the next getMoreShopList sends k, and its reply calls addMoreList, or
     * noMoreData if it is empty.
     */
    private void handleRetailItems(RetailItemsInfo result) {
        hasNext = result.hasNext;
        if (result.data != null && result.data.size() > 0) {
            if (TextUtils.isEmpty(pagingKey)) {
                viewRef.get().refreshList(hasNext, result.data);
            } else {
                viewRef.get().addMoreList(hasNext, result.data);
            }
        } else {
            if (TextUtils.isEmpty(pagingKey)) {
                viewRef.get().emptyList();
            } else {
                viewRef.get().noMoreData();
            }
        }
        // Advanced only after dispatch so the checks above see the request's own key; a null next
        // key makes the following load look like a first page again.
        pagingKey = result.nextPagingKey;
    }

    /**
     * The flag tells the view whether the failed request was a first-page load.
     */
    private void notifyListFailed() {
        viewRef.get().getListFail(TextUtils.isEmpty(pagingKey));
    }

    private void notifyNetworkError() {
        viewRef.get().netWorkError(TextUtils.isEmpty(pagingKey));
    }

    private SafeHandler handler = new SafeHandler(handlerCallBack);

    private QueryGoodsByConditionsBusiness goodsBusiness;

    private QueryGoodsParam queryParam;

    /**
     * Key of the page to request next; null or empty means the first page.
     */
    private String pagingKey;

    /**
     * Latest hasNext from the server, passed to the view with each non-empty page.
     */
    private boolean hasNext;


    /**
     * The view must be non-null; this presenter registers itself with it at once.
     */
    public NewShopListPresenterImpl(NewShopListView view) {
        viewRef = new WeakReference<NewShopListView>(view);
        viewRef.get().setPresenter(this);
        cacheManager = NewShopListCacheManager.getInstance();
    }

    @Override
    public void setParam(QueryGoodsParam param, String pagingKey) {
        // Overwrites the caller's page size and keeps the caller's object, so later changes to it
        // affect the next load.
        param.pageSize = PAGE_SIZE;
        queryParam = param;
        this.pagingKey = pagingKey;
    }

    @Override
    public void refreshShopList(QueryGoodsParam queryParam, boolean needRequest) {
        if (viewRef.get() != null) {
            viewRef.get().showProgress();
            // Clears both the stored key and the request key so the reply is treated as a first
            // page.
            pagingKey = null;
            queryParam.pagingKey = null;
            loadShopList(queryParam);
        }
    }

    @Override
    public void getMoreShopList() {
        if (viewRef.get() != null) {
            // Reads the stored query, so setParam or refreshShopList must have run first.
            queryParam.pagingKey = pagingKey;
            loadShopList(queryParam);
        }
    }

    @Override
    public void clearCache(long storeId) {
        // Removes entries by store id alone, which is the first part of the key that put uses.
        cacheManager.remove(storeId);
    }

    @Override
    public void destroy() {
        if (goodsBusiness != null) {
            goodsBusiness.destroy();
            goodsBusiness = null;
        }
    }


    /**
     * Any earlier request object is destroyed before a new one starts, and the query is stored
     * last so the cache put in the callback uses it.
     */
    private void loadShopList(QueryGoodsParam queryParam) {
        queryParam.pageSize = PAGE_SIZE;
        cacheManager.get(queryParam.storeId, queryParam
                .hashCode());
        if (goodsBusiness != null) {
            goodsBusiness.destroy();
            goodsBusiness = null;
        }
        goodsBusiness = new QueryGoodsByConditionsBusiness(handler, viewRef.get().getContext());
        goodsBusiness.queryGoods(queryParam);
        this.queryParam = queryParam;
    }

}
