/*
 * Shows a horizontal strip of anchor tabs for a page and keeps the selected tab in step with the
 * parent through PNCallback, which receives template ids as strings. refresh rebuilds the adapter,
 * background colour, the position-to-template-id map and the popup only when the template id
 * changes; a refresh with the same id resets the selection instead. Tapping a tab selects it,
 * scrolls the strip, and asks the parent to move to that tab's floor. The expand area opens a
 * DialogPopupPV whose choices go through the same map and selection path. curSelectPosition and
 * pnTemplateId are the shared state that these paths read and compare.
 */
package com.evtemex.template.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.evtemex.R;
import com.evtemex.template.adapter.PageNavigationAdapter;
import com.evtemex.template.interfaces.IDataPageNavigation;
import com.evtemex.template.interfaces.IDataPageNavigationItem;
import com.evtemex.template.interfaces.ITemplateViewControl;
import com.evtemex.template.popwindow.DialogPopupPV;
import com.evtemex.template.utils.ColorUtils;
import com.evtemex.template.utils.PNTemplateUtils;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.util.LinkedHashMap;

public class PageNavigationControl implements ITemplateViewControl<IDataPageNavigation>, View.OnClickListener {
    private View mView;
    protected RecyclerView rv_show;
    private LinearLayout layout_bg;
    private RelativeLayout layout_expand;
    protected PageNavigationHAdapter mAdapter;

    private Context mContext;
    /**
     * Public, so the header subclass can log under its own class name.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * -1 means nothing selected. Only PageNavigationHAdapter sets it.
     */
    private int curSelectPosition = -1;
    /**
     * Read only in switchExpand: in top mode, opening the popup does not call the parent callback
     * first.
     */
    private boolean isTopMode = false;
    private int bgColor = Color.WHITE;
    /**
     * Stays -1 until the first successful refresh. refresh compares it to decide whether to
     * rebuild, and switchExpand will not report it while it is -1.
     */
    protected int pnTemplateId = -1;

    // 锚点配置表
    private LinkedHashMap<Integer, Integer> pageNavigationMap = new LinkedHashMap<Integer, Integer>();
    /**
     * Created lazily by refreshDialogPopupStyle, and only when the context is an Activity.
     */
    private DialogPopupPV dialogPopupPV;

    private PNCallback mParentPNCallback;


    public PageNavigationControl(Context context, PNCallback callback, boolean isTopMode) {
        this.mContext = context;
        this.isTopMode = isTopMode;
        this.mParentPNCallback = callback;
        this.init();
    }

    @Override
    public void init() {
        this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.dlayout_pagenavigation_view, null, false);

