/*
 * Turns a GridView into a single-choice list whose selection is drawn with icons. The constructor
 * makes the adapter the grid's own item click listener. setData builds mList alongside the beans,
 * holding each row's icon resource and text. A click turns the previous row's icon off and the
 * clicked row's icon on, records lastSelectItem, then forwards the event to any listener given to
 * seOnItemClick. setData must run with a non-null list before the grid renders, because getView
 * and clicks both read mList.
 */
package com.evtemex.module.goodsreturned.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * GridView单选
 */
public class GridViewRadioAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context mContext = null;
    /**
     * The beans shown in the grid; mList must keep the same size and order for getView and clicks
     * to index it.
     */
    private ArrayList<CheckBoxBean> list = new ArrayList<CheckBoxBean>();

    /**
     * 保存 GridVIew数据
     */
    private ArrayList<HashMap<String, Object>> mList;

    /**
     * 最后一次选择的 ITEM
     */
    private int lastSelectItem = 0;

    public static final int MSG_NOTIFYDATASETCHANGED = 0x0102;

    /**
     * 映射 radioIcon
     */
    private final String KEY_RADIOICON = "radioIcon";

    /**
     * 映射radioText
     */
    private final String KEY_RADIOTEXT = "radioText";

    private AdapterView.OnItemClickListener mOnItemClickListener;

    private LayoutInflater mInflater; // 页面填充器

    public GridViewRadioAdapter(Context context, GridView gv) {
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Replaces any click listener already on the grid, so outside code has to register through
        // seOnItemClick to hear clicks.
        gv.setOnItemClickListener(this);
    }


    /**
     * 设置数据
     */
    public void setData(ArrayList<CheckBoxBean> strList) {
        // A null argument empties the bean list but leaves mList and lastSelectItem as they were.
        if (strList == null) {
            list = new ArrayList<CheckBoxBean>();
        } else {
            list = strList;

            // mList runs parallel to list, holding each row's icon and text. Row 0 starts with the
            // selected icon and all others start normal; lastSelectItem is reset to row 0 to match.
            mList = new ArrayList<HashMap<String, Object>>();
            lastSelectItem = 0;

            for (int i = 0; i < list.size(); i++) {
                CheckBoxBean cbb = list.get(i);
                HashMap<String, Object> item = new HashMap<>();
                if (i == 0) {
                    item.put(KEY_RADIOICON, R.drawable.shop_cart_rd_selected);
                } else {
                    item.put(KEY_RADIOICON, R.drawable.shop_cart_rd_normal);
                }
                // The stored text is the bean's value, the same string getView shows.
                item.put(KEY_RADIOTEXT, cbb.value);

                mList.add(item);
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getCount() == 0) {
            return null;
        }
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gridview_radio_item, null);

            viewHolder = new ViewHolder();
            viewHolder.item_RadioImg = (ImageView) convertView.findViewById(R.id.gridview_radio_RadioImg);
            viewHolder.item_RadioText = (TextView) convertView.findViewById(R.id.gridview_radio_RadioText);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewRadioAdapter.ViewHolder) convertView.getTag();
        }
        // Text comes from the bean and the icon from the matching mList row. The Integer cast
        // holds because only drawable resource ids are stored under KEY_RADIOICON.
        CheckBoxBean mBean = (CheckBoxBean) getItem(position);
        viewHolder.item_RadioText.setText(mBean.value);
        HashMap<String, Object> item = mList.get(position);
        viewHolder.item_RadioImg.setImageResource((Integer) item.get(KEY_RADIOICON));
        return convertView;
    }

    private class ViewHolder {
        public ImageView item_RadioImg;
        public TextView item_RadioText;
    }

    /**
     * 改变ItemImage状态
     *
     * @param isOn 为ON时，状态为点中，反之
     */
    private void changeItemImg(int selectedItem, boolean isOn) {
        // Changes the icon in the shared row map, then calls notifyDataSetChanged so the grid
        // redraws with it.
        HashMap<String, Object> item = mList.get(selectedItem);

        if (isOn) {
            item.put(KEY_RADIOICON, R.drawable.shop_cart_rd_selected);
        } else {
            item.put(KEY_RADIOICON, R.drawable.shop_cart_rd_normal);
        }
        notifyDataSetChanged();

    }

    /**
     * 设置OnItemClick Listener
     */
    public void seOnItemClick(AdapterView.OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 将上次选择ItemImage设置为OFF
        if (lastSelectItem != position && lastSelectItem >= 0) {
            changeItemImg(lastSelectItem, false);
        }

        lastSelectItem = position;
        // 将本次ItemImage设置为ON
        changeItemImg(position, true);

        HashMap<String, Object> item = mList.get(position);
        String selectedText = (String) item.get(KEY_RADIOTEXT);

        // The outside listener runs after the icons and lastSelectItem are updated, so
        // getSelectItem already returns the clicked bean.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    /**
     * 按当前选择的checkBox位置 直接返回 CheckBoxBean
     */
    public CheckBoxBean getSelectItem() {

        // Returns null when the position is outside the current list, for instance after
        // setData(null) leaves the list empty.
        return lastSelectItem >= 0 && lastSelectItem < getCount() ? (CheckBoxBean) getItem(lastSelectItem) : null;
    }

    public static class CheckBoxBean {
        public String key; //Checkbox选项CheckId
        public String value; //Checkbox选项名称
        public ArrayList<String> attributeList;//Checkbox选项属性

        @Override
        public String toString() {
            // Leaves attributeList out of the text.
            return "CheckBoxBean [key=" + key + ", value=" + value + "]";
        }

    }
}
