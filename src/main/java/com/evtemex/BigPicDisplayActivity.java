/*
 * Reads a serializable list of picture URLs and a start index from the intent in initialize().
 * createLinearBody() then builds a ViewPager whose adapter makes one FIT_CENTER ImageView per URL,
 * loaded through Universal Image Loader. The "INTENT_KEY_IMG" keys win; "bigUrls" and "num" are
 * read only when that extra is absent.
 */
package com.evtemex;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen product pictures, one page each, starting at the given one; a tap closes it. The
 * pictures come as "INTENT_KEY_IMG" with "INTENT_KEY_IMG_INDEX", or as "bigUrls" with "num".
 */
public class BigPicDisplayActivity extends BaseActivity {

	private List<String> urls = new ArrayList<String>();
	private int index;

	@Override
	@SuppressWarnings("unchecked")
	protected void initialize() {
		mHideInfoBar = true;
		mHideTitleBar = true;
		mHasTitle = false;
		mShowBody = true;
		mIsConnectNet = false;
		mHasNavigateBar = false;
		Object images = getIntent().getSerializableExtra("INTENT_KEY_IMG");
		if (images != null) {
			index = getIntent().getIntExtra("INTENT_KEY_IMG_INDEX", 0);
		} else {
			images = getIntent().getSerializableExtra("bigUrls");
			index = getIntent().getIntExtra("num", 0);
		}
		// An extra that is not a List leaves urls as the empty list, so the pager shows no pages.
		if (images instanceof List) {
			urls = (List<String>) images;
		}
	}

	@Override
	protected View createLinearBody() {
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the ImageView that instantiateItem returned.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(BigPicDisplayActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				ImageLoader.getInstance().displayImage(urls.get(position), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// An out-of-range index, for example 5 with three URLs, leaves the pager on the first
		// page.
		if (index >= 0 && index < urls.size()) {
			pager.setCurrentItem(index);
		}
		return pager;
	}

	@Override
	protected void onClickClient(View v) {
	}
}
