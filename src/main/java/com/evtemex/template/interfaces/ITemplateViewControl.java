package com.evtemex.template.interfaces;

import android.view.View;

/**
 * 模板控制器
 */
public interface ITemplateViewControl<T> {
    /**
     * 初始化
     */
    void init();

    /**
     * 刷新数据
     */
    void refresh(T data);

    /**
     * 获得view
     *
     * @return
     */
    View getView();

    /**
     * 销毁
     */
    void destroy();
}
