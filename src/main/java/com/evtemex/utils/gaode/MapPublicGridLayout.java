/*
 * Shows a list of items as a horizontally paged grid. Each setter cuts its list into pages of
 * pageSize items and builds a four-column InsideGridView with its own adapter for every page. It
 * then hands the pages to MapIconViewPagerAdapter on the view_pager found in the inflated layout.
 * initDots fills a row of dot views, one per page, and a page-change listener moves the single
 * enabled dot through setCurDot. Item taps go to an optional OnGridItemClickListener, and calling
 * any setter again rebuilds the pages, the adapter and the dots from scratch.
 */
package com.evtemex.utils.gaode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;
import com.evtemex.R;
import com.evtemex.business.datatype.MallCategoryAndClassfyInfo;
import com.evtemex.business.datatype.MallCategoryInfo;
import com.evtemex.business.datatype.OutdoorInfoPubServiceItem;
import com.evtemex.ui.view.InsideGridView;
import com.evtemex.ui.view.WrapContentHeightViewPager;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every constructor ends in initView, so the layout exists before any setter runs; page-level APIs
 * such as setOnItemClickListener only see pages made by an earlier setter call.
 */
public class MapPublicGridLayout extends RelativeLayout
{
  private ViewPager mViewPager;
  private MapIconViewPagerAdapter mAdapter;
  private LinearLayout mDotsLayout;
  /**
   * Replaced by a new list on every setter call, and the pager adapter keeps a reference to that
   * same list.
   */
  private ArrayList<GridView> mPageArray = new ArrayList();
  /**
   * Default items per page for the one-argument setters; with four columns this gives one row per
   * page.
   */
  private final int PAGE_SIZE = 4;
  /**
   * Index of the dot that is enabled now; reset to 0 whenever the dots are rebuilt.
   */
  private int mCurrentIndex = 0;
  /**
   * Holds one entry per page, taken from the children of mDotsLayout; assigned only when there are
   * at least two pages.
   */
  private View[] dots;
  public Context mContext;
  /**
   * Read at tap time, so it may be set before or after the data.
   */
  private OnGridItemClickListener mOnGridItemClickListener;
  /**
   * Compared with getCategoryPubType() in setCategoryAndPubData to choose between ClassfyInfo and
   * MallCategoryInfo rendering.
   */
  public static int CATEGORY_PUB = 1;
  public static int CATEGORY_NORMAL = 0;

  public MapPublicGridLayout(Context context)
  {
    this(context, null);
  }

