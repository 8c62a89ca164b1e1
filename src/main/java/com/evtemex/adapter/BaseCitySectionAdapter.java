/*
 * Builds a sectioned city-selection list. initData first shows a single located-city section and
 * then starts an async query. When the query succeeds, the handler fills in a hot-city section
 * followed by one section per pinyin initial. Section keys are kept in insertion order in
 * mSectionList and map to their city lists in mCityListMap, and every count and view lookup goes
 * through that pair. Cancelling the owning activity's progress dialog cancels the running query.
 */
package com.evtemex.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.business.GetSupportCitiesRequest;
import com.evtemex.business.QueryCityListAsyncTask;
import com.evtemex.business.datatype.SelectionCity;
import com.evtemex.etc.GlobalVar;
import com.evtemex.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BaseCitySectionAdapter extends BaseSectionAdapter implements
        UIHelper.onDialogCancelListener {

    /**
     * Section keys in display order. Index i of this list is section i for the getCount,
     * getItemView and getSectionView lookups.
     */
    protected List<String> mSectionList = new ArrayList<String>();
    /**
     * Maps each section key to its cities. Every key in mSectionList needs an entry here, or the
     * lookups in getCount and getPosition fail.
     */
    protected Map<String, List<SelectionCity>> mCityListMap = new HashMap<String, List<SelectionCity>>();
    private BaseActivity mContext;
    protected OnDataLoadedListener mOnDataLoadedListener;
    /**
     * Only one query is kept at a time, so a new initData or a dialog cancel can stop the earlier
     * one.
     */
    private QueryCityListAsyncTask mGetCityListTask;

    public static class ViewHold {
        public TextView nameView;
        public Object city;

        public ViewHold(TextView textView, Object city) {
            this.city = city;
            this.nameView = textView;

        }

    }

    public BaseCitySectionAdapter(BaseActivity activity) {
        super(activity);

        this.mContext = activity;
        mContext.setDialogCancelListener(this);
    }

    private GetSupportCitiesRequest.CityListResult mCityList;

    /**
     * Receives the query outcome on the thread that owns this handler. Each known code dismisses
     * the progress dialog. One code carries the result in msg.obj and fills the list, and the
     * other two show a toast. Unknown codes return false so they are not consumed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) { // 获取城市列表后执行
            switch (msg.what) {
                case 10107:
                    mContext.dismissProgressDialog();
                    mCityList = (GetSupportCitiesRequest.CityListResult) msg.obj;
                    // 填充城市列表数据
                    fillListContent();
                    break;
                case 10108:
                    mContext.dismissProgressDialog();
                    mContext.toast(mContext.getString(R.string.get_city_list_failed),
                            Toast.LENGTH_SHORT);
                    break;
                case 39313:
                    mContext.dismissProgressDialog();
                    mContext.toast(mContext.getString(R.string.no_net), Toast.LENGTH_SHORT);
                    break;
                default:
                    return false;

            }// switch

            return true;
        }
    });

    /**
     * Appends to the sections left by initData rather than replacing them, so the located-city
     * section stays first.
     */
    private void fillListContent() {
        List<SelectionCity> cityList = mCityList.mAllCityList;
        List<SelectionCity> hotCityList = mCityList.mHotCityList;

        List<SelectionCity> currentList = null;

        String currentBeginChar = null; // 当前列表的字母
        // The hot-city section is added before the letter sections, so it directly follows the
        // located-city section.
        if (null != hotCityList) {
            currentList = hotCityList;
            mCityListMap.put("热门城市", currentList);
            mSectionList.add("热门城市");
        }
        if (null != cityList) {
            for (SelectionCity city : cityList) {
                // Cities without pinyin are skipped and never shown.
                if (null != city.pinyin) {
                    String firstChar = city.pinyin.substring(0, 1).toUpperCase(Locale.CHINA);
                    // A new section starts each time the first letter differs from the one before
                    // it. A letter therefore forms a single section only when the list arrives
                    // grouped by that letter.
                    if (!firstChar.equals(currentBeginChar)) { // 遇到新字母开始新一个列表
                        currentBeginChar = firstChar;
                        // 放入新的section列表并在一个空的列表内增加城市
                        currentList = new ArrayList<SelectionCity>();
                        mCityListMap.put(firstChar, currentList);
                        mSectionList.add(firstChar);
                    }
                    currentList.add(city);
                }
            }// for

            // The refresh and the loaded callback happen only when an all-city list is present.
            // With only hot cities, the new section is added without a notification.
            notifyDataSetChanged();
            if (mOnDataLoadedListener != null) {
                mOnDataLoadedListener.onDataLoaded(this.mSectionList);
            }
        }
    }

    /**
     * Resets both section structures so that repeated calls do not pile up sections, and shows the
     * located city immediately. It then displays the progress dialog and starts a new query after
     * cancelling any query still running.
     */
    public void initData() {
        mSectionList.clear();
        mCityListMap.clear();
        List<SelectionCity> currenList = new ArrayList<SelectionCity>();
        SelectionCity c = new SelectionCity();
        // With no located city name, the single row shows a message instead and no city code is
        // set.
        if (TextUtils.isEmpty(GlobalVar.realCityName)) {
            c.name = "亲，请检查是否开启定位服务。";
        } else {
            c.cityCode = GlobalVar.realCityCode;
            c.name = GlobalVar.realCityName;
        }

        currenList.add(c);
        mCityListMap.put("定位城市", currenList);
        mSectionList.add("定位城市");
        notifyDataSetChanged();

        mContext.showProgressDialog("");
        if (mGetCityListTask != null) {
            if (!mGetCityListTask.isCancelled()) {
                mGetCityListTask.cancel(true);
            }
            mGetCityListTask = null;
        }
        mGetCityListTask = new QueryCityListAsyncTask(mHandler, mContext);
        mGetCityListTask.execute();
    }

    @Override
    public int getCount(int section) {
        String key = mSectionList.get(section);
        List<SelectionCity> list = mCityListMap.get(key);
        return list.size();
    }

    @Override
    protected Object getItem(int section, int position) {
        return "";
    }

    /**
     * Rows come from the section's city list. A recycled row only has its holder's city and text
     * updated, and a new row gets a holder kept in its tag.
     */
    @Override
    protected View getItemView(View convertView, int section, int position) {
        String key = mSectionList.get(section);
        SelectionCity city = mCityListMap.get(key).get(position);

        String name = city.name;

        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.city_selection_item_view, null);
            TextView tv = (TextView) (convertView.findViewById(R.id.city_selection_city_name));

            ViewHold hold = new ViewHold(tv, city);

            tv.setText(name);
            convertView.setTag(hold);
        } else {
            ViewHold hold = (ViewHold) convertView.getTag();
            hold.city = city;
            hold.nameView.setText(name);
        }

        return convertView;
    }

    @Override
    public int getSectionCount() {
        return mSectionList.size();
    }

    @Override
    public View getSectionView(View convertView, int section) {
        String sectionValue = mSectionList.get(section);
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.city_selection_item_title_view, null);
            TextView tv = (TextView) convertView.findViewById(R.id.text1);
            tv.setText(sectionValue);
            convertView.setTag(tv);
        } else {
            TextView tv = (TextView) convertView.getTag();
            tv.setText(sectionValue);
        }

        return convertView;
    }

    public void setOnDataLoadedListener(OnDataLoadedListener mOnDataLoadedListener) {
        this.mOnDataLoadedListener = mOnDataLoadedListener;
    }

    /**
     * Called when the activity's progress dialog is cancelled. It stops the pending query so its
     * result is never applied.
     */
    @Override
    public void onDialogCancel() {
        if (mGetCityListTask != null) {
            if (!mGetCityListTask.isCancelled()) {
                mGetCityListTask.cancel(true);
            }
            mGetCityListTask = null;
        }
    }

    public interface OnDataLoadedListener {
        public void onDataLoaded(List<String> sectionList);
    }

    /**
     * Returns the flat list position of a section's header, counting one header row plus the items
     * of each earlier section. For example, sections of sizes 1, 10 and 3 give (1+1)+(1+10) = 13
     * for index 2. Index 0 and out-of-range indexes return 0.
     */
    public int getPosition(int sectionIndex) {
        int pos = 0;
        if (sectionIndex > 0 && sectionIndex < mSectionList.size()) {
            for (int i = 0; i < sectionIndex; i++) {
                String key = mSectionList.get(i);
                List<SelectionCity> list = mCityListMap.get(key);
                pos += 1 + list.size();
            }
        }
        return pos;
    }

}
