/*
 * Binds filter entries to Gallery cells. An entry with a non-empty image URL gets an
 * image-and-label layout, and any other entry gets a text-only layout. The entry at the selected
 * index is highlighted. The selection is held in mSelected, and setSelected redraws the list only
 * when the index changes.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.ProductListBean;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.List;

public class FilterAdapter extends BaseAdapter {

	private Activity context;
	private List<ProductListBean.FilterListItem> filterItems;
	private ImageView picIcon;
	private ProductListBean.FilterListItem filterItem;
	private TextView filterText;
	private TextView blandContent;
    private View blandLayout;
    /**
     * Starts at 0, so the first entry is highlighted until another index is set.
     */
    private int mSelected;

	public FilterAdapter(Context context, List list, Gallery gallery) {
		// The context must be an Activity for its layout inflater; the list is kept by reference,
		// not copied.
		this.context = (Activity) context;
		this.filterItems = list;
	}

	public int getSelected() {
        return mSelected;
    }

    public void setSelected(int selected) {
        if (selected != mSelected) {
            mSelected = selected;
            notifyDataSetChanged();
        }
    }

    @Override
	public int getCount() {
		return filterItems.size();
	}

	@Override
	public Object getItem(int position) {

		return filterItems.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
	    // A new cell is inflated on each call because the two item layouts differ, so convertView
	    // is not reused.
	    filterItem = filterItems.get(index);
		LayoutInflater inflater = context.getLayoutInflater();

		String imgUrl = filterItem.getImageUrl();
		// Both null and the empty string select the text-only layout.
		if (imgUrl != null && !"".equals(imgUrl)) {
			convertView = inflater.inflate(R.layout.filteradapter_item1, parent,
					false);
			convertView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			picIcon = (ImageView) convertView.findViewById(R.id.blandIcon);
			ImageLoader.getInstance().displayImage(
					imgUrl,
					picIcon,
					DisplayImageOptionsUtils
							.getSmallssImageOptions(context));
			
			filterText = (TextView) convertView
					.findViewById(R.id.blandContent);
			filterText.setText(filterItem.getName());
			filterText.setTag(filterItem);
			
			blandLayout = convertView.findViewById(R.id.blandLayout);
            // The selected image cell gets a rounded background, and resource 0 removes the
            // background from the others.
            if (index == mSelected) {
                blandLayout.setBackgroundResource(R.mipmap.bland_rounded);
            } else {
                blandLayout.setBackgroundResource(0);
            }
		} else {
			convertView = inflater.inflate(R.layout.filteradapter_item2, parent,
					false);
			convertView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			
			filterText = (TextView) convertView
					.findViewById(R.id.filterText);
			filterText.setText(filterItem.getName());
			filterText.setTag(filterItem);
			filterText.setGravity(Gravity.CENTER);
			// The selected text cell gets a background image and white text; the others get a
			// transparent background and a fixed dark text color.
			if (index == mSelected) {
                filterText.setBackgroundResource(R.mipmap.png_bg);
				filterText.setTextColor(Color.WHITE);
            } else {
				filterText.setTextColor(0xff231f20);
				filterText.setBackgroundColor(Color.TRANSPARENT);
            }
		}
		return convertView;
	}
}
