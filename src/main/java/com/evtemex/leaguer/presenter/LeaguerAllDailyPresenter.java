/*
 * Declares the paged D+ rights list load and the member card bind check, both keyed by mall id.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.presenter.BasePresenter;

public interface LeaguerAllDailyPresenter extends BasePresenter {
    /**
     * 请求所有的D+权益列表并更新视图
     *
     * @param mallId 商圈id
     */
    public void loadList(long mallId, int pageSize, int pageNo);

    //0, 未绑定 | 1, 已绑定
    public void checkBindStatus(long mallId);
}
