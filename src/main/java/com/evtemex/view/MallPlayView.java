/*
 * A single activity card. bind fills the image, name, time and address from a PicModel, keeps its
 * redirect url, and registers the card as its own click listener. A tap opens the stored url when
 * it is non-empty.
 */
package com.evtemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.MJUrlImageView;

public class MallPlayView extends SimpleView implements View.OnClickListener {
	private MJUrlImageView image;
	private TextView title;
	private TextView time;
	private TextView location;
	/**
	 * Redirect target read at click time; replaced on each bind.
	 */
	private String url;

	public MallPlayView(Context context) {
		super(context, R.layout.layout_mall_play);
	}

	/**
	 * picModel must be non-null; the click listener is attached only here, so an unbound card
	 * ignores taps.
	 */
	public void bind(MallDetailResult2.PicModel picModel) {
		image.setImageUrl(picModel.picUrl);
		title.setText(picModel.name);
		time.setText(picModel.actTime);
		location.setText(picModel.actAddr);
		url = picModel.redirectUrl;

		setOnClickListener(this);

	}

	@Override
	public void initView(View root) {
		image = (MJUrlImageView) findViewById(R.id.image);
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		location = (TextView) findViewById(R.id.location);
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(url)) {
			NavUtil.navigate(getContext(), url);
		}
	}

}
