package com.evtemex.template.interfaces;

/**
 * 模板处理器的输出控制接口
 *
 */
public interface ITemplateControl {
    /**
     * 模板中图片完成/或出错时，回调模板处理器：模板已完成使命，可以回收到废料堆以复用。
     * 通常，用户不应在模板中的view中直接调用。
     */
    void onTemplateToScrapHeap();
}