  public MapPublicGridLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  /**
   * The context is kept in mContext because the page grids and dot views are built later, inside
   * the setters.
   */
  public MapPublicGridLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.mContext = context;
    initView();
  }

  private void initView()
  {
    // The layout is inflated without a parent and then added full width, wrap height, centred. The
    // dot row is looked up only after addView, so findViewById can reach it.
    View view = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.map_facility_grid, null);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    addView(view, layoutParams);
    this.mDotsLayout = ((LinearLayout)findViewById(R.id.dots_layout));
  }

  public void setData(List<HashMap<String, Object>> list)
  {
    setData(list, PAGE_SIZE);
  }

  /**
   * SimpleAdapter reads each map under the keys "icon" and "name" and binds them to the image and
   * text views of map_grid_item.
   */
  public void setData(List<HashMap<String, Object>> list, int pageSize)
  {
    this.mPageArray = new ArrayList();
    if (list == null)
      list.clear();
    // Page count rounds up: 10 items with pageSize 4 gives ceil(2.5) = 3 pages holding items 0-3,
    // 4-7 and 8-9; an empty list gives 0 pages.
    int j = (int)Math.ceil((float)list.size() / pageSize);
    for (int k = 0; k < j; k++)
    {
      InsideGridView gridView = new InsideGridView(this.mContext);
      gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
      // The last page always ends at the list size, so it may be shorter. subList returns a view
      // backed by list, so the caller must not add or remove items afterwards.
      List<HashMap<String, Object>> pageList = list.subList(k * pageSize, k == j - 1 ? list.size() : (k + 1) * pageSize);
      SimpleAdapter adapter = new SimpleAdapter(this.mContext, pageList, R.layout.map_grid_item, new String[] { "icon", "name" }, new int[] { R.id.map_facility_imageview, R.id.map_facility_textview });
      // Columns stay at four whatever pageSize is, so pageSize 8 lays each page out as two rows of
      // four.
      gridView.setNumColumns(4);
      gridView.setAdapter(adapter);
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
          // position is relative to this page's grid: with pageSize 4, the second item on page two
          // arrives as 1, not 5.
          if (MapPublicGridLayout.this.mOnGridItemClickListener != null)
            MapPublicGridLayout.this.mOnGridItemClickListener.onPublicItemClicked(parent, position);
        }
      });
      this.mPageArray.add(gridView);
    }
    // The pager is looked up on every call, not in initView; this cast needs view_pager to be a
    // WrapContentHeightViewPager.
    this.mViewPager = ((WrapContentHeightViewPager)findViewById(R.id.view_pager));
    // Pages taller than one row get a fixed pager height of 160dp, converted to pixels by
    // UIUtils.dip2px.
    if (pageSize > 4)
      this.mViewPager.getLayoutParams().height = UIUtils.dip2px(getContext(), 160.0F);
    this.mAdapter = new MapIconViewPagerAdapter(this.mContext, this.mPageArray);
    this.mViewPager.setAdapter(this.mAdapter);
    // Dots are built after setAdapter because initDots attaches its page-change listener to this
    // same pager.
    initDots(pageSize, list.size());
  }

  /**
   * Replaces the listener on each current page, including the one that forwards to
   * OnGridItemClickListener. It affects only pages already built, and the next setter call drops
   * it.
   */
  public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
  {
    for (int i = 0; i < this.mPageArray.size(); i++)
      this.mPageArray.get(i).setOnItemClickListener(listener);
  }

  /**
   * itemCount is captured by the page-change listener and passed on to setCurDot on every page
   * change.
   */
  private void initDots(int pageSize, final int itemCount)
  {
    // Multi-row pages hide the row first, but when there are two or more pages the branch below
    // makes it visible again and fills it.
    if (pageSize > 4)
    {
      this.mDotsLayout.removeAllViews();
      this.mDotsLayout.setVisibility(View.GONE);
    }
    else
    {
      this.mDotsLayout.setVisibility(View.VISIBLE);
    }
    // Uses the same rounding as the setters: 9 items with pageSize 4 gives 3 dots. With 0 items
    // nothing below runs, and the row keeps the state set above.
    int i = (int)Math.ceil((float)itemCount / pageSize);
    if (i > 0)
    {
      this.mDotsLayout.removeAllViews();
      // A single page needs no indicator, so the row is emptied and hidden.
      if (1 == i)
      {
        this.mDotsLayout.setVisibility(View.GONE);
      }
      else if (1 < i)
      {
        this.mDotsLayout.setVisibility(View.VISIBLE);
        for (int k = 0; k < i; k++)
        {
          View dot = new View(this.mContext);
          // Sizes and margins are raw pixels, not dp: each dot is 15 by 15, with 7 on each side.
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
          layoutParams.setMargins(7, 0, 7, 0);
          dot.setBackgroundResource(R.drawable.icon_map_facility_page_switch);
          this.mDotsLayout.addView(dot, layoutParams);
        }
      }
    }
    // dots only exist when there is more than one page
    if (i > 1)
    {
      this.dots = new View[i];
      for (int j = 0; j < i; j++)
      {
        // Relies on the loop above having added exactly i dots, in page order, as the only
        // children of mDotsLayout.
        this.dots[j] = this.mDotsLayout.getChildAt(j);
        this.dots[j].setEnabled(false);
        this.dots[j].setTag(Integer.valueOf(j));
      }
      // Only the first dot starts enabled, and mCurrentIndex is reset to match it.
      this.mCurrentIndex = 0;
      this.dots[this.mCurrentIndex].setEnabled(true);
      // setOnPageChangeListener holds a single listener, so rebuilding the dots replaces the
      // earlier one rather than adding another.
      this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
      {
        public void onPageSelected(int position)
        {
          MapPublicGridLayout.this.setCurDot(position, itemCount);
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        public void onPageScrollStateChanged(int state)
        {
        }
      });
    }
  }

  /**
   * Moves the enabled state from the old dot to the new one: swiping from page 0 to page 2 enables
   * dots[2], disables dots[0] and stores 2. The upper bound counts itemCount in groups of four,
   * and selecting the current page again changes nothing.
   */
  private void setCurDot(int position, int itemCount)
  {
    int i = (int)Math.ceil(itemCount / 4.0F);
    if ((position >= 0) && (position <= i - 1) && (this.mCurrentIndex != position))
    {
      this.dots[position].setEnabled(true);
      this.dots[this.mCurrentIndex].setEnabled(false);
      this.mCurrentIndex = position;
    }
  }

  public void setOnGridItemClickListener(OnGridItemClickListener listener)
  {
    this.mOnGridItemClickListener = listener;
  }

  public void setPubData(List<OutdoorInfoPubServiceItem> list)
  {
    setPubData(list, PAGE_SIZE);
  }

  /**
   * Renders OutdoorInfoPubServiceItem objects with a hand-written adapter; paging, the pager
   * height, click forwarding and dots work as in setData.
   */
  public void setPubData(List<OutdoorInfoPubServiceItem> list, int pageSize)
  {
    this.mPageArray = new ArrayList();
    if (list == null)
      list.clear();
    int j = (int)Math.ceil((float)list.size() / pageSize);
    for (int k = 0; k < j; k++)
    {
      InsideGridView gridView = new InsideGridView(this.mContext);
      gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
      // Declared as a raw List so the anonymous adapter can capture it, and every read casts back
      // to OutdoorInfoPubServiceItem.
      final List pageList = list.subList(k * pageSize, k == j - 1 ? list.size() : (k + 1) * pageSize);
      BaseAdapter adapter = new BaseAdapter()
      {
        public int getCount()
        {
          return pageList.size();
        }

        public Object getItem(int position)
        {
          return pageList.get(position);
        }

        public long getItemId(int position)
        {
          // Every item reports id 0, so click handling has to go by position.
          return 0L;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
          // A fresh item view is inflated on every call; convertView is not reused.
          View view = View.inflate(MapPublicGridLayout.this.getContext(), R.layout.map_grid_item, null);
          TextView textView = (TextView)view.findViewById(R.id.map_facility_textview);
          textView.setText(((OutdoorInfoPubServiceItem)pageList.get(position)).serviceName);
          ImageView imageView = (ImageView)view.findViewById(R.id.map_facility_imageview);
          // Looks for a drawable named outdoor_pub_icon_ followed by the item's typeId;
          // getIdentifier returns 0 when no such resource exists.
          int i = MapPublicGridLayout.this.getContext().getResources().getIdentifier("outdoor_pub_icon_" + ((OutdoorInfoPubServiceItem)pageList.get(position)).typeId, "drawable", MapPublicGridLayout.this.getContext().getPackageName());
          // Fallback order: the typeId icon, then a fixed icon for one specific service name, then
          // a fixed icon for custom == 1, then the app icon.
          if (i != 0)
            imageView.setImageResource(i);
          else if (((OutdoorInfoPubServiceItem)pageList.get(position)).serviceName.equals("景点"))
            imageView.setImageResource(R.drawable.outdoor_pub_icon_110200);
          else if (((OutdoorInfoPubServiceItem)pageList.get(position)).custom == 1)
            imageView.setImageResource(R.drawable.outdoor_pub_icon_070201);
          else
            imageView.setImageResource(R.drawable.ic_app);
          return view;
        }
      };
      gridView.setNumColumns(4);
      gridView.setAdapter(adapter);
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
          if (MapPublicGridLayout.this.mOnGridItemClickListener != null)
            MapPublicGridLayout.this.mOnGridItemClickListener.onPublicItemClicked(parent, position);
        }
      });
      this.mPageArray.add(gridView);
    }
    this.mViewPager = ((ViewPager)findViewById(R.id.view_pager));
    if (pageSize > 4)
      this.mViewPager.getLayoutParams().height = UIUtils.dip2px(getContext(), 160.0F);
    this.mAdapter = new MapIconViewPagerAdapter(this.mContext, this.mPageArray);
    this.mViewPager.setAdapter(this.mAdapter);
    initDots(pageSize, list.size());
  }

  public void setCategoryAndPubData(List<MallCategoryAndClassfyInfo> list)
  {
    setCategoryAndPubData(list, PAGE_SIZE);
  }

  /**
   * Puts two kinds of entries on the same pages: MallCategoryInfo items with an optional picture
   * URL, and ClassfyInfo items whose icon comes from setDeviceImage.
   */
  public void setCategoryAndPubData(List<MallCategoryAndClassfyInfo> list, int pageSize)
  {
    this.mPageArray = new ArrayList();
    if (list == null)
      list.clear();
    int j = (int)Math.ceil((float)list.size() / pageSize);
    for (int k = 0; k < j; k++)
    {
      InsideGridView gridView = new InsideGridView(this.mContext);
      gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
      final List pageList = list.subList(k * pageSize, k == j - 1 ? list.size() : (k + 1) * pageSize);
      // index of this page's first item in the whole list
      final int pageStart = k * pageSize;
      BaseAdapter adapter = new BaseAdapter()
      {
        public int getCount()
        {
          return pageList.size();
        }

        public Object getItem(int position)
        {
          return pageList.get(position);
        }

        public long getItemId(int position)
        {
          return 0L;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
          // Both branches inflate the same l_category_item and tag it with a CategoryHolder, so a
          // recycled view of either kind fits the other; entries of any other type return
          // convertView unchanged.
          if (((MallCategoryAndClassfyInfo)pageList.get(position)).getCategoryPubType() == MapPublicGridLayout.CATEGORY_NORMAL)
          {
            MallCategoryInfo categoryInfo = ((MallCategoryAndClassfyInfo)pageList.get(position)).getMallCategoryInfo();
            MapPublicGridLayout.CategoryHolder holder;
            if (convertView == null)
            {
              holder = new MapPublicGridLayout.CategoryHolder();
              convertView = View.inflate(MapPublicGridLayout.this.getContext(), R.layout.l_category_item, null);
              holder.itemLayout = ((RelativeLayout)convertView.findViewById(R.id.l_search_category_item_layout));
              holder.categoryImage = ((CircleImageView)convertView.findViewById(R.id.ic_category_img));
              holder.categoryText = ((TextView)convertView.findViewById(R.id.t_category_btn));
              // The placeholder image is set only when the view is first created, not when it is
              // recycled.
              holder.categoryImage.setImageResource(R.drawable.ic_feeds_default);
              convertView.setTag(holder);
            }
            else
            {
              holder = (MapPublicGridLayout.CategoryHolder)convertView.getTag();
            }
            // An empty or null categoryPic leaves whatever image the holder already shows.
            if (!TextUtils.isEmpty(categoryInfo.categoryPic))
              holder.categoryImage.setImageUrl(categoryInfo.categoryPic);
            holder.itemLayout.setBackgroundDrawable(MapPublicGridLayout.this.getResources().getDrawable(R.drawable.bg_btn_click_white));
            holder.categoryText.setText(categoryInfo.categoryName);
          }
          else if (((MallCategoryAndClassfyInfo)pageList.get(position)).getCategoryPubType() == MapPublicGridLayout.CATEGORY_PUB)
          {
            ClassfyInfo classfyInfo = ((MallCategoryAndClassfyInfo)pageList.get(position)).getClassfyInfo();
            MapPublicGridLayout.CategoryHolder holder;
            if (convertView == null)
            {
              holder = new MapPublicGridLayout.CategoryHolder();
              convertView = View.inflate(MapPublicGridLayout.this.getContext(), R.layout.l_category_item, null);
              holder.itemLayout = ((RelativeLayout)convertView.findViewById(R.id.l_search_category_item_layout));
              holder.categoryImage = ((CircleImageView)convertView.findViewById(R.id.ic_category_img));
              holder.categoryText = ((TextView)convertView.findViewById(R.id.t_category_btn));
              holder.categoryImage.setImageResource(R.drawable.ic_feeds_default);
              convertView.setTag(holder);
            }
            else
            {
              holder = (MapPublicGridLayout.CategoryHolder)convertView.getTag();
            }
            MapPublicGridLayout.this.setDeviceImage(classfyInfo.getClassfyType(), holder.categoryImage);
            holder.itemLayout.setBackgroundDrawable(MapPublicGridLayout.this.getResources().getDrawable(R.drawable.bg_btn_click_white));
            holder.categoryText.setText(classfyInfo.getClassfyName());
          }
          return convertView;
        }
      };
      gridView.setNumColumns(4);
      gridView.setAdapter(adapter);
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
          // Unlike the other two setters, this reports the index in the whole list: with pageSize
          // 4, the third item on the second page arrives as 4 + 2 = 6.
          if (MapPublicGridLayout.this.mOnGridItemClickListener != null)
            MapPublicGridLayout.this.mOnGridItemClickListener.onPublicItemClicked(parent, pageStart + position);
        }
      });
      this.mPageArray.add(gridView);
    }
    this.mViewPager = ((ViewPager)findViewById(R.id.view_pager));
    if (pageSize > 4)
      this.mViewPager.getLayoutParams().height = UIUtils.dip2px(getContext(), 160.0F);
    this.mAdapter = new MapIconViewPagerAdapter(this.mContext, this.mPageArray);
    this.mViewPager.setAdapter(this.mAdapter);
    initDots(pageSize, list.size());
  }

  /**
   * Lowercases type and looks up the drawable indoor_<type>, so "WC" would look for indoor_wc.
   * When nothing matches, getIdentifier returns 0 and the image is left unchanged.
   */
  public void setDeviceImage(String type, ImageView imageView)
  {
    String str = type.toLowerCase();
    int i = getResources().getIdentifier("indoor_" + str, "drawable", getContext().getPackageName());
    if (i > 0)
      imageView.setImageResource(i);
  }

  /**
   * Caches the views of one l_category_item row in the row's tag, so recycled rows skip
   * findViewById.
   */
  static class CategoryHolder
  {
    View itemView;
    CircleImageView categoryImage;
    TextView categoryText;
    RelativeLayout itemLayout;

    CategoryHolder()
    {
    }
  }

  /**
   * Keeps the list it was given rather than a copy, and each page object is the GridView itself,
   * which isViewFromObject checks by identity.
   */
  public class MapIconViewPagerAdapter extends PagerAdapter
  {
    private List<GridView> array;

    public MapIconViewPagerAdapter(Context context, List<GridView> list)
    {
      this.array = list;
    }

    public int getCount()
    {
      return this.array.size();
    }

    public boolean isViewFromObject(View view, Object object)
    {
      return view == object;
    }

    /**
     * Adds the stored grid to the pager when its page is needed; the same GridView instance comes
     * back each time the page is re-created.
     */
    public Object instantiateItem(View container, int position)
    {
      ((ViewPager)container).addView((View)this.array.get(position));
      return this.array.get(position);
    }

    /**
     * Only detaches the grid; the GridView and its adapter stay in mPageArray for reuse.
     */
    public void destroyItem(View container, int position, Object object)
    {
      ((ViewPager)container).removeView((View)object);
    }
  }

  /**
   * position is page-relative from setData and setPubData, but an index into the whole list from
   * setCategoryAndPubData.
   */
  public static abstract interface OnGridItemClickListener
  {
    public abstract void onPublicItemClicked(AdapterView<?> parent, int position);
  }
}
