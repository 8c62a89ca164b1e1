/*
 * Renders a brand wall as a list of floors: a title row for each floor, followed by rows of up to
 * four brand logos with names. convertDatas flattens per-floor data into this row list, which the
 * constructor takes. Rows are not clickable as list items. Each logo and name gets its own
 * listener that reports the brand code to the callback from setOnItemClickListener. The two row
 * kinds are told apart by the root id of a recycled view, not by view types.
 */
package com.evtemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.IndoorBrandWallActivity;
import com.evtemex.ui.view.RectMJUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class IndoorBrandListAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private IndoorBrandWallActivity mContext;
    /**
     * Mix of title rows and brand rows, as built by convertDatas.
     */
    private List<IndoorBrandRankItem> mListData = null;

    public IndoorBrandListAdapter(IndoorBrandWallActivity context, List<IndoorBrandRankItem> listData) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListData = listData;

    }

    /**
     * Disables list selection and item clicks for every row, so taps reach only the per-brand
     * listeners.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;

        // A title row reuses a view only if its root id is wall_floor, and a brand row only if it
        // is wall_list. Otherwise it inflates a new layout, so a recycled view of the other kind
        // is never cast to the wrong holder.
        if (mListData.get(position).isHeader()) {// header
            HeadHolder GHolder = null;

            if (convertView != null && convertView.getId() == R.id.wall_floor) {
                v = convertView;
                GHolder = (HeadHolder) v.getTag();
            } else {
                GHolder = new HeadHolder();

                v = mInflater.inflate(R.layout.item_brand_wall_floor, null);
                GHolder.floorText = (TextView) v.findViewById(R.id.tv_floor);

                v.setTag(GHolder);
            }
            //floor title
            String floorText = "";
            // A null title shows as empty text.
            if (mListData.get(position).getTitle() != null) {
                floorText = mListData.get(position).getTitle();
            }
            GHolder.floorText.setText(floorText);
        } else {// item 品牌墙内容
            ItemHolder holder = null; //使用ViewHolder封装每项的布局，减少findViewById的调用次数

            if (convertView != null
                    && (convertView.getId() == R.id.wall_list)) { // 如果缓存的View存在并且类型匹配，直接利用

                v = convertView;
                holder = (ItemHolder) v.getTag(); //从holder中获取所有布局

            } else {
                holder = new ItemHolder();

                v = mInflater.inflate(R.layout.item_brand_wall_list, null); //重新加载布局
                holder.logos[0] = (RectMJUrlImageView) v.findViewById(R.id.brand_logo);
                holder.logos[1] = (RectMJUrlImageView) v.findViewById(R.id.brand_logo1);
                holder.logos[2] = (RectMJUrlImageView) v.findViewById(R.id.brand_logo2);
                holder.logos[3] = (RectMJUrlImageView) v.findViewById(R.id.brand_logo3);
                // Every logo shows the same default image while loading and on error.
                for (int i = 0; i < 4; i++) {
                    holder.logos[i].setDefaultId(R.drawable.icon_brand_logo_red);
                    holder.logos[i].setErrorId(R.drawable.icon_brand_logo_red);
                }
                holder.names[0] = (TextView) v.findViewById(R.id.tv_brand_name);
                holder.names[1] = (TextView) v.findViewById(R.id.tv_brand_name1);
                holder.names[2] = (TextView) v.findViewById(R.id.tv_brand_name2);
                holder.names[3] = (TextView) v.findViewById(R.id.tv_brand_name3);

                v.setTag(holder);
            }

            List<IndoorBrandItemInfo> itemListData = mListData.get(position).getItems();
            if (itemListData != null) {
                for (int i = 0; i < 4; i++) {
                    // Cells past the row's brands are hidden but keep their space. A row of two
                    // brands still lays out four columns, with the last two blank.
                    if (i >= itemListData.size()) {
                        holder.logos[i].setVisibility(View.INVISIBLE);
                        holder.names[i].setText("");
                    } else {
                        String logoUrl = "";
                        String brandName = "";
                        // Held in a final local so each listener reports its own brand's code.
                        final String code;
                        if (itemListData.get(i).getLogoUrl() != null) {
                            logoUrl = itemListData.get(i).getLogoUrl();
                        }
                        if (itemListData.get(i).getName() != null) {
                            brandName = itemListData.get(i).getName();
                        }
                        code = itemListData.get(i).getCode();

                        holder.logos[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The callback is called without a null check, so
                                // setOnItemClickListener must be called before any brand is
                                // tapped.
                                mItemClickListener.onBrandItemClick(code);
                            }
                        });
                        holder.names[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mItemClickListener.onBrandItemClick(code);
                            }
                        });
                        // A cell hidden for an earlier, shorter row is shown again when its view
                        // is reused for a fuller row.
                        if (holder.logos[i].getVisibility() != View.VISIBLE) {
                            holder.logos[i].setVisibility(View.VISIBLE);
                        }
                        holder.logos[i].needHolder();
                        holder.logos[i].setImageUrl(logoUrl);
                        holder.names[i].setText(brandName);
                    }
                }

                bindItemEvent(holder, v, position);
            }
        }

        return v;
    }

    private void bindItemEvent(ItemHolder holder, View view, int pos) {
    }

    /**
     * Receives the code of the brand whose logo or name was tapped.
     */
    public interface OnItemClickListener {
        void onBrandItemClick(String code);
    }

    OnItemClickListener mItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    public class HeadHolder {
        TextView floorText;
    }

    /**
     * Four slots per row, matching the four logo and name views of the item layout; index i is
     * column i.
     */
    public class ItemHolder {
        RectMJUrlImageView[] logos = new RectMJUrlImageView[4];
        TextView[] names = new TextView[4];
    }

    /**
     * One list row: a floor title when header is true, otherwise up to four brands in items.
     */
    public static class IndoorBrandRankItem {
        private List<IndoorBrandItemInfo> items;
        private String title = "";
        private boolean header = false;

        public List<IndoorBrandItemInfo> getItems() {
            return items;
        }

        public void setItems(List<IndoorBrandItemInfo> items) {
            this.items = items;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isHeader() {
            return header;
        }

        public void setHeader(boolean header) {
            this.header = header;
        }
    }

    public static class IndoorBrandItemInfo {
        private String logoUrl;
        private String name;
        private String code;

        public IndoorBrandItemInfo(String logoUrl, String name, String code) {
            this.logoUrl = logoUrl;
            this.name = name;
            this.code = code;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

    }

    /**
     * One floor's raw data as passed to convertDatas: its title and all its brands.
     */
    public static class IndoorBrandInfo {
        private String title;
        private List<IndoorBrandItemInfo> items;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<IndoorBrandItemInfo> getItems() {
            return items;
        }

        public void setItems(List<IndoorBrandItemInfo> items) {
            this.items = items;
        }
    }

    /**
     * Returns null for a null or empty input. Otherwise each floor yields a title row and then
     * rows of four brands: a floor of 10 gives rows of 4, 4 and 2, a floor of 4 gives one row, and
     * a floor of 0 gives only the title. Every floor's items must be non-null.
     */
    public static List<IndoorBrandRankItem> convertDatas(
            List<IndoorBrandInfo> oldLists) {
        List<IndoorBrandRankItem> newLists = new ArrayList<IndoorBrandRankItem>();

        if (oldLists == null || oldLists.size() == 0) {
            newLists = null;
        } else {
            for (int i = 0; i < oldLists.size(); i++) {
                IndoorBrandInfo item = oldLists.get(i);
                IndoorBrandRankItem headItem = new IndoorBrandRankItem();
                headItem.setTitle(item.getTitle());
                headItem.setHeader(true);
                newLists.add(headItem);

                int size = item.getItems().size();
                int beginIndex = 0;
                while (beginIndex < size) {
                    IndoorBrandRankItem newItem = new IndoorBrandRankItem();
                    // More than three left fills a row of four; otherwise the rest form the last
                    // row. Rows hold subList views backed by the floor's list, so later changes to
                    // that list show through them.
                    if ((size - beginIndex) > 3) {
                        List<IndoorBrandItemInfo> subItem = item.getItems().subList(beginIndex, beginIndex + 4);
                        beginIndex = beginIndex + 4;

                        newItem.setItems(subItem);
                    } else {
                        List<IndoorBrandItemInfo> subItem = item.getItems().subList(beginIndex, size);
                        beginIndex = size;

                        newItem.setItems(subItem);
                    }
                    newLists.add(newItem);
                }
            }
        }

        return newLists;
    }

}
