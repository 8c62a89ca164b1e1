/*
 * Lets the user choose favourite malls from a two-column list and save that choice. onCreate reads
 * an optional city id and name from the extras, ensures a local directory exists, builds the views
 * and starts a query through QueryUserConfigMallListBusiness, which reports back through handler.
 * On the query result the handler sorts the open malls, copies the user's saved ids into
 * tempUserMalls and refreshes the adapter. Taps on mall cells toggle ids in tempUserMalls and
 * restyle that cell in place. Save sends the joined ids through SaveUserConfigMallListBusiness,
 * and its reply sets the result and closes the screen.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.ListViewAdapter;
import com.evtemex.business.MtopTaobaoTaojieQryUserConfigMallsResponseData;
import com.evtemex.business.QueryUserConfigMallListBusiness;
import com.evtemex.business.SaveUserConfigMallListBusiness;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

public class UserConfigMallListActivity extends ScrollActivity {
    /**
     * Extras keys read in onCreate; both values are optional and stay null when absent.
     */
    public static final String KEY_CITY_Id = "key_city_id";
    public static final String KEY_CITY_NAME = "key_city_name";
    /**
     * Result extra telling the caller whether the saved selection differs from the loaded one; it
     * is always sent with RESULT_CODE.
     */
    public static final String CONFIG_HAS_CHAGEND = "config_has_changed";
    public static final int RESULT_CODE = 20;

    private ListViewAdapter<MallListInfo.MallItemInfo> adatper;
    private QueryUserConfigMallListBusiness mQueryMallListBusiness;//获取商场列表
    private SaveUserConfigMallListBusiness mSaveUserConfigMallsBusiness;//保存商场列表
    /**
     * userMalls holds the list from the query reply; tempUserMalls is a separate copy edited by
     * taps, so the two can be compared after saving to detect a change.
     */
    private List<String> userMalls, tempUserMalls;
    private ListView gridView;
    private View headerView;
    private TextView tvSave;
    private List<MallListInfo.MallItemInfo> openMalls;//商场信息
    private View moreMallTips;
    /**
     * One listener shared by every cell; it finds the mall through the view's tag, which
     * initListCell sets.
     */
    private MallsItemClick mMallsItemClickListener = new MallsItemClick();
    private TopBar topBar;
    /**
     * Context used to inflate list cells inside the anonymous adapter.
     */
    private Context mAct;
    private String cityId, cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userconfig_malllist);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                cityId = b.getString(KEY_CITY_Id);
                cityName = b.getString(KEY_CITY_NAME);
            }
        }
        // Creates the evtemex directory before the views are built. Any failure is only logged.
        mkdirBlurImageFile();
        initViews();
        initData();
    }

    /**
     * Toggles the tapped mall's id, kept as String.valueOf(item.id) to match the string ids in the
     * lists, then restyles only the clicked half-row instead of refreshing the whole adapter.
     */
    class MallsItemClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final MallListInfo.MallItemInfo item = (MallListInfo.MallItemInfo) v.getTag();
            if (tempUserMalls != null) {
                if (tempUserMalls.contains(String.valueOf(item.id))) {
                    // Removing the last remaining id is refused with a toast, so a tap can never
                    // empty the selection; with ["12"] selected, tapping mall 12 leaves it
                    // selected.
                    if (tempUserMalls.size() > 1) {
                        tempUserMalls.remove(String.valueOf(item.id));
                    } else {
                        ViewUtil.showToast(getResources().getString(R.string.userconfig_malls_empty));
                        return;
                    }
                } else {
                    tempUserMalls.add(String.valueOf(item.id));
                }
                topBar.setTitle(getString(R.string.userconfig_malls_title, tempUserMalls.size()));
            } else {
                // If no saved list was loaded, tempUserMalls is still null, so the first tap
                // creates it holding just this id.
                tempUserMalls = new ArrayList<String>();
                tempUserMalls.add(String.valueOf(item.id));
                topBar.setTitle(getString(R.string.userconfig_malls_title, tempUserMalls.size()));
            }
            // After the update, contains tells whether the mall is now selected: selected cells
            // get the plain image, the "added" ring and a check icon, while unselected ones get a
            // blurred image, the plain ring and a plus icon.
            if (tempUserMalls != null && tempUserMalls.size() > 0 && tempUserMalls.contains(String.valueOf(item.id))) {
                if (!TextUtils.isEmpty(item.subPicUrl)) {
                    ((MJUrlImageView) v.findViewById(R.id.mainpic)).setImageUrl(item.subPicUrl);
                } else {
                    ((MJUrlImageView) v.findViewById(R.id.mainpic)).needHolder();
                }
                v.findViewById(R.id.center_bg).setBackgroundResource(R.drawable.shape_cycle_userconfig_mall_added);
                ((ImageView) v.findViewById(R.id.plus_img)).setImageResource(R.drawable.ic_right);
            } else {
                // The blurred image is set inside a Runnable posted to the image view, so it runs
                // later on the view's message queue instead of during the click.
                if (!TextUtils.isEmpty(item.subPicUrl)) {
                    ((MJUrlImageView) v.findViewById(R.id.mainpic)).post(new Runnable() {
                        @Override
                        public void run() {
                            ((MJUrlImageView) v.findViewById(R.id.mainpic)).setImageUrlAndBlur(item.subPicUrl);
                        }
                    });
                } else {
                    ((MJUrlImageView) v.findViewById(R.id.mainpic)).needHolder();
                }
                v.findViewById(R.id.center_bg).setBackgroundResource(R.drawable.shape_cycle_userconfig_mall);
                ((ImageView) v.findViewById(R.id.plus_img)).setImageResource(R.drawable.plus_white);
            }
        }
    }

    /**
     * Uses external storage when it is mounted and the app's internal files directory otherwise;
     * both paths end in /evtemex/.
     */
    private void mkdirBlurImageFile() {
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory().getPath() + "/evtemex/";
        } else {
            path = getFilesDir().getPath() + "/evtemex/";
        }
        try {
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the adapter contents with openMalls, leaving it empty when the list is null or
     * empty, then refreshes the title count from tempUserMalls, showing 0 when it is null.
     */
    private void updateViews() {
        adatper.clear();
        if (openMalls != null && openMalls.size() > 0) {
            adatper.addAll(openMalls);
        }
        adatper.notifyDataSetChanged();
        gridView.smoothScrollBy(2, 50);
        topBar.setTitle(getString(R.string.userconfig_malls_title, (tempUserMalls != null && tempUserMalls.size() > 0
                ? tempUserMalls.size() : 0)));
    }

    /**
     * The activity is itself the click listener of the save button; super.onClick runs first so
     * ScrollActivity can handle its own views.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_save:
                doSave();
                break;
        }
    }

    /**
     * Refuses to save an empty or missing selection; otherwise joins the ids into a bracketed
     * list, e.g. ["3","17"] becomes "[3,17]".
     */
    private void doSave() {
        if (tempUserMalls == null || tempUserMalls.size() == 0) {
            ViewUtil.showToast(getResources().getString(R.string.userconfig_malls_empty));
        } else {
            StringBuilder contenBuilder = new StringBuilder();
            contenBuilder.append("[");
            for (int i = 0; i < tempUserMalls.size(); i++) {
                contenBuilder.append(tempUserMalls.get(i));
                if (i != (tempUserMalls.size() - 1)) {
                    contenBuilder.append(",");
                }
            }
            contenBuilder.append("]");
            // Any earlier save request has its listener cancelled and is dropped, so only the
            // newest request can report to the handler.
            if (mSaveUserConfigMallsBusiness != null) {
                mSaveUserConfigMallsBusiness.cancelListener();
                mSaveUserConfigMallsBusiness = null;
            }
            mSaveUserConfigMallsBusiness = new SaveUserConfigMallListBusiness(handler, this);
            String code = SharePreferenceHelper.getInstance().getPreferences().getString("CITY_CODE_KEY", "0571");
            mSaveUserConfigMallsBusiness.saveUserConfigMallList(PersonalModel.getInstance().getCurrentUserId(), code, contenBuilder.toString());
        }
    }

    /**
     * Shows a progress dialog that the handler dismisses on any incoming message, then replaces
     * any pending query with a new one.
     */
    private void initData() {
        showProgressDialog(getString(R.string.is_loding));
        SharedPreferences prefs = SharePreferenceHelper.getInstance().getPreferences();
        if (mQueryMallListBusiness != null) {
            mQueryMallListBusiness.cancelListener();
            mQueryMallListBusiness = null;
        }
        mQueryMallListBusiness = new QueryUserConfigMallListBusiness(handler, this);
        String code = prefs.getString("CITY_CODE_KEY", "0571");
        String fLat = LocationUtils.getLatitudeOrDefault("0");
        String fLon = LocationUtils.getLongitudeOrDefault("0");
        // If either coordinate is empty both are cleared, so the request never carries only one of
        // them; note that longitude is passed before latitude.
        if (TextUtils.isEmpty(fLat) || TextUtils.isEmpty(fLon)) {
            fLat = "";
            fLon = "";
        }
        long userId = PersonalModel.getInstance().getCurrentUserId();
        mQueryMallListBusiness.queryUserConfigMallList(code, userId, fLon, fLat);
    }

    private void initViews() {
        mAct = this;
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(UserConfigMallListActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        // Placeholder title with a count of 0 until updateViews sets the real count.
        topBar.setTitle("选择常逛的商场(0)");
        headerView = View.inflate(this, R.layout.userconfig_malllist_header, null);
        tvSave = (TextView) findViewById(R.id.btn_save);
        tvSave.setOnClickListener(this);
        moreMallTips = View.inflate(UserConfigMallListActivity.this, R.layout.malllist_footer, null);
        gridView = (ListView) findViewById(R.id.gridview);
        // Packs two malls per row: getCount returns (n + 1) / 2, so 5 malls give 3 rows and the
        // last row has only a left cell.
        adatper = new ListViewAdapter<MallListInfo.MallItemInfo>() {
            @Override
            public int getCount() {
                return (super.getCount() + 1) / 2;
            }

            @Override
            protected View initListCell(final int position, View convertView, ViewGroup parent) {
                // View-holder reuse: child views are looked up once when a row is inflated and
                // then read back from the row's tag on recycled rows.
                Holder h = null;
                if (convertView == null) {
                    h = new Holder();
                    convertView = View.inflate(mAct, R.layout.userconfig_mall_items, null);
                    final ViewGroup leftItemLayout = (ViewGroup) convertView.findViewById(R.id.left_item);
                    final ViewGroup rightItemLayout = (ViewGroup) convertView.findViewById(R.id.right_item);
                    h.leftItem = leftItemLayout;
                    h.rightItem = rightItemLayout;
                    h.leftImage = (MJUrlImageView) leftItemLayout.findViewById(R.id.mainpic);
                    h.leftName = (TextView) leftItemLayout.findViewById(R.id.name);
                    h.leftCenterBg = leftItemLayout.findViewById(R.id.center_bg);
                    h.leftPlusImage = (ImageView) leftItemLayout.findViewById(R.id.plus_img);

                    h.rightImage = (MJUrlImageView) rightItemLayout.findViewById(R.id.mainpic);
                    h.rightName = (TextView) rightItemLayout.findViewById(R.id.name);
                    h.rightCenterBg = rightItemLayout.findViewById(R.id.center_bg);
                    h.rightPlusImage = (ImageView) rightItemLayout.findViewById(R.id.plus_img);
                    convertView.setTag(h);
                } else {
                    h = (Holder) convertView.getTag();
                }
                // Row p shows items 2p and 2p + 1; for row 2 these are items 4 and 5.
                final int leftItmPos = position * 2;
                final int rightItmPos = leftItmPos + 1;
                final MallListInfo.MallItemInfo item = getItem(leftItmPos);
                // The item is stored on the cell so the shared click listener knows which mall was
                // tapped.
                h.leftItem.setTag(item);
                h.leftItem.setOnClickListener(mMallsItemClickListener);
                if (tempUserMalls != null && tempUserMalls.size() > 0 && tempUserMalls.contains(String.valueOf(item.id))) {
                    if (!TextUtils.isEmpty(item.subPicUrl)) {
                        h.leftImage.setImageUrl(item.subPicUrl);
                    } else {
                        h.leftImage.needHolder();
                    }
                    h.leftCenterBg.setBackgroundResource(R.drawable.shape_cycle_userconfig_mall_added);
                    h.leftPlusImage.setImageResource(R.drawable.ic_right);
                } else {
                    // The holder is copied into a final local so the posted Runnable can refer to
                    // it.
                    final Holder cellHolder = h;
                    if (!TextUtils.isEmpty(item.subPicUrl)) {
                        h.leftImage.post(new Runnable() {
                            @Override
                            public void run() {
                                cellHolder.leftImage.setImageUrlAndBlur(item.subPicUrl);
                            }
                        });
                    } else {
                        h.leftImage.needHolder();
                    }
                    h.leftCenterBg.setBackgroundResource(R.drawable.shape_cycle_userconfig_mall);
                    h.leftPlusImage.setImageResource(R.drawable.plus_white);
                }
                // The name is trimmed before display; a null name would throw here.
                h.leftName.setText(item.name.trim());
                // super.getCount() is the real item count, not the row count, so the right cell is
                // filled only when a second item exists.
                if (rightItmPos < super.getCount()) {
                    final MallListInfo.MallItemInfo item1 = getItem(rightItmPos);
                    h.rightItem.setTag(item1);
                    h.rightItem.setOnClickListener(mMallsItemClickListener);
                    if (tempUserMalls != null && tempUserMalls.size() > 0 && tempUserMalls.contains(String.valueOf(item1.id))) {
                        if (!TextUtils.isEmpty(item1.subPicUrl)) {
                            h.rightImage.setImageUrl(item1.subPicUrl);
                        } else {
                            h.rightImage.needHolder();
                        }
                        h.rightCenterBg.setBackgroundResource(R.drawable.shape_cycle_userconfig_mall_added);
                        h.rightPlusImage.setImageResource(R.drawable.ic_right);
                    } else {
                        final Holder cellHolder = h;
                        if (!TextUtils.isEmpty(item1.subPicUrl)) {
                            h.rightImage.post(new Runnable() {
                                @Override
                                public void run() {
                                    cellHolder.rightImage.setImageUrlAndBlur(item1.subPicUrl);
                                }
                            });
                        } else {
                            h.rightImage.needHolder();
                        }
                        h.rightCenterBg.setBackgroundResource(R.drawable.shape_cycle_userconfig_mall);
                        h.rightPlusImage.setImageResource(R.drawable.plus_white);
                    }
                    h.rightName.setText(item1.name.trim());
                    h.rightItem.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the empty right cell's layout space in the
                    // last row.
                    h.rightItem.setVisibility(View.INVISIBLE);
                }
                return convertView;
            }
        };
        // Header and footer are added before setAdapter, because older Android versions throw if
        // addHeaderView is called after the adapter is set.
        gridView.addHeaderView(headerView);
        gridView.addFooterView(moreMallTips);
        gridView.setAdapter(adatper);
    }

    /**
     * A Handler created without a looper binds to the looper of the thread that builds the
     * activity, so both business callbacks arrive on that thread; each message first dismisses the
     * progress dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                // Query reply: openMalls is sorted with mMallSortable, and tempUserMalls is
                // replaced by a copy of the saved list only when that list is non-empty, otherwise
                // it keeps its previous value.
                case 70012: {
                    final MtopTaobaoTaojieQryUserConfigMallsResponseData retData =
                            (MtopTaobaoTaojieQryUserConfigMallsResponseData) msg.obj;
                    userMalls = retData.data.userMallList;
                    openMalls = (retData.data.openMallList);
                    if (openMalls != null && openMalls.size() > 0) {
                        Collections.sort(openMalls, mMallSortable);
                    }
                    if (userMalls != null && userMalls.size() > 0) {
                        tempUserMalls = new ArrayList<String>(userMalls);
                    }
                    updateViews();
                }
                break;
                // Save reply: List.equals is order-sensitive, so the same ids in a different order
                // count as a change; when changed, the ids joined with "-" plus the city name and
                // id are logged through TBSUtil, and a null city value is logged as the text
                // "null".
                case 80096:
                    if (!tempUserMalls.equals(userMalls)) {
                        if (tempUserMalls != null && tempUserMalls.size() > 0) {
                            Properties ext = new Properties();
                            StringBuilder contenBuilder = new StringBuilder();
                            for (int i = 0; i < tempUserMalls.size(); i++) {
                                contenBuilder.append(tempUserMalls.get(i));
                                if (i != (tempUserMalls.size() - 1)) {
                                    contenBuilder.append("-");
                                }
                            }
                            ext.put("mallIds", contenBuilder.toString());
                            ext.put("cityName", cityName + "");
                            ext.put("cityId", cityId + "");
                            TBSUtil.ctrlClickedWithLocation(UserConfigMallListActivity.this,
                                    "MallsAdded", ext);
                        }
                        Intent intent = new Intent();
                        intent.putExtra(CONFIG_HAS_CHAGEND, true);
                        setResult(RESULT_CODE, intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(CONFIG_HAS_CHAGEND, false);
                        setResult(RESULT_CODE, intent);
                    }
                    finish();
                    break;
                // Save failure only shows a toast and keeps the screen open so the user can retry.
                case 80097:
                    ViewUtil.showToast(getString(R.string.save_userconfig_malls_failed));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Malls with distance -1 sort last; the rest put open malls before closed ones, and each group
     * is ordered by ascending distance. For example, open at 3.0, closed at 1.0 and unknown (-1)
     * sort in that order.
     */
    Comparator<MallListInfo.MallItemInfo> mMallSortable = new Comparator<MallListInfo.MallItemInfo>() {
        @Override
        public int compare(MallListInfo.MallItemInfo lhs, MallListInfo.MallItemInfo rhs) {
            return compareDistance(lhs, rhs);
        }

        public int compareDistance(MallListInfo.MallItemInfo lhs, MallListInfo.MallItemInfo rhs) {
            if (lhs.getDistance() == -1) {
                return rhs.getDistance() == -1 ? 0 : 1;
            } else if (rhs.getDistance() == -1) {
                return -1;
            } else if (lhs.open && rhs.open) {
                return lhs.getDistance().compareTo(rhs.getDistance());
            } else if (lhs.open && !rhs.open) {
                return -1;
            } else if (!lhs.open && rhs.open) {
                return 1;
            } else {
                return lhs.getDistance().compareTo(rhs.getDistance());
            }
        }

    };

    /**
     * Caches the child views for both halves of one row, so recycled rows skip the findViewById
     * lookups.
     */
    public static class Holder {
        MJUrlImageView leftImage;
        MJUrlImageView rightImage;
        TextView leftName;
        TextView rightName;
        ImageView leftPlusImage;
        ImageView rightPlusImage;
        View leftCenterBg;
        View rightCenterBg;
        View leftItem;
        View rightItem;
    }
}
