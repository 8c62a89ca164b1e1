/*
 * Shows a swipeable, full-screen gallery of image URLs passed in the intent, opening at a given
 * index. A dot indicator follows the pager, and each page change sends an analytics event tagged
 * with feed, mall and topic ids. Once a page's image has loaded, a long press opens a bottom menu
 * that asks for storage permission and then saves the image to the gallery. handleMessage turns
 * the save outcome into a toast. A single tap on any photo closes the screen.
 */
package com.evtemex.photo.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.util.ImageTool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.nav.NavUrls;
import com.evtemex.photo.PhotoView;
import com.evtemex.photo.PhotoViewAttacher;
import com.evtemex.ui.view.ImageSaveView;
import com.evtemex.ui.view.viewpager.CirclePageIndicator;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class PhotoBrowserActivity extends BaseActivity {
    /**
     * Intent extra keys read in handleIntent.
     */
    public static final String PHOTO_URL_LIST = "photo_url_list";
    public static final String PHOTO_DEFAULT_INDEX = "photo_default_index";
    public static final String PHOTO_DAOS = "photo_daos";

    public static final String PHOTO_MALL_ID = "photo_mall_id";
    public static final String PHOTO_FEED_ID = "photo_feed_id";
    public static final String PHOTO_TOPIC_ID = "photo_topic_id";
    public static final String PHOTO_TOPIC_NAME = "photo_topic_name";
    private ViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;
    private ArrayList<String> photoUrlList;
    private int currentIndex;
    private long feedId;
    private long mallId;
    private int topicId;
    private String topicName;

    private ImageSaveView imageSaveView;

    /**
     * Message codes that handleMessage turns into toasts; the permission-denied path sends
     * SAVE_FAILED itself.
     */
    public static final int SAVE_SUCCESS = 404;
    public static final int SAVE_FAILED = 405;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browser);
        // Runs on the intent before handleIntent reads it, so any extras it applies are seen
        // below.
        NavUrls.applyPhotoListExtras(getIntent());
        handleIntent();
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
        // The adapter is set before setCurrentItem because ViewPager clamps the item to the
        // adapter's count. For example, an index of 7 with 3 URLs opens the last page.
        viewPager.setAdapter(new ImageAdapter());
        circlePageIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(currentIndex);
        // This listener replaces the pager's single page-change listener, so each callback is
        // forwarded to the indicator by hand to keep its dots in step.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (circlePageIndicator != null) {
                    circlePageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (circlePageIndicator != null) {
                    circlePageIndicator.onPageSelected(position);
                }
                // Analytics values are sent as strings; a missing topic name is sent as "null".
                Properties p = new Properties();
                p.put("pos", position + "");
                // photoUrlList is not null here, because a page can only be selected when getCount
                // returned at least one.
                p.put("total", photoUrlList.size() + "");
                p.put("feedId", feedId + "");
                p.put("mallId", mallId + "");
                p.put("topicId", topicId + "");
                p.put("topicName", topicName + "");
                TBSUtil.ctrlClickedWithLocation(PhotoBrowserActivity.this, "FreshNewsPicSlide", p);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (circlePageIndicator != null) {
                    circlePageIndicator.onPageScrollStateChanged(state);
                }
            }
        });
        imageSaveView = new ImageSaveView(this);
    }

    /**
     * handle intent
     */
    private void handleIntent() {
        // Every extra falls back to zero when absent. A missing URL list stays null, and the
        // adapter then shows no pages.
        photoUrlList = getIntent().getStringArrayListExtra(PHOTO_URL_LIST);
        currentIndex = getIntent().getIntExtra(PHOTO_DEFAULT_INDEX, 0);
        mallId = getIntent().getLongExtra(PHOTO_MALL_ID, 0L);
        feedId = getIntent().getLongExtra(PHOTO_FEED_ID, 0L);
        topicId = getIntent().getIntExtra(PHOTO_TOPIC_ID, 0);
        topicName = getIntent().getStringExtra(PHOTO_TOPIC_NAME);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case SAVE_SUCCESS:
                //保存成功
                Toast.makeText(this, "图片保存到相册成功", Toast.LENGTH_LONG).show();
                break;
            case SAVE_FAILED:
                //保存失败
                Toast.makeText(this, "图片保存到相册失败", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    boolean bRelease = false;

    @Override
    protected void onDestroy() {
        bRelease = true;
        super.onDestroy();
    }

    final class ImageAdapter extends PagerAdapter {
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
            // keeping existing ones.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photoUrlList == null ? 0 : photoUrlList.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Inflated without a parent; the page is attached to the pager below with addView.
            final View view = getLayoutInflater().inflate(R.layout.item_photo_browser, null);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_photo);

            final String imageUrl = photoUrlList.get(position);
            // Long press starts cleared, so the save menu only becomes available after the image
            // has loaded successfully.
            photoView.setOnLongClickListener(null);
            photoView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    photoView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            imageSaveView.setListener(new ImageSaveView.SaveImageListener() {
                                @Override
                                public void doSave() {
                                    //保存到DCIM
                                    try {
                                        // The save runs only once WRITE_EXTERNAL_STORAGE is
                                        // granted and passes the activity handler so the outcome
                                        // can reach handleMessage; a denial posts SAVE_FAILED
                                        // directly.
                                        PermissionProposer.buildPermissionTask(container.getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).setTaskOnPermissionGranted(new Runnable() {
                                            @Override
                                            public void run() {
                                                ImageTool.saveImageToDCIM(container.getContext(), imageUrl, handler);
                                            }
                                        }).setTaskOnPermissionDenied(new Runnable() {
                                            @Override
                                            public void run() {
                                                handler.sendEmptyMessage(SAVE_FAILED);
                                            }
                                        }).execute();
                                    } catch (Exception e) {

                                    }

                                    // The menu is dismissed as soon as the permission task is
                                    // started, not when the save finishes.
                                    imageSaveView.dismiss();
                                }
                            });
                            imageSaveView.showBottomMenu();
                            // Returning true consumes the long press so it does not also register
                            // as a tap.
                            return true;
                        }
                    });
                    return false;
                }
            });
            photoView.needHolder();
            photoView.setImageUrl(imageUrl);
            // Single tap closes the browser through onClickListener.
            photoView.setOnViewTapListener(onClickListener);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself, so equality of the two
            // objects identifies the page.
            return view.equals(object);
        }
    }

    private PhotoViewAttacher.OnViewTapListener onClickListener = new PhotoViewAttacher.OnViewTapListener() {

        @Override
        public void onViewTap(View view, float x, float y) {
            finish();
        }
    };
}
