/*
 * Callbacks for a shop header view: follow result, phone list result, nick lookup result, and the
 * Context used to build requests.
 */
package com.evtemex.presenter;

import android.content.Context;

import com.evtemex.business.datatype.UserInfo;

import java.util.List;

public interface NewShopHeaderView extends BaseView<NewShopHeaderPresenter> {


    void attentionSuccess();

    void attentionFail();

    void getUserPhoneSuccess(List<String> phoneList);

    void getUserPhoneFail();

    /**
     * Used by the presenter both to build requests and to reach a NewShopView for progress.
     */
    Context getContext();

    void getTbNickFail();

    void getTbNickSuccess(UserInfo user);
}
