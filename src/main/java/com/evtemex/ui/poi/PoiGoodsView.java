/*
 * Shows a titled block of retail items as a pager with two items per page, plus a "more" link that
 * opens GoodsFilterActivity. The constructors inflate the layout and wire up the more link.
 * setDaos then builds a PagerAdapter over the list and configures the pager and its indicator
 * according to the list size. The inner adapter maps page p to a left item at index 2p and a right
 * item at 2p+1, and repeats pages endlessly when looping is on. mallId and shopId are read at
 * click time, both to open the goods filter and to build the analytics properties for every click.
 */
package com.evtemex.ui.poi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.GoodsFilterActivity;
import com.evtemex.business.datatype.RetailItem;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.PriceTextView;
import com.evtemex.ui.view.viewpager.AutoScrollViewPager;
import com.evtemex.ui.view.viewpager.CirclePageIndicator;
import com.evtemex.ui.view.viewpager.RecyclingPagerAdapter;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class PoiGoodsView extends LinearLayout {

	private TextView mTitleView;

	private TextView mSubTitleView;

	private ViewGroup mMoreView;

	private AutoScrollViewPager mViewPager;

	private CirclePageIndicator mIndicator;

	private View line;

	/**
	 * Items shown in the pager. The list is set only through setDaos, which reads its size at once
	 * to rebuild the adapter, so it must be non-null.
	 */
	private List<RetailItem> daos;

	/**
	 * Zero means unset: getProperites leaves out any id that is not positive, and the more link
	 * sends mallId whenever shopId is not positive.
	 */
	private long mallId = 0;

	private long shopId = 0;

	public PoiGoodsView(Context context) {
		super(context);
		initView();
	}

	public PoiGoodsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * The list is used immediately, while mallId and shopId are read only when something is
	 * clicked, so the setters can be called in any order.
	 */
	public void setDaos(List<RetailItem> daos) {
		this.daos = daos;
		initViewPager();
	}

	public void setMallId(long mallId){
		this.mallId = mallId;
	}
	
	public void setShopId(long shopId){
		this.shopId = shopId;
	}
	
	public void setTitle(String title) {
		this.mTitleView.setText(title);
	}

	public void setSubTitle(String subTitle) {
		this.mSubTitleView.setText(subTitle);
	}

	public void setLineVisible(boolean visible) {
		if (visible) {
			line.setVisibility(VISIBLE);
		} else {
			line.setVisibility(GONE);
		}
	}

	/**
	 * Inflates view_poi_goods into this layout itself, so the lookups below search its new
	 * children. Both constructors call this, so these views exist before any setter runs.
	 */
	private void initView() {
		inflate(getContext(), R.layout.view_poi_goods, this);
		mTitleView = (TextView) findViewById(R.id.t_block_title);
		mSubTitleView = (TextView) findViewById(R.id.t_block_subtitle);
		mMoreView = (ViewGroup) findViewById(R.id.rt_more_layout);
		mViewPager = (AutoScrollViewPager) findViewById(R.id.viewpager_goods);
		mIndicator = (CirclePageIndicator) findViewById(R.id.viewpager_goods_indicator);
		line = findViewById(R.id.line_layout);
		mMoreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
	            // Reports an ItemsEnter click carrying the mall and shop ids before it opens the
	            // goods filter.
	            Properties properties = getProperites();
	            TBSUtil.ctrlClickedWithLocation(
	                    getContext(), "ItemsEnter", properties);
				Intent intent = new Intent(getContext(),
						GoodsFilterActivity.class);
				Bundle bundle = new Bundle();
				// A shop id takes precedence: when shopId is positive only storeId is sent,
				// otherwise mallId is sent even if it is still zero.
				if(shopId > 0){
					bundle.putLong("storeId", shopId);
				} else {
					bundle.putLong("mallId", mallId);					
				}
				bundle.putString("goodsType", "新品");
				intent.putExtras(bundle);
				getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Runs on every setDaos call and replaces any previous adapter.
	 */
	private void initViewPager() {
		PagerAdapter adapter = new PagerAdapter(getContext(), daos);
		// Looping is switched on before the adapter is attached, so the pager sees
		// Integer.MAX_VALUE pages from its very first count.
		adapter.setInfiniteLoop(true);
		mViewPager.setAdapter(adapter);
		adapter.setParentView(mViewPager);
		// Up to two items fit on a single page, because pageSize is (size + 1) / 2. In that case
		// the indicator is hidden and setPagingEnabled(false) is called, even though getCount
		// still reports Integer.MAX_VALUE repeats of that one page.
		if (daos.size() <= 2) {
			mIndicator.setVisibility(View.GONE);
			mViewPager.setPagingEnabled(false);
		} else {
			mIndicator.setVisibility(View.VISIBLE);
			mViewPager.setPagingEnabled(true);
			mIndicator.setViewPager(mViewPager);
			// The indicator receives pageSize rather than getCount, so it reflects the real pages:
			// 5 items give 3.
			mIndicator.setRealCount(adapter.getPageSize());
			mViewPager.setCycle(true);
			mViewPager.setInterval(5000);
			mViewPager.setOffscreenPageLimit(2);
		}
	}

	/**
	 * Adapter that lays out the items two per page. Its position mapping decides which list
	 * indexes each page shows.
	 */
	public class PagerAdapter extends RecyclingPagerAdapter {
		private Context context;

		private List<RetailItem> daos;

		private int size;

		private ViewGroup parentView;

		private boolean isInfiniteLoop;

		/**
		 * Number of pages, with two items per page. Rounding up leaves the last page with only a
		 * left item when size is odd; for example, 5 items give 3 pages.
		 */
		private int pageSize;

		public PagerAdapter(Context context, List<RetailItem> daos) {
			this.context = context;
			this.daos = daos;
			// The size is captured once here, and getCount and getPosition use this stored value
			// rather than the list's current size.
			this.size = daos.size();
			pageSize = (size + 1) / 2;
			this.isInfiniteLoop = false;
		}

		public void setParentView(ViewGroup parentView) {
			this.parentView = parentView;
		}

		/**
		 * With looping on, the pager is told there are Integer.MAX_VALUE pages so swiping can
		 * continue indefinitely. An empty list still reports 0 pages, because looping applies only
		 * when pageSize is positive.
		 */
		@Override
		public int getCount() {
			// Infinite loop
			return isInfiniteLoop && pageSize > 0 ? Integer.MAX_VALUE : pageSize;
		}

		public int getPageSize() {
			return pageSize;
		}

		/**
		 * Maps a page position to the index of its left or right item.
		 * 
		 * @param position
		 * @param left
		 * @return
		 */
		private int getPosition(int position, boolean left) {
			int currentPosition = 0;
			if (isInfiniteLoop) {
				// The position is reduced modulo the real page count. For example, with 5 items (3
				// pages), position 7 becomes page 1, which gives left index 2 and right index 3.
				currentPosition = position % ((size + 1) / 2);
				if (left) {
					currentPosition = currentPosition * 2;
				} else {
					currentPosition = currentPosition * 2 + 1;
				}
			} else {
				// Without looping, positions already lie in 0..pageSize-1, so they are doubled
				// directly.
				if (left) {
					currentPosition = position * 2;
				} else {
					currentPosition = position * 2 + 1;
				}
			}
			return currentPosition;
		}

		@Override
		public View getView(int position, View view, ViewGroup container) {
			ViewHolder holder;
			// A page view is inflated only when there is none to recycle. Its children are looked
			// up once and cached in a ViewHolder stored as the view's tag.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.item_poi_goods, null);
				holder.leftLayout = (ViewGroup) view
						.findViewById(R.id.left_layout);
				holder.leftImage = (MJUrlImageView) view
						.findViewById(R.id.left_image);
				holder.leftText = (TextView) view.findViewById(R.id.left_text);
				holder.leftNowText = (TextView) view
						.findViewById(R.id.left_now_text);
				holder.leftOriginText = (PriceTextView) view
						.findViewById(R.id.left_orgin_text);

				holder.rightLayout = (ViewGroup) view
						.findViewById(R.id.right_layout);
				holder.rightImage = (MJUrlImageView) view
						.findViewById(R.id.right_image);
				holder.rightText = (TextView) view
						.findViewById(R.id.right_text);
				holder.rightNowText = (TextView) view
						.findViewById(R.id.right_now_text);
				holder.rightOriginText = (PriceTextView) view
						.findViewById(R.id.right_orgin_text);

				// The image height is set to half of the screen width minus 38 dp, which gives
				// square-ish cells. For example, on a 1080 px screen where 38 dp is 114 px, the
				// height is (1080 - 114) / 2 = 483 px.
				int width = (int) ((UIUtils.getScreenWidth(context) - (UIUtils
						.dip2px(context, 38.0F))) / 2.0F);
				ViewGroup.LayoutParams lp = holder.leftImage
						.getLayoutParams();
				lp.height = width;
				holder.leftImage.setLayoutParams(lp);

				lp = holder.rightImage.getLayoutParams();
				lp.height = width;
				holder.rightImage.setLayoutParams(lp);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// left
			final RetailItem item = daos.get(getPosition(position, true));
			// The left index always exists, since it is at most 2 * (pageSize - 1), which is below
			// size: with 5 items the last left index is 4.
			holder.leftImage.needHolder();
			holder.leftImage.setImageUrl(item.picUrl);
			holder.leftText.setText(item.name);
			holder.leftNowText.setText(context.getString(R.string.common_rmb)
					+ item.price);
			holder.leftOriginText.setTextViewText(
					context.getString(R.string.common_rmb) + item.orgPrice,
					true);
			// Click listeners are set again on every bind, replacing those left over from whatever
			// page this recycled view showed before. A click does nothing when the item has no
			// detailUrl.
			holder.leftLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (!TextUtils.isEmpty(item.detailUrl)) {
			            // Each item click reports ItemEnter with the mall and shop properties plus
			            // the item id, then navigates to the detail URL.
			            Properties properties = getProperites();
			            properties.put("itemId",item.itemId + "");
			            TBSUtil.ctrlClickedWithLocation(
			                    context, "ItemEnter", properties);
						NavUtil.navigate(context, item.detailUrl);
					}
				}
			});

			int rightPosition = getPosition(position, false);
			// An odd-sized list leaves the last page without a right item. With 5 items, page 2
			// maps to right index 5, so the right half is made INVISIBLE, which keeps its space in
			// the layout.
			if (rightPosition >= size) {
				holder.rightLayout.setVisibility(View.INVISIBLE);
			} else {
				// Visibility is reset here because a recycled view may have been hidden while
				// showing an odd last page.
				holder.rightLayout.setVisibility(View.VISIBLE);
				final RetailItem item1 = daos.get(rightPosition);
				holder.rightImage.needHolder();
				holder.rightImage.setImageUrl(item1.picUrl);
				holder.rightText.setText(item1.name);
				holder.rightNowText.setText(context
						.getString(R.string.common_rmb) + item1.price);
				holder.rightOriginText.setTextViewText(
						context.getString(R.string.common_rmb) + item1.orgPrice,
						true);
				holder.rightLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						if (!TextUtils.isEmpty(item1.detailUrl)) {
				            Properties properties = getProperites();
				            properties.put("itemId",item1.itemId + "");
				            TBSUtil.ctrlClickedWithLocation(
				                    context, "ItemEnter", properties);
							NavUtil.navigate(context, item1.detailUrl);
						}
					}
				});
			}

			return view;
		}

		public boolean isInfiniteLoop() {
			return isInfiniteLoop;
		}

		/**
		 * Returns the adapter so that calls can be chained.
		 */
		public PagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
			this.isInfiniteLoop = isInfiniteLoop;
			return this;
		}

		final class ViewHolder {
			ViewGroup leftLayout;
			MJUrlImageView leftImage;
			TextView leftText;
			TextView leftNowText;
			PriceTextView leftOriginText;

			ViewGroup rightLayout;
			MJUrlImageView rightImage;
			TextView rightText;
			TextView rightNowText;
			PriceTextView rightOriginText;
		}

	}
	
    /**
     * Builds the analytics properties for click events. Each id is added as a string only when it
     * is positive, so with neither id set the properties are empty.
     */
    private Properties getProperites(){
        Properties properties = new Properties();
        if(mallId > 0){
            properties.put("mallId", mallId + "");
        }
        if(shopId > 0){
            properties.put("shopId",shopId + "");
        }
        return properties;
    }
}
