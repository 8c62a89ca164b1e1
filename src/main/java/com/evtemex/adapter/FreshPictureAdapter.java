/*
 * Lays out a post's pictures in a GridView and opens a photo browser when one is tapped. The
 * constructor or updateData turns the PictureDao list into a URL list and a count. setGridNum then
 * picks one column for a single picture and three otherwise. getCount pads the count to whole rows
 * of three, capped at nine, and getView draws the padding cells as invisible placeholders. The
 * first getView after a data change computes the cell size, and every cell shares it until
 * updateData clears it; setUTData and setContext supply the ids and context for click tracking and
 * the browser's extras.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.evtemex.R;
import com.evtemex.photo.activity.PhotoBrowserActivity;
import com.evtemex.photo.model.PictureDao;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FreshPictureAdapter  extends BaseAdapter{
    public static final int MAX_PIC_SIZE = 9;

    private GridView gridView;
    private List<PictureDao> mDaos;
    /**
     * Picture URLs in mDaos order, handed whole to the photo browser so it can page through every
     * picture.
     */
    private ArrayList<String> mData;
    /**
     * Shared cell size for all cells; zero means not yet computed, which getView checks before
     * sizing.
     */
    private int width;
    private int height;
    private LayoutInflater mLayoutInflater;

    private View.OnClickListener blankListener;

    private Context context;
    private int threeWidth = 0;//三图每张图的宽度
    private int longSize = 0;//单图长边尺寸
    private int shortSize = 0;//短边尺寸


    /**
     * Number of real pictures, as opposed to the padded cell count returned by getCount.
     */
    private int size = 0;

    private long mallId;
    private long feedId;
    private int topicId;
    private String topicName;
    private long shopId;

    /**
     * A null list is ignored and the current pictures stay. Zeroing width and height makes the
     * next getView recompute the cell size, since one picture and a grid need different sizes.
     */
    public void updateData(List<PictureDao> daos) {
        if (daos != null) {
            this.mDaos = daos;
            size = daos.size();
            width = 0;
            height = 0;
            mData = new ArrayList<String>(mDaos.size());
            for (PictureDao dao : mDaos) {
                mData.add(dao.picUrl);
            }
            setGridNum();
            notifyDataSetChanged();
        }
    }

    public void setUTData(long mallId, long feedId, int topicId, String topicName, long shopId) {

        this.mallId = mallId;
        this.feedId = feedId;
        this.topicId = topicId;
        this.topicName = topicName;
        this.shopId = shopId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setBlankListener(View.OnClickListener blankListener) {
        this.blankListener = blankListener;
    }

    /**
     * gridView must be non-null because its context sizes the cells and its column count is set
     * here. With null daos, mData stays null and getCount reports zero.
     */
    public FreshPictureAdapter(GridView gridView, List<PictureDao> daos, LayoutInflater inflater) {
        this.mDaos = daos;
        this.gridView = gridView;
        if(mDaos != null) {
            size = mDaos.size();
            mData = new ArrayList<String>(mDaos.size());
            for (PictureDao dao : mDaos) {
                mData.add(dao.picUrl);
            }
        }

        mLayoutInflater = inflater;
        setSize(gridView.getContext());
        setGridNum();

    }

    /**
     * Must run after every change to size, because getView assumes one column exactly when size is
     * 1.
     */
    private void setGridNum() {
        if (size == 1) {
            gridView.setNumColumns(1);
        } else {
            gridView.setNumColumns(3);
        }
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        } else if (size == 1) {
            return 1;
        } else {
            // Pads to whole rows: 5 pictures give 6 cells, 4 give 6 (drawn 2x2 by getView), 0 give
            // 0, and 10 give 12, which is capped to 9, so pictures past the ninth get no cell.
            int num = size;
            while (num % 3 != 0) {
                num++;
            }
            if (num > MAX_PIC_SIZE) {
                num = MAX_PIC_SIZE;
            }
            return num;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.fragment_mall_home_list_item_gridview_item, parent, false);
            holder = new Holder();
            holder.picture = (MJUrlImageView) convertView.findViewById(R.id.picture);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        boolean isSinglePic = size == 1;//1个图
        int dataIndex = position;//4图时按2x2排列，每行第3格隐藏，需换算数据下标

        boolean isHide = false;
        // Four pictures fill six cells as two rows with the third of each row hidden. Positions
        // 0,1,3,4 map to data 0,1,2,3, and positions 2 and 5 are hidden because (position + 1) % 3
        // == 0; for example position 4 gives 4 - 5/3 = 3.
        if (size == 4) {
            dataIndex = position - (position + 1) / 3;
            isHide = (position + 1) % 3 == 0;
        } else if (position > size - 1) {
            isHide = true;
            dataIndex = position;
        }

        // Computed once and reused for every later cell, so all cells keep the first result until
        // updateData resets it.
        if (width == 0 || height == 0) {
            if (isSinglePic) {
                PictureDao dao = mDaos.get(dataIndex);
                LogUtil.logWithCaller("singleImage");
                if (dao.height > 0 && dao.width > 0 && (dao.height != dao.width)) {
                    boolean isLong = dao.width > dao.height;
                    // Truncated ratio of the long side to the short side. An 800x300 picture gives
                    // 2 and gets the fixed longSize by shortSize box; a 600x400 picture gives 1
                    // and keeps its own proportions.
                    int num = isLong ? (dao.width / dao.height) : (dao.height / dao.width);
                    if (num >= 2) {//长宽比不小于2：1
                        if (dao.width > dao.height) {//长方形，缩放显示
                            width = longSize;
                            height = shortSize;
                        } else if (dao.width < dao.height) {//长方形，缩放显示
                            width = shortSize;
                            height = longSize;
                        }
                    } else {
                        // Scales the longer side to longSize: with longSize 540, a 600x400 picture
                        // becomes 540x360 and a 400x600 one 360x540.
                        if (isLong) {
                            width = longSize;
                            float ratio = (float) longSize / dao.width;
                            height = (int) (dao.height * ratio);
                        } else {
                            height = longSize;
                            float ratio = (float) longSize / dao.height;
                            width = (int) (dao.width * ratio);
                        }

                    }
                } else {//正方形
                    // Square pictures, and pictures with a zero or negative dimension, get a
                    // longSize square.
                    width = longSize;
                    height = longSize;
                }
            } else {
                width = threeWidth;
                height = threeWidth;
            }
        }

        // Writing into the existing layout params and calling requestLayout makes a recycled view
        // take the current size.
        ViewGroup.LayoutParams layout = holder.picture.getLayoutParams();
        layout.width = width;
        layout.height = height;

        holder.picture.requestLayout();
        if (isHide) {
            holder.picture.setVisibility(View.INVISIBLE);
        } else {
            holder.picture.setVisibility(View.VISIBLE);
            String imageUrl = mData.get(dataIndex);
            holder.picture.needHolder();
            holder.picture.setImageUrl(imageUrl);
        }

        // A single-picture cell passes taps on the cell itself to blankListener; grid cells clear
        // it. Hidden padding cells then take blankListener when one is set.
        if (isSinglePic) {
            convertView.setOnClickListener(blankListener);
        } else {
            convertView.setOnClickListener(null);
        }

        if (isHide) {
            if (blankListener != null) {
                convertView.setOnClickListener(blankListener);
            }else {
                convertView.setOnClickListener(null);
            }
        } else {
            final int photoIndex = dataIndex;
            holder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking runs only after setContext; the browser starts either way, from the
                    // inflater's context.
                    if (context != null) {
                        Properties properties = new Properties();
                        properties.put("mallId", "" + mallId);
                        properties.put("feedId", "" + feedId);
                        properties.put("topicId", "" + topicId);
                        // String concatenation turns a null topicName into the text "null".
                        properties.put("topicName", "" + topicName);
                        properties.put("shopId", "" + shopId);
                        TBSUtil.ctrlClickedWithLocation(context, "FreshNewsPicClick", properties);
                    }
                    Intent intent = new Intent(mLayoutInflater.getContext(), PhotoBrowserActivity.class);
                    intent.putExtra("photo_url_list", mData);
                    intent.putExtra("photo_default_index", photoIndex);
                    intent.putExtra("photo_feed_id", feedId);
                    intent.putExtra("photo_mall_id", mallId);
                    intent.putExtra("photo_topic_id", topicId);
                    intent.putExtra("photo_topic_name", topicName);
                    // The cast needs mDaos to be an ArrayList at runtime, or the tap throws
                    // ClassCastException.
                    intent.putParcelableArrayListExtra("photo_daos", (ArrayList) mDaos);
                    mLayoutInflater.getContext().startActivity(intent);

                }
            });
        }


        return convertView;
    }
    
    /**
     * Caches a cell's picture view so recycled cells skip findViewById.
     */
    class Holder{

        public MJUrlImageView picture;

    }

    /**
     * Sizes come from the screen width: grid cells are a third of the width minus 36 dp, and a
     * single picture's long side is half the width with its short side at 135/184 of that. On a
     * 1080 px screen longSize is 540 and shortSize is 540*135/184, truncated to 396.
     */
    private void setSize(Context context) {
        int allSize = UIUtils.getScreenWidth(context);
        threeWidth = (allSize - UIUtils.dip2px(context, 36)) / 3;
        longSize = allSize / 2;
        shortSize = (int) (longSize * 135.0f /184.0f);
    }
    
}
