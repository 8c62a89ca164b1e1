/*
 * A popup window that shows a grid of tags, lets the user pick one, and then closes. Construction
 * inflates the layout and sets the popup up as full width, focusable and closable by outside
 * touches; bind then supplies the tag list and wires grid clicks. A click asks the listener
 * through selectTag, and only a true answer marks the item selected and dismisses, so the listener
 * can reject a choice and leave the popup open. Tapping the blank area also dismisses. setSelect
 * needs an earlier bind with a non-null list, because the adapter is only created there.
 */
package com.evtemex.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.evtemex.R;
import com.evtemex.adapter.MallTagPopGridAdapter;
import com.evtemex.business.datatype.TagInfo;

import java.util.List;

public class MallTagPopWindow extends PopupWindow implements View.OnClickListener {

    private GridView gridView;
    private View blank;

    private Context mContext;
    private MallTagPopGridAdapter adapter;

    private TagPopListener listener;

    public MallTagPopWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void setListener(TagPopListener listener) {
        this.listener = listener;
    }

    private void init() {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_mall_tag_window, null);
        gridView = (GridView) view.findViewById(R.id.gridView);
        blank = view.findViewById(R.id.blank);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        /**
         * 设置弹出框能否获取焦点，true时弹出框和子控件可以获取，
         * false时弹出框和子控件都不能获取;如果弹出框能获取焦点且不是全屏则其后面的activity不能获取，
         * 但子控件的获取是相对独立的，当子只控件可以获取焦点时，还是可以点击弹出框里面的按钮
         */
        setFocusable(true);
        // A background drawable is set here along with outside-touchable, which older PopupWindow
        // implementations need before outside touches and the back key dismiss the window.
        setBackgroundDrawable(new BitmapDrawable());
        blank.setOnClickListener(this);
        setAnimationStyle(R.style.tag_pop_anim_style);
    }

    public void bind(final List<TagInfo> tags) {
        // A null list leaves any earlier adapter and click listener in place.
        if (null != tags) {
            adapter = new MallTagPopGridAdapter(mContext, tags);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list the adapter was built from, so it maps
                    // directly to the tapped tag.
                    TagInfo info = tags.get(position);
                    if (null != listener && listener.selectTag(info)) {
                        setSelect(info);
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Throws if bind has not yet created the adapter, or if info is null.
     */
    public void setSelect(TagInfo info) {
        adapter.setSelectItemId(info.id);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Return true to accept the tag, which marks it selected and closes the popup, or false to
     * keep the popup open.
     */
    public interface TagPopListener {
        public boolean selectTag(TagInfo tag);
    }
}
