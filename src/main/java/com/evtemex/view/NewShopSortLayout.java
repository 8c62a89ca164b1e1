/*
 * Drives a row of three sort buttons and reports the chosen sort key to a listener. Each button id
 * maps to a list of keys in sortValueKeys: one key for a fixed sort, or two for a button that
 * toggles direction. init must run after btn0, btn1 and btn2 are assigned, and it fills the key
 * table before initState styles the buttons, because changeBtnStyle reads that table. btnClick
 * then updates currentSortKey and currentSortBtnId, restyles every button and notifies the
 * listener.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 百货营业中的排序View
 */
public class NewShopSortLayout extends LinearLayout {

    /**
     * The three button fields are package-visible and start null, and the subclass assigns them
     * from the layout before calling init.
     */
    ViewGroup btn2;

    ViewGroup btn0;

    ViewGroup btn1;


    /** 当前排序的Btn按钮*/
    private int currentSortBtnId;

    /**当前的排序Value*/
    private String currentSortKey;

    private SortListener sortListener;

    /** 记录每个btn按钮支持的排序状态*/
    private SparseArray<List<String>> sortValueKeys = new SparseArray<List<String>>();

    /** 记录每个Btn的文字*/
    private Map<ViewGroup, String> sortBtnTextMap = new HashMap<ViewGroup, String>();

    private List<ViewGroup>  btnList = new ArrayList<ViewGroup>();

    public NewShopSortLayout(Context context) {
        super(context);
    }

    public NewShopSortLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置排序的监听
     * @param sortListener
     *      当需要排序时, 通过sortListener进行排序通知
     */
    public NewShopSortLayout setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
        return this;
    }

    public String getCurrentSortKey() {
        return currentSortKey;
    }

    void init() {
        initData();
        initState();
    }

    void btnClick(View v) {
        int viewId = v.getId();
        List<String> sortDataList = sortValueKeys.get(viewId);
        // Tapping the active button does nothing when it has only one key, so the listener is not
        // called again for the same sort.
        if (viewId == currentSortBtnId && sortDataList.size() == 1) {
            return;
        }


        boolean shouldExchangeSortState = sortDataList.size() > 1;

        // 改变排序状态
        String currentSort = "";
        int currentPosition = 0;
        if (viewId == currentSortBtnId) {
            // On the active button, this picks the first key that differs from the current one.
            // For the price button, a tap while on BY_PRICE_DESC picks index 1, BY_PRICE_ASC, and
            // the next tap picks index 0 again, so the direction toggles.
            for (int i = 0, size = sortDataList.size(); i < size; i++) {
                String s = sortDataList.get(i);
                if (!s.equals(currentSortKey)) {
                    currentSort = s;
                    currentPosition = i;
                    break;
                } else {
                    continue;
                }
            }
        } else {
            // Switching to another button always starts at its first key with position 0, so the
            // price button first sorts descending.
            currentSort = sortDataList.get(0);
        }

        currentSortKey = currentSort;
        currentSortBtnId = viewId;

        // The style changes before the listener runs, so the buttons already show the new state
        // when sortChange is called.
        changeBtnStyle((ViewGroup) v, shouldExchangeSortState, currentPosition);

        if (sortListener != null) {
            sortListener.sortChange(currentSortKey);
        }

    }

    /**
     *
     * @param beSortedBtn 需要修改样式的btn按钮
     * @param isShouldExchangeSortState    当前按钮是否可切换排序状态
     * @param currentPosition 当前按钮是第几个可排序的顺序
     */
    private void changeBtnStyle(ViewGroup beSortedBtn, boolean isShouldExchangeSortState, int currentPosition) {

        // The chosen button shows a down icon for position 0 and an up icon otherwise when it has
        // several keys, and no icon for one key. Every other button is deselected and shows the
        // neutral icon only when it has more than one key. Each button needs an ImageView with id
        // icon and an id present in sortValueKeys.
        for (ViewGroup btn : btnList) {
            ImageView imageView = (ImageView) btn.findViewById(R.id.icon);
            if (btn == beSortedBtn) {
                btn.setSelected(true);
                if (isShouldExchangeSortState) {
                    imageView.setVisibility(VISIBLE);
                    if (currentPosition == 0) {
                        imageView.setImageResource(R.drawable.ic_sort_down);
                        continue;
                    } else {
                        imageView.setImageResource(R.drawable.ic_sort_up);
                        continue;
                    }
                } else {
                    imageView.setVisibility(GONE);
                }
                continue;
            }

            btn.setSelected(false);
            if (sortValueKeys.get(btn.getId()).size() > 1) {
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(R.drawable.ic_sort_none);
                continue;
            }
            imageView.setVisibility(GONE);
        }
    }


    private void initState() {

        currentSortKey = "BY_DEFAULT";
        // The starting state matches the only key of btn_0, so a first tap on it is ignored by the
        // single-key check.
        currentSortBtnId = R.id.btn_0;

        sortBtnTextMap.put(btn0, "默认");
        sortBtnTextMap.put(btn1, "销量");
        sortBtnTextMap.put(btn2, "价格");
        initBtnText();

        btnList.add(btn0);
        btnList.add(btn1);
        btnList.add(btn2);

        // Styles btn0 as selected with no direction icon, the same result a click gives for a
        // single-key button.
        changeBtnStyle(btn0, false, 0);

    }

    /**
     * 设置每个按钮的文字
     */
    private void initBtnText() {
        // Map order does not matter, since each entry sets text only on its own button.
        for (Map.Entry<ViewGroup, String> entrySet : sortBtnTextMap.entrySet()) {
            ViewGroup key = entrySet.getKey();
            String value = entrySet.getValue();

            ((TextView)key.findViewById(R.id.text)).setText(value);
        }
    }

    private void initData() {

        List<String> sortDataList = new ArrayList<String>();
        sortDataList.add("BY_DEFAULT");
        sortValueKeys.put(R.id.btn_0, sortDataList);

        sortDataList = new ArrayList<String>();
        sortDataList.add("BY_COUNT_DESC");
        sortValueKeys.put(R.id.btn_1, sortDataList);

        sortDataList = new ArrayList<String>();
        sortDataList.add("BY_PRICE_DESC");
        sortDataList.add("BY_PRICE_ASC");
        sortValueKeys.put(R.id.btn_2, sortDataList);
    }


    public static interface SortListener {
        void sortChange(String currentSortValue);
    }
}
