/*
 * Builds a full-screen popup over a translucent backdrop, with a column at the bottom holding one
 * button per given string plus a cancel button. The constructor builds the view tree before the
 * `PopupWindow`, because `createPopupWindow` installs `container` as the content view. `show`
 * places the window at the bottom of the anchor's window and slides the button column up into
 * view. Every item button shares the caller's listener and carries its string as a tag; that
 * listener does not dismiss the window itself. The cancel button and a finger lifted above the
 * column both dismiss it.
 */
package com.evtemex.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class PopupWindowController {

	private PopupWindow popupWindow;
	private Context context;
	private View anchorView;
	
	private FrameLayout container;
	private LinearLayout contentLayout;
	
	private Animation animation;

	public PopupWindowController(Context context, View anchorView, String[] items, View.OnClickListener onItemClickListener) {
		this.context = context;
		this.anchorView = anchorView;

		//创建popupWindow
		createContent(items, onItemClickListener);
		createPopupWindow();
		
		//创建动画
		animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(250);
	}

	public void show() {
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		contentLayout.startAnimation(animation);
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	// 创建弹窗
	@SuppressWarnings("deprecation")
	private void createPopupWindow() {
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(container);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		// Focusable so the popup takes input while shown; outside touches are allowed but the
		// window already fills the screen.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// ARGB with alpha 0x7f (127 of 255), a roughly half-opaque black over the screen behind.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x7f000000));
	}

	private void createContent(String[] items, View.OnClickListener onItemClickListener) {
		//最外层容器
		container = new FrameLayout(context);
		container.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		//作为按钮的容器
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Bottom gravity pins the column to the bottom of the full-screen frame, leaving the empty
		// area above for the touch listener.
		lp.gravity = Gravity.BOTTOM;
		contentLayout.setLayoutParams(lp);
		contentLayout.setBackgroundColor(0x8f000000);
        // Padding and margins here are raw pixels, not density-scaled units.
        contentLayout.setPadding(24, 2, 24, 20);

		LinearLayout.LayoutParams itemlp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A single params object is shared by all item buttons.
		itemlp.topMargin = 24;

		//动态的按钮
		if(items != null) {
			for(String item : items) {
				Button button = new Button(context);
				button.setText(item);
				// The tag lets the shared listener tell items apart with `v.getTag()`.
				button.setTag(item);
				button.setBackgroundColor(0xfff5f5f5);
				button.setTextColor(0xff000000);
				button.setLayoutParams(itemlp);
				button.setOnClickListener(onItemClickListener);
				contentLayout.addView(button);
			}
		}

		//添加一个取消的按钮
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setBackgroundColor(0xff888888);
		cancel.setTextColor(0xffffffff);

		//添加一点距离
		LinearLayout.LayoutParams cancellp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The larger top margin separates cancel from the item buttons.
		cancellp.topMargin = 40;
		cancel.setLayoutParams(cancellp);
		contentLayout.addView(cancel);
		
		container.addView(contentLayout);
		
		//取消按钮的事件
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		//点击按钮区域上方时关闭
		container.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Holds the column's top edge despite its name; a `y` smaller than it lies in the
				// backdrop above the buttons.
				int bottom = contentLayout.getTop();
				int y = (int)event.getY();
				if(event.getAction() == MotionEvent.ACTION_UP) {
					if(y < bottom)
						popupWindow.dismiss();
				}
				
				// Consumes every event on the frame, but dismissal happens only on `ACTION_UP`, so
				// pressing and releasing above the column closes it.
				return true;
			}
		});
	}

}
