/*
 * Produces tag views for a container that calls getCount and getView(modelView, index) directly,
 * since the class is not a platform adapter. Each view gets an icon chosen by tag type and the tag
 * name. It also gets a close button, shown only in the TYPE_CAN_CLOSE mode. Item and close
 * listeners are attached inside getView, so they take effect only for views produced after they
 * are set. Changing the list takes two calls: setTagList swaps the list, and notifyDataChanged
 * passes the change to the registered data listener.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;

/**
 * 标签视图适配器
 * 
 */
public class TagsAdapter {

    private static final String TAG = "TagsAdapter";

    /**
     * These values are compared with TagInfo.tagType in setTagIcon, where two of them share the
     * select icon.
     */
    private static final int TYPE_MALL      = 1; // "商城"标签
    private static final int TYPE_BRAND     = 2; // "品牌"标签
    private static final int TYPE_SELECT    = 3; // "精选"标签
    private static final int TYPE_SHOP      = 4; // "门店"标签
    private static final int TYPE_SELECT_ALT = 6; // "精选"标签，另一种ID
    private static final int TYPE_INTEREST  = 7; // "兴趣"标签

    /**
     * Controls only whether bindData shows the close button.
     */
    public enum TagsViewType {
        TYPE_CAN_CLOSE, // 可关闭
        TYPE_NO_CLOSE   // 不可关闭
    };

    private Context context; // 上下文
    private LayoutInflater inflater; // 布局发生器
    private ArrayList<TagInfo> tagList; // 标签列表
    /**
     * True picks item_tag_layout, and false picks item_tag_item.
     */
    private boolean useTagLayout = true;

    /**
     * Defaults to closable, so the two-argument constructor shows the close button.
     */
    private TagsViewType viewType = TagsViewType.TYPE_CAN_CLOSE; // 视图类型

