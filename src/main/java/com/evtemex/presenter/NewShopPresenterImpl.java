/*
 * Fetches one shop's detail for a NewShopView and reports the outcome through view callbacks.
 * getShopDetail builds a ShopDetailParam and starts a QueryShopDetailBusiness, which replies
 * through the SafeHandler. The callback maps each message code to success, no data, no network or
 * failure. At most one request object is held, and cancel and destroy both release it.
 */
package com.evtemex.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.evtemex.business.QueryShopDetailBusiness;
import com.evtemex.business.datatype.MallDetailResult;
import com.evtemex.business.datatype.ShopDetailParam;
import com.evtemex.model.PersonalModel;
import com.evtemex.utils.component.SafeHandler;
import com.evtemex.utils.component.SafeHandlerCallBack;

import java.lang.ref.WeakReference;

public class NewShopPresenterImpl implements NewShopPresenter {

    private QueryShopDetailBusiness detailBusiness;

    private WeakReference<NewShopView> viewRef;

    /**
     * Must stay above handler so the callback is assigned before handler is built.
     */
    private SafeHandlerCallBack handlerCallBack = new SafeHandlerCallBack() {

        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() == null) {
                return;
            }
            viewRef.get().dismissProgress();

            // Codes outside these four cases only hide the progress.
            switch (msg.what) {
                case 61040:
                    MallDetailResult result = (MallDetailResult) msg.obj;
                    // Counts as success only when both data and poiInfo are present; otherwise the
                    // view shows the no-data state.
                    if (result.data != null && result.data.poiInfo != null) {
                        viewRef.get().getDetailSuccess(result);
                    } else {
                        viewRef.get().getDetailNoData();
                    }
                    break;
                case 39313:
                    viewRef.get().getDetailNoNet();
                    break;
                case 61041:
                    MallDetailResult result1 = (MallDetailResult) msg.obj;
                    viewRef.get().getDetailFail(result1);
                    break;
                case 61042:
                    viewRef.get().getDetailNoData();
                    break;
            }
        }
    };
    private SafeHandler handler = new SafeHandler(handlerCallBack);

    public NewShopPresenterImpl(NewShopView view) {
        viewRef = new WeakReference<NewShopView>(view);
        viewRef.get().setPresenter(this);
    }

    @Override
    public void getShopDetail(long shopId, String shopPoiId) {
        if (viewRef.get() != null) {
            viewRef.get().showProgress();

            ShopDetailParam shopDetailParam = new ShopDetailParam();
            // A zero id or an empty poi id leaves that field at its default, so a caller may
            // identify the shop by id, by poi id, or both.
            if (shopId != 0l) {
                shopDetailParam.shopId = shopId;
            }
            if (!TextUtils.isEmpty(shopPoiId)) {
                shopDetailParam.gdPoiId = shopPoiId;
            }
            shopDetailParam.userId = PersonalModel.getInstance().getCurrentUserId();
            shopDetailParam.feedSize = 10;
            // Destroys any earlier request before replacing it, so only one request object is
            // held.
            if (detailBusiness != null) {
                detailBusiness.destroy();
                detailBusiness = null;
            }
            detailBusiness = new QueryShopDetailBusiness(handler, viewRef.get().getContext());
            detailBusiness.queryShopDetail(shopDetailParam);
        }
    }

    @Override
    public void cancel() {
        if (detailBusiness != null) {
            detailBusiness.destroy();
            detailBusiness = null;
        }
    }

    @Override
    public void destroy() {
        if (detailBusiness != null) {
            detailBusiness.destroy();
            detailBusiness = null;
        }
    }


}
