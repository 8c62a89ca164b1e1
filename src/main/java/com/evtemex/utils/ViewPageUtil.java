/*
 * Fills an activity's ViewPager with one inflated page per image URL and a matching row of dots,
 * with the first dot marked selected; attachActivity must be called first to look up both views.
 */
package com.evtemex.utils;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.adapter.BasePagerAdapter;
import com.evtemex.application.CommonApplication;

import java.util.ArrayList;
import java.util.List;

public class ViewPageUtil implements OnClickListener {
	
	private FragmentActivity activity;
	
	LinearLayout guideDots;
	
	ViewPager viewPager;
	
	ArrayList<View> views;
	
	public void attachActivity(FragmentActivity fragmentActivity) {
		this.activity = fragmentActivity;
		findViews();
	}
	
	private void findViews() {
		viewPager = (ViewPager) activity.findViewById(R.id.commodity_viewpager);
		guideDots = (LinearLayout) activity.findViewById(R.id.commodity_guide_dots);
	}

	public void showImages(List<String> imgs) {
		views = new ArrayList<View>();
        for(int i=0;i<imgs.size();i++) {
        	views.add(this.createGuideItem(imgs, imgs.get(i)));
        }
        // An empty list adds no dots and leaves the pager's existing adapter in place.
        if(imgs.size() > 0) {
        	addDots(imgs.size());
        viewPager.setAdapter(new BasePagerAdapter(views));
        }
	}
	
	private void addDots(int size) {
        guideDots.removeAllViews();
        for (int i = 0; i < size; i++) {
            guideDots.addView(createDot());
        }
        // Needs at least one dot, which the size check in showImages ensures.
        guideDots.getChildAt(0).setSelected(true);
    }
	
	private View createDot() {
    	return LayoutInflater.from(CommonApplication.application).inflate(R.layout.l_dot_layout, null);
    }

	@Override
	public void onClick(View view) {

	}

    /**
     * Inflated from the application context; each image view's tag holds the whole URL list, and
     * this object receives its clicks.
     */
    private View createGuideItem(List<String> imgs, String url) {
    	View v = LayoutInflater.from(CommonApplication.application).inflate(R.layout.l_item_guide, null);
    	MJUrlImageView img = (MJUrlImageView) v.findViewById(R.id.iguide_img);
    	img.setTag(imgs);
    	img.setImageUrl(url);
    	img.setOnClickListener(this);
    	return v;
    }
}
