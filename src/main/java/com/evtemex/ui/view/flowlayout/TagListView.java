/*
 * Each Tag is shown as a TagView added with FlowLayout.LayoutParams and equal margins on all
 * sides. A TagView, being a ToggleButton, flips its own checked state before its click listener
 * runs. The listener then unchecks any other checked tag and records or clears the choice.
 * checkedView and checkedTag are always set together and cleared together.
 */
package com.evtemex.ui.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.utils.UIUtils;

import java.util.List;

/**
 * Flowing set of tags of which at most one is checked. Tapping a tag checks it, and tapping the
 * checked one clears the choice; either way the listener is told.
 */
public class TagListView extends FlowLayout {

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tagView, Tag tag);
    }

    private OnTagCheckedChangedListener onTagCheckedChangedListener;
    private TagView checkedView;
    private Tag checkedTag;

    public TagListView(Context context) {
        super(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener listener) {
        onTagCheckedChangedListener = listener;
    }

    /**
     * @return the checked tag, or null when none is.
     */
    public Tag getCheckedTag() {
        return checkedTag;
    }

    /**
     * Appends to any tags already shown; existing tags and the current choice are kept.
     */
    public void addTags(List<Tag> tags) {
        for (Tag tag : tags) {
            addTag(tag);
        }
    }

    private void addTag(final Tag tag) {
        final TagView tagView = new TagView(getContext());
        tagView.bind(tag);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If A is checked and B is tapped, B has already toggled on, A is set off and B
                // becomes the choice. Tapping B again toggles it off and clears the choice. The
                // listener gets the tapped tag either way, so it must check isChecked to tell
                // which happened.
                if (checkedView != null && checkedView != tagView) {
                    checkedView.setChecked(false);
                }
                if (tagView.isChecked()) {
                    checkedView = tagView;
                    checkedTag = tag;
                } else {
                    checkedView = null;
                    checkedTag = null;
                }
                if (onTagCheckedChangedListener != null) {
                    onTagCheckedChangedListener.onTagCheckedChanged(tagView, tag);
                }
            }
        });
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is applied on every side, so neighbouring tags are separated by twice this
        // value.
        int margin = UIUtils.dip2px(getContext(), 5);
        lp.setMargins(margin, margin, margin, margin);
        addView(tagView, lp);
    }

}
