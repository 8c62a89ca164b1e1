/*
 * Loads a mall's shop-manager list through QueryForwardShopManagerBusiness and shows it as a
 * sectioned list grouped by the first character of each entry's logoUrl. initData clears the old
 * sections, shows the activity's progress dialog and starts a query that reports back through
 * mHandler. On success the handler sorts the entries with mSortable, and fillListContent builds
 * mSectionList and mShopListMap, which every count and view method then reads. Every handled
 * outcome dismisses the dialog, and results or failure text go to the optional
 * OnDataLoadedListener. Cancelling the dialog destroys the pending query object.
 */
package com.evtemex.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.business.MtopTaobaoTaojieQryAtStoreAndManagerResponseData;
import com.evtemex.business.QueryForwardShopManagerBusiness;
import com.evtemex.business.datatype.ForwardShopManagerInfo;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BaseShoplistSectionAdapter extends BaseSectionAdapter implements UIHelper.onDialogCancelListener {

    /**
     * Optional; when it is null, load results and failures are dropped, because every call site
     * checks for null first.
     */
    protected OnDataLoadedListener mOnDataLoadedListener;
    private BaseActivity mContext;
    /**
     * A value of 1 shows the star marker and the capture placeholder icon on each row; any other
     * value hides the star and uses the app icon.
     */
    private int type;
    private long mallId;
    /**
     * Section keys in display order. Each key maps in mShopListMap to its rows, so the two are
     * filled and cleared together.
     */
    protected List<String> mSectionList = new ArrayList<String>();
    protected Map<String, List<ForwardShopManagerInfo>> mShopListMap = new HashMap<String, List<ForwardShopManagerInfo>>();
    private List<ForwardShopManagerInfo> mDataList;
    private QueryForwardShopManagerBusiness mBusiness;

    public BaseShoplistSectionAdapter(BaseActivity context, int type, long mallId) {
        super(context);
        this.mContext = context;
        this.type = type;
        this.mallId = mallId;
        // Registers for progress-dialog cancel events so that onDialogCancel can drop the running
        // query.
        this.mContext.setDialogCancelListener(this);
    }

    /**
     * onDataLoadFaile receives display text rather than a code: a localized message, or an empty
     * string when there is nothing to show.
     */
    public interface OnDataLoadedListener {
        public void onDataLoaded(List<String> sectionList);

        public void onDataLoadFaile(String code);
    }

    public static class Holder {
        CircleImageView icon;
        TextView title;
        /**
         * Public so that code holding the row view's tag can read the ForwardShopManagerInfo bound
         * to that row.
         */
        public Object info;
        View star;
    }

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Unknown codes return false and stay unhandled. Each handled case first dismisses the
            // dialog opened by initData.
            switch (msg.what) {
                // 查询成功
                case 80102: {
                    mContext.dismissProgressDialog();
                    MtopTaobaoTaojieQryAtStoreAndManagerResponseData mMJSellerList = (MtopTaobaoTaojieQryAtStoreAndManagerResponseData)msg.obj;
                    // A null data list skips sorting. In fillListContent it also skips
                    // notifyDataSetChanged and the listener callback, so the list keeps the state
                    // initData cleared it to.
                    mDataList = mMJSellerList.data;
                    if (mDataList != null) {
                        Collections.sort(mDataList, mSortable);
                    }
                    fillListContent();
                    break;
                }

                // 网络异常
                case 39313:
                    mContext.dismissProgressDialog();
                    if (mOnDataLoadedListener != null) {
                        mOnDataLoadedListener.onDataLoadFaile(mContext.getString(R.string.no_net));
                    }
                    break;
                // 查询失败
                case 80103:
                    mContext.dismissProgressDialog();
                    if (mOnDataLoadedListener != null) {
                        mOnDataLoadedListener.onDataLoadFaile(mContext.getString(R.string.query_shopmanager_failed));
                    }
                    break;

                // 失败，无提示信息
                case 80104:
                    mContext.dismissProgressDialog();
                    if (mOnDataLoadedListener != null) {
                        mOnDataLoadedListener.onDataLoadFaile("");
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    /**
     * Entries whose logoUrl is null or "#" sort after all others. The rest compare ignoring case
     * first, then with case-sensitive String.compareTo.
     */
    Comparator<ForwardShopManagerInfo> mSortable = new Comparator() {

        // The comparator is declared raw, so compare takes Object and casts it; a list holding any
        // other type throws ClassCastException.
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareShops((ForwardShopManagerInfo)lhs, (ForwardShopManagerInfo)rhs);
        }

        public int compareShops(ForwardShopManagerInfo lhs, ForwardShopManagerInfo rhs) {

            if (lhs.logoUrl == null || rhs.logoUrl == null) {
                return lhs.logoUrl == null ? (rhs.logoUrl == null ? 0 : 1) : -1;
            }
            if (lhs.logoUrl.equalsIgnoreCase("#") && !rhs.logoUrl.equalsIgnoreCase("#")) {

                return 1;
            } else if (!lhs.logoUrl.equalsIgnoreCase("#") && rhs.logoUrl.equalsIgnoreCase("#")) {

                return -1;
            } else {
                int result = lhs.logoUrl.compareToIgnoreCase(rhs.logoUrl);
                return result != 0 ? result : lhs.logoUrl.compareTo(rhs.logoUrl);
            }
        }
    };

    /**
     * This relies on the list being sorted. A new section starts whenever the upper-cased first
     * character differs from the previous entry's, so all entries with one initial must be
     * adjacent. It appends to the existing lists and never clears them, so initData must run
     * before each load. Entries whose logoUrl is null or empty get no section and are not shown.
     * Example: "apple", "Avocado", "beta", "#" give sections A (2 rows), B (1) and # (1).
     */
    private void fillListContent() {
        String currentSelection = null;
        List<ForwardShopManagerInfo> shopListGroup = null;
        if (mDataList != null) {
            for (ForwardShopManagerInfo info : mDataList) {
                String name = info.logoUrl;
                if (!TextUtils.isEmpty(name)) {
                    // Locale.CHINA fixes the upper-casing rules whatever the device locale is, so
                    // section keys do not change with device settings.
                    String index = name.substring(0, 1).toUpperCase(Locale.CHINA);
                    if (!index.equals(currentSelection)) {
                        shopListGroup = new ArrayList<ForwardShopManagerInfo>();
                        mShopListMap.put(index, shopListGroup);
                        mSectionList.add(index);

                        currentSelection = index;
                    }
                    shopListGroup.add(info);
                }
            }
            notifyDataSetChanged();
            if (mOnDataLoadedListener != null)
                mOnDataLoadedListener.onDataLoaded(mSectionList);
        }
    }

    /**
     * Clearing before the request keeps getSectionCount at 0 until results arrive. Any earlier
     * query object is destroyed and replaced before the new query starts.
     */
    public void initData() {
        mSectionList.clear();
        mShopListMap.clear();
        mContext.showProgressDialog("");
        if (null != mBusiness) {
            mBusiness.destroy();
            mBusiness = null;
        }
        mBusiness = new QueryForwardShopManagerBusiness(mHandler, getActivity());
        mBusiness.queryForwardShopManager(mallId, this.type);
    }

    @Override
    public int getCount(int section) {
        // Throws if section is outside mSectionList. The map holds a list for each key, because
        // fillListContent adds both together.
        String sectionName = mSectionList.get(section);
        return mShopListMap.get(sectionName).size();
    }

    @Override
    protected Object getItem(int section, int position) {
        // Returns an empty string for every item; getItemView reads row data straight from
        // mShopListMap instead.
        return "";
    }

    @Override
    protected View getItemView(View convertView, int section, int position) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.forward_shop_list_item, null);

            holder = new Holder();
            holder.icon = (CircleImageView)convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView)convertView.findViewById(R.id.tv_title);
            holder.star = convertView.findViewById(R.id.star);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }
        String sectionName = mSectionList.get(section);
        ForwardShopManagerInfo shopInfo = mShopListMap.get(sectionName).get(position);
        holder.info = shopInfo;
        holder.title.setText(shopInfo.title);
        // Star visibility and the placeholder icon are set on every bind because convertView may
        // be recycled from another row. The placeholder stays when description is empty; otherwise
        // description is loaded as the icon URL.
        holder.star.setVisibility(this.type == 1 ? View.VISIBLE : View.GONE);
        if (this.type == 1) {
            holder.icon.setImageResource(R.drawable.kakalib_capture_info);
        } else {
            holder.icon.setImageResource(R.drawable.ic_app);
        }
        if (!TextUtils.isEmpty(shopInfo.description))
            holder.icon.setImageUrl(shopInfo.description);
        return convertView;
    }

    @Override
    public int getSectionCount() {
        return mSectionList.size();
    }

    @Override
    public View getSectionView(View convertView, int section) {
        // The header's tag holds its TextView itself, so a recycled header only needs new text.
        String sectionText = mSectionList.get(section);
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.forward_shop_selection_item_title_view, null);
            TextView text = (TextView)convertView.findViewById(R.id.text1);
            text.setText(sectionText);
            convertView.setTag(text);
        } else {

            ((TextView)convertView.getTag()).setText(sectionText);
        }
        return convertView;
    }

    public void setOnDataLoadedListener(OnDataLoadedListener listener) {
        mOnDataLoadedListener = listener;
    }

    @Override
    public void onDialogCancel() {
        // Runs when the progress dialog is cancelled. Dropping mBusiness means the next initData
        // creates a fresh query object.
        if (null != mBusiness) {
            mBusiness.destroy();
            mBusiness = null;
        }
    }

    /**
     * Gives the flat list position of a section's header by counting one header row plus its items
     * for each earlier section. Example: with sections A (3 rows) and B (2 rows), selection 2
     * gives (1+3)+(1+2)=7. Selection 0, or any value outside the section range, returns 0.
     */
    public int getPosition(final int selection) {
        int position = 0;
        if (selection > 0 && selection < mSectionList.size()) {
            for (int i = 0; i < selection; i++) {
                String sectionName = mSectionList.get(i);
                // 分组 + section中的数据项
                position += 1 + mShopListMap.get(sectionName).size();
            }
        }
        return position;
    }
}
