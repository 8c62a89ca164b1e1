/*
 * Arranges TagsAdapter views in rows inside a RelativeLayout, using id-based rules. Each tag goes
 * to the right of the previous one if the row still fits within the screen width minus mMarginPx;
 * otherwise it goes below the first view of the current row. With multi-line support off, an end
 * marker view is placed after the last tag that fits, and the remaining tags are skipped. Views
 * are cached in mViewList and handed back to the adapter as convertView on each data change, and
 * surplus cached views are removed afterwards. Nothing is laid out until the adapter fires
 * onDataChanged.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evtemex.R;
import com.evtemex.adapter.TagsAdapter;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;

public class TagsLayout extends RelativeLayout {

  private static final String TAG = "TagsLayout";

  private boolean isMutiLineSupport = true;// 是否支持换行
  /**
   * Index of the first view in the row being filled; it is both the start of the row-width sum and
   * the anchor for the next BELOW rule.
   */
  private int mFirstOfLastLine;
  private boolean isEndViewAdded = false;
  private View endView;

  private TagsAdapter mTagsAdap;
  private ArrayList<View> mViewList;
  /**
   * Spacings are in dp and are converted to pixels through dip2px each time they are used.
   */
  private float mHorSpace = 6;
  private float mVerSpace = 6;
  /**
   * Pixels subtracted from the screen width to give the row width limit.
   */
  private float mMarginPx = 0;

  private Context mContext;

  public TagsLayout(Context context) {
    super(context);
    this.mContext = context;
  }

  public TagsLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.mContext = context;
  }

  public TagsLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.mContext = context;
  }

  public TagsAdapter getAdapter() {
    return mTagsAdap;
  }

  public void setMutiLineSupport(boolean isMutiLineSupport) {
    this.isMutiLineSupport = isMutiLineSupport;
  }

  /**
   * 功能 初始化adapter，并且初始化View儿集合
   * @param tagsAdap
   */
  public void setAdapter(TagsAdapter tagsAdap) {
    mTagsAdap = tagsAdap;
    // A new adapter starts with an empty cache and no children, so no views from the old adapter
    // are reused.
    mViewList = new ArrayList<View>();
    isEndViewAdded = false;
    if (null != endView && endView.getParent() != null) {
      removeView(endView);
    }
    removeAllViews();
    mTagsAdap.setOnDataChangeListener(new TagsAdapter.OnDataChangeListener() {

      @Override
      public void onDataChanged() {
        LogUtil.logInfo(TAG, "Enter onDataChanged");
        int dataSize = mTagsAdap.getCount();
        int viewSize = mViewList.size();
        LogUtil.logInfo(TAG, "The dataSize: " + dataSize);
        LogUtil.logInfo(TAG, "The viewSize: " + viewSize);
        isEndViewAdded = false;
        if (null != endView && endView.getParent() != null) {
          removeView(endView);
        }
        // Position i reuses the cached view i if one exists; otherwise the adapter receives null.
        for (int i = 0; i < dataSize; i++) {
          View convertView = null;
          if (i < viewSize) {
            convertView = mViewList.get(i);
          }
          convertView = mTagsAdap.getView(convertView, i);
          drawTagView(convertView, i);
        }
        deleTagView();
      }
    });

  }

  /**
   * 删除多余的View
   */
  private void deleTagView() {
    // With 3 data items and 5 cached views, views 3 and 4 are detached from their parents, then
    // list entries are removed from index 4 down to 3. Removing in descending order keeps the
    // remaining indexes valid.
    int dataSize = mTagsAdap.getCount();
    int viewSize = mViewList.size();
    if (dataSize < viewSize) {
      for (int i = dataSize; i < viewSize; i++) {
        View view = mViewList.get(i);
        ViewGroup parent = ((ViewGroup)view.getParent());
        if (parent != null) {
          LogUtil.logInfo(TAG, "Remove view from tags layout, position: " + i);
          parent.removeView(view);
        }
      }

      for (int i = viewSize - 1; i >= dataSize; i--) {
        LogUtil.logInfo(TAG, "Remove view from view list, position: " + i);
        mViewList.remove(i);
      }
    }
  }

  /**
   * 画单个View
   * @param position
   * @param convertView
   */
  private void drawTagView(View convertView, int position) {
    // The view is detached first because ViewGroup.addView throws IllegalStateException for a view
    // that already has a parent. A view is recorded only at positions beyond the current cache
    // size, and only after addTagView has run, which relies on position - 1 already being in the
    // cache.
    ViewGroup parent = ((ViewGroup)convertView.getParent());
    if (parent != null) {
      LogUtil.logInfo(TAG, "Remove view from tags layout, position: " + position);
      parent.removeView(convertView);
    }
    addTagView(convertView, position);
    if (position >= mViewList.size()) {
      LogUtil.logInfo(TAG, "Add view to view list, position: " + position);
      mViewList.add(position, convertView);
    }
  }

  /**
   * 添加第position个tagView到布局中来
   * @param view
   * @param position
   */
  private void addTagView(View view, int position) {
    // Once the end marker is placed, every later tag is ignored until setAdapter or a data change resets the flag.
    if (!isEndViewAdded) {
      LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      // The position + 100 id lets later RIGHT_OF and BELOW rules find this view; ids stay
      // distinct because positions are distinct.
      view.setId(position + 100);//setID不能相同
      if (position == 0) {
        LogUtil.logInfo(TAG, "Add first view");
        mFirstOfLastLine = position;
      } else if ((getViewWidth(view) + getLastWidth(position) + (position - mFirstOfLastLine) * UIUtils.dip2px(mContext,
          mHorSpace)) <= getLayoutWidth()) {
        LogUtil.logInfo(TAG, "No need change line");
        View previous = mViewList.get(position - 1);
        int lastId = previous.getId();
        LogUtil.logInfo(TAG, "The last id is " + lastId);
        params.addRule(RelativeLayout.RIGHT_OF, lastId);
        params.addRule(RelativeLayout.ALIGN_TOP, lastId);
        params.setMargins(UIUtils.dip2px(mContext, mHorSpace), 0, 0, 0);
      } else if (isMutiLineSupport) {
        LogUtil.logInfo(TAG, "Will change line");
        View previous = mViewList.get(mFirstOfLastLine);
        int lastId = previous.getId();
        LogUtil.logInfo(TAG, "The last id is " + lastId);
        params.addRule(RelativeLayout.BELOW, lastId);
        params.setMargins(0, UIUtils.dip2px(mContext, mVerSpace), 0, 0);
        mFirstOfLastLine = position;
      } else {
        // The end marker takes the place of the tag that did not fit, right of the previous tag,
        // and the tag itself is not added.
        if (!isEndViewAdded) {
          LogUtil.logInfo(TAG, "Add end line");
          View previous = mViewList.get(position - 1);
          int lastId = previous.getId();
          LogUtil.logInfo(TAG, "The last id is " + lastId);
          params.addRule(RelativeLayout.RIGHT_OF, lastId);
          params.addRule(RelativeLayout.ALIGN_TOP, lastId);
          params.setMargins(UIUtils.dip2px(mContext, mHorSpace), 0, 0, 0);
          endView = LayoutInflater.from(getContext()).inflate(R.layout.l_tags_layout_end, null, false);
          this.addView(endView, params);
          isEndViewAdded = true;
          return;
        }

      }
      this.addView(view, params);
    }
  }

  // 测量View的宽度
  private int getViewWidth(View v) {
    // Each call measures the view again, so getLastWidth re-measures the whole current row for
    // every new tag.
    UIUtils.measureView(v);
    int width = v.getMeasuredWidth();
    LogUtil.logInfo(TAG, "The view width: " + width);
    return width;
  }

  /**
   * The limit comes from the screen width, not from this layout's measured width, truncated to an
   * int.
   */
  private int getLayoutWidth() {
    float screenWidth = UIUtils.getScreenWidth(mContext);
    LogUtil.logInfo(TAG, "The screen width: " + screenWidth);
    int result = (int)(screenWidth - mMarginPx);
    LogUtil.logInfo(TAG, "The layout width: " + result);
    return result;
  }

  /**
   * Sums the widths of views from mFirstOfLastLine up to, but not including, last; it returns 0
   * when the new view would be first in its row.
   */
  private int getLastWidth(int last) {
    int width = 0;
    for (int i = mFirstOfLastLine; i < last; i++) {
      width = width + getViewWidth(mViewList.get(i));
    }
    LogUtil.logInfo(TAG, "The last line width: " + width);
    return width;
  }

  /**
   * Takes effect only on the next layout pass, so it should be set before the adapter reports a
   * data change.
   */
  public void setTotalMarginPx(float margins) {
    mMarginPx = margins;
  }

}
