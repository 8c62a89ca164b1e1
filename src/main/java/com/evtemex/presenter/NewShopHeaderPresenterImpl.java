/*
 * Starts shop follow, phone and nick lookup requests through business objects and hands each one
 * the same SafeHandler. The handler's callback maps the code in msg.what to a view call. The view
 * is held weakly, and when its Context is a NewShopView, that Context acts as the progress host.
 * Each request shows progress there, and each handled message dismisses it. The follow and phone
 * requests destroy any earlier business object of their kind before starting a new one, and
 * destroy() releases all three.
 */
package com.evtemex.presenter;

import android.os.Message;

import com.evtemex.business.AttentionShopItemBusiness;
import com.evtemex.business.GetUserPhoneBusiness;
import com.evtemex.business.MtopTaobaoTaojieGetUserByTbNickResponseData;
import com.evtemex.business.MtopTaobaoTaojieGetUserPhoneResponseData;
import com.evtemex.business.QueryUserInfoByTbNicksBusiness;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.model.PersonalModel;
import com.evtemex.utils.component.SafeHandler;
import com.evtemex.utils.component.SafeHandlerCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewShopHeaderPresenterImpl implements NewShopHeaderPresenter {

    /**
     * Runs for each message on the handler. If the view is gone, the message is dropped. Otherwise
     * progress is dismissed first whatever the code, and the code then selects the view call. A
     * code with no case only dismisses progress.
     */
    private SafeHandlerCallBack callback = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() != null) {

                if (viewRef.get().getContext() instanceof NewShopView) {
                    ((NewShopView)viewRef.get().getContext()).dismissProgress();
                }

                switch (msg.what) {
                    case 80013:
                        viewRef.get().attentionFail();
                        break;

                    case 80012:
                        viewRef.get().attentionSuccess();
                        break;

                    case 39313:
                        if (viewRef.get().getContext() instanceof NewShopView) {
                            ((NewShopView)viewRef.get().getContext()).getDetailNoNet();
                        }
                        break;

                    case 11056:
                        // msg.obj is cast without a check, so this code must carry a phone
                        // response. Its data list is passed to the view as it is.
                        MtopTaobaoTaojieGetUserPhoneResponseData mtopTaobaoTaojieGetUserPhoneResponseData = (MtopTaobaoTaojieGetUserPhoneResponseData) msg.obj;
                        ArrayList<String> phoneList = mtopTaobaoTaojieGetUserPhoneResponseData.data;
                        viewRef.get().getUserPhoneSuccess(phoneList);
                        break;

                    case 11057:
                        viewRef.get().getUserPhoneFail();
                        break;

                    case 80098:
                        MtopTaobaoTaojieGetUserByTbNickResponseData mtopTaobaoTaojieGetUserByTbNickResponseData = (MtopTaobaoTaojieGetUserByTbNickResponseData) msg.obj;
                        List<UserInfo> list = mtopTaobaoTaojieGetUserByTbNickResponseData.data;
                        // Only the first user of a non-empty list is reported. A null or empty
                        // list counts as a lookup failure.
                        if (list != null && list.size() > 0) {
                            UserInfo userInfo = list.get(0);
                            viewRef.get().getTbNickSuccess(userInfo);
                        } else {
                            viewRef.get().getTbNickFail();
                        }
                        break;

                    case 70013:
                        viewRef.get().getTbNickFail();
                        break;
                }
            }
        }
    };
    /**
     * Field initialisers run in order, so callback exists before the handler wraps it. callback
     * reads viewRef only when a message arrives, which is after the constructor has set it.
     */
    private SafeHandler handler = new SafeHandler(callback);
    private WeakReference<NewShopHeaderView> viewRef;
    private AttentionShopItemBusiness attentionBusiness;
    private GetUserPhoneBusiness userPhoneBusiness;
    private QueryUserInfoByTbNicksBusiness tbNickBusiness;

    public NewShopHeaderPresenterImpl(NewShopHeaderView view) {
        viewRef = new WeakReference<>(view);
        // The view must be non-null here, because get() is dereferenced without a check.
        viewRef.get().setPresenter(this);
    }

    @Override
    public void requestAttentionShopItem(long shopId, String tbNick,int type) {
        if (viewRef.get() != null) {
            // An earlier follow request's business object is destroyed first, so only the latest
            // one is held.
            if (null != attentionBusiness) {
                attentionBusiness.destroy();
                attentionBusiness = null;
            }
            // The business object gets the shared handler, so its results come back through
            // callback above.
            attentionBusiness = new AttentionShopItemBusiness(handler, viewRef.get().getContext());
            attentionBusiness.likeShop(PersonalModel.getInstance().getCurrentUserId(), shopId, tbNick, type);
            if (viewRef.get().getContext() instanceof NewShopView) {
                ((NewShopView)viewRef.get().getContext()).showProgress();
            }
        }
    }

    @Override
    public void requestUserPhone() {
        if (viewRef.get() != null) {
            // Same replace-and-destroy step as for the follow request.
            if (userPhoneBusiness != null) {
                userPhoneBusiness.destroy();
                userPhoneBusiness = null;
            }
            userPhoneBusiness = new GetUserPhoneBusiness(handler, viewRef.get().getContext());
            userPhoneBusiness.getUserPhone(PersonalModel.getInstance().getCurrentUserId());
            if (viewRef.get().getContext() instanceof NewShopView) {
                ((NewShopView)viewRef.get().getContext()).showProgress();
            }
        }
    }

    @Override
    public void requestTbNick(String tbNick) {
        if (viewRef.get() != null) {
            tbNickBusiness = new QueryUserInfoByTbNicksBusiness(handler,viewRef.get().getContext());
            StringBuilder tbNicks = new StringBuilder();
            // Wraps the single nick as a one-element array of a quoted string. For example, tbNick
            // abc becomes ["abc"].
            tbNicks.append("[").append("\"").append(tbNick).append("\"").append("]");
            tbNickBusiness.queryUserInfoByTbNicks(tbNicks.toString());
            if (viewRef.get().getContext() instanceof NewShopView) {
                ((NewShopView)viewRef.get().getContext()).showProgress();
            }
        }
    }

    /**
     * Destroys every business object still held and nulls the fields, so a later request builds a
     * new one.
     */
    @Override
    public void destroy() {
        if (null != attentionBusiness) {
            attentionBusiness.destroy();
            attentionBusiness = null;
        }
        if (userPhoneBusiness != null) {
            userPhoneBusiness.destroy();
            userPhoneBusiness = null;
        }
        if (tbNickBusiness != null) {
          tbNickBusiness.destroy();
            tbNickBusiness = null;
        }
    }
}
