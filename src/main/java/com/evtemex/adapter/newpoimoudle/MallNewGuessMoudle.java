/*
 * Shows guess items in two-column rows under a header image row, with an optional footer row, and
 * logs each displayed item. bindData replaces the list with a response's type 8 entries and
 * appendData adds more. Both record which response each kept entry came from, so tracking can use
 * its uuid and bucket id. Row count, row types and views all derive from count, pageCount and
 * noBottomView. clearData hides the module until the next bindData, and a bound response with no
 * kept entries shows the header plus an empty-state row.
 */
package com.evtemex.adapter.newpoimoudle;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.evtemex.adapter.poimoudle.PoiMoudle;
import com.evtemex.business.QueryGuessService;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.model.GuessModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.MallGuessBottomView;
import com.evtemex.view.MallGuessEmptyView;
import com.evtemex.view.MallNewGuessView;
import com.evtemex.view.MallTopReactMJUrlImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

public class MallNewGuessMoudle implements View.OnClickListener, PoiMoudle {

    private Context context;
    private List<GuessModel> guessModels = new ArrayList<GuessModel>();
    /**
     * Maps a position in guessModels to its source response. Keys are added in increasing order
     * because each is the new last index, and appended pages continue after earlier ones.
     */
    private SparseArray<QueryGuessService.QueryGuessResponse> responsesByIndex = new SparseArray<>();
    private int count;
    private int pageCount;
    private MallDetailResult2.ImageBlock imageBlock;
    private long mallId;
    /**
     * Set by bindData and cleared by clearData. It alone decides isEmpty, so a bound response with
     * no kept entries still yields rows.
     */
    private boolean hasData = false;
    /**
     * Starts true, so no footer row appears unless setNoBottomView(false) is called.
     */
    private boolean noBottomView = true;

    private HashSet<String> reportedKeys = new HashSet<>();

    public MallNewGuessMoudle(Context context, long mallId) {
        this.context = context;
        this.mallId = mallId;
    }

    public void setNoBottomView(boolean noBottomView) {
        this.noBottomView = noBottomView;
    }

    public void clearData() {
        hasData = false;
    }

    public void bindData(QueryGuessService.QueryGuessResponse response, MallDetailResult2.ImageBlock imageBlock) {
        this.imageBlock = imageBlock;
        this.hasData = true;
        this.guessModels.clear();
        this.responsesByIndex.clear();

        if (response != null && response.list != null) {
            for (GuessModel model : response.list) {
                // Only entries with type 8 are kept. Any other entry is dropped and takes no
                // position.
                if (model.type == 8) {
                    guessModels.add(model);
                    responsesByIndex.append(guessModels.size() - 1, response);
                }
            }
        }

        this.count = guessModels.size();
        // Rounds up: 5 kept entries give pageCount 3, with the last row holding a single item.
        if (this.count % 2 == 0) {
            this.pageCount = this.count / 2;
        } else {
            this.pageCount = this.count / 2 + 1;
        }
    }

    /**
     * Unlike bindData, this keeps the existing entries, image block and hasData, so the module
     * stays hidden unless bindData ran earlier.
     */
    public void appendData(QueryGuessService.QueryGuessResponse response) {
        if (response != null && response.list != null) {
            for (GuessModel model : response.list) {
                if (model.type == 8) {
                    guessModels.add(model);
                    responsesByIndex.append(guessModels.size() - 1, response);
                }
            }
        }

        this.count = guessModels.size();
        if (this.count % 2 == 0) {
            this.pageCount = this.count / 2;
        } else {
            this.pageCount = this.count / 2 + 1;
        }
    }

    @Override
    public int getItemTypeCount() {
        if (isEmpty()) {
            return 0;
        }
        // Counts header plus either the empty row or the guess row, and adds the footer type only
        // when a footer is shown and entries exist.
        return count == 0 || noBottomView ? 2 : 3;
    }

