/*
 * Turns a list of dispatch records into list rows, each showing the record title, three status
 * values and one text line per ordered product.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bean.DisPatchInfoBean;

import java.util.List;

public class DisPatchInfoAdapter extends BaseAdapter {
	public Activity context;
	public List<DisPatchInfoBean> disPatchList;
	/**
	 * These hold the views of the row built most recently; each getView call overwrites them, so
	 * they only mean something during that call.
	 */
	ViewGroup productGroup;
	TextView chaidan_num;
	TextView chaidan_typemsg;
	TextView chaidan_emsmsg;
	TextView chaidan_codemsg;
	
	public DisPatchInfoAdapter(Context context, List<DisPatchInfoBean> disPatchList) {
		// The context must be an Activity, because its layout inflater is used; any other Context
		// fails this cast.
		this.context = (Activity) context;
		this.disPatchList = disPatchList;
	}

	@Override
	public int getCount() {
		return disPatchList.size();
	}

	@Override
	public Object getItem(int position) {
		return disPatchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so the product lines
		// added below start from an empty container.
		View view = context.getLayoutInflater().inflate(R.layout.dispatchinfoactivityitem, parent, false);
		DisPatchInfoBean disPatch = disPatchList.get(position);
		productGroup = (ViewGroup) view.findViewById(R.id.chaidan_re1);
		productGroup.removeAllViews();
		chaidan_num=(TextView) view.findViewById(R.id.chaidan_num);
		chaidan_typemsg=(TextView) view.findViewById(R.id.chaidan_typemsg);
		chaidan_emsmsg=(TextView) view.findViewById(R.id.chaidan_emsmsg);
		chaidan_codemsg=(TextView) view.findViewById(R.id.chaidan_codemsg);
		List<DisPatchInfoBean.OrderProduct> orderProductList = disPatch.orderProductList;
		for (int i = 0; i < orderProductList.size(); i++) {
			TextView textView = new TextView(context);
			// Each product value is wrapped in a font tag and parsed by Html.fromHtml, so any
			// markup inside the value is parsed as HTML too.
			textView.setText(Html.fromHtml("<font color=\"#231f20\" size=\"12sp\">"+orderProductList.get(i).value+"</font>"));
			productGroup.addView(textView);
		}
		// The title is followed by a colon, and a null title prints as "null:" through
		// String.valueOf.
		chaidan_num.setText(new StringBuilder(String.valueOf(disPatch.title)).append(":").toString());
		chaidan_typemsg.setText(disPatch.wateStatus.value);
		chaidan_emsmsg.setText(disPatch.company.value);
		chaidan_codemsg.setText(disPatch.waybillno.value);
		return view;
		
	}

}
