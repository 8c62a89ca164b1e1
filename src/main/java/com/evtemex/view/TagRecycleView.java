/*
 * Shows tags in a horizontal RecyclerView strip, with a dropdown popup that lists the same tags.
 * bindData passes the list to the strip adapter and to the popup, maps each tag id to its
 * position, and selects the first tag without notifying the listener. Clicks in the strip or in
 * the popup go through setSelectTag, which highlights the tag, scrolls to it, stores it,
 * optionally notifies TagListener, and syncs the popup. An optional relationTag is a second strip
 * that mirrors each selection without firing its own listener.
 */
package com.evtemex.view;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.MallTagAdapter;
import com.evtemex.adapter.TagTypeAdapter;
import com.evtemex.business.datatype.TagInfo;

import java.util.List;

public class TagRecycleView extends LinearLayout implements View.OnClickListener {
  private RecyclerView listView;
  private MallTagAdapter adapter;

  private ViewGroup selectView;

  /**
   * Lists with more than this many tags get side padding on the strip.
   */
  public static final int MIN_TAG_SIZE = 3;

  private List<TagInfo> taglist;
  private TagInfo currentSelectTag;
  private TagRecycleView relationTag;

  private int paddingWidth = 0;

  private TagListener listener;

  private ViewGroup upView;
  private TextView popAllText;

  private MallTagPopWindow popWindow;

  /**
   * Maps tag id to its list index; if two tags share an id, the later index wins.
   */
  private LongSparseArray<Integer> posMap = new LongSparseArray<Integer>();

  public interface TagListener {
    void selectTag(TagInfo tag, boolean isPopWindow);

    void showPopWindow();
  }

  public void setRelationTag(TagRecycleView relation) {
    this.relationTag = relation;
  }

  public void setListener(TagListener listener) {
    this.listener = listener;
  }

  /**
   * The list must be non-null; an empty list leaves the previous selection and the popup selection
   * as they were.
   */
  public void bindData(List<TagInfo> list) {

    this.taglist = list;

    adapter.bind(list);

    popWindow.bind(list);

    posMap.clear();

    if (list.size() > 0) {
      int a = 0;
      for (TagInfo tag : list) {
        posMap.put(tag.id, a);
        a++;
      }

      // 默认选中第一个
      setSelectTag(list.get(0), false);
    }

    if (list.size() > MIN_TAG_SIZE) {
      listView.setPadding(paddingWidth, 0, paddingWidth, 0);
    } else {
      listView.setPadding(0, 0, 0, 0);
    }

  }

  public void setPopAllText(String text) {
    this.popAllText.setText(text);
  }

  /**
   * The short forms default to notifying the listener (isListen true) and to a strip origin (isPop
   * false).
   */
  public boolean setSelectTag(TagInfo tag) {
    return setSelectTag(tag, true);
  }

  public boolean setSelectTag(TagInfo tag, boolean isListen) {
    return setSelectTag(tag, isListen, false);
  }

  public boolean setSelectTag(TagInfo tag, boolean isListen, boolean isPop) {

    boolean isSet = false;
    // Compares by reference, so an equal but distinct TagInfo object still counts as a change. The
    // tag's id must be in posMap from the last bindData, because the looked-up Integer is unboxed.
    // The method returns true only when the selection actually changed.
    if (currentSelectTag != tag) {
      adapter.setSelectedTag(tag.id);
      listView.smoothScrollToPosition(posMap.get(tag.id));

      currentSelectTag = tag;
      isSet = true;

      if (isListen) {
        if (listener != null) {
          listener.selectTag(tag, isPop);
        }
      }
      popWindow.setSelect(currentSelectTag);
    }

    return isSet;

  }

  public TagRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();

    // init runs before paddingWidth is read, which is safe because the padding is applied later,
    // in bindData.
    paddingWidth = (int)(context.getResources().getDimension(R.dimen.recycle_select_padding));
  }

  public TagRecycleView(Context context) {
    this(context, null, 0);
  }

  public TagRecycleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void init() {

    LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // 创建给LinearLayout的LayoutParams
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    View tagView = inflater.inflate(R.layout.layout_tag_list, null);
    addView(tagView, params);

    initViews();
  }

  private void initViews() {

    listView = (RecyclerView)findViewById(R.id.listView);
    selectView = (ViewGroup)findViewById(R.id.select_view);
    upView = (ViewGroup)findViewById(R.id.lt_up);
    popAllText = (TextView)findViewById(R.id.tv_pop_text);

    selectView.setOnClickListener(this);

    LinearLayoutManager manager = new ItemLayoutManager(getContext(), listView);

    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    listView.setLayoutManager(manager);

    adapter = new MallTagAdapter(getContext());
    listView.setAdapter(adapter);

    adapter.setListener(new TagTypeAdapter.OnItemClickListener() {

      @Override
      public void onItemClick(int position) {
        // A strip click notifies this view's listener with isPop false; the related strip is
        // updated silently.
        TagInfo item = taglist.get(position);
        if (item != null) {
          setSelectTag(item);
        }

        if(relationTag != null) {
          relationTag.setSelectTag(item, false);
        }
      }
    });

    popWindow = new MallTagPopWindow(getContext());
    popWindow.setListener(new MallTagPopWindow.TagPopListener() {

      @Override
      public boolean selectTag(TagInfo selectTag) {

        if(relationTag != null) {
          relationTag.setSelectTag(selectTag, false, true);
        }

        return setSelectTag(selectTag, true, true);
        
      }
    });

    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

      @Override
      public void onDismiss() {
        // upView is shown in showPopWindow and hidden here, so it is visible exactly while the
        // popup is open.
        upView.setVisibility(View.GONE);
      }
    });

  }

  @Override
  public void onClick(View view) {


    // The listener is told before the popup opens, since the popup is shown only on a later
    // message-queue pass.
    if(listener != null) {
      listener.showPopWindow();
    }

    // 投递到消息队列，稍后再显示弹窗
    post(new Runnable() {

      @Override
      public void run() {
        showPopWindow();

      }
    });
  }

  private void showPopWindow() {

    // The isShowing guard stops repeated clicks from opening the popup twice. The popup drops 2 px
    // below the strip and is synced to the current tag each time it opens.
    if (!popWindow.isShowing()) {

      popWindow.showAsDropDown(listView, 0, 2);
      popWindow.setSelect(currentSelectTag);
      upView.setVisibility(View.VISIBLE);
    }

  }
}