    @Override
    public int getItemType(int position) {
        if (position == 0) {
            return 3;
        } else {
            if (count == 0) {
                return 11;
            } else if (!noBottomView && position == getItemCount() - 1) {
                return 8;
            }
            return 7;
        }
    }

    @Override
    public int getItemCount() {
        if (isEmpty()) {
            return 0;
        }
        // Example: count 5 gives pageCount 3, making 4 rows without a footer and 5 with one. Count
        // 0 gives header plus empty row.
        return count == 0 ? 2 : (noBottomView ? pageCount + 1 : pageCount + 2);
    }

    @Override
    public View getItemView(int position, View view) {
        // The view class is chosen only when none is supplied. A supplied view is cast to the
        // class implied by the row's position.
        if (view == null) {
            if (position == 0) {
                view = new MallTopReactMJUrlImageView(context);
            } else {
                if (count == 0) {
                    view = new MallGuessEmptyView(context);
                } else  if (noBottomView || position != getItemCount() - 1) {
                    view = new MallNewGuessView(context);
                } else {
                    view = new MallGuessBottomView(context);
                }
            }
        }

        if (position == 0) {
            view.setOnClickListener(this);
            if (imageBlock != null && !TextUtils.isEmpty(imageBlock.picUrl)) {
                ((MallTopReactMJUrlImageView)view).setImageUrl(imageBlock.picUrl);
            }
        } else if (count != 0 && (noBottomView || position != getItemCount() - 1)) {
            // guess view
            int pairIndex = position - 1;
            GuessModel leftModel = guessModels.get(pairIndex * 2);
            GuessModel rightModel = null;
            // With count 5, row 3 (pairIndex 2) shows entry 4 on the left and leaves the right
            // side null.
            if (pairIndex * 2 + 1 < count) {
                rightModel = guessModels.get(pairIndex * 2 + 1);
            }

            // The left entry's response supplies the uuid and bucket id for the whole row.
            QueryGuessService.QueryGuessResponse guessResponse = responsesByIndex.get(pairIndex * 2);
            ((MallNewGuessView) view).setPos(pairIndex * 2);
            ((MallNewGuessView) view).bind(pairIndex == 0, leftModel, rightModel, mallId, guessResponse.uuid, guessResponse.bucketId);

            // On a half row the right entry is null, and reportShow returns early for it.
            reportShow(pairIndex * 2, leftModel);
            reportShow(pairIndex * 2 + 1, rightModel);
        }
        return view;
    }

    @Override
    public void setTitle(String title, String subtitle) {

    }

    public boolean isEmpty() {
        return !hasData;
    }

    @Override
    public void onClick(View v) {
        if (imageBlock != null) {
            NavUtil.navigate(v.getContext(), imageBlock.url);
        }
    }

    /**
     * Reports an item once per position and response uuid. Entries whose response has no uuid are
     * never reported.
     */
    private void reportShow(int pos, GuessModel model) {
        QueryGuessService.QueryGuessResponse response = responsesByIndex.get(pos);
        if (response == null || response.uuid == null || model == null) {
            return;
        }

        // Position 4 with uuid "u1" gives "4u1", so a later response with a different uuid lets
        // the same positions be reported again.
        String reportKey = pos + response.uuid;
        if (!reportedKeys.contains(reportKey)) {
            Properties props = buildTrackProperties(response);
            props.put("itemId", "" + model.id);
            props.put("rn", String.valueOf(pos + 1));
            TBSUtil.ctrlClickedWithLocation("Page_Mall", "RecommendShow", props);
            reportedKeys.add(reportKey);
        }
    }

    private Properties buildTrackProperties(QueryGuessService.QueryGuessResponse response) {

        Properties p = new Properties();
        p.put("mallId", "" + mallId);
        if (response.uuid != null) {
            p.put("sid", "" + response.uuid);
        }
        if (response.bucketId != null) {
            p.put("bucket_id", "" + response.bucketId);
        }
        return p;
    }
}
