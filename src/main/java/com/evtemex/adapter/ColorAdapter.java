/*
 * Binds each ProductDetailBean.Color to a coloritems row, reusing convertView when one is given.
 * Each row shows a placeholder icon while ImageLoader fetches the color's image URL, and sets the
 * color's value as its text.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.ProductDetailBean;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.YTLog;

import java.io.File;
import java.util.List;

public class ColorAdapter extends ArrayAdapter<ProductDetailBean.Color> {
	Activity context;
	public List<ProductDetailBean.Color> items;
	ProductDetailBean.Color color;
	ImageView picIcon;
	TextView content;
	ListView lv;
	File fileDir;
	View item;

	public ColorAdapter(Context context, List<ProductDetailBean.Color> items,
			ListView lv) {
		super(context, R.layout.coloritems, items);

		// The context must be an Activity; its inflater builds the rows, and it is finished when
		// an Error is caught.
		this.context = (Activity) context;
		this.items = items;
		this.lv = lv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		item = convertView;
		YTLog.i("position", position + "        " + items.size());
		color = items.get(position);
		LayoutInflater inflater = context.getLayoutInflater();

		if (item == null) {
			item = inflater.inflate(R.layout.coloritems, parent, false);
		}
		try {
			picIcon = (ImageView) item.findViewById(R.id.colorIcon);
			// Setting the placeholder first clears any image left over from a recycled row before
			// the new URL loads.
			picIcon.setImageResource(R.mipmap.smallssss);
			String imgUrl = color.getImageUrl();

			ImageLoader.getInstance().displayImage(
					imgUrl,
					picIcon,
					DisplayImageOptionsUtils
							.getSmallssssImageOptions(context));

		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			// An Error here, such as running out of memory while decoding, is caught rather than
			// propagated: it finishes the whole Activity and requests garbage collection, and the
			// row is still filled and returned afterwards.
			context.finish();
			System.gc();
		}
		content = (TextView) item.findViewById(R.id.colorContent);
		content.setText(color.getValue());
		return item;
	}

}
