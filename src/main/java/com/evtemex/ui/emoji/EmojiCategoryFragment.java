/*
 * Shows one emoji category as swipeable pages with a dot indicator under them. newInstance stores
 * the category key in the arguments, and onViewCreated reads it back. It then builds a nested
 * pager whose adapter asks EmojiDataManager for the page count and for each page's emoji list,
 * wrapping each list in an EmojiPageFragment. Pages are hosted by the child fragment manager. The
 * enclosing keyboard can call setCurrentItem to jump back to a page once the view exists.
 */
package com.evtemex.ui.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.R;
import com.evtemex.ui.view.viewpager.CirclePageIndicator;

import java.util.ArrayList;

public class EmojiCategoryFragment extends Fragment implements ViewPager.OnPageChangeListener{
    private EmojiParentViewPager vp_indicator;
    private CirclePageIndicator spi_indicator;
    private Activity mActivity;
    private String emojiGroupName;
    public final static String KEY_EMOJI_GRROUP_NAME="emoji_group_name";
    private ChilderAdapter adapter;

    /**
     * Keeps the group name in the arguments Bundle, which Android restores when the fragment is
     * re-created; onViewCreated expects it to be there.
     */
    protected static EmojiCategoryFragment newInstance(String emojiGroupName) {
        EmojiCategoryFragment f = new EmojiCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EMOJI_GRROUP_NAME,emojiGroupName);
        f.setArguments(bundle);;
        return f;
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emoji_page, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Must be set before initView, because the adapter's getCount and getItem look pages up by
        // this name.
        emojiGroupName=getArguments().getString(KEY_EMOJI_GRROUP_NAME);
        initView(view);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void setArguments(final Bundle args) {
        super.setArguments(args);
    }
    
    private void initView(View view) {
        spi_indicator = (CirclePageIndicator) view.findViewById(R.id.spi_indicator);
        vp_indicator = (EmojiParentViewPager) view.findViewById(R.id.vp_indicator);
        // The child fragment manager ties each page fragment's lifecycle to this fragment rather
        // than to the activity.
        adapter = new ChilderAdapter(getChildFragmentManager());
        vp_indicator.setOnPageChangeListener(this);
        vp_indicator.setAdapter(adapter);
        spi_indicator.setViewPager(vp_indicator);
        // The radius is set in dp and scaled to pixels, so at density 2.0 the dots get a 6 px
        // radius.
        float density = this.getResources().getDisplayMetrics().density;
        spi_indicator.setBackgroundColor(0x00000000);
        spi_indicator.setRadius(3 * density);
        spi_indicator.setPageColor(0xaa777777);
        spi_indicator.setFillColor(0xffffffff);
        spi_indicator.setStrokeWidth(0 * density);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        spi_indicator.scrollTo(position, positionOffsetPixels);
    }
    
    @Override
    public void onPageSelected(int position) {
    }
    
    class ChilderAdapter extends FragmentPagerAdapter{

        public ChilderAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Pages of up to 27 emoji each, rounded up: 60 emoji give 3 pages.
            return EmojiDataManager.getInstance().getPageCount(emojiGroupName);
        }
        
        @Override
        public Fragment getItem(int position) {
            // Each list holds up to 27 emoji of this page plus the trailing delete marker added by
            // getPageItems.
            ArrayList<String> emojistrings =EmojiDataManager.getInstance().getPageItems(emojiGroupName, position);
            if(emojistrings!=null&&emojistrings.size()>0){
                return EmojiPageFragment.newInstance(emojistrings);
            }
            return null;
        }
        
    }

    /**
     * Jumps without animation, and does nothing until onViewCreated has built the pager.
     */
    public void setCurrentItem(int position) {
        if (vp_indicator != null)
         vp_indicator.setCurrentItem(position, false);
        
    }
    
    
}
