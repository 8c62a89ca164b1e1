/*
 * A "play" module with a header, a "more" link and a list of picture entries. initView creates the
 * adapter and wires the listeners; bind passes the list to the adapter and keeps the same list for
 * click lookups. An item tap opens that entry's redirectUrl and logs a FashionEnter event, while
 * header and "more" taps open the url given to setUrl.
 */
package com.evtemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtemex.R;
import com.evtemex.adapter.MallPlayViewAdapter;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class MallPlayModuleView extends SimpleView implements View.OnClickListener {
	private String url;
	/**
	 * The same list given to the adapter, so a click position indexes it directly.
	 */
	private List<MallDetailResult2.PicModel> modles;
	private MallPlayViewAdapter adapter;

	public void setUrl(String url) {
		this.url = url;
	}

	public MallPlayModuleView(Context context) {
		super(context, R.layout.layout_mall_module_play);
	}

	public void bind(List<MallDetailResult2.PicModel> modles) {
		// Requires initView to have run, since the adapter is created there.
		adapter.bind(modles);
		this.modles = modles;
	}

	@Override
	public void initView(View root) {
		ViewGroup head = (ViewGroup) root.findViewById(R.id.head);
		View more = root.findViewById(R.id.more);
		ListView listView = (ListView) root.findViewById(R.id.listView);
		adapter = new MallPlayViewAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (modles != null) {
					// The list position is used directly as the index into modles.
					MallDetailResult2.PicModel picModel = modles.get(position);
					if (picModel != null) {
						NavUtil.navigate(getContext(), picModel.redirectUrl);

						Properties properties = getFashionProperties(position);
						TBSUtil.ctrlClickedWithLocation(getContext(),
								"FashionEnter", properties);
					}
				}
			}
		});

		head.setOnClickListener(this);
		more.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// An empty or null url makes header and "more" taps do nothing.
		if (!TextUtils.isEmpty(url)) {
			NavUtil.navigate(getContext(), url);
		}
	}

	/**
	 * Returns empty Properties when modles is null or pos is out of range; otherwise, for 3 items
	 * and pos 1, total is "3" and pos is "1", with nulls rendered as "null".
	 */
	private Properties getFashionProperties(int pos) {
		Properties properties = new Properties();

		if (modles != null && pos < modles.size()) {
			MallDetailResult2.PicModel picModel = modles.get(pos);
			properties.put("title", "" + picModel.name);
			properties.put("url", "" + picModel.redirectUrl);
			properties.put("total", "" + modles.size());
			properties.put("pos", "" + pos);
			properties.put("url", "" + picModel.redirectUrl);
		}
		return properties;
	}
}
