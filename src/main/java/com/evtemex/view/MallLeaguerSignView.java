/*
 * Builds the popup content that shows a mall sign-in result. Each getMenuView call inflates a
 * fresh view and fills it with the success or failure image, the message and an optional button
 * label from the response. The button opens redirectUrl when one is present and then always
 * dismisses the menu through the given manager.
 */
package com.evtemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.MallSignService;
import com.evtemex.menu.MenuView;
import com.evtemex.menu.NotificationMenuManager;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.MJUrlImageView;

public class MallLeaguerSignView implements MenuView {
	/**
	 * Chooses between successImgUrl and failImgUrl.
	 */
	private boolean success;
	private MallSignService.MallSignResponseData signResponse;

	public MallLeaguerSignView(boolean success,
			MallSignService.MallSignResponseData signResponse) {
		this.success = success;
		this.signResponse = signResponse;
	}

	@Override
	public View getMenuView(Context context,
			final NotificationMenuManager menuManager) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.view_app_pop_menu_5, null);
		MJUrlImageView image = (MJUrlImageView) v.findViewById(R.id.image);
		TextView textView = (TextView) v.findViewById(R.id.text);
		TextView button = (TextView) v.findViewById(R.id.open_button);
		// With a null response the layout's default image, text and label stay, but the button
		// still dismisses the popup.
		if (signResponse != null) {
			if (success) {
				image.setImageUrl(signResponse.successImgUrl);
			} else {
				image.setImageUrl(signResponse.failImgUrl);
			}
			textView.setText(signResponse.message);
			// An empty label keeps the button text from the layout.
			if (!TextUtils.isEmpty(signResponse.redirectButton)) {
				button.setText(signResponse.redirectButton);
			}
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (signResponse != null && !TextUtils.isEmpty(signResponse.redirectUrl)) {
					NavUtil.navigate(v.getContext(), signResponse.redirectUrl);
				}
				// Runs whether or not navigation happened, so the popup closes on every tap.
				menuManager.cancel();
			}
		});
		return v;
	}

}
