/*
 * A LinearLayout that builds an emoji keyboard: a pager with one EmojiCategoryFragment per
 * category and a footer with one tab per category. init loads the emoji data and walks the
 * category map in order. For each category it adds a tab frame with stacked pressed and normal
 * icons and records the key in categoryNames, so pager position i matches tab i. Swiping the pager
 * changes which tab shows its pressed icon. Tapping a tab jumps to that category and resets every
 * category's inner pager to its first page. Category fragments come from the support fragment
 * manager of the hosting FragmentActivity and are cached by key.
 */
package com.evtemex.ui.emoji;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmojiKeyBoardView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener{
    
    private Context mContext;

    /**
     * Category fragments by category key, filled lazily by MyAdapter.getItem so that each key
     * always maps to one instance.
     */
    private HashMap<String, EmojiCategoryFragment> childrenFragments = new HashMap<String, EmojiCategoryFragment>();

    private ViewPager viewPager;
    private LinearLayout footerView;
    
    private FragmentManager mFragmentManager;
    private MyAdapter mAdapter;
    
    private Handler handler;
    
    /**
     * Parallel to categoryNames: index i holds the normal and pressed icons of tab i.
     */
    private List<ImageView> iv_presss,iv_normals;
    private List<String> categoryNames = new ArrayList<String>();
    /** The tab ids that onClick tells apart, in page order. */
    private static final int[] TAB_IDS = {R.id.pullFromEnd, R.id.pullFromStart, R.id.pullUpFromBottom, R.id.flip, R.id.rotate};
    
    public EmojiKeyBoardView(final Context context) {
        super(context);
        init(context);
    }

    public EmojiKeyBoardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(11)
    public EmojiKeyBoardView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(final Context context) {
        
        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.emoji_keyboard,this);
        // Only a FragmentActivity supplies a fragment manager; any other context leaves
        // mFragmentManager null.
        if(context instanceof FragmentActivity){
            mFragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        }
        mContext=context;
        handler=new Handler();
        footerView = (LinearLayout) convertView.findViewById(R.id.main_footer);
        
        iv_normals = new ArrayList<ImageView>();
        iv_presss = new ArrayList<ImageView>();
        // Tabs are 30 dp squares with 10 dp side margins, converted to pixels.
        int item_width= UIUtils.dip2px(context, 30);
        int padding= UIUtils.dip2px(context, 10);
        
        // The data must be loaded before the map is read below; after the first load this call
        // returns at once.
        initEmojiData(context);
        Map<String,EmojiDataManager.EmojiData> categories =EmojiDataManager.getInstance().getCategories();
        if(categories!=null&&categories.size()>0){
            Iterator<Map.Entry<String,EmojiDataManager.EmojiData>> it= categories.entrySet().iterator();
            categoryNames.clear();
            iv_normals.clear();
            iv_presss.clear();
            // Starts at 100 so that id_index - 100 indexes TAB_IDS from 0.
            int id_index=100;
            while(it.hasNext()){
                Map.Entry<String,EmojiDataManager.EmojiData> entry=it.next();
                EmojiDataManager.EmojiData data= entry.getValue();
                String key=entry.getKey();        
                ImageView item_normal= new ImageView(context);
                ImageView item_press= new ImageView(context);
                // Drawable ids are looked up at runtime from the names in CategoryInfo;
                // getIdentifier returns 0 for a name it cannot find.
                int ID_NORMAL_IMAGEVIEW=getResources().getIdentifier(data.categoryInfo.normalBg,
                        "drawable", context.getPackageName());
                int ID_ACTIVE_IMAGEVIEW=getResources().getIdentifier(data.categoryInfo.pressBg,
                        "drawable", context.getPackageName());
                item_normal.setImageResource(ID_NORMAL_IMAGEVIEW);
                item_press.setImageResource(ID_ACTIVE_IMAGEVIEW);
                
                categoryNames.add(key);
                iv_normals.add(item_normal);
                iv_presss.add(item_press);
                FrameLayout frame = new FrameLayout(context);
                LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(item_width, item_width);
                vp.setMargins(padding, 0, padding, 0);
                // The pressed icon is added first so the normal icon sits on top; changeTabColor
                // hides one of the two.
                frame.addView(item_press);
                frame.addView(item_normal);
                // Each tab gets the id that onClick maps to its page: the first R.id.pullFromEnd,
                // the next R.id.pullFromStart, and so on.
                frame.setId(TAB_IDS[id_index - 100]);
                frame.setOnClickListener(this);
                footerView.addView(frame, vp);
                id_index++;
            }
        }

        viewPager = (ViewPager) convertView.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
        mAdapter=new com.evtemex.ui.emoji.EmojiKeyBoardView.MyAdapter(mFragmentManager);
        mAdapter.notifyDataSetChanged();
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
        // Keeps one category page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
    }
    
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost page on screen, so the highlight moves to a tab once its page
        // becomes the left one during a swipe.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            changeTabColor(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        
    }

    /**
     * Shows the pressed icon and hides the normal one for the tab at position; every other tab
     * gets the reverse.
     */
    @SuppressLint("NewApi")
    private void changeTabColor(final int position, final float positionOffset) {
        for (int i = 0; i < EmojiDataManager.getInstance().getCategories().size(); i++)
        {
            if(i==position){
                iv_normals.get(i).setVisibility(View.GONE);
                iv_presss.get(i).setVisibility(View.VISIBLE);
            }else{
                iv_normals.get(i).setVisibility(View.VISIBLE);
                iv_presss.get(i).setVisibility(View.GONE);
            }
        }
       
    }
    
    
    /**
     * Blends two packed ARGB colors channel by channel: fraction 0.5 between 0xff000000 and
     * 0xffffffff gives 0xff7f7f7f.
     */
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // Each channel is its start value plus the truncated fraction of its difference, shifted
        // back into place and combined with OR.
        return (startA + (int) (fraction * (endA - startA))) << 24 |
                (startR + (int) (fraction * (endR - startR))) << 16 |
                (startG + (int) (fraction * (endG - startG))) << 8 |
                (startB + (int) (fraction * (endB - startB)));
    }
    

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Each id in TAB_IDS opens the page at the same index without animation, then every category
     * returns to its first inner page.
     */
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.pullFromEnd) {
            viewPager.setCurrentItem(0,false);
            setInnerPageScroolToStart();
        }else if (v.getId()==R.id.pullFromStart) {
            viewPager.setCurrentItem(1,false);
            setInnerPageScroolToStart();
        }else if (v.getId()==R.id.pullUpFromBottom) {
            viewPager.setCurrentItem(2,false);
            setInnerPageScroolToStart();
        }else if (v.getId()==R.id.flip) {
            viewPager.setCurrentItem(3,false);
            setInnerPageScroolToStart();
        }else if (v.getId()==R.id.rotate) {
            viewPager.setCurrentItem(4,false);
            setInnerPageScroolToStart();
        }
        
    }

    /**
     * 设置当前所属的EmojiCategoryFragment页面翻页位置重置到0
     */
    private void setInnerPageScroolToStart() {
        // mAdapter.getItem returns the cached fragment, or creates and caches one for categories
        // not shown yet; a fragment without a view ignores setCurrentItem.
        for (int i = 0; i < EmojiDataManager.getInstance().getCategories().size(); i++){
           ((EmojiCategoryFragment) mAdapter.getItem(i)).setCurrentItem(0); 
        }
        
    }
    
    
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }





    /**
     * Serves category fragments from childrenFragments, so repeated getItem calls for one position
     * return the same instance.
     */
    class MyAdapter extends FragmentPagerAdapter{

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One page per loaded category, matching the number of tabs built in init.
            return EmojiDataManager.getInstance().getCategories().size();
        }
        
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (childrenFragments != null)
            {
                // position indexes categoryNames, which follows the same order as the category map.
                String category=categoryNames.get(position);
                if (childrenFragments.containsKey(category))
                {
                    fragment = childrenFragments.get(category);
                }
                else
                {
                    // Created on first request and remembered under its key.
                    fragment = EmojiCategoryFragment.newInstance(category);
                    childrenFragments.put(category,(EmojiCategoryFragment)fragment);
                }
            }
            return fragment;
           
        }


        
    }
    

    /**
     * 初始化表情数据
     * 
     * @param context
     */
    private void initEmojiData(final Context context) {
       EmojiDataManager.getInstance().loadEmojiData(context);
    }

    /**
     * The callback that EmojiPageFragment requires of its activity or parent fragment: it receives
     * a tapped emoji string, or a tap on the delete cell.
     */
    public interface OnEmojiSellectedListener {
        void onEmojiellected(String emojicon);
        void onDelete();
    }
}
