/*
 * Detail screen contract: render member info with its bind state, hide progress, or fall back to
 * an empty view when the check fails.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.leaguer.model.LeaguerMemberInfo;
import com.evtemex.presenter.BaseView;

public interface LeaguerDetailView extends BaseView<LeaguerDetailPresenter> {


    /**
     * 显示正文视图
     *
     * @param bind 是否已绑定
     * @param memberInfo 会员信息
     *
     */
    void setMainContent(boolean bind, LeaguerMemberInfo memberInfo);

    /**
     * 关闭全屏进度指示器
     */
    void cancelProgress();

    void showEmptyView();
}
