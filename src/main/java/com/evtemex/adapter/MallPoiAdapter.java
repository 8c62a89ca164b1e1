/*
 * Backs a ListView that joins several section modules into one list of rows. refreshWithDetailInfo
 * walks the block keys in order. For each fashion or customized block that has content, it builds
 * a module and records a TagInfo keyed by the position of that section's first row. It then
 * appends a guess module at the end. getCount, getItemViewType and getView all turn a list
 * position into a module plus a local offset by subtracting each module's row count in turn. The
 * guess-related methods reach the guess module through the moudle field, so refreshWithDetailInfo
 * must run before any of them.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evtemex.R;
import com.evtemex.adapter.poimoudle.MallCouponMoudle;
import com.evtemex.adapter.poimoudle.MallGuessMoudle;
import com.evtemex.adapter.poimoudle.MallItemMoudle;
import com.evtemex.adapter.poimoudle.MallPlayMoudle;
import com.evtemex.adapter.poimoudle.PoiMoudle;
import com.evtemex.business.QueryGuessService;
import com.evtemex.business.datatype.CustomizedCouponInfo;
import com.evtemex.business.datatype.CustomizedItemInfo;
import com.evtemex.business.datatype.MallDetailBlockResult;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.business.datatype.TagInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MallPoiAdapter extends BaseAdapter {
    private Fragment   fragment;
    private long mallId;
    private ListView listView;
    private Context mAct;
    private List<PoiMoudle> moudleList = new ArrayList<>();
    private MallDetailResult2 result;
    private MallGuessMoudle moudle;
    /**
     * Maps each section's first row position to its tag. Insertion order is kept, so getTagInfos
     * yields tags in section order, with the guess tag always last.
     */
    private LinkedHashMap<Integer, TagInfo> tagInfoList = new LinkedHashMap<>();
    private int                         count;

    /**
     * mAct comes from fragment.getActivity(), which is null if the fragment is not attached yet,
     * and every module is built with it.
     */
    public MallPoiAdapter(Fragment f, long mid) {
        fragment = f;
        mallId = mid;
        mAct = fragment.getActivity();
    }

    /**
     * Assigns result before the loop because getBlockTitle and getBlockSubTitle read it while
     * modules are being built. Both lists are cleared, so each call replaces the whole layout.
     */
    public void refreshWithDetailInfo(MallDetailResult2 data) {
        result = data;
        moudleList.clear();
        tagInfoList.clear();
        List<String> moduleList = data.blockList;
        // Tag positions start at 1, and each added module moves tagPos forward by its row count.
        // For example, a fashion module with 3 rows is tagged at 1 and the next section at 4. A
        // module reporting 0 rows would make the next tag replace its entry under the same key.
        int tagPos = 1;

        for (int i = 0; i < moduleList.size(); i++) {
            String tkey = moduleList.get(i);
            // Empty keys, keys matching neither branch and blocks without content add no module
            // and no tag.
            if (!TextUtils.isEmpty(tkey)) {
                if (tkey.equalsIgnoreCase("fashion")) {
                    if (data.fashionBlock != null && data.fashionBlock.size() > 0) {
                        MallPlayMoudle m = new MallPlayMoudle(mAct, mallId, data.fashionBlock);
                        m.setTitle(getBlockTitle(tkey), getBlockSubTitle(tkey));
                        moudleList.add(m);

                        TagInfo info = new TagInfo(tagPos, getBlockTitle(tkey));
                        tagInfoList.put(tagPos, info);

                        tagPos += m.getItemCount();
                    }
                } else if (tkey.toLowerCase().startsWith("customizedmodule")) {
                    // A value of any other type under a customizedmodule key is skipped. These
                    // tags take their name from the module object's own title, while the fashion
                    // tag uses the block title.
                    Object obj = data.customizedModules.get(tkey);
                    if (obj instanceof CustomizedCouponInfo) {
                        if (((CustomizedCouponInfo) obj).data != null && ((CustomizedCouponInfo) obj).data.contents != null && ((CustomizedCouponInfo) obj).data.contents.size() > 0) {
                            MallCouponMoudle m = new MallCouponMoudle(mAct, mallId, (CustomizedCouponInfo) obj);
                            m.setTitle(getBlockTitle(tkey), getBlockSubTitle(tkey));
                            moudleList.add(m);

                            TagInfo info = new TagInfo(tagPos, ((CustomizedCouponInfo) obj).title);
                            tagInfoList.put(tagPos, info);
                            tagPos += m.getItemCount();
                        }

                    } else if (obj instanceof CustomizedItemInfo) {
                        if (((CustomizedItemInfo) obj).data != null && ((CustomizedItemInfo) obj).data.contents != null && ((CustomizedItemInfo) obj).data.contents.size() > 0) {
                            MallItemMoudle m = new MallItemMoudle(mAct, mallId, (CustomizedItemInfo) obj);
                            m.setTitle(getBlockTitle(tkey), getBlockSubTitle(tkey));
                            moudleList.add(m);
                            TagInfo info = new TagInfo(tagPos, ((CustomizedItemInfo) obj).title);
                            tagInfoList.put(tagPos, info);
                            tagPos += m.getItemCount();
                        }
                    }
                }
            }
        }
        // Appended after every block, even when no block qualified, so its tag sits at the final
        // tagPos.
        moudle = new MallGuessMoudle(mAct, mallId);
        moudleList.add(moudle);
        TagInfo info = new TagInfo(tagPos, fragment.getResources().getString(R.string.guess_string));
        tagInfoList.put(tagPos, info);

        notifyDataSetChanged();
    }

    public LinkedHashMap<Integer, TagInfo> getTagInfos() {
        return tagInfoList;
    }

    /**
     * bindGuessInfo and addGuessInfo set hideBottom to true, while setNoMore and bindGuessEmpty
     * set it to false. Each call triggers a full refresh of the list.
     */
    public void bindGuessInfo(QueryGuessService.QueryGuessResponse response) {
        moudle.setGuessResponse(response);
        moudle.setHideBottom(true);
        notifyDataSetChanged();

    }

    public void addGuessInfo(QueryGuessService.QueryGuessResponse response) {
        moudle.appendGuessResponse(response);
        moudle.setHideBottom(true);
        notifyDataSetChanged();
    }

    public void setNoMore() {
        moudle.setHideBottom(false);
        notifyDataSetChanged();
    }

    public void bindGuessEmpty() {
        moudle.setGuessResponse(null);
        moudle.setHideBottom(false);
        notifyDataSetChanged();
    }

    /**
     * Sums the row counts of all modules, so the total changes whenever a module's getItemCount
     * changes. The sum is also cached in the count field.
     */
    @Override
    public int getCount() {
        int count = 0;
        for (PoiMoudle m : moudleList) {
            count += m.getItemCount();
        }
        this.count = count;
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView requires getItemViewType to stay within 0 to 7, so every type a module returns must
     * fit that range.
     */
    @Override
    public int getViewTypeCount() {
        return 8;
    }

    /**
     * Walks the modules, subtracting row counts until the position fits. For modules of 3 and 5
     * rows, position 4 becomes offset 1 in the second module. A position past the end falls back
     * to type 0.
     */
    @Override
    public int getItemViewType(int position) {
        for (PoiMoudle m : moudleList) {
            if (position < m.getItemCount()) {
                return m.getItemType(position);
            } else {
                position = position - m.getItemCount();
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes the adapter is only ever attached to a ListView.
        listView = (ListView) parent;
        for (PoiMoudle ma : moudleList) {
            if (position < ma.getItemCount()) {
                // Only the matching module builds the row. If the position is past every module,
                // convertView is returned unchanged.
                convertView = ma.getItemView(position, convertView);
                break;
            } else {
                position -= ma.getItemCount();
            }
        }
        return convertView;
    }

    /**
     * Returns "" when the block map is null or empty, the key is absent, or the title is empty.
     * getBlockSubTitle follows the same rules for subTitle.
     */
    private String getBlockTitle(String key) {
        Map<String, MallDetailBlockResult> detailBlockInfos = result.blockDetailResultMap;
        if (detailBlockInfos != null && detailBlockInfos.size() > 0) {
            MallDetailBlockResult blockData = detailBlockInfos.get(key);
            if (blockData != null && !TextUtils.isEmpty(blockData.title)) {
                return blockData.title;
            }
        }
        return "";
    }

    private String getBlockSubTitle(String key) {
        Map<String, MallDetailBlockResult> detailBlockInfos = result.blockDetailResultMap;
        if (detailBlockInfos != null && detailBlockInfos.size() > 0) {
            MallDetailBlockResult blockData = detailBlockInfos.get(key);
            if (blockData != null && !TextUtils.isEmpty(blockData.subTitle)) {
                return blockData.subTitle;
            }
        }
        return "";
    }
}
