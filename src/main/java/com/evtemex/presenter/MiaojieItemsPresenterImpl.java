/*
 * Fetches a store's items page by page for a weakly held view, using a cursor string returned by
 * the server instead of page numbers. refreshShopList builds a new query parameter and sends the
 * first request. getMoreShopList reuses that same parameter object with the last stored cursor, so
 * refreshShopList must run first. Both responses are validated the same way and routed to
 * refreshItems or appendItems. Those methods store the next cursor and tell the view whether more
 * pages exist, and each failure calls getListFail with a flag marking which path failed.
 */
package com.evtemex.presenter;

import android.text.TextUtils;

import com.evtemex.business.QueryMiaojieItemsService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.business.datatype.QueryMiaojieItemParam;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class MiaojieItemsPresenterImpl implements MiaojieItemsPresenter {
    private WeakReference<MiaojieItemView> viewRef;
    /**
     * Cursor for the next page, taken from the last non-empty page. It stays unchanged when a page
     * comes back empty or a request fails.
     */
    private String pagingKey;
    /**
     * Built by refreshShopList and changed by getMoreShopList. getMoreShopList dereferences it
     * without a check, so refreshShopList must be called first.
     */
    private QueryMiaojieItemParam param;

    public MiaojieItemsPresenterImpl(MiaojieItemView view) {
        viewRef = new WeakReference<>(view);
        viewRef.get().setPresenter(this);
    }

    @Override
    public void refreshShopList(long mallId, long storeId,String keyWord) {
        if (viewRef.get() != null) {
            viewRef.get().showProgress();
            // A new parameter object on each refresh means a pagingKey set by earlier load-mores
            // is not carried over.
            param = new QueryMiaojieItemParam();
            param.storeId = storeId;
            param.mallId = mallId;
            param.pageSize = PAGE_SIZE;
            // A null or empty keyWord leaves the field as the new object has it.
            if(!TextUtils.isEmpty(keyWord)){
                param.keyWord = keyWord;
            }
            QueryMiaojieItemsService.queryMiaojieItems(param, new CallBack(null) {
                @Override
                public void onResult(ResponseParameter parameter) {
                    boolean isSuccess = false;
                    if (parameter != null && parameter.getMtopBaseReturn() != null && parameter.getMtopBaseReturn().getData() != null && parameter.getMtopBaseReturn().getData() instanceof QueryMiaojieItemsService.QueryMiaojieItemResponse) {
                        QueryMiaojieItemsService.QueryMiaojieItemResponse response = (QueryMiaojieItemsService.QueryMiaojieItemResponse) parameter.getMtopBaseReturn().getData();
                        // A response flagged failed, or one lacking data or itemPage, counts as a
                        // failure even though it was delivered.
                        if (!response.failed && response.data != null && response.data.itemPage != null) {
                            isSuccess = true;
                        }
                        if (isSuccess) {
                            refreshItems(response.data.itemPage);
                        }
                    }
                    // Each path that did not reach refreshItems, including a null parameter or
                    // data of the wrong type, reports a refresh failure.
                    if (!isSuccess) {
                        notifyListFailed();
                    }
                }

                @Override
                public void onTimeout(ResponseParameter parameter) {
                    // The base handling runs before the view is told of the failure.
                    super.onTimeout(parameter);
                    notifyListFailed();
                }

                // onSuccessData is also reported as a refresh failure.
                @Override
                public void onSuccessData(ResponseParameter parameter, MtopBaseReturn message) {
                    notifyListFailed();
                }

                // Progress is dismissed only on the refresh path. The matching hook in
                // getMoreShopList does nothing.
                @Override
                public void onMtopResponse(RemoteContext context, Map<String, Object> extData, MtopResponse response) {
                    if (viewRef.get() != null) {
                        viewRef.get().dismissProgress();
                    }
                }
            });
        }

    }

    @Override
    public void getMoreShopList() {
        // Sends the cursor from the previous page. It is null if no non-empty page has been
        // received yet.
        param.pagingKey = pagingKey;
        QueryMiaojieItemsService.queryMiaojieItems(param, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter parameter) {
                boolean isSuccess = false;
                if (parameter != null && parameter.getMtopBaseReturn() != null && parameter.getMtopBaseReturn().getData() != null && parameter.getMtopBaseReturn().getData() instanceof QueryMiaojieItemsService.QueryMiaojieItemResponse) {
                    QueryMiaojieItemsService.QueryMiaojieItemResponse response = (QueryMiaojieItemsService.QueryMiaojieItemResponse) parameter.getMtopBaseReturn().getData();
                    if (!response.failed && response.data != null && response.data.itemPage != null) {
                        isSuccess = true;
                    }
                    if (isSuccess) {
                        appendItems(response.data.itemPage);
                    }
                }
                if (!isSuccess) {
                    notifyLoadMoreFailed();
                }
            }

            @Override
            public void onTimeout(ResponseParameter parameter) {
                super.onTimeout(parameter);
                notifyLoadMoreFailed();
            }

            @Override
            public void onSuccessData(ResponseParameter parameter, MtopBaseReturn message) {
                notifyLoadMoreFailed();
            }

            // getMoreShopList never shows progress, so there is nothing to dismiss here.
            @Override
            public void onMtopResponse(RemoteContext context, Map<String, Object> extData, MtopResponse response) {

            }
        });
    }

    /**
     * Handles the first page. A null or empty list calls emptyList and leaves pagingKey as it was.
     * Otherwise the cursor is stored and the list goes to refreshList.
     */
    private void refreshItems(QueryMiaojieItemsService.ItemPage itemPage) {
        List<GetItemDetailResponseData> itemList = itemPage.data;
        if (viewRef.get() != null) {
            if (itemList == null || itemList.size() == 0) {
                viewRef.get().emptyList();
                return;
            }
            // More pages are offered only when the server sets hasNext and also sends a non-empty
            // cursor. For example, hasNext true with an empty nextPagingKey gives hasMore false.
            boolean hasMore = itemPage.hasNext && !TextUtils.isEmpty(itemPage.nextPagingKey);
            pagingKey = itemPage.nextPagingKey;
            viewRef.get().refreshList(hasMore, itemList);
        }

    }

    /**
     * Passing true marks the failure as coming from a refresh.
     */
    private void notifyListFailed() {
        if (viewRef.get() != null) {
            viewRef.get().getListFail(true);
        }
    }

    /**
     * Uses the same checks as refreshItems, but an empty page calls noMoreData and a filled page
     * goes to addMoreList.
     */
    private void appendItems(QueryMiaojieItemsService.ItemPage itemPage) {
        List<GetItemDetailResponseData> itemList = itemPage.data;
        if (viewRef.get() != null) {
            if (itemList == null || itemList.size() == 0) {
                viewRef.get().noMoreData();
                return;
            }
            boolean hasMore = itemPage.hasNext && !TextUtils.isEmpty(itemPage.nextPagingKey);
            pagingKey = itemPage.nextPagingKey;
            viewRef.get().addMoreList(hasMore, itemList);
        }

    }

    /**
     * Passing false marks the failure as coming from a load-more.
     */
    private void notifyLoadMoreFailed() {
        if (viewRef.get() != null) {
            if (viewRef.get() != null) {
                viewRef.get().getListFail(false);
            }
        }
    }

}
