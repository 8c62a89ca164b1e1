/*
 * Shows a filter panel on the right of a full-screen PopupWindow, with an ExpandableListView of
 * filter groups, a map of picked items shared with ScreeningPopupWindowAdapter and a two-button
 * miao-only switch. On confirm it turns those picks into a query string and passes it to
 * OnScreeningOver. Callers set the original conditions, the last confirmed conditions, the
 * selected map and the miao flag before makePopupWindow, because getRootView reads them while
 * building the view. On confirm, getUserSelectedScreeningConditions builds "+"-joined selected and
 * no-limit ids. mosaicNewRequestScreeningConditionsWithSelected then merges them into the N=
 * segment of the last (or else original) "&"-separated conditions, and matchingNewN decides which
 * old N items survive. The selected map is cleared after each confirm, and release empties and
 * drops the map, the filter list and the window.
 */
package com.evtemex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bean.ProductListBean;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ScreeningPopupWindow implements View.OnClickListener {
    //筛选完毕后，将用户所选中的条件组合，刷新列表 回调接口
    public interface OnScreeningOver {
        /**
         * Receives the merged condition string, or the original conditions after Clear; it may be
         * null or empty when no conditions were set and nothing was picked.
         */
        public void onScreeningOver(String screeningConditions);
    }

    /**
     * onClick calls this without a null check on confirm, so the constructor must be given a
     * non-null listener.
     */
    private OnScreeningOver mOnScreeningOver = null;
    /**
     * Built anew by makePopupWindow unless one is already showing; isShowing, onClick and release
     * read it.
     */
    private PopupWindow mPopupWindow = null;
    /**
     * Used for inflating, toasts, string and color resources and the screen width.
     */
    private BaseActivity mBaseActivity = null;
    //提供展示数据
    private ArrayList<ProductListBean.FilterList> mFilterGroupList = null;
    //右侧主布局
    private RelativeLayout mRLRight = null;
    //左侧空白区域，点击关闭
    private View mVLeftEmpt = null;
    //清除
    private Button mLLClear = null;
    //确定
    private Button mBConfirm = null;
    //数据展示listview
    private ExpandableListView mELScreening = null;
    /**
     * Recreated for every inflated root view, so it is always bound to the current mELScreening.
     */
    private ScreeningPopupWindowAdapter mScreeningPopupWindowAdapter = null;
    //存放用户所选的筛选条件
    //value用list存放被选中的条件项
    private HashMap<String, ArrayList<ProductListBean.FilterListItem>> mSelectedMap = null;
    //是否按下清除按钮，无筛选条件时据此决定是否用原始条件刷新列表
    private boolean isClickClear = false;
    //原始中传过来的搜索关键字
    private String mYuanshiScreeningConditions = null;
    //上一次筛选出的条件
    private String mLastScreeningConditions = null;
    //是否秒杀专区，只对此界面有效
    //外部传过来的秒杀状态标记
    private boolean isOnlyMiao = false;
    //上次秒杀的状态标记，当用户更改秒杀状态后要记录本次状态
    //再次打开筛选记录状态
    private boolean isLastOnlyMiao = false;

    /**
     * The filter list is kept by reference: onlyOpenByPosition takes the group count from it, and
     * release clears that same list object.
     */
    public ScreeningPopupWindow(BaseActivity mBaseActivity,
                                ArrayList<ProductListBean.FilterList> mFilterGroupList,
                                OnScreeningOver onScreeningOver) {
        this.mBaseActivity = mBaseActivity;
        this.mFilterGroupList = mFilterGroupList;
        this.mOnScreeningOver = onScreeningOver;
    }

    /**
     * Fallback base for merging when no last conditions are set, and the string sent back when
     * confirming after Clear with nothing picked.
     */
    public void setYuanshiScreeningConditions(String screeningConditions) {
        this.mYuanshiScreeningConditions = screeningConditions;
    }

    /**
     * Preferred base for merging: when not blank, both
     * mosaicNewRequestScreeningConditionsWithSelected and matchingNewN start from it instead of
     * the original conditions.
     */
    public void setLastScreeningConditions(String screeningConditions) {
        this.mLastScreeningConditions = screeningConditions;
    }

    /**
     * Null becomes an empty map because confirm clears the map without a null check. A non-null
     * map is kept as the same object and also handed to the adapter, so Clear, confirm and release
     * empty the caller's map too.
     */
    public void setSelectedMap(HashMap<String, ArrayList<ProductListBean.FilterListItem>> slectedMap) {
        if (null == slectedMap) {
            mSelectedMap = new HashMap<>();
        } else {
            mSelectedMap = slectedMap;
        }
    }

    /**
     * 设置是否是按下了清除按钮
     * 无筛选条件时，该标记决定确定按钮是否用原始条件刷新列表。
     */
    public void setIsClear(boolean isClickClear) {
        this.isClickClear = isClickClear;
    }

    /**
     * Both flags are set equal so that confirming without touching the switch counts as no miao
     * change. For example, passing true and then confirming with no picks gives isLastOnlyMiao ==
     * isOnlyMiao, so no callback fires unless Clear was pressed.
     */
    public void setIsOnlyMiao(boolean isOnlyMiao) {
        this.isOnlyMiao = isOnlyMiao;
        this.isLastOnlyMiao = isOnlyMiao;
    }

    /**
     * A window that is showing is returned as is. Otherwise a new full-screen window is built from
     * a freshly inflated view, which rebuilds the adapter and repaints the switch from the current
     * fields, and is shown at the bottom of parent. The context is used only for the background
     * drawable.
     */
    public PopupWindow makePopupWindow(final Context context, View parent) {
        if (this.mPopupWindow != null && this.mPopupWindow.isShowing()) {

        } else {
            this.mPopupWindow = new PopupWindow(getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.mPopupWindow.setAnimationStyle(R.style.PopupAnimationScreening);
            this.mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
            this.mPopupWindow.setOutsideTouchable(true);
            // Focusable so the window takes key input such as back while open; no soft keyboard is
            // requested since the panel has only buttons and a list.
            this.mPopupWindow.setFocusable(true);
            this.mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            this.mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            this.mPopupWindow.update();

        }

        return this.mPopupWindow;
    }

    private View getRootView() {
        // Inflated without a parent, so the XML root layout params are not applied; the window
        // size comes from the PopupWindow constructor.
        View rootView = LayoutInflater.from(mBaseActivity).inflate(R.layout.screening_popupwindow_layout, null);

        //根据手机宽度进行自适应
        mRLRight = (RelativeLayout) rootView.findViewById(R.id.right_layout);
        // The right panel is resized only after its first layout pass. If it has a height by then,
        // it gets 80% of the screen width, aligned right: a 1080 px wide screen gives 864 px.
        mRLRight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removed first so the layout triggered by setLayoutParams does not run the resize
                // again.
                mRLRight.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int currentHeight = mRLRight.getHeight();

                // A zero height means the panel was not laid out yet, and the width from XML is
                // kept.
                if (currentHeight > 0) {
                    int width = DeviceUtils.getScreenWidth(mBaseActivity);
                    ViewGroup.LayoutParams newParams = new ViewGroup.LayoutParams(((int) (width * 0.8)), ViewGroup.LayoutParams.MATCH_PARENT);
                    RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(newParams);
                    lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mRLRight.setLayoutParams(lparams);
                }
            }
        });

        // These two buttons form the miao switch; they must be found before changeMiaoState runs
        // at the end of this method.
        isOnlyMiaoBtn = (Button) rootView.findViewById(R.id.onlyMiao);
        allOrderBtn = (Button) rootView.findViewById(R.id.allProduct);
        mVLeftEmpt = rootView.findViewById(R.id.left_view);

        mLLClear = (Button) rootView.findViewById(R.id.clear);
        mBConfirm = (Button) rootView.findViewById(R.id.confirm);
        mELScreening = (ExpandableListView) rootView.findViewById(R.id.screening_expandableListView);
        // Null hides the default expand arrow.
        mELScreening.setGroupIndicator(null);

        // Keeps at most one group open: expanding a group records it in the adapter and collapses
        // every other group.
        mELScreening.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                //自定义分组展开监听
                if (mScreeningPopupWindowAdapter != null) {
                    mScreeningPopupWindowAdapter.setCurrentOpenPostion(groupPosition);
                    //通知数据改变，刷新UI
                    mScreeningPopupWindowAdapter.notifyDataSetChanged();
                    //打开当前组，关闭其他组
                    onlyOpenByPosition(groupPosition);
                }
            }
        });

        mELScreening.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                //自定义分组关闭监听
                if (mScreeningPopupWindowAdapter != null) {
                    // Only collapsing the recorded group resets it to -1, so the collapses that
                    // onlyOpenByPosition fires for other groups keep the newly opened group
                    // recorded.
                    if (mScreeningPopupWindowAdapter.getCurrentOpenPostion() == groupPosition) {
                        mScreeningPopupWindowAdapter.setCurrentOpenPostion(-1);
                        mScreeningPopupWindowAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // The right panel is given the listener, but onClick has no case for its id, so taps
        // inside the panel do nothing there.
        mRLRight.setOnClickListener(this);
        mVLeftEmpt.setOnClickListener(this);
        mLLClear.setOnClickListener(this);
        mBConfirm.setOnClickListener(this);
        isOnlyMiaoBtn.setOnClickListener(this);
        allOrderBtn.setOnClickListener(this);

        // The adapter is bound to a list view, so a new one is made for this freshly inflated view.
        mScreeningPopupWindowAdapter = null;
        // refreshUI sees the nulled adapter and builds a new one bound to this view.
        // changeMiaoState then paints the switch from isOnlyMiao, so a change made in an earlier
        // window is kept.
        refreshUI(this.mFilterGroupList);
        changeMiaoState(this.isOnlyMiao);
        return rootView;
    }

    /**
     * Feeds the adapter from the fields mFilterGroupList and mSelectedMap. The first call creates
     * the adapter and binds it to the list; later calls resend the data and notify.
     */
    public void refreshUI(ArrayList<ProductListBean.FilterList> mFilterGroupList) {

        if (mScreeningPopupWindowAdapter == null) {
            //获取被选中的筛选条件列表
            mScreeningPopupWindowAdapter = new ScreeningPopupWindowAdapter(this, mBaseActivity, mELScreening);
            mScreeningPopupWindowAdapter.changeData(this.mFilterGroupList);
            mScreeningPopupWindowAdapter.changeSelectedMap(this.mSelectedMap);
            mELScreening.setAdapter(mScreeningPopupWindowAdapter);
        } else {
            mScreeningPopupWindowAdapter.changeData(this.mFilterGroupList);
            mScreeningPopupWindowAdapter.changeSelectedMap(this.mSelectedMap);
            mScreeningPopupWindowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Check icon loaded once by addDrawableLeft and moved between the two switch buttons.
     */
    private Drawable selectedDrawable;
    private Button isOnlyMiaoBtn;
    private Button allOrderBtn;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_view:
                //按下关闭
                if (this.mPopupWindow != null && this.mPopupWindow.isShowing()) {
                    this.mPopupWindow.dismiss();
                }
                break;
            case R.id.onlyMiao:

                // Pressing the side that is already active does nothing, so the repaint only
                // happens on a real change.
                if (!isOnlyMiao) {
                    isOnlyMiao = true;
                    changeMiaoState(true);
                }
                break;
            case R.id.allProduct:

                if (isOnlyMiao) {
                    isOnlyMiao = false;
                    changeMiaoState(false);
                }
                break;
            case R.id.clear:
                //按下清除按钮
                isClickClear = true;
                mBaseActivity.showToast("已清除");
                //清除已选条件，并记录
                if (mSelectedMap != null) {
                    mSelectedMap.clear();
                }
                if (mScreeningPopupWindowAdapter != null) {
                    mScreeningPopupWindowAdapter.notifyDataSetChanged();
                }

                // Clear also turns the switch back to all products. At confirm, the isClickClear
                // && !isOnlyMiao check lets this case through even when the last confirm had miao
                // on.
                if (isOnlyMiao) {
                    isOnlyMiao = false;
                    changeMiaoState(false);
                }

                break;
            case R.id.confirm:
                //按下确定

                String[] selectedAll = getUserSelectedScreeningConditions();
                // Index 0 holds the "+"-joined selected ids and index 1 the no-limit ids; each is
                // null when nothing of that kind was picked.
                String selectedStr = selectedAll[0];
                String noLimitStr = selectedAll[1];

                // No selected or "no limit" items, and the miao switch either equals its state at
                // the last confirm or is off after Clear. The list is refreshed only after Clear was pressed,
                // and then with the original conditions. Otherwise the popup just closes without
                // calling back.
                if (StringUtil.isBlank(selectedStr) && StringUtil.isBlank(noLimitStr) && (isLastOnlyMiao == isOnlyMiao || (isClickClear && !isOnlyMiao))) {
                    if (isClickClear) {
                        //无筛选条件且按下过清除时，才用原始值刷新
                        isClickClear = false;
                        //此时清除条件或无筛选条件，直接刷新列表
                        mOnScreeningOver.onScreeningOver(mYuanshiScreeningConditions);
                    }

                } else {
                    //向外传递回一个重组好的新字符串
                    String conditions = mosaicNewRequestScreeningConditionsWithSelected(selectedStr, noLimitStr);
                    // Also reached when only the switch changed. For example, turning miao on with
                    // no picks and a base of "a=1" gives "a=1&miao=true".
                    mOnScreeningOver.onScreeningOver(conditions);
                }

                //记录上次操作的秒杀状态值，经本次刷新过后，新的为旧的了。
                isLastOnlyMiao = isOnlyMiao;
                //记录后清空map
                mSelectedMap.clear();
                // Closes only after the callback and the map reset, so the next opening starts
                // with no picks.
                if (this.mPopupWindow != null && this.mPopupWindow.isShowing()) {
                    this.mPopupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * Paints the active side in the e5004f style with the check icon and the other side in the
     * gray style without an icon. It only changes looks; callers set isOnlyMiao.
     */
    private void changeMiaoState(boolean isMiao) {
        if (isMiao) {
            isOnlyMiaoBtn.setBackgroundResource(R.drawable.bg_corners_7_e5004f);
            isOnlyMiaoBtn.setTextColor(mBaseActivity.getResources().getColor(R.color.color_e5004f));

            allOrderBtn.setBackgroundResource(R.drawable.bg_corners_7_999999);
            allOrderBtn.setTextColor(mBaseActivity.getResources().getColor(R.color.color_666666));

            addDrawableLeft(isOnlyMiaoBtn);
            allOrderBtn.setCompoundDrawables(null, null, null, null);

        } else {
            allOrderBtn.setBackgroundResource(R.drawable.bg_corners_7_e5004f);
            allOrderBtn.setTextColor(mBaseActivity.getResources().getColor(R.color.color_e5004f));

            isOnlyMiaoBtn.setBackgroundResource(R.drawable.bg_corners_7_999999);
            isOnlyMiaoBtn.setTextColor(mBaseActivity.getResources().getColor(R.color.color_666666));

            addDrawableLeft(allOrderBtn);
            isOnlyMiaoBtn.setCompoundDrawables(null, null, null, null);

        }
    }

    /**
     * Bounds come from the drawable's minimum size because setCompoundDrawables draws with the
     * drawable's own bounds. The single instance is reused, so later calls only move it to the
     * given button, which may be either switch button.
     */
    private void addDrawableLeft(Button isOnlyMiaoBtn) {
        if (selectedDrawable == null) {
            selectedDrawable = mBaseActivity.getResources().getDrawable(R.mipmap.screening_selected);
            selectedDrawable.setBounds(0, 0,
                    selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
        }
        isOnlyMiaoBtn.setCompoundDrawables(selectedDrawable, null, null, null);
    }

    /**
     * 打开当前选中项，关闭其他项
     *
     * @param position 当前点击项位置
     */
    private void onlyOpenByPosition(int position) {
        // The group count is taken from mFilterGroupList, so this list must match what the adapter
        // shows.
        for (int i = 0; i < mFilterGroupList.size(); i++) {
            if (position != i) {
                mELScreening.collapseGroup(i);
            }
        }
    }

    /**
     * 需求：
     * 新的请求中含有和原始条件相同类型的从条件，应进行替换，否则同类型条件要保留旧值。
     * 解决方法：
     * 1,将本次新选取出的条件和原始条件中同类型的从条件记录下来
     * 2.删除原始条件中相同类型的条件
     * 3.将本次条件重新组合
     * 4将原始条件拼接到组合后的条件末尾。
     *
     * @param selectedStr 本次选中的条件
     * @param noLimitStr  本次选为不限的条件
     * @return 重组后的请求条件
     */
    private String mosaicNewRequestScreeningConditionsWithSelected(String selectedStr, String noLimitStr) {

        //决定使用最后保存下的screeningConditions
        //规则，优先返回上次的值，上次为空，才返回首次的值。
        String mLastScreeningConditions1 = StringUtil.isBlank(this.mLastScreeningConditions) ? this.mYuanshiScreeningConditions : this.mLastScreeningConditions;
        //如果上次的值还为空则，说明只有本次的值
        if (StringUtil.isBlank(mLastScreeningConditions1)) {
            //无条件时，直接用原窜
            if (!StringUtil.isBlank(selectedStr)) {
                //这种情况下，上次N字段不存在，此时写N字段
                mLastScreeningConditions1 = "N=" + selectedStr;
            }
        } else {
            //有上次搜索保存值，需要进一步判断，
            if (mLastScreeningConditions1.contains("=") && !mLastScreeningConditions1.startsWith("N=") && !mLastScreeningConditions1.contains("&N=")) {
                //只含从条件
                //这种情况下，只做&N=拼接
                //无条件时，直接用原窜
                if (!StringUtil.isBlank(selectedStr)) {
                    //这种情况下，上次N字段不存在，此时写N字段
                    mLastScreeningConditions1 = mLastScreeningConditions1 + "&N=" + selectedStr;
                }
            } else {
                //含有N字段,搜索所有N字段的值，并进行匹配
                String newNStr = matchingNewN(noLimitStr, selectedStr);

                // Reached when the base has an N= segment or contains no "=". With both "&" and
                // "=", only the N segment is rewritten: base "a=1&N=33+52" with newNStr "54+31"
                // gives "a=1&N=54+31". Any other base is replaced by "N=" + newNStr as a whole.
                if (mLastScreeningConditions1.contains("&") && mLastScreeningConditions1.contains("=")) {
                    String[] lastSearchArrayAll = mLastScreeningConditions1.split("&");

                    for (int i = 0; i < lastSearchArrayAll.length; i++) {
                        if (lastSearchArrayAll[i].startsWith("N=")) {
                            // Only the first N= segment is touched, and it is rewritten only when
                            // newNStr is not blank.
                            if (!StringUtil.isBlank(newNStr)) {
                                lastSearchArrayAll[i] = "N=" + newNStr;

                            }
                            break;
                        }
                    }

                    // Rejoins the non-blank segments with "&" and trims the trailing one, so empty
                    // pieces drop out.
                    StringBuffer newSearchSbAll = new StringBuffer();
                    if ((lastSearchArrayAll != null) && (lastSearchArrayAll.length > 0)) {
                        for (int i = 0; i < lastSearchArrayAll.length; i++) {
                            if (!StringUtil.isBlank(lastSearchArrayAll[i])) {
                                newSearchSbAll.append(lastSearchArrayAll[i]);
                                newSearchSbAll.append("&");
                            }
                        }
                        if (newSearchSbAll.toString().endsWith("&")) {
                            newSearchSbAll.delete(newSearchSbAll.lastIndexOf("&"), newSearchSbAll.length());
                        }
                        mLastScreeningConditions1 = newSearchSbAll.toString();
                    }
                } else {
                    //无从字段，直接采用newNStr
                    if (StringUtil.isBlank(newNStr)) {
                        // A blank merge empties the whole string. For example, last "N=33",
                        // original "a=1" and no-limit "30" blank the only N item and leave
                        // nothing.
                        mLastScreeningConditions1 = "";
                    } else {
                        mLastScreeningConditions1 = "N=" + newNStr;
                    }
                }
            }
        }
        //拼接秒杀状态
        if (isOnlyMiao) {
            // miao=true is added as its own segment, or alone when nothing else remains.
            if (StringUtil.isBlank(mLastScreeningConditions1)) {
                mLastScreeningConditions1 = "miao=true";
            } else {
                mLastScreeningConditions1 = mLastScreeningConditions1 + "&miao=true";
            }
        }

        // May be null when neither condition string was set, nothing was picked and miao is off.
        return mLastScreeningConditions1;
    }

    /**
     * Builds the new "+"-joined N items. A last N item survives unless a picked or no-limit item
     * now has the same kind; each no-limit kind gets the original's items of that kind back, and
     * the picks are added. Kinds match by first character, and for kind "7" by the text before
     * ":". The result lists the surviving last items, then the picks, then the restored original
     * items: last "N=33+52", original "N=31+52", no-limit "30" and selected "54" give "54+31".
     */
    private String matchingNewN(String noLimitStr, String selectedStr) {

        StringBuffer newN = new StringBuffer();
        String[] currentNSelectedArray = null;//本次选中的条件
        // This reads mLastScreeningConditions, falling back to the original as the caller does.
        String[] lastNArray = findNFromScreeningConditions(StringUtil.isBlank(this.mLastScreeningConditions) ? this.mYuanshiScreeningConditions : this.mLastScreeningConditions);
        // Original N items, read only to restore kinds set to no-limit; null when the original has
        // no N segment.
        String[] yuanshiNArray = findNFromScreeningConditions(this.mYuanshiScreeningConditions);
        StringBuffer recordYuanshiSb = new StringBuffer();

        if (!StringUtil.isBlank(noLimitStr)) {
            String[] currentNNoLimitArray = noLimitStr.split("\\+");
            if (null != yuanshiNArray) {
                for (int i = 0; i < yuanshiNArray.length; i++) {
                    String yuanshiFirtKey = yuanshiNArray[i].substring(0, 1);
                    for (int j = 0; j < currentNNoLimitArray.length; j++) {

                        String currentNNoLimtFirstKey = currentNNoLimitArray[j].substring(0, 1);
                        if (yuanshiFirtKey.equals(currentNNoLimtFirstKey)) {
                            // For kind "7" the key is the text before ":", so "7a:1" matches
                            // "7a:2" but not "7b:1".
                            if (yuanshiFirtKey.equals("7")) {
                                if (yuanshiNArray[i].split(":")[0].equals(currentNNoLimitArray[j].split(":")[0])) {
                                    recordYuanshiSb.append(yuanshiNArray[i]);
                                    recordYuanshiSb.append("+");
                                }
                            } else {
                                recordYuanshiSb.append(yuanshiNArray[i]);
                                recordYuanshiSb.append("+");
                            }
                        }
                    }
                }
            }
            // Trims the trailing "+" so the restored items can be appended as one block.
            if (!StringUtil.isBlank(recordYuanshiSb.toString())) {
                if (recordYuanshiSb.toString().endsWith("+")) {
                    recordYuanshiSb.delete(recordYuanshiSb.lastIndexOf("+"), recordYuanshiSb.length());
                }
            }

            // Last items of a kind set to no-limit are dropped; the restored original items take
            // their place.
            if (null != lastNArray) {
                for (int i = 0; i < lastNArray.length; i++) {
                    if (!StringUtil.isBlank(lastNArray[i])) {
                        String lastFirtKey = lastNArray[i].substring(0, 1);
                        for (int j = 0; j < currentNNoLimitArray.length; j++) {
                            String currentNNoLimtFirstKey = currentNNoLimitArray[j].substring(0, 1);
                            if (lastFirtKey.equals(currentNNoLimtFirstKey)) {
                                if (lastFirtKey.equals("7")) {
                                    if (lastNArray[i].split(":")[0].equals(currentNNoLimitArray[j].split(":")[0])) {
                                        lastNArray[i] = "";
                                    }
                                } else {
                                    lastNArray[i] = "";
                                }
                            }
                        }
                    }
                }
            }
        }
        // Picks replace last items of the same kind; blanked entries are skipped when joining
        // below.
        if (!StringUtil.isBlank(selectedStr)) {
            currentNSelectedArray = selectedStr.split("\\+");

            if (null != lastNArray) {
                for (int i = 0; i < lastNArray.length; i++) {
                    if (!StringUtil.isBlank(lastNArray[i])) {
                        String lastFirtKey = lastNArray[i].substring(0, 1);
                        for (int j = 0; j < currentNSelectedArray.length; j++) {
                            String currentNNoLimtFirstKey = currentNSelectedArray[j].substring(0, 1);
                            if (lastFirtKey.equals(currentNNoLimtFirstKey)) {
                                if (lastFirtKey.equals("7")) {
                                    if (lastNArray[i].split(":")[0].equals(currentNSelectedArray[j].split(":")[0])) {
                                        lastNArray[i] = "";
                                    }
                                } else {
                                    lastNArray[i] = "";
                                }
                            }
                        }
                    }
                }
            }
        }

        // Surviving last items come first in the joined result.
        if (null != lastNArray) {
            for (int i = 0; i < lastNArray.length; i++) {
                if (!StringUtil.isBlank(lastNArray[i])) {
                    newN.append(lastNArray[i]);
                    newN.append("+");
                }
            }
        }

        if (null != currentNSelectedArray) {
            for (int i = 0; i < currentNSelectedArray.length; i++) {
                if (!StringUtil.isBlank(currentNSelectedArray[i])) {
                    newN.append(currentNSelectedArray[i]);
                    newN.append("+");
                }
            }
        }

        // The restored original items go last, after which one trailing "+" is trimmed.
        newN.append(recordYuanshiSb);
        if (!StringUtil.isBlank(newN.toString())) {
            if (newN.toString().endsWith("+")) {
                newN.delete(newN.lastIndexOf("+"), newN.length());
            }
        }

        return newN.toString();
    }

    /**
     * 组合用户选择的筛选条件，组好后适用于服务器接口的条件字符串
     *
     * @return [0]为选中的条件，[1]为选为不限的条件
     */
    private String[] getUserSelectedScreeningConditions() {
        String[] result = new String[2];

        // A HashMap is iterated, so group order in the output follows the map, not the on-screen
        // list.
        if (null != mSelectedMap && !mSelectedMap.isEmpty()) {
            StringBuffer noLimitSb = new StringBuffer();
            StringBuffer selectedSb = new StringBuffer();

            Set<Map.Entry<String, ArrayList<ProductListBean.FilterListItem>>> sets = mSelectedMap.entrySet();
            //遍历筛选条件表
            Iterator<Map.Entry<String, ArrayList<ProductListBean.FilterListItem>>> its = sets.iterator();
            while (its.hasNext()) {
                Map.Entry<String, ArrayList<ProductListBean.FilterListItem>> entry = its.next();
                //获取其下列表对象
                ArrayList<ProductListBean.FilterListItem> filterListItems = entry.getValue();
                if (null != filterListItems && filterListItems.size() > 0) {
                    // Only the first item decides no-limit: a group counts as no-limit when it
                    // holds exactly one item whose name equals the limit_no_limt string.
                    ProductListBean.FilterListItem itemFirst = filterListItems.get(0);
                    String id = itemFirst.getId();
                    //只有一项且名称为不限
                    if ((1 == filterListItems.size()) && mBaseActivity.getString(R.string.limit_no_limt).equals(itemFirst.getName())) {
                        //以6开头的取parent_id
                        if (id.startsWith("6")) {
                            // For ids starting with "6" the group's parent_id goes into the
                            // no-limit list; for other ids, the id itself.
                            noLimitSb.append(itemFirst.getParent_id());
                            noLimitSb.append("+");
                        } else {
                            noLimitSb.append(id);
                            noLimitSb.append("+");
                        }
                    } else {
                        //不是不限
                        for (int i = 0; i < filterListItems.size(); i++) {
                            ProductListBean.FilterListItem item = filterListItems.get(i);
                            // Ids starting with "6" are written as parent_id:id,id. Items "601"
                            // and "602" with parent_id "600" give "600:601,602+", while an item
                            // "301" gives "301+".
                            if (item.getId().startsWith("6")) {
                                if (i == 0) {
                                    selectedSb.append(item.getParent_id());
                                    selectedSb.append(":");
                                }
                                selectedSb.append(item.getId());
                                if ((1 != filterListItems.size()) && (i >= 0) && (i < filterListItems.size() - 1)) {
                                    selectedSb.append(",");
                                }
                                if (i == filterListItems.size() - 1) {
                                    selectedSb.append("+");
                                }
                            } else {
                                selectedSb.append(item.getId());
                                selectedSb.append("+");
                            }
                        }
                    }

                }
            }
            // The trailing "+" is trimmed; a list that stayed empty leaves its entry null.
            if (!StringUtil.isBlank(selectedSb.toString())) {
                if (selectedSb.toString().endsWith("+")) {
                    selectedSb.delete(selectedSb.lastIndexOf("+"), selectedSb.length());
                }
                result[0] = selectedSb.toString();
            }
            if (!StringUtil.isBlank(noLimitSb.toString())) {
                if (noLimitSb.toString().endsWith("+")) {
                    noLimitSb.delete(noLimitSb.lastIndexOf("+"), noLimitSb.length());
                }
                result[1] = noLimitSb.toString();
            }
        }

        // Both entries are null when the map is null or empty.
        return result;
    }

    /**
     * 从筛选条件字符串中取出N字段的各项
     *
     * @param currentScreeningConditions 筛选条件字符串
     * @return N字段各项，条件为空时返回空数组，找不到N字段时返回null
     */
    private String[] findNFromScreeningConditions(String currentScreeningConditions) {

        String[] currentNArray = null;
        // Traced cases: "" gives an empty array, "N=1+2" gives ["1","2"], and "a=1&N=3+4" gives
        // ["3","4"]. "5+6", with no "=" or "&", gives ["5","6"]. "a=1" or "a=1&b=2", with no N=
        // segment, give null.
        if (StringUtil.isBlank(currentScreeningConditions)) {
            currentNArray = new String[0];
        } else {
            if (currentScreeningConditions.contains("=") || currentScreeningConditions.contains("&")) {
                if (currentScreeningConditions.startsWith("N=") && !currentScreeningConditions.contains("&")) {
                    // The string starts with "N=", so this takes everything from index 2 on.
                    String currentNStr = currentScreeningConditions.substring(currentScreeningConditions.indexOf("N=") + 2, currentScreeningConditions.length());
                    currentNArray = currentNStr.split("\\+");
                } else if (currentScreeningConditions.contains("&") && currentScreeningConditions.contains("N")) {
                    String[] currentSearchArrayAll = currentScreeningConditions.split("&");
                    for (int i = 0; i < currentSearchArrayAll.length; i++) {
                        if (currentSearchArrayAll[i].startsWith("N=")) {
                            String currentNStr = currentSearchArrayAll[i].substring(currentSearchArrayAll[i].indexOf("N=") + 2, currentSearchArrayAll[i].length());
                            currentNArray = currentNStr.split("\\+");
                            currentSearchArrayAll[i] = "";
                            break;
                        }

                    }

                }

            } else {
                // A string with neither "=" nor "&" is read as bare "+"-joined N items.
                currentNArray = currentScreeningConditions.split("\\+");
            }
        }
        return currentNArray;
    }

    /**
     * 筛选弹出是否显示
     *
     * @return true 显示，false 不显示
     */
    public boolean isShowing() {
        // False before the first makePopupWindow and after release.
        boolean isShow = false;
        if (this.mPopupWindow != null) {
            isShow = this.mPopupWindow.isShowing();
        }
        return isShow;
    }

    /**
     * 外部调用，关闭页面时，调用该方法，释放资源。
     */
    public void release() {
        //清空selectedMap
        if (mSelectedMap != null) {
            // clear empties the caller's own map and list objects, not just these references.
            mSelectedMap.clear();
            mSelectedMap = null;
        }
        if (mFilterGroupList != null) {
            mFilterGroupList.clear();
            mFilterGroupList = null;
        }
        //判断是否显示
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            // The window is dropped only when it was showing; otherwise the reference is kept.
            mPopupWindow.dismiss();
            this.mPopupWindow = null;
        }

    }
}
