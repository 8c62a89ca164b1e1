/*
 * Lays out activity items two per row between a header image row and a footer row, and logs a
 * display event for each shown item. bindData stores the response, image block and mall id and
 * derives pairCount from the item count. getItemCount, getItemType and getItemView all index rows
 * from that count: row 0 is the header, the last row is the footer, and each row between shows two
 * consecutive items. Display events are deduplicated through two sets that live as long as the
 * module and are never cleared by bindData.
 */
package com.evtemex.adapter.newpoimoudle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evtemex.adapter.poimoudle.PoiMoudle;
import com.evtemex.business.datamanager.GetPoiActivityInfoService;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.fragment.MallParentFragment;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.MallBrandView;
import com.evtemex.view.MallMoudleBottomView;
import com.evtemex.view.MallTopReactMJUrlImageView;

import java.util.HashSet;
import java.util.Properties;

public class MallBrandMoudle implements View.OnClickListener, PoiMoudle {

    private Context context;
    private GetPoiActivityInfoService.GetPoiActivityInfoResponseData activityData;
    private MallDetailResult2.ImageBlock imageBlock;
    private int pairCount;
    private String mallId;
    private MallParentFragment parentFragment;
    /**
     * Position-plus-request-id keys already reported, used when the response carries a request id.
     */
    private HashSet<String> shownRequestKeys = new HashSet<>();
    /**
     * Pop ids already reported, used instead when the response has no request id.
     */
    private HashSet<Long> shownPopIds = new HashSet<>();

    public MallBrandMoudle(Context context, MallParentFragment parentFragment) {
        this.context = context;
        this.parentFragment = parentFragment;
    }

    public void clearActivityData() {
        activityData = null;
    }

    public void bindData(GetPoiActivityInfoService.GetPoiActivityInfoResponseData activityData,
                         MallDetailResult2.ImageBlock imageBlock, String mallId) {
        this.activityData = activityData;
        this.imageBlock = imageBlock;
        this.mallId = mallId;
        int dataCount = 0;
        if (activityData != null && activityData.items != null) {
            dataCount = activityData.items.size();
        }
        // Integer division drops an odd trailing item: 5 items give pairCount 2, so items 0 to 3
        // are shown and item 4 is not.
        pairCount = dataCount / 2;
    }

    @Override
    public int getItemTypeCount() {
        // Three distinct row types while visible: header, footer and item pair.
        if (isEmpty()) {
            return 0;
        } else {
            return 3;
        }
    }

    @Override
    public int getItemType(int position) {
        if (position == 0) {
            return 3;
        } else if (position == getItemCount() - 1) {
            return 4;
        } else {
            return 6;
        }
    }

    @Override
    public int getItemCount() {
        // top 1 + bottom 1
        if (isEmpty()) {
            return 0;
        } else {
            // Example: 4 items give pairCount 2, and 2 pair rows plus header and footer make 4
            // rows.
            return pairCount + 2;
        }
    }

    @Override
    public View getItemView(int position, View view) {
        if (position == 0) {
            if (view == null) {
                view = new MallTopReactMJUrlImageView(context);
            }
            // The header row sends clicks to onClick, which logs the click and navigates to the
            // image block URL.
            view.setOnClickListener(this);
            if (imageBlock != null && !TextUtils.isEmpty(imageBlock.picUrl)) {
                ((MallTopReactMJUrlImageView)view).setImageUrl(imageBlock.picUrl);
            }
        } else if (position == getItemCount() - 1) {
            if (view == null) {
                view = new MallMoudleBottomView(context);
            }
            if (imageBlock != null) {
                ((MallMoudleBottomView)view).bind(imageBlock.url);
                ((MallMoudleBottomView) view).setUtTag("PopRecommendMoreEnter2");
                ((MallMoudleBottomView) view).setUTProperties(buildTrackProperties());
            }
        } else {
            // Row k shows items 2k-2 and 2k-1, so row 1 holds items 0 and 1. getItemCount() - 3
            // equals pairCount - 1, which makes the blank flag false only on the last pair row.
            int pairIndex = position - 1;
            if (view == null) {
                view = new MallBrandView(context);
            }
            ((MallBrandView) view).bind(
                    activityData.items.get(pairIndex * 2),
                    activityData.items.get(pairIndex * 2 + 1),
                    activityData, mallId);
            ((MallBrandView) view).blank(pairIndex != getItemCount() - 3);

            // 上报
            trackPopShow(pairIndex * 2, activityData.items.get(pairIndex * 2));
            // Both items of the pair are reported on every bind, and trackPopShow's sets keep each
            // from being sent more than once.
            trackPopShow(pairIndex * 2 + 1, activityData.items.get(pairIndex * 2 + 1));
        }
        return view;
    }

    @Override
    public void setTitle(String title, String tag) {

    }

    /**
     * Fewer than two items means no complete pair, so the module hides entirely, header and footer
     * included.
     */
    private boolean isEmpty() {
        if (activityData == null || activityData.items == null
                || activityData.items.size() == 0 || activityData.items.size() == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (imageBlock != null) {
            // The click is logged with the mall id and, when present, the request and bucket ids
            // before navigating.
            TBSUtil.ctrlClickedWithLocation("Page_Mall", "PopRecommendMoreEnter1", buildTrackProperties());
            NavUtil.navigate(v.getContext(), imageBlock.url);
        }
    }

    private void trackPopShow(int position, GetPoiActivityInfoService.PoiActivity poiActivity) {

        if (activityData == null || poiActivity == null) {
            return;
        }

        boolean notTracked;
        // Position 3 with request id "abc" gives "3abc". When requestId is null the key is not
        // used and popId deduplicates instead.
        String requestKey = position + activityData.requestId;
        if (activityData.requestId == null) {
            notTracked = !shownPopIds.contains(poiActivity.popId);
        } else {
            notTracked = !shownRequestKeys.contains(requestKey);
        }

        // Only the first display of a key or pop id is sent. The record is added after sending, so
        // later binds of the same row are skipped.
        if (notTracked) {
            Properties props = buildTrackProperties();
            props.put("shopId", "" + poiActivity.storeId);
            props.put("pop_id", "" + poiActivity.popId);
            TBSUtil.ctrlClickedWithLocation("Page_Mall", "PopRecommendShow", props);
            if (activityData.requestId == null) {
                shownPopIds.add(poiActivity.popId);
            } else {
                shownRequestKeys.add(requestKey);
            }
        }
    }

    /**
     * Reads activityData directly, so bound activity data is required. mallId is written even when
     * null, as the text "null".
     */
    private Properties buildTrackProperties() {

        Properties p = new Properties();
        p.put("mallId", "" + mallId);
        if (activityData.requestId != null) {
            p.put("sid", "" + activityData.requestId);
        }
        if (activityData.bucketId != null) {
            p.put("bucket_id", "" + activityData.bucketId);
        }
        return p;
    }
}