        this.layout_expand = (RelativeLayout) this.mView.findViewById(R.id.layout_expand);
        this.rv_show = (RecyclerView) this.mView.findViewById(R.id.rv_show);
        this.layout_bg = (LinearLayout) this.mView.findViewById(R.id.layout_parent);
        this.rv_show.setLayoutManager(new MeasuredLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // 条目点击
        this.rv_show.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.layout_clickarea:
                        // A tap on an unselected tab runs the full select-and-callback path. A tap
                        // on the selected tab, or a tap with a null adapter, only re-posts the
                        // delayed scroll. For example, with curSelectPosition 2, tapping tab 2
                        // only calls postDelayedScroll(2).
                        if (baseQuickAdapter != null && curSelectPosition != position) {
                            YTLog.d(TAG, "onItemClick");
                            Object obj = baseQuickAdapter.getItem(position);
                            IDataPageNavigationItem item = null;
                            if (obj instanceof IDataPageNavigationItem) {
                                item = (IDataPageNavigationItem) obj;
                                // Selection goes through PageNavigationHAdapter.selectItem, which
                                // also scrolls the strip and records curSelectPosition.
                                smoothScrollToPosition(position);

                                // Queues a second scrollToTop for the same position 10 ms later
                                // through CHandler.
                                postDelayedScroll(position);
                                // 回调滚动
                                if (mParentPNCallback != null) {
                                    // The parent returns whether it handled the tab's jump floor
                                    // id. On false the tab's own position is selected again.
                                    boolean result = mParentPNCallback.callBack(item.getJumpFloorID());
                                    // 若结果没找到，则滚动到自身位置
                                    if (!result) {
                                        smoothScrollToPosition(position);
                                    }
                                }
                            }
                        } else {
                            postDelayedScroll(position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        this.layout_expand.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return this.mView;
    }

    @Override
    public void refresh(IDataPageNavigation data) {
        // A null object or an empty list is ignored, and the previous adapter, map and style are
        // kept.
        if (data != null && CListUtil.isNotEmpty(data.getList())) {
            YTLog.d(TAG, "refresh");
            // Refreshing twice with template id 5 builds everything on the first call. The second
            // call only resets the selection and scrolls the strip back to position 0.
            if (this.pnTemplateId != data.getTemplateId()) {
                if (this.mAdapter == null) {
                    this.mAdapter = new PageNavigationHAdapter(data);
                    this.rv_show.setAdapter(this.mAdapter);
                } else {
                    this.mAdapter.setNewData(data.getList());
                    this.mAdapter.notifyDataSetChanged();
                }
                YTLog.d(TAG, "refresh UI");
                this.pnTemplateId = data.getTemplateId();
                this.initStyle(data);
                // The map is rebuilt from the adapter after its data is replaced, so map keys
                // match the new positions.
                this.refreshPNPostionMap();
                this.refreshDialogPopupStyle(data);
            } else if (this.mAdapter != null) {
                // 重置选中项目
                this.mAdapter.resetSelectItem();
            }
        }
    }

    /**
     * 刷新样式，主要用于兼容配置错误颜色
     *
     * @param data PageNavigationData
     */
    public void initStyle(IDataPageNavigation data) {
        int defBgColor = ColorUtils.getColorIntValue(data.getBgColor());
        // The parsed colour replaces bgColor only when it differs from 1234567. Otherwise the
        // previous colour stays, which is white before any valid value arrives.
        if (1234567 != defBgColor) {
            this.bgColor = defBgColor;
        }
        this.layout_bg.setBackgroundColor(bgColor);
    }

    /**
     * 刷新锚点索引表
     */
    protected void refreshPNPostionMap() {
        // Maps adapter position to the template id parsed from the item's jump floor id. Ids that
        // parse to -1 are left out, so items with ids "12", "x" and "30" would give {0=12, 2=30}
        // if "x" parses to -1. LinkedHashMap keeps the keys in ascending position order.
        this.pageNavigationMap.clear();
        int size = this.mAdapter.getItemCount();
        for (int i = 0; i < size; i++) {
            IDataPageNavigationItem item = this.mAdapter.getItem(i);
            if (item != null) {
                int templateId = StringUtil.parseInt(item.getJumpFloorID());
                if (templateId != -1) {
                    this.pageNavigationMap.put(i, templateId);
                }
            }
        }
    }

    /**
     * 通过templateId 索引对应的position
     */
    private int getPosition(int templateId) {
        // Returns -1 when the map is empty or no entry holds the template id; otherwise it returns
        // the key that PNTemplateUtils.getKeyByValue finds.
        if (!(CListUtil.isEmptyMap(this.pageNavigationMap) || !this.pageNavigationMap.containsValue(templateId))) {
            Object obj = PNTemplateUtils.getKeyByValue(this.pageNavigationMap, templateId);
            return (Integer) obj;
        }
        return -1;
    }

    /**
     * Reverse of getPosition. A position with no mapped id, or an empty map, gives -1.
     */
    private int getTemplateId(int position) {
        if (!CListUtil.isEmptyMap(this.pageNavigationMap)) {
            Integer templateId = this.pageNavigationMap.get(position);
            if (templateId != null) {
                return templateId;
            }
        }
        return -1;
    }

    /**
     * 选中对应templateid的锚点位置
     */
    public void smoothScrollToPositionByTemplateId(int templateId) {
        // An unknown template id yields position -1 from getPosition, which isSupportPosition then
        // rejects.
        if (templateId != -1) {
            this.smoothScrollToPosition(this.getPosition(templateId));
        }
    }

    private void smoothScrollToPosition(int index) {
        // Positions outside the strip, including -1 and INDEX_EXPAND, are dropped without changing
        // the selection.
        if (this.mAdapter != null && this.isSupportPosition(index)) {
            this.mAdapter.selectItem(index);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_expand:
                this.switchExpand(this.mView);
                break;
            default:
                break;
        }
    }

    private void switchExpand(View anchor) {
        // 防止没有定位的情况
        if (!this.isTopMode && !CListUtil.isEmptyMap(this.pageNavigationMap) && this.mParentPNCallback != null && this.pnTemplateId != -1) {
            this.mParentPNCallback.callBack(this.pnTemplateId + "");
        }
        this.popDialogPoppup(anchor);
    }

    private void initDialogPoppup(IDataPageNavigation data) {
        // With a non-Activity context no popup is built, so popDialogPoppup later does nothing.
        if (this.mContext instanceof Activity) {
            this.dialogPopupPV = new DialogPopupPV((Activity) this.mContext, data);
            // 设置popup 的数据回调
            this.dialogPopupPV.setCallBack(new DialogPopupPV.PNDialogCallback() {
                @Override
                public void callBack(int position) {
                    if (mParentPNCallback != null) {
                        if (position == INDEX_EXPAND) {
                            // 传入导航自身的templateId
                            mParentPNCallback.callBack(pnTemplateId + "");
                        } else {
                            // 传入一个真实的templateId
                            int templateId = getTemplateId(position);
                            // A position without a mapped template skips the callback but still
                            // reaches the selection below.
                            if (templateId != -1) {
                                // 认为某些模板可能没有传入有效的
                                mParentPNCallback.callBack(templateId + "");
                            }
                        }
                    }
                    // INDEX_EXPAND (-2) fails isSupportPosition here, so choosing it leaves the
                    // tab selection unchanged.
                    smoothScrollToPosition(position);
                }
            });
            // 刷新样式
            this.dialogPopupPV.refreshStyle(data);
        }
    }

    protected void refreshDialogPopupStyle(IDataPageNavigation data) {
        if (this.dialogPopupPV == null) {
            this.initDialogPoppup(data);
        } else {
            this.dialogPopupPV.refreshStyle(data);
        }
    }

    private void popDialogPoppup(View anchor) {
        if (this.mContext instanceof Activity && this.dialogPopupPV != null) {
            // The popup is given the adapter's current items each time before it is shown.
            this.dialogPopupPV.refresh(this.mAdapter.getData());
            this.dialogPopupPV.showPopupWindow();
        }
    }

    protected boolean isSupportPosition(int position){
       // A valid position runs from 0 to itemCount - 1 of the adapter attached to the
       // RecyclerView.
       return this.rv_show != null && this.rv_show.getAdapter() != null && position > -1 && position < this.rv_show.getAdapter().getItemCount();
    }

    @Override
    public void destroy() {
        this.mContext = null;
        this.mView = null;
        this.rv_show = null;
    }

    /**
     * Lies outside the valid range 0..itemCount-1, so the popup can use it as a distinct choice.
     */
    public static final int INDEX_EXPAND = -2;

    public interface PNCallback {
        /**
         * The boolean result is only read by the tab click path, where false re-selects the tapped
         * tab.
         */
        public boolean callBack(String templateId);
    }

    private void scrollToTop(int position) {
        if (this.isSupportPosition(position) &&
                this.rv_show.getLayoutManager() != null) {
            YTLog.d(TAG, "scrollToTop to position " + position);
            // Passes a null RecyclerView.State, leaving the layout manager to animate to the
            // position.
            this.rv_show.getLayoutManager().smoothScrollToPosition(this.rv_show, null, position);
        }
    }

    class CHandler extends Handler {
        /**
         * Delay in milliseconds before the queued scroll runs.
         */
        private int delayedTime = 10;

        public void handlerScrollToTop(int position) {
            // The runnable reads this field when it runs. If two calls land inside the 10 ms
            // window, both queued runs scroll to the later position.
            this.scroll2Position = position;
            this.postDelayed(this.mRunnable, this.delayedTime);
        }

        int scroll2Position = -1;

        private Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                scrollToTop(scroll2Position);
            }
        };
    }

    private CHandler mHandler;

    private void postDelayedScroll(int position) {
        if (this.mHandler == null) {
            // Handler() binds to the looper of the thread that first needs it, here the thread
            // handling the tap.
            this.mHandler = new CHandler();
        }

        this.mHandler.handlerScrollToTop(position);
    }

    protected class PageNavigationHAdapter extends PageNavigationAdapter {

        public PageNavigationHAdapter(IDataPageNavigation data) {
            super(data);
        }

        @Override
        public void selectItem(int position) {
            // Already-selected positions are skipped. Otherwise the strip scrolls and
            // curSelectPosition is updated, which the tap listener compares against.
            if (!this.isSelectPos(position)) {
                super.selectItem(position);
                scrollToTop(position);
                curSelectPosition = position;
            }
        }

        @Override
        public void resetSelectItem() {
            super.resetSelectItem();
            // Setting -1 makes the next tap on any tab, including the previously selected one,
            // take the full select path.
            curSelectPosition = -1;
            if (rv_show != null) {
                // Jumps back to the first tab without animation.
                rv_show.scrollToPosition(0);
            }
        }
    }
}
