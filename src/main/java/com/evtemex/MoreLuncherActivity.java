/*
 * Hosts two embedded screens, HomeActivity and GeneralActivity, as the pages of a ViewPager, each
 * page being the decor view of an activity started through a LocalActivityManager. process creates
 * the manager, then attaches the adapter and a page listener that swaps the page indicator image
 * and records the selected page in position1. The lifecycle overrides forward resume, pause and
 * destroy to the manager so embedded activities follow the host. The pager sits in a static field
 * so other classes can switch pages through the static methods, and the back key and
 * viewPagerSelect return from page 1 to page 0.
 */
package com.evtemex;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.evtemex.common.HomeTab;
import com.evtemex.home.ui.HomeActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MoreLuncherActivity extends BaseActivity {
    /**
     * Static so getCurrent, getCurrentOne and getViewPager work without an instance;
     * createLinearBody overwrites it, so it points at the pager of the last instance that built
     * its body and is null before any has.
     */
    private static ViewPager moreLuncherViewPager;
    private RelativeLayout moreLuncherBody;
    private LocalActivityManager manager;
    /**
     * Last page reported by onPageSelected, -1 until the first report; only the value 1 changes
     * how the back key and viewPagerSelect behave.
     */
    private int position1 = -1;
    private ImageView more_luncher_shownum;
    private LinearLayout titleLayout;

    private SharedPreferences sharedPref;

    protected void initialize() {
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = false;
        mIsConnectNet = false;
        mHasNavigateBar = true;
        mShowBody = true;
        mIsTop = true;
        homeTab = HomeTab.HOME;
    }

    @Override
    protected View createLinearBody() {
        moreLuncherBody = (RelativeLayout) getLayoutInflater().inflate(R.layout.moreluncher_body, null);
        moreLuncherViewPager = (ViewPager) moreLuncherBody.findViewById(R.id.moreluncher_viewpager);
        more_luncher_shownum = (ImageView) moreLuncherBody.findViewById(R.id.more_luncher_shownum);
        return moreLuncherBody;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        // Passing true puts the manager in single mode, where only one embedded activity is
        // resumed at a time; dispatchCreate hands over saved state so embedded activities can
        // restore it.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        // The manager must exist before the adapter is attached, because instantiateItem starts
        // activities through it.
        moreLuncherViewPager.setAdapter(new MoreLuncherPageAdapter());
        moreLuncherViewPager.setCurrentItem(0);
        moreLuncherViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                position1 = position;
                if (position == 0) {
                    more_luncher_shownum.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_luncher_one));
                } else if (position == 1) {
                    more_luncher_shownum.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_luncher_two));
                    // Looked up by the id used in instantiateItem; it stays null until page 1 has
                    // been created.
                    Activity activity = manager.getActivity("GeneralActivity");
                    if ((activity != null) && (activity instanceof GeneralActivity)) {
                        ((GeneralActivity) activity).invisibleOnScreen();

                    }
                }
            }
        });
        // Runs after the adapter is attached; if the reflection fails the pager keeps its default
        // scroll timing.
        setViewPagerScrollSpeed();

    }

    @Override
    protected void onClickClient(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the manager whether the host is going away for good, so embedded
        // activities pause and are destroyed in step with it.
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.dispatchDestroy(isFinishing());
    }

    /**
     * ViewPagerAdapter
     *
     */
    public class MoreLuncherPageAdapter extends PagerAdapter {

        private ArrayList<View> ArrayView = new ArrayList<View>();
        private ViewPager viewPager;

        /**
         * process has already created the manager before building the adapter, so this branch only
         * matters if the adapter is built first.
         */
        public MoreLuncherPageAdapter() {
            if (manager == null) {
                manager = new LocalActivityManager(MoreLuncherActivity.this, true);
            }

        }

        @Override
        public int getCount() {
            // Fixed at two pages: 0 is HomeActivity and 1 is GeneralActivity.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Starts the page's activity under a fixed id, adds its decor view to the pager and
         * returns that view, which is what isViewFromObject compares against; positions other than
         * 0 and 1 add nothing and return null.
         */
        @Override
        public Object instantiateItem(View container, int position) {

            View returnView = null;

            viewPager = ((ViewPager) container);
            ArrayList<ViewPager> arrayP = new ArrayList<ViewPager>();
            arrayP.add(moreLuncherViewPager);
            if (position == 0) {

                Intent intent = new Intent();
                intent.setClass(MoreLuncherActivity.this, HomeActivity.class);
                returnView = manager.startActivity("HomeActivity", intent).getDecorView();

                viewPager.addView(returnView);

            } else if (position == 1) {

                Intent intent = new Intent();
                intent.setClass(MoreLuncherActivity.this, GeneralActivity.class);
                returnView = manager.startActivity("GeneralActivity", intent).getDecorView();

                viewPager.addView(returnView);
            }
            return returnView;

        }

    }

    @Override
    public void viewPagerSelect() {
        // On page 1 the pager goes back to page 0 before the base handling runs.
        if (position1 == 1) {
            moreLuncherViewPager.setCurrentItem(0);
        }
        super.viewPagerSelect();
    }

    /**
     * Switch the shared pager to page 1 or page 0; they require that some instance has already
     * created the pager.
     */
    public static void getCurrent() {
        moreLuncherViewPager.setCurrentItem(1);

    }

    public static void getCurrentOne() {
        moreLuncherViewPager.setCurrentItem(0);

    }

    /**
     * 通过反射修改跳转的时间
     */
    private void setViewPagerScrollSpeed() {
        try {
            Field mScroller = null;
            // ViewPager keeps its scroller in the private field mScroller; replacing it makes
            // every page change use FixedSpeedScroller's timing, and any reflection failure is
            // swallowed.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(moreLuncherViewPager.getContext());
            mScroller.set(moreLuncherViewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    public static ViewPager getViewPager() {
        return moreLuncherViewPager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flage = true;
        // Back on page 1 moves to page 0 and consumes the event; on other pages the base class
        // decides. Keys other than back, and back events that are not ACTION_DOWN, return true
        // without reaching the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (position1 == 1) {
                    getCurrentOne();
                } else {
                    flage = super.onKeyDown(keyCode, event);
                }
            }
        }
        return flage;
    }

    private class FixedSpeedScroller extends Scroller {
        /**
         * Duration in milliseconds for every page animation: a swipe from page 0 to 1 takes 800 ms
         * whatever duration ViewPager asks for.
         */
        private int mDuration = 800;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

}
