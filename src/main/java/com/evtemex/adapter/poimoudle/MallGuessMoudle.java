/*
 * Builds the guess-you-like list as a top row, rows of two recommended items, and an optional
 * footer row that is hidden by default. Results come in through setGuessResponse, which replaces
 * the list, or appendGuessResponse, which adds to it. Both record, for each item index, the
 * response that item came from, so that binding and exposure tracking use that batch's uuid and
 * bucketId. With no items the module shows the top row and an empty-state row. Exposure events are
 * sent as rows are bound, at most once for each item index and batch uuid.
 */
package com.evtemex.adapter.poimoudle;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.evtemex.business.QueryGuessService;
import com.evtemex.model.GuessModel;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.MallGuessBottomView;
import com.evtemex.view.MallGuessEmptyView;
import com.evtemex.view.MallGuessTopView;
import com.evtemex.view.MallGuessView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

/**
 * 猜你喜欢
 * PoiMoudle提供getItemType,供外层布局根据返回值来设置item类型的显示<br/>
 * PoiMoudle提供getItemView, 内部会管理自己的viewHolder的创建,复用情况<br/>
 * PoiMoudle提供getItemCount, 内部自己的逻辑来决定item显示的数目<br/>
 * PoiMoudle提供getItemTypeCount, 内部自己决定对外提供的item类型,外部会根据这个值来初始化listView的itemViewCount,做复用<br/>
 */
public class MallGuessMoudle implements PoiMoudle {

    private List<GuessModel> guessModels = new ArrayList<GuessModel>();
    private int guessCount;
    private int rowCount;
    private Context context;
    private long mallId;
    private boolean hideBottom = true; //默认隐藏底部
    /**
     * Keyed by item index, not by row.
     */
    private SparseArray<QueryGuessService.QueryGuessResponse> responsesByPosition = new SparseArray<QueryGuessService.QueryGuessResponse>();
    /**
     * Each key is the item index followed by the response uuid; for example, index 3 with uuid
     * "ab" gives "3ab".
     */
    private HashSet<String> trackedKeys = new HashSet<String>();

    public MallGuessMoudle(Context context, long mallId) {
        this.context = context;
        this.mallId = mallId;
    }

    public void setGuessResponse(QueryGuessService.QueryGuessResponse response) {
        this.guessModels.clear();
        this.responsesByPosition.clear();
        if (response != null && response.list != null) {
            for (GuessModel model : response.list) {
                this.guessModels.add(model);
                // Indices grow by one for each item, so keys are always appended in ascending
                // order.
                responsesByPosition.append(guessModels.size() - 1, response);
            }
        }

        this.guessCount = guessModels.size();
        // rowCount is guessCount / 2 rounded up, since each row shows two items.
        if (guessCount % 2 == 0) {
            rowCount = guessCount / 2;
        } else {
            rowCount = guessCount / 2 + 1; //除不尽时的处理
        }
    }

    public void appendGuessResponse(QueryGuessService.QueryGuessResponse response) {
        // Unlike setGuessResponse, this keeps the earlier items, so new items continue the index
        // sequence and rows are recomputed over the whole list.
        if (response != null && response.list != null) {
            for (GuessModel model : response.list) {
                this.guessModels.add(model);
                responsesByPosition.append(guessModels.size() - 1, response);
            }
        }

        this.guessCount = guessModels.size();
        if (guessCount % 2 == 0) {
            rowCount = guessCount / 2;
        } else {
            rowCount = guessCount / 2 + 1;//除不尽时的处理
        }
    }


    public void setHideBottom(boolean hide) {
        this.hideBottom = hide;
    }

    @Override
    public int getItemTypeCount() {
        return guessCount == 0 ? 1 : (hideBottom ? 2 : 3);
    }

    @Override
    public int getItemType(int position) {
        return position == 0 ? PoiAdapterType.GUESS_TOP :
               (guessCount == 0 ? PoiAdapterType.GUESS_FOOTER :
                (hideBottom ? PoiAdapterType.GUESS :
                 (position == getItemCount() - 1 ? PoiAdapterType.GUESS_FOOTER : PoiAdapterType.GUESS)
                ));
    }

    @Override
    public int getItemCount() {
        // For example, 5 items give rowCount 3: that makes 4 rows with the footer hidden and 5
        // with it shown. With no items the count is 2, the top row plus the empty row.
        return guessCount == 0 ? 2 : (hideBottom ? rowCount + 1 : rowCount + 2); //头1个，尾1个
    }

    @Override
    public View getItemView(int position, View view) {
        View rtnView = view;
        if (rtnView == null) {
            if (position == 0) {
                rtnView = new MallGuessTopView(context);
            } else if (guessCount == 0) {
                rtnView = new MallGuessEmptyView(context);
            } else if (hideBottom) {
                rtnView = new MallGuessView(context);
            } else if (position == getItemCount() - 1) {
                rtnView = new MallGuessBottomView(context);
            } else {
                rtnView = new MallGuessView(context);
            }
        }

        // Binds only item rows, never the top row, the empty-state row, or the last row while the
        // footer is shown.
        if (position != 0 && guessCount > 0 && (hideBottom || (position != getItemCount() - 1))) {

            int pos = position - 1;
            // Row pos shows items pos*2 and pos*2+1; an odd total leaves the second slot of the
            // last row null.
            GuessModel model1 = guessModels.get(pos * 2);
            GuessModel model2 = pos * 2 + 1 < guessCount ? guessModels.get(pos * 2 + 1) : null;

            // Both items in a row take uuid and bucketId from the first item's response.
            QueryGuessService.QueryGuessResponse tmd = responsesByPosition.get(pos * 2);

            ((MallGuessView) rtnView).setPos(pos * 2);
            ((MallGuessView) rtnView).bind(model1, model2, mallId, tmd.uuid, tmd.bucketId);
            ((MallGuessView) rtnView).setBlank(!(pos == getItemCount() - 2));

            // setBlank gets false only for the last row when the footer is hidden, where
            // getItemCount() - 2 equals rowCount - 1. With the footer shown, every row gets true.
            trackShow(pos * 2, model1);
            trackShow(pos * 2 +1, model2);
        }

        return rtnView;
    }

    @Override
    public void setTitle(String title, String subtitle) {
    }

    // UT曝光上报，同一位置同一批次只上报一次
    private void trackShow(int index, GuessModel model) {
        QueryGuessService.QueryGuessResponse response = responsesByPosition.get(index);
        // No event is sent when the index has no recorded response, the response has no uuid, or
        // the item is null (an odd last slot).
        if (response != null && response.uuid != null && model != null) {
            String key = index + response.uuid;
            if (!trackedKeys.contains(key)) {
                Properties properties = buildTrackProperties(response);
                properties.put("itemId", model.id + "");
                // rn is the 1-based item index, so index 0 reports rn 1.
                properties.put("rn", String.valueOf(index + 1));
                TBSUtil.ctrlClickedWithLocationByPage("Page_Mall", "RecommendShow", properties);
                trackedKeys.add(key);
            }
        }
    }

    private Properties buildTrackProperties(QueryGuessService.QueryGuessResponse response) {
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        if (response.uuid != null) {
            properties.put("sid", response.uuid + "");
        }
        if (response.bucketId != null) {
            properties.put("bucket_id", response.bucketId + "");
        }
        return properties;
    }
}
