/*
 * Requests a user nickname record through a NewShopHeaderPresenter and, on success, opens an IM
 * conversation for that shop through the IMBundle service. The constructor creates a
 * NewShopHeaderPresenterImpl with this object as its view. The presenter field is assigned only
 * through setPresenter or bindPresenter, and loadTbNick needs that to have happened first.
 * getTbNickSuccess copies the response into a CustomMessageInfoWrapper of type shopDetail and
 * hands it to startConversion.
 */
package com.evtemex.view.shoppoi;

import android.content.Context;
import android.text.TextUtils;

import com.evtemex.activity.BaseActivity;
import com.evtemex.atlas.bundle.IMBundle;
import com.evtemex.atlas.library.ApplicationBundleContext;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.im.CustomMessageInfoWrapper;
import com.evtemex.presenter.NewShopHeaderPresenter;
import com.evtemex.presenter.NewShopHeaderPresenterImpl;
import com.evtemex.presenter.NewShopHeaderView;

import java.util.List;

public class ShopPOIHeaderHelper implements NewShopHeaderView {
    private Context context;
    private NewShopHeaderPresenter presenter;

    @Override
    public void setPresenter(NewShopHeaderPresenter presenter) {
        bindPresenter(presenter);
    }

    public ShopPOIHeaderHelper(Context context) {
        super();
        this.context = context;
        new NewShopHeaderPresenterImpl(this);
    }

    /**
     * Unlike loadTbNick, release tolerates a presenter that was never bound.
     */
    public void release() {
        if (presenter != null) {
            presenter.destroy();
        }
    }

    public void loadTbNick(String coupponId) {
        presenter.requestTbNick(coupponId);
    }

    public void bindPresenter(NewShopHeaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    @Deprecated
    public void attentionSuccess() {
    }

    @Override
    @Deprecated
    public void attentionFail() {
    }

    @Override
    @Deprecated
    public void getUserPhoneSuccess(List<String> phones) {
    }

    @Override
    @Deprecated
    public void getUserPhoneFail() {
    }

    @Override
    public void getTbNickSuccess(UserInfo data) {
        // userType 2 with talentType 2 becomes 3. For example, userType 2 with talentType 1 stays
        // 2, and any other userType passes through unchanged.
        int userType = data.userType;
        if (data.userType == 2 && data.talentType == 2) {
            userType = 3;
        }

        CustomMessageInfoWrapper wrapper = new CustomMessageInfoWrapper();
        wrapper.tbUserName = data.getTbUserName();
        wrapper.tjUserName = data.tjNick;
        wrapper.storeId = data.storeId;
        wrapper.storeName = data.storeName;
        wrapper.userInfo = data.userInfo;
        // ownerId stays unset for an empty id; a non-numeric id makes Long.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(data.tbUserId)) {
            wrapper.ownerId = Long.valueOf(data.tbUserId);
        }
        wrapper.headPicUrl = data.logoUrl;
        wrapper.userType = userType;
        wrapper.type = "shopDetail";
        // The conversation is skipped when the IM service is unavailable, and the context must be
        // a BaseActivity for the cast to succeed.
        IMBundle mIMBundle = (IMBundle) ApplicationBundleContext.getInstance().getService(IMBundle.class);
        if (mIMBundle != null) {
            mIMBundle.startConversion((BaseActivity) getContext(), wrapper);
        }
    }

    @Override
    public void getTbNickFail() {
    }

}