    private OnItemClickListener itemClickListener = null;
    private OnCloseClickListener closeClickListener = null;
    private OnDataChangeListener dataChangeListener = null;

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param tagList
     *            标签列表
     */
    public TagsAdapter(Context context, ArrayList<TagInfo> tagList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tagList = tagList;
    }

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param tagList
     *            标签列表
     * @param viewType
     *            视图类型
     */
    public TagsAdapter(Context context, ArrayList<TagInfo> tagList, TagsViewType viewType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tagList = tagList;
        this.viewType = viewType;
    }

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param tagList
     *            标签列表
     * @param viewType
     *            视图类型
     */
    public TagsAdapter(Context context, ArrayList<TagInfo> tagList, TagsViewType viewType, boolean useTagLayout) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tagList = tagList;
        this.viewType = viewType;
        this.useTagLayout = useTagLayout;
    }

    /**
     * 获取列表项数量
     * 
     * @return
     */
    public int getCount() {
        // A null list counts as no tags.
        return tagList != null ? tagList.size() : 0;
    }

    /**
     * 获取视图
     * 
     * @param modelView
     *            当前视图
     * @param index
     *            标签索引
     * @return
     */
    public View getView(View modelView, final int index) {
        Holder holder = null;
        View view = null;

        // A null modelView causes a new view to be inflated; otherwise the Holder stored as its
        // tag is reused.
        if (null == modelView) {
            LogUtil.logInfo(TAG, "Will create new view, index: " + index);

            holder = new Holder();

            if (useTagLayout) {
                modelView = inflater.inflate(R.layout.item_tag_layout, null);
            } else {
                modelView = inflater.inflate(R.layout.item_tag_item, null);
            }
            holder.logoView = (ImageView) modelView.findViewById(R.id.logo_view);
            holder.descView = (TextView) modelView.findViewById(R.id.desc_view);
            holder.deleteView = (ImageView) modelView.findViewById(R.id.dele_view);

            modelView.setTag(holder);
            view = modelView;
        } else {
            LogUtil.logInfo(TAG, "Will use old view, index: " + index);
            holder = (Holder) modelView.getTag();
            view = modelView;
        }
        // Listeners and data are rebound for recycled views too, so a reused view reports its new
        // index.
        bindListeners(holder, view, index);
        bindData(holder, index);
        return view;
    }

    /**
     * 绑定触摸和点击监听
     */
    private void bindListeners(Holder holder, final View view, final int index) {
        // With no item listener set, no touch or click handler is attached to the view.
        if (null != itemClickListener) {
            view.setOnTouchListener(new View.OnTouchListener() {

                // Each touch listener keeps its own flag, which the delayed task reads so the text
                // turns white only if the finger is still down after the tap timeout.
                boolean pressed = false;

                @Override
                public boolean onTouch(final View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            pressed = true;
                            // 按住超过点击超时后文字变白
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (pressed) {
                                        Holder holder_one = (Holder) v.getTag();
                                        holder_one.descView.setTextColor(Color.WHITE);
                                    }
                                }
                            }, ViewConfiguration.getTapTimeout());
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Clearing the flag makes any pending task do nothing, and the text
                            // goes back to the red that setTagIcon sets.
                            pressed = false;
                            Holder holder_one = (Holder) v.getTag();
                            holder_one.descView.setTextColor(Color.RED);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the click listener below
                    // still fires.
                    return false;
                }
            });
            
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onClick(v, index);
                }
            });
        }

        if (null != closeClickListener) {
            // Only the close button's click is bound here; bindData decides whether the button is
            // visible.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeClickListener.onClick(v, index);
                }
            });
        }
    }

    private void bindData(Holder holder, final int index) {
        TagInfo tagInfo = tagList.get(index);
        int tagType = tagInfo.tagType;
        String tagName = tagInfo.tagName;
        long tagId = tagInfo.outId;

        setTagIcon(holder, tagType);
        holder.descView.setText(tagName);
        // 如果只一个标签，取消最大宽度的限制
        if (getCount() == 1) {
            holder.descView.setMaxWidth(Integer.MAX_VALUE);
        } else {
            holder.descView.setMaxWidth(UIUtils.dip2px(context, 120));
        }

        // Visibility is set in both branches so recycled views follow the current mode.
        if (viewType == TagsViewType.TYPE_CAN_CLOSE) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
    }

    private void setTagIcon(Holder holder, int tagType) {
        // Any other type leaves the current image unchanged.
        if (tagType == TYPE_MALL) {
            holder.logoView.setImageResource(R.drawable.tag_mall);
        } else if (tagType == TYPE_BRAND) {
            holder.logoView.setImageResource(R.drawable.tag_brand);
        } else if (tagType == TYPE_SHOP) {
            holder.logoView.setImageResource(R.drawable.tag_shop);
        } else if (tagType == TYPE_SELECT_ALT || tagType == TYPE_SELECT) {
            holder.logoView.setImageResource(R.drawable.tag_select);
        } else if (tagType == TYPE_INTEREST) {
            holder.logoView.setImageResource(R.drawable.tag_interest);
        }
        // The text colour is reset on each bind, matching the colour restored on release in the
        // touch handler.
        holder.descView.setTextColor(Color.RED);
    }

    /**
     * Caches the three child views, which are looked up once per inflated view.
     */
    public class Holder {
        ImageView logoView;
        TextView descView;
        ImageView deleteView;
    }

    /**
     * 通知数据改变
     */
    public void notifyDataChanged() {
        // Only forwards the change to the listener and redraws nothing itself.
        if (null != dataChangeListener) {
            dataChangeListener.onDataChanged();
        }
    }

    /**
     * 设置标签列表
     * 
     * @param tagList
     *            标签列表
     */
    public void setTagList(ArrayList<TagInfo> tagList) {
        // Replaces the list without notifying anyone; notifyDataChanged must be called afterwards
        // for the listener to learn of the change.
        this.tagList = tagList;
    }

    /**
     * 设置项目点击监听
     * 
     * @param listener
     *            点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Affects only views produced by later getView calls.
        this.itemClickListener = listener;
    }

    /**
     * 设置关闭点击监听
     * 
     * @param listener
     *            关闭点击监听
     */
    public void setOnCloseClickListener(OnCloseClickListener listener) {
        // Like the item listener, this binds to close buttons only during later getView calls.
        this.closeClickListener = listener;
    }

    /**
     * 设置数据改变监听
     * 
     * @param listener
     *            数据改变监听
     */
    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.dataChangeListener = listener;
    }

    // 点击监听回调
    public interface OnItemClickListener {
        public void onClick(View view, int index);
    }

    // 关闭点击监听回调
    public interface OnCloseClickListener {
        public void onClick(View view, int index);
    }

    // 数据改变监听
    public interface OnDataChangeListener {
        public void onDataChanged();
    }

}
