/*
 * Shows a list of ExpandableItem entries as single-line text rows inside an inflated layout and
 * reports the tapped item. setItems builds a TextAdapter over the given list, chooses the
 * initially highlighted row and passes row clicks on to the OnSelectListener. The adapter stores
 * the selected row's display text and colours each row by comparing the row's own text with it, so
 * highlighting follows text rather than position. Each row carries its position as a view tag, and
 * the shared click listener reads that tag back. setItems must run before setSelectedPosition
 * because the adapter is created there.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the tab bar's show and hide callbacks with empty bodies, so ExpandTabView can notify
 * this panel when it opens or closes and nothing happens here.
 */
public class ExpandListView extends RelativeLayout implements ExpandTabView.ExpandViewListener {
    public interface ExpandableItem {
        String displayText();

        void setValue(Object value);

        Object getValue();
    }
    /**
     * Text of the last selected item. It keeps this fixed placeholder until setItems finds a match
     * or a row is tapped while a listener is set.
     */
    private  String showText = "item1";
    /**
     * Item compared with equals() in setItems to pick a row to preselect; when it is null no
     * search is made.
     */
    private ExpandableItem mDistance;
    private List<ExpandableItem> items = new ArrayList<ExpandableItem>();
    private TextAdapter adapter;
    private ListView mListView;

    private OnSelectListener mOnSelectListener;

    public static interface OnSelectListener {
        public void getValue(ExpandableItem value);
    }

    public String getShowText() {
        return showText;
    }

    public ExpandListView(Context context) {
        super(context);
        init(context);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with attachToRoot true, so the layout's children are added to this view and
        // findViewById below can reach the list.
        mInflater.inflate(R.layout.expand_view_distance, this, true);

        mListView = (ListView) findViewById(R.id.listView);
    }

    public List<ExpandableItem> getItems() {
        return items;
    }

    /**
     * The same list reference becomes both this view's items and the adapter's data, so later
     * changes to that list are seen by both.
     */
    public void setItems(List<ExpandableItem> items) {
        this.items = items;
        adapter = new TextAdapter(getContext(), this.items, R.color.expand_menu_default, R.color.expand_menu_selected);
        // The value is in scaled pixels, because getView applies it with COMPLEX_UNIT_SP.
        adapter.setTextSize(17);
        if (mDistance != null) {
            // Finds the first item equal to mDistance and records that row's position and text
            // without redrawing; the break stops at the first of any duplicates.
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).equals(mDistance)) {
                    adapter.setSelectedPositionNoNotify(i);
                    showText = this.items.get(i).displayText();
                    break;
                }
            }
        }
        // Selects position 0 and notifies, which sets the adapter's selected row and text to the
        // first item. With an empty list the call does nothing, because 0 is not below a size of
        // 0.
        adapter.setSelectedPosition(0);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            // Runs after the adapter has already updated its own selection. showText changes only
            // when a select listener is registered.
            public void onItemClick(View view, int position) {
                if (mOnSelectListener != null) {
                    showText = items.get((position)).displayText();
                    if (mOnSelectListener != null)
                        mOnSelectListener.getValue(items.get(position));
                }
            }
        });
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    /**
     * Renders each item as a TextView from the row layout. It keeps selectedPos and selectedText
     * instead of holding row views, and recolours rows on every getView.
     */
    public static class TextAdapter extends ArrayAdapter<ExpandableItem> {
        /**
         * -1 means nothing is selected yet.
         */
        private int selectedPos = -1;
        private String selectedText = "";
        private Context mContext;
        private List<ExpandableItem> mListData;
        private int selectedColor;
        private int defaultColor;
        private float textSize;

        public TextAdapter(Context context, List<ExpandableItem> listData, int defaultColor, int selectedColor) {
            super(context, 0, listData);
            mContext = context;
            mListData = listData;
            this.selectedColor = selectedColor;
            this.defaultColor = defaultColor;
            init();
        }

        private void init() {
            onClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    // The position comes from the tag set in getView, so it matches the row's
                    // current binding even when the view was recycled.
                    selectedPos = (Integer) v.getTag();
                    setSelectedPosition(selectedPos);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, selectedPos);
                    }
                }
            };
        }



        public void setSelectedPosition(int position) {
            // Positions at or past the list size are ignored and the old selection stays.
            // Otherwise the text is cached and the list is redrawn so the colours update.
            if (mListData != null && position < mListData.size()) {
                selectedPos = position;
                selectedText = mListData.get(selectedPos).displayText();
                notifyDataSetChanged();
            }
        }

        public void setSelectedPositionNoNotify(int position) {
            // Unlike setSelectedPosition, this stores the position even when it is out of range,
            // updates the text only for valid positions, and never redraws.
            selectedPos = position;
            if (mListData != null && position < mListData.size()) {
                selectedText = mListData.get(selectedPos).displayText();
            }
        }

        public int getSelectedPosition() {
            // Returns -1 both when nothing is selected and when the stored position lies past the
            // current end of the list, e.g. 5 after the list shrank to 3 items.
            if (mListData != null && selectedPos < mListData.size()) {
                return selectedPos;
            }

            return -1;
        }

        private OnClickListener onClickListener;
        private OnItemClickListener mOnItemClickListener;

        public static interface OnItemClickListener {
            public void onItemClick(View view, int position);
        }

        public void setTextSize(float textsize) {
            this.textSize = textsize;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Reuses convertView when the list offers one. The row layout's root must be a
            // TextView for both casts to hold.
            if (convertView == null) {

                textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.expand_choose_item, parent, false);

            } else {
                textView = (TextView) convertView;
            }
            textView.setTag(position);
            String text = "";
            if (mListData != null && position < mListData.size()) {
                text = mListData.get(position).displayText();
            }
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            // Compares by text, so if two items share the selected item's display text, both rows
            // get the selected colour.
            if (selectedText != null && selectedText.equals(text)) {
                textView.setTextColor(getContext().getResources().getColor(selectedColor));
            } else {
                textView.setTextColor(getContext().getResources().getColor(defaultColor));
            }
            // The left padding is 20 raw pixels, not dp.
            textView.setPadding(20, 0, 0, 0);
            textView.setOnClickListener(onClickListener);
            return textView;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }
    }

    /**
     * Follows the adapter's range rule: positions at or past the item count are ignored.
     */
    public void setSelectedPosition(int which) {
        adapter.setSelectedPosition(which);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }
}
