package com.evtemex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import com.evtemex.R;
import com.evtemex.bean.HomeBean;
import com.evtemex.newcache.BitmapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner gallery of the home page. It loops without end (positions run on past the banner count,
 * so users take position % count), moves on to the next banner every few seconds, and keeps the
 * outer pager from taking the swipes made on it.
 */
public class MyGallery extends Gallery {

    /** Time each banner stays before the gallery moves on, in milliseconds. */
    private static final long SWITCH_INTERVAL = 4000;

    private ViewPager mPager;
    private OnItemClick onItemClick;
    private ItemChange itemChange;
    private final Handler handler = new Handler();
    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (getCount() > 1) {
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DPAD_RIGHT));
            }
            handler.postDelayed(this, SWITCH_INTERVAL);
        }
    };

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpacing(0);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClick != null) {
                    onItemClick.click(position);
                }
            }
        });
        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (itemChange != null) {
                    itemChange.change(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Sets the pager that holds the gallery; it does not page while the gallery is touched.
     */
    public void setmPager(ViewPager pager) {
        mPager = pager;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnItemChanged(ItemChange itemChange) {
        this.itemChange = itemChange;
    }

    /**
     * Starts in the middle of an endless banner adapter, on its first banner, so both directions
     * can be swiped, and (re)starts the automatic switching.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BannerAdapter) {
            int size = ((BannerAdapter) adapter).getBannerCount();
            if (size > 1) {
                int middle = Integer.MAX_VALUE / 2;
                setSelection(middle - middle % size);
            }
        }
        stopTimer();
        handler.postDelayed(switchTask, SWITCH_INTERVAL);
    }

    public void stopTimer() {
        handler.removeCallbacks(switchTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(switchTask);
            if (mPager != null) {
                mPager.requestDisallowInterceptTouchEvent(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(switchTask);
            handler.postDelayed(switchTask, SWITCH_INTERVAL);
            if (mPager != null) {
                mPager.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    /**
     * Draws the page indicator: size dots in a row, the one at index drawn with the selected
     * image, the others with the normal one.
     *
     * @param spacing distance between the left edges of two dots, in pixels
     */
    public static Bitmap drawPoint(int size, int index, Context context, int selectedRes,
            int normalRes, int spacing) {
        Bitmap selected = BitmapFactory.decodeResource(context.getResources(), selectedRes);
        Bitmap normal = BitmapFactory.decodeResource(context.getResources(), normalRes);
        int dotWidth = Math.max(selected.getWidth(), normal.getWidth());
        int dotHeight = Math.max(selected.getHeight(), normal.getHeight());
        int width = Math.max(1, spacing * (size - 1) + dotWidth);
        Bitmap bitmap = Bitmap.createBitmap(width, dotHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < size; i++) {
            Bitmap dot = i == index ? selected : normal;
            canvas.drawBitmap(dot, i * spacing + (dotWidth - dot.getWidth()) / 2f,
                    (dotHeight - dot.getHeight()) / 2f, null);
        }
        return bitmap;
    }

    /**
     * Endless adapter of banner images: position p shows banner p % count.
     */
    protected abstract class BannerAdapter extends BaseAdapter {

        private final Context context;
        private List<?> banners;

        protected BannerAdapter(Context context, List<?> banners) {
            this.context = context;
            this.banners = banners == null ? new ArrayList<Object>() : banners;
        }

        protected void setBanners(List<?> banners) {
            this.banners = banners == null ? new ArrayList<Object>() : banners;
        }

        /** @return the image address of a banner */
        protected abstract String getImageUrl(Object banner);

        int getBannerCount() {
            return banners.size();
        }

        @Override
        public int getCount() {
            return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
        }

        @Override
        public Object getItem(int position) {
            return banners.get(position % banners.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
                    : new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            BitmapManager.getInstance(context).display(imageView, getImageUrl(getItem(position)),
                    R.drawable.smallss, R.drawable.smallss, R.drawable.smallss, R.drawable.smallss);
            return imageView;
        }
    }

    public class SpecialTopicGalleryAdapter extends BannerAdapter {

        public SpecialTopicGalleryAdapter(Context context, ArrayList<HomeBean.BannerItem> homeBanner,
                MyGallery gallery) {
            super(context, homeBanner);
        }

        public void setHomeBanner(ArrayList<HomeBean.BannerItem> homeBanner) {
            setBanners(homeBanner);
        }

        @Override
        protected String getImageUrl(Object banner) {
            return ((HomeBean.BannerItem) banner).image_url;
        }
    }

    public interface OnItemClick {
        void click(int position);
    }

    public interface ItemChange {
        void change(int position);
    }
}
