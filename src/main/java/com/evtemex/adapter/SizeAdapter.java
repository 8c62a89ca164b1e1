/*
 * Shows size options on a product detail page, each row with a thumbnail and a value label. The
 * adapter extends ArrayAdapter, and its items list is the same one passed to the superclass. Rows
 * are reused whenever the list supplies one. A placeholder image is set before the remote image is
 * requested, so a recycled row does not keep the previous thumbnail while the new one loads.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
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

public class SizeAdapter extends ArrayAdapter<ProductDetailBean.Size> {
	File fileDir;
	Activity context;
	ImageView picIcon;
	ListView lv;
	public List<ProductDetailBean.Size> items;
	ProductDetailBean.Size size;
	TextView content;
	View item;

	public SizeAdapter(final Context context, final List<ProductDetailBean.Size> items,
			ListView lv) {
		super(context, R.layout.coloritems, items);
		// The context must be an Activity: it is cast here and used for the layout inflater and
		// for finish().
		this.context = (Activity) context;
		this.items = items;
		this.lv = lv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Per-row views and data are written to instance fields, so they hold only the most
		// recently bound row.
		item = convertView;
		YTLog.i("position", position + "        " + items.size());
		size = items.get(position);
		if (item == null) {
			item = context.getLayoutInflater().inflate(R.layout.coloritems,
					parent, false);
		}
		try {
			picIcon = (ImageView) item.findViewById(R.id.colorIcon);
			picIcon.setImageResource(R.mipmap.smallssss);

			final String imgUrl = size.getImageUrl();
			ImageLoader.getInstance().displayImage(
					imgUrl,
					picIcon,
					DisplayImageOptionsUtils
							.getSmallssssImageOptions(context));
		} catch (final Exception e) {
			e.printStackTrace();
		} catch (final Error e) {
			context.finish();
			System.gc();
		}
		content = (TextView) item.findViewById(R.id.colorContent);
		content.setText(size.getValue());
		return (item);
	}
}
