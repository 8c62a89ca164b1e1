package com.evtemex.utils.gaode;

import android.content.Context;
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
 * A paged icon grid. Items are split into pages of a given size, and each page is a four-column
 * grid inside a view pager. A dot row marks the current page, but only when there is more than one
 * page.
 */
public class MapPublicGridLayout extends RelativeLayout
{
  private ViewPager mViewPager;
  private MapIconViewPagerAdapter mAdapter;
  private LinearLayout mDotsLayout;
  private ArrayList<GridView> mPageArray = new ArrayList();
  private final int PAGE_SIZE = 4;
  private int mCurrentIndex = 0;
  private View[] dots;
  public Context mContext;
  private OnGridItemClickListener mOnGridItemClickListener;
  public static int CATEGORY_PUB = 1;
  public static int CATEGORY_NORMAL = 0;

  public MapPublicGridLayout(Context paramContext)
  {
    this(paramContext, null);
  }

  public MapPublicGridLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  public MapPublicGridLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.mContext = paramContext;
    initView();
  }

  private void initView()
  {
    // The layout is inflated without a parent and then added full width, wrap height, centred (13
    // is CENTER_IN_PARENT). The dot row is looked up only after addView, so findViewById can reach
    // it.
    View localView = ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.map_facility_grid, null);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams.addRule(13);
    addView(localView, localLayoutParams);
    this.mDotsLayout = ((LinearLayout)findViewById(R.id.dots_layout));
  }

  public void setData(List<HashMap<String, Object>> paramList)
  {
    // The default page size is 4, which fills exactly one row of the four-column grid.
    setData(paramList, 4);
  }

  public void setData(List<HashMap<String, Object>> paramList, int paramInt)
  {
    this.mPageArray = new ArrayList();
    if (paramList == null)
      paramList.clear();
    // Pages round up: 10 items at 4 per page gives ceil(2.5) = 3 pages, and the last one holds 2.
    // An empty list gives 0 pages.
    int j = (int)Math.ceil((float)paramList.size() / paramInt);
    for (int k = 0; k < j; k++)
    {
      InsideGridView localInsideGridView = new InsideGridView(this.mContext);
      localInsideGridView.setSelector(new ColorDrawable(0));
      // The last page always ends at the list size, so it may be shorter. subList returns a view
      // backed by paramList, so the caller must not add or remove items afterwards.
      List<HashMap<String, Object>> localList = paramList.subList(k * paramInt, k == j - 1 ? paramList.size() : (k + 1) * paramInt);
      // Each map must hold "icon" and "name", bound to the image and the text of map_grid_item.
      SimpleAdapter localSimpleAdapter = new SimpleAdapter(this.mContext, localList, R.layout.map_grid_item, new String[] { "icon", "name" }, new int[] { R.id.map_facility_imageview, R.id.map_facility_textview });
      // The grid always has four columns whatever the page size, so a page size of 8 lays out two
      // rows.
      localInsideGridView.setNumColumns(4);
      localInsideGridView.setAdapter(localSimpleAdapter);
      localInsideGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
        {
          if (MapPublicGridLayout.this.mOnGridItemClickListener != null)
            MapPublicGridLayout.this.mOnGridItemClickListener.onPublicItemClicked(paramAnonymousAdapterView, paramAnonymousInt);
        }
      });
      this.mPageArray.add(localInsideGridView);
    }
    this.mViewPager = ((WrapContentHeightViewPager)findViewById(R.id.view_pager));
    // Page sizes above 4 need more than one row, so the pager gets a fixed 160dp height instead of
    // wrapping its content.
    if (paramInt > 4)
      this.mViewPager.getLayoutParams().height = UIUtils.dip2px(getContext(), 160.0F);
    this.mAdapter = new MapIconViewPagerAdapter(this.mContext, this.mPageArray);
    this.mViewPager.setAdapter(this.mAdapter);
    initDots(paramInt, paramList.size());
  }

  /**
   * Replaces the item listener only on pages that already exist, and this overrides the one that
   * forwards to OnGridItemClickListener.
   */
  public void setOnItemClickListener(AdapterView.OnItemClickListener paramOnItemClickListener)
  {
    for (int i = 0; i < this.mPageArray.size(); i++)
      this.mPageArray.get(i).setOnItemClickListener(paramOnItemClickListener);
  }

  /**
   * Builds one dot per page, where the page count is the item count divided by the page size,
   * rounded up. The row is hidden for page sizes above 4 and when there is a single page.
   */
  private void initDots(int paramInt1, final int paramInt2)
  {
    if (paramInt1 > 4)
    {
      this.mDotsLayout.removeAllViews();
      this.mDotsLayout.setVisibility(8);
    }
    else
    {
      this.mDotsLayout.setVisibility(0);
    }
    // With an empty list this is 0 and the dot row is left untouched.
    int i = (int)Math.ceil((float)paramInt2 / paramInt1);
    if (i > 0)
    {
      this.mDotsLayout.removeAllViews();
      if (1 == i)
      {
        this.mDotsLayout.setVisibility(8);
      }
      else if (1 < i)
      {
        this.mDotsLayout.setVisibility(0);
        for (int k = 0; k < i; k++)
        {
          View localView = new View(this.mContext);
          // Sizes are raw pixels, not dp: a 15x15 dot with 7px on each side.
          LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(15, 15);
          localLayoutParams.setMargins(7, 0, 7, 0);
          localView.setBackgroundResource(R.drawable.icon_map_facility_page_switch);
          this.mDotsLayout.addView(localView, localLayoutParams);
        }
      }
    }
    // dots only exist when there is more than one page
    if (i > 1)
    {
      // The dots are taken from dots_layout children in order, so dot j belongs to page j. Only
      // the current page's dot is enabled.
      this.dots = new View[i];
      for (int j = 0; j < i; j++)
      {
        this.dots[j] = this.mDotsLayout.getChildAt(j);
        this.dots[j].setEnabled(false);
        this.dots[j].setTag(Integer.valueOf(j));
      }
      this.mCurrentIndex = 0;
      this.dots[this.mCurrentIndex].setEnabled(true);
      this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
      {
        public void onPageSelected(int paramAnonymousInt)
        {
          // This passes the item count, not the page count. setCurDot derives the page count
          // itself.
          MapPublicGridLayout.this.setCurDot(paramAnonymousInt, paramInt2);
        }

        public void onPageScrolled(int paramAnonymousInt1, float paramAnonymousFloat, int paramAnonymousInt2)
        {
        }

        public void onPageScrollStateChanged(int paramAnonymousInt)
        {
        }
      });
    }
  }

  /**
   * Moves the enabled state from the old dot to the new one. Positions outside the page range, and
   * reselecting the current page, are ignored.
   */
  private void setCurDot(int paramInt1, int paramInt2)
  {
    int i = (int)Math.ceil(paramInt2 / 4.0F);
    if ((paramInt1 >= 0) && (paramInt1 <= i - 1) && (this.mCurrentIndex != paramInt1))
    {
      this.dots[paramInt1].setEnabled(true);
      this.dots[this.mCurrentIndex].setEnabled(false);
      this.mCurrentIndex = paramInt1;
    }
  }

  public void setOnGridItemClickListener(OnGridItemClickListener paramOnGridItemClickListener)
  {
    this.mOnGridItemClickListener = paramOnGridItemClickListener;
  }

  public void setPubData(List<OutdoorInfoPubServiceItem> paramList)
  {
    // The default page size is 4, one row.
    setPubData(paramList, 4);
  }

  /**
   * Like setData, except each item's icon is looked up from its typeId by a custom adapter.
   */
  public void setPubData(List<OutdoorInfoPubServiceItem> paramList, int paramInt)
  {
    this.mPageArray = new ArrayList();
    if (paramList == null)
      paramList.clear();
    int j = (int)Math.ceil((float)paramList.size() / paramInt);
    for (int k = 0; k < j; k++)
    {
      InsideGridView localInsideGridView = new InsideGridView(this.mContext);
      localInsideGridView.setSelector(new ColorDrawable(0));
      // This must be final because the anonymous adapter below captures it.
      final List localList = paramList.subList(k * paramInt, k == j - 1 ? paramList.size() : (k + 1) * paramInt);
      BaseAdapter localBaseAdapter = new BaseAdapter()
      {
        public int getCount()
        {
          return localList.size();
        }

        public Object getItem(int paramAnonymousInt)
        {
          return localList.get(paramAnonymousInt);
        }

        public long getItemId(int paramAnonymousInt)
        {
          return 0L;
        }

        public View getView(int paramAnonymousInt, View paramAnonymousView, ViewGroup paramAnonymousViewGroup)
        {
          View localView = View.inflate(MapPublicGridLayout.this.getContext(), R.layout.map_grid_item, null);
          TextView localTextView = (TextView)localView.findViewById(R.id.map_facility_textview);
          localTextView.setText(((OutdoorInfoPubServiceItem)localList.get(paramAnonymousInt)).serviceName);
          ImageView localImageView = (ImageView)localView.findViewById(R.id.map_facility_imageview);
          // This resolves the drawable named "outdoor_pub_icon_<typeId>". getIdentifier returns 0
          // when none exists, and the fallbacks follow in order: a fixed service name, custom ==
          // 1, then the app icon.
          int i = MapPublicGridLayout.this.getContext().getResources().getIdentifier("outdoor_pub_icon_" + ((OutdoorInfoPubServiceItem)localList.get(paramAnonymousInt)).typeId, "drawable", MapPublicGridLayout.this.getContext().getPackageName());
          if (i != 0)
            localImageView.setImageResource(i);
          else if (((OutdoorInfoPubServiceItem)localList.get(paramAnonymousInt)).serviceName.equals("景点"))
            localImageView.setImageResource(R.drawable.outdoor_pub_icon_110200);
          else if (((OutdoorInfoPubServiceItem)localList.get(paramAnonymousInt)).custom == 1)
            localImageView.setImageResource(R.drawable.outdoor_pub_icon_070201);
          else
            localImageView.setImageResource(R.drawable.ic_app);
          return localView;
        }
      };
      localInsideGridView.setNumColumns(4);
      localInsideGridView.setAdapter(localBaseAdapter);
      localInsideGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
        {
          if (MapPublicGridLayout.this.mOnGridItemClickListener != null)
            MapPublicGridLayout.this.mOnGridItemClickListener.onPublicItemClicked(paramAnonymousAdapterView, paramAnonymousInt);
        }
      });
      this.mPageArray.add(localInsideGridView);
    }
    this.mViewPager = ((ViewPager)findViewById(R.id.view_pager));
    if (paramInt > 4)
      this.mViewPager.getLayoutParams().height = UIUtils.dip2px(getContext(), 160.0F);
    this.mAdapter = new MapIconViewPagerAdapter(this.mContext, this.mPageArray);
    this.mViewPager.setAdapter(this.mAdapter);
    initDots(paramInt, paramList.size());
  }

  /**
   * Items are either mall categories (CATEGORY_NORMAL) or facility classes (CATEGORY_PUB), chosen
   * per item by getCategoryPubType.
   */
  public void setCategoryAndPubData(List<MallCategoryAndClassfyInfo> paramList)
  {
    setCategoryAndPubData(paramList, 4);
  }

  public void setCategoryAndPubData(List<MallCategoryAndClassfyInfo> paramList, int paramInt)
  {
    this.mPageArray = new ArrayList();
    if (paramList == null)
      paramList.clear();
    int j = (int)Math.ceil((float)paramList.size() / paramInt);
    for (int k = 0; k < j; k++)
    {
      InsideGridView localInsideGridView = new InsideGridView(this.mContext);
      localInsideGridView.setSelector(new ColorDrawable(0));
      final List localList = paramList.subList(k * paramInt, k == j - 1 ? paramList.size() : (k + 1) * paramInt);
      // index of this page's first item in the whole list
      final int pageStart = k * paramInt;
      BaseAdapter localBaseAdapter = new BaseAdapter()
      {
        public int getCount()
        {
          return localList.size();
        }

        public Object getItem(int paramAnonymousInt)
        {
          return localList.get(paramAnonymousInt);
        }

        public long getItemId(int paramAnonymousInt)
        {
          return 0L;
        }

        public View getView(int paramAnonymousInt, View paramAnonymousView, ViewGroup paramAnonymousViewGroup)
        {
          if (((MallCategoryAndClassfyInfo)localList.get(paramAnonymousInt)).getCategoryPubType() == MapPublicGridLayout.CATEGORY_NORMAL)
          {
            MallCategoryInfo localMallCategoryInfo = ((MallCategoryAndClassfyInfo)localList.get(paramAnonymousInt)).getMallCategoryInfo();
            MapPublicGridLayout.CategoryHolder localCategoryHolder;
            // Both item types inflate the same l_category_item layout. A recycled view of either
            // type therefore carries a CategoryHolder in its tag, and findViewById runs once per
            // view.
            if (paramAnonymousView == null)
            {
              localCategoryHolder = new MapPublicGridLayout.CategoryHolder();
              paramAnonymousView = View.inflate(MapPublicGridLayout.this.getContext(), R.layout.l_category_item, null);
              localCategoryHolder.itemLayout = ((RelativeLayout)paramAnonymousView.findViewById(R.id.l_search_category_item_layout));
              localCategoryHolder.categoryImage = ((CircleImageView)paramAnonymousView.findViewById(R.id.ic_category_img));
              localCategoryHolder.categoryText = ((TextView)paramAnonymousView.findViewById(R.id.t_category_btn));
              localCategoryHolder.categoryImage.setImageResource(R.drawable.ic_feeds_default);
              paramAnonymousView.setTag(localCategoryHolder);
            }
            else
            {
              localCategoryHolder = (MapPublicGridLayout.CategoryHolder)paramAnonymousView.getTag();
            }
            if (!TextUtils.isEmpty(localMallCategoryInfo.categoryPic))
              localCategoryHolder.categoryImage.setImageUrl(localMallCategoryInfo.categoryPic);
            localCategoryHolder.itemLayout.setBackgroundDrawable(MapPublicGridLayout.this.getResources().getDrawable(R.drawable.bg_btn_click_white));
            localCategoryHolder.categoryText.setText(localMallCategoryInfo.categoryName);
          }
          else if (((MallCategoryAndClassfyInfo)localList.get(paramAnonymousInt)).getCategoryPubType() == MapPublicGridLayout.CATEGORY_PUB)
          {
            ClassfyInfo localClassfyInfo = ((MallCategoryAndClassfyInfo)localList.get(paramAnonymousInt)).getClassfyInfo();
            MapPublicGridLayout.CategoryHolder localCategoryHolder;
            if (paramAnonymousView == null)
            {
              localCategoryHolder = new MapPublicGridLayout.CategoryHolder();
              paramAnonymousView = View.inflate(MapPublicGridLayout.this.getContext(), R.layout.l_category_item, null);
              localCategoryHolder.itemLayout = ((RelativeLayout)paramAnonymousView.findViewById(R.id.l_search_category_item_layout));
              localCategoryHolder.categoryImage = ((CircleImageView)paramAnonymousView.findViewById(R.id.ic_category_img));
              localCategoryHolder.categoryText = ((TextView)paramAnonymousView.findViewById(R.id.t_category_btn));
              localCategoryHolder.categoryImage.setImageResource(R.drawable.ic_feeds_default);
              paramAnonymousView.setTag(localCategoryHolder);
            }
            else
            {
              localCategoryHolder = (MapPublicGridLayout.CategoryHolder)paramAnonymousView.getTag();
            }
            // The icon comes from the class type name; see setDeviceImage.
            MapPublicGridLayout.this.setDeviceImage(localClassfyInfo.getClassfyType(), localCategoryHolder.categoryImage);
            localCategoryHolder.itemLayout.setBackgroundDrawable(MapPublicGridLayout.this.getResources().getDrawable(R.drawable.bg_btn_click_white));
            localCategoryHolder.categoryText.setText(localClassfyInfo.getClassfyName());
          }
          return paramAnonymousView;
        }
      };
      localInsideGridView.setNumColumns(4);
      localInsideGridView.setAdapter(localBaseAdapter);
      localInsideGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
        {
          if (MapPublicGridLayout.this.mOnGridItemClickListener != null)
            MapPublicGridLayout.this.mOnGridItemClickListener.onPublicItemClicked(paramAnonymousAdapterView, pageStart + paramAnonymousInt);
        }
      });
      this.mPageArray.add(localInsideGridView);
    }
    this.mViewPager = ((ViewPager)findViewById(R.id.view_pager));
    if (paramInt > 4)
      this.mViewPager.getLayoutParams().height = UIUtils.dip2px(getContext(), 160.0F);
    this.mAdapter = new MapIconViewPagerAdapter(this.mContext, this.mPageArray);
    this.mViewPager.setAdapter(this.mAdapter);
    initDots(paramInt, paramList.size());
  }

  /**
   * Lowercases the type to build the drawable name "indoor_<type>". If no such drawable exists,
   * the image is left as it was.
   */
  public void setDeviceImage(String paramString, ImageView paramImageView)
  {
    String str = paramString.toLowerCase();
    int i = getResources().getIdentifier("indoor_" + str, "drawable", getContext().getPackageName());
    if (i > 0)
      paramImageView.setImageResource(i);
  }

  /**
   * Caches the child views of one l_category_item cell so that recycled cells skip the lookups.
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
   * The pages are the prebuilt GridViews themselves. This list is the same instance as mPageArray,
   * not a copy.
   */
  public class MapIconViewPagerAdapter extends PagerAdapter
  {
    private List<GridView> array;

    public MapIconViewPagerAdapter(Context paramContext, List<GridView> paramList)
    {
      this.array = paramList;
    }

    public int getCount()
    {
      return this.array.size();
    }

    public boolean isViewFromObject(View paramView, Object paramObject)
    {
      // The key object for a page is its own view.
      return paramView == paramObject;
    }

    /**
     * Nothing is created here: the prebuilt grid is attached. A page that is destroyed and later
     * re-instantiated is the same view with the same adapter.
     */
    public Object instantiateItem(View paramView, int paramInt)
    {
      ((ViewPager)paramView).addView((View)this.array.get(paramInt));
      return this.array.get(paramInt);
    }

    public void destroyItem(View paramView, int paramInt, Object paramObject)
    {
      ((ViewPager)paramView).removeView((View)paramObject);
    }
  }

  /**
   * The position's meaning depends on the setter. It is within the page for setData and
   * setPubData, and within the whole list for setCategoryAndPubData.
   */
  public static abstract interface OnGridItemClickListener
  {
    public abstract void onPublicItemClicked(AdapterView<?> paramAdapterView, int paramInt);
  }
}
