/*
 * Lets the user pick one tag of a given kind from a list fetched with the text of a search box,
 * and hands the choice back to the caller through setResult. The intent sets the kind (type) and,
 * optionally, a mall and a preselected shop. requestTags builds the query, the handler turns each
 * reply into rows through updateData, and a click packs the chosen row back into a TagInfo. Every
 * new query (typing, pull to refresh, resume after pause) first clears mListData, because
 * updateData only appends. Type 4 uses ShopItemAdapter, which adds a leading no-shop row and
 * checks the preselected shop; every other type uses a plain SimpleAdapter.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.QueryTagsListBusiness;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.business.datatype.TagsListParam;
import com.evtemex.business.datatype.TagsListResult;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIHelper;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class TagsActivity extends ScrollActivity
        implements PullToRefreshBase.OnRefreshListener, UIHelper.onDialogCancelListener {
    private static String TAG = "TagsActivity";

    /**
     * Intent extra keys read only when type is 4; they decide which shop row ShopItemAdapter shows
     * as already chosen.
     */
    public static final String TARGET_CHOICE_SHOP_GD_ID = "TARGET_CHOICE_SHOP_GD_ID";
    public static final String TARGET_CHOICE_SHOP_STORE_ID = "TARGET_CHOICE_SHOP_STORE_ID";
    
    /**
     * Sent as pageSize with every query; each query replaces the rows instead of adding a further
     * page.
     */
    private int mPageSize=100;
    /**
     * The request in flight, or null. The handler, onPause, onDialogCancel and requestTags each
     * clear it, and onPause checks it to decide whether onResume must query again.
     */
    private QueryTagsListBusiness mQueryTagsListBusiness;

    private TagsListResult mTagsResult=null;
    private List<TagInfo> mTagsList=null;

    private PullToRefreshListView mRefreshView;
    private EditText searchView;
    private ImageView clearView;
    private ListView mListView;
    private BaseAdapter mListAdapter;
	/**
	 * Row maps shared by both adapters. Each map holds tagType, tagName, outId, tagId and gdId,
	 * plus a copy of the name under tag_name, which listStrs binds to R.id.tag_name.
	 */
	private ArrayList<HashMap<String, Object>> mListData;
    private String[] listStrs = {"tag_name"};
    private int[] listInts = {R.id.tag_name};

	private TextView noneView;
    /**
     * Kind of tag being picked, from the "type" extra (default 1). It is sent as tagType and picks
     * the title and hint, and type 4 switches to the shop adapter with its offset row.
     */
    private int type = 1;
    private long mMallId = 0;

    private String mTargetGdId;
    private long mTargetShopId;
    /**
     * Set in onPause only when a request was still running, so onResume queries again only in that
     * case.
     */
    private boolean mResumeRequest = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);

        initIntent(getIntent());
        
        initView();
		initListView();
		// The first query runs with an empty keyword. The handler dismisses the progress dialog on
		// any reply, and cancelling the dialog calls onDialogCancel.
		requestTags();
		showProgressDialog(getString(R.string.is_loding));
		setDialogCancelListener(this);
    }

    private void initIntent(Intent intent) {
    	if(intent != null){
    		// Missing extras give type 1 and mall id 0; a mall id of 0 means requestTags sends no
    		// mall filter.
    		type = intent.getIntExtra("type", 1);
            mMallId = intent.getLongExtra("mall_id_key", 0);

            // The preselection ids are read only for the shop picker; for other types they stay
            // null and 0.
            if (type == 4) {
                mTargetGdId = intent.getStringExtra(TARGET_CHOICE_SHOP_GD_ID);
                mTargetShopId = intent.getLongExtra(TARGET_CHOICE_SHOP_STORE_ID, 0);
            }

		}
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard of the focused view, if there is one, as the activity leaves the
        // screen.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The listener is cancelled on pause, so a reply arriving while paused is dropped. The
        // request is sent again on resume.
        if (mQueryTagsListBusiness != null) {
        mQueryTagsListBusiness.cancelListener();
        mQueryTagsListBusiness = null;
        mResumeRequest = true;
        }
    }  

    @Override
    protected void onResume() {
        super.onResume();
        if (mResumeRequest) {
            mResumeRequest = false;
            // The rows are cleared before querying again because updateData appends to mListData
            // instead of replacing it.
            mListData.clear();
            mListAdapter.notifyDataSetChanged();
            requestTags();
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Every reply, failures included, ends the loading dialog and drops the request
            // object, so a later onPause will not schedule another query.
            dismissProgressDialog();
            mQueryTagsListBusiness = null;
            switch (what) {
                // Success branch: rows are added only for a non-empty data list. An empty list
                // leaves the rows as the caller cleared them and does not change the visibility of
                // the list or noneView.
                case 80069:
                    LogUtil.logInfo(TAG, "Request tags type " + type + " list success");
                    mTagsResult = (TagsListResult)msg.obj;
                    mTagsList = mTagsResult.data;
					if(mTagsList != null && mTagsList.size() > 0){
						updateData();
						mRefreshView.setVisibility(View.VISIBLE);
						noneView.setVisibility(View.GONE);
					}
                    mRefreshView.onRefreshComplete();
        		    break;
                case 80070:
                    LogUtil.logInfo(TAG, "Request tags type " + type + " list error");
                    mRefreshView.onRefreshComplete();
        		    break;
                // No-data branch: the hint toast appears only when a keyword was typed, so an
                // unfiltered load that finds nothing stays silent.
                case 80071:
                    LogUtil.logInfo(TAG, "Request tags type " + type + " list no data");
                    mRefreshView.onRefreshComplete();
                    if(!TextUtils.isEmpty(searchView.getText().toString())){
                        toast("换个关键字试试吧");
                    }
					break;
                // Shows the no_net string and stops the spinner. The list keeps its current rows,
                // and after a new query that means none.
                case 39313:
					mRefreshView.onRefreshComplete();
					ViewUtil.showToast(getString(R.string.no_net));
                    break;
            }
        }
    };

    /**
     * Pull to refresh runs the current search again from scratch; the spinner stops in whichever
     * handler branch the reply reaches.
     */
    public void onRefresh(PullToRefreshBase refreshView) {
        LogUtil.logInfo(TAG, "Enter onRefresh");
        mListData.clear();
        mListAdapter.notifyDataSetChanged();
        requestTags();
    }

    public void onLoadMore(PullToRefreshBase refreshView) {
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(TagsActivity.this, "GoBack", new Properties());
                finish();
            }
        });

        searchView = (EditText) findViewById(R.id.search_view);
        searchView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            // Every text change, including the one clearView causes, discards the rows and starts
            // a new query with the new text. requestTags cancels the previous query's listener
            // first.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
				LogUtil.logInfo(TAG, "onTextChannged, text: " + text);
                mListData.clear();
                mListAdapter.notifyDataSetChanged();
				requestTags();
                // The clear button shows only while there is text; INVISIBLE keeps its space in
                // the layout.
                if (text != null && !text.equals("")) {
					clearView.setVisibility(View.VISIBLE);
                } else {
					clearView.setVisibility(View.INVISIBLE);
				}
            }
            
            public void afterTextChanged(Editable s) {
            }
        });
        
        clearView = (ImageView) findViewById(R.id.clear_view);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting null text fires onTextChanged, which queries with an empty keyword and
                // hides this button.
                searchView.setText(null);
            }
        });
		noneView = (TextView) findViewById(R.id.none_view);

        initType();
    }

    /**
     * Sets the title and hint for each type; a type with no case keeps whatever the layout
     * provides.
     */
    private void initType() {
        switch (type) {
            case 1:
                topBar.setTitle(getString(R.string.tags_mall_title));
                searchView.setHint(R.string.tags_mall_search);
                break;
            case 2:
                topBar.setTitle(getString(R.string.tags_brand_title));
                searchView.setHint(R.string.tags_brand_search);
                break;
            case 4:
                topBar.setTitle(getString(R.string.tags_store_title));
                searchView.setHint(R.string.tags_store_search);
                break;
            case 6:
                topBar.setTitle("选择精选");
                searchView.setHint("搜索精选");
                break;
            case 7:
                topBar.setTitle(getString(R.string.tags_type_title));
                searchView.setHint(R.string.tags_type_search);
                break;
		    default:
			    break;
        }
    }

	private void initListView() {
		mRefreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_view);
		mRefreshView.setOnRefreshListener(this);
		mListView = mRefreshView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListData = new ArrayList<HashMap<String, Object>>();

        // The shop picker gets the adapter with the leading no-shop row. Every other type binds
        // each map's tag_name to R.id.tag_name in item_note_tags.
        if (type == 4) {
            mListAdapter = new ShopItemAdapter();
        } else {
            mListAdapter = new SimpleAdapter(this, mListData, R.layout.item_note_tags, listStrs, listInts);
        }

        //add header view
        View headerView = new View(this);
        // The empty header is added before setAdapter and removed straight after, so it never
        // shows as a row.
        mListView.addHeaderView(headerView);

		mListView.setAdapter(mListAdapter);
		mListView.removeHeaderView(headerView);


		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.logInfo(TAG, "Clicked position: " + position);
                // For type 4, adapter row 0 is the no-shop row. A click on row 3 reads mListData
                // index 2, and a click on row 0 gives -1, which means no tag.
                if (type == 4) {
                    position = position - 1;
                }
                TagInfo tagInfo = null;
                if (position >= 0) {
                    HashMap<String, Object> itemMap = mListData.get(position);
                    tagInfo = new TagInfo();
                    // These casts unbox what updateData stored: tagType as an Integer, and outId
                    // and tagId as Longs.
                    tagInfo.tagType = (Integer)itemMap.get("tagType");
                    tagInfo.tagName = (String)itemMap.get("tagName");
                    tagInfo.outId = (Long)itemMap.get("outId");
                    tagInfo.tagId = (Long)itemMap.get("tagId");
                    if (type == 4) {
                        tagInfo.gdFId = (String) itemMap.get("gdId");
                    }
                }

				// The result is RESULT_OK in every case; a caller tells the no-shop choice apart
				// by the missing data extra.
				Intent data = new Intent();
				if (tagInfo != null) {
					data.putExtra("data", tagInfo);
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

    /**
     * Builds the query from the current user, the stored city code, the search text, the type, the
     * page size and the location. It then starts the query with this activity's handler as the
     * target for the reply.
     */
    private void requestTags() {
        LogUtil.logInfo(TAG, "To request attention type:" + type + " list");
        TagsListParam tagsListParam = new TagsListParam();
        tagsListParam.userId = PersonalModel.getInstance().getCurrentUserId();
        // Uses the literal default city code when none is stored under CITY_CODE_KEY.
        tagsListParam.cityCode = SharePreferenceHelper.getInstance().getPreferences().getString("CITY_CODE_KEY", "0571"); 
		tagsListParam.keyWord = searchView.getText().toString();
        tagsListParam.tagType = type;
		tagsListParam.pageSize = mPageSize;
        // posX takes the longitude helper's value and posY the latitude helper's, each with "0" as
        // the fallback argument.
        tagsListParam.posX = LocationUtils.getLongitudeOrDefault("0");
        tagsListParam.posY = LocationUtils.getLatitudeOrDefault("0");

        // mallId is set only for a positive id, so 0 leaves the param's own default.
        if (mMallId > 0) {
            tagsListParam.mallId = mMallId;
        }

        // Cancels the listener of the previous query before replacing it, so only one query at a
        // time holds the handler.
        if (mQueryTagsListBusiness != null) {
        mQueryTagsListBusiness.cancelListener();
        mQueryTagsListBusiness = null;
        }
        mQueryTagsListBusiness = new QueryTagsListBusiness(handler, TagsActivity.this);
        mQueryTagsListBusiness.queryTagsList(tagsListParam);
    }   

    /**
     * Turns mTagsList into row maps appended to mListData. The caller has already cleared the
     * rows, so a reply of 5 tags gives 5 rows, or 6 in the shop adapter counting the no-shop row.
     */
    private void updateData() {
        int size = mTagsList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                TagInfo tagInfo = mTagsList.get(i);

                int tagType = tagInfo.tagType;
                String tagName = tagInfo.tagName;
                long outId = tagInfo.outId;
                long tagId = tagInfo.tagId;

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("tagType", tagType);
                map.put("tagName", tagName);
                map.put("outId", outId);
                map.put("tagId", tagId);
                map.put("tag_name", tagName);
                // gdId is stored for every type but read back only by the shop adapter and by the
                // click path for type 4.
                map.put("gdId",tagInfo.gdFId);
                mListData.add(map);
            }
            mListAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onDialogCancel() {
        if (mQueryTagsListBusiness != null) {
        mQueryTagsListBusiness.cancelListener();
        mQueryTagsListBusiness = null;
        }
    }

    /**
     * Shop list adapter: row 0 is a fixed no-shop entry and row n shows mListData index n-1, with
     * a check mark on the row that matches the preselected shop.
     */
    class ShopItemAdapter extends BaseAdapter {

        private ShopItemAdapter() {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder ;
            // A recycled row reuses the Holder stored in its view tag, so the findViewById lookups
            // run once per inflated row.
            if (convertView != null) {
                holder = (Holder) convertView.getTag();
            } else {
                convertView = getLayoutInflater().inflate(R.layout.item_tag_shop, parent, false);
                holder = new Holder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_text);
                holder.choiceView = (ImageView)  convertView.findViewById(R.id.iv_choice);
                holder.noneView = (TextView) convertView.findViewById(R.id.tv_none);
                convertView.setTag(holder);
            }
            if (position == 0) {
                holder.titleView.setVisibility(View.GONE);
                holder.noneView.setVisibility(View.VISIBLE);
                // This row's check mark shows only when neither a gd id nor a positive shop id was
                // passed in.
                if (!TextUtils.isEmpty(mTargetGdId) || mTargetShopId > 0) {
                    holder.choiceView.setVisibility(View.GONE);
                } else {
                    holder.choiceView.setVisibility(View.VISIBLE);
                }
            } else {
                boolean isChecked = false;
                // Row 1 maps to index 0 because of the no-shop row.
                HashMap<String, Object> map = mListData.get(position - 1);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.noneView.setVisibility(View.GONE);
                if (map != null) {
                    holder.titleView.setText(map.get("tag_name") + "");
                    // A positive shop id takes priority and rows match on outId; otherwise a row
                    // matches when its gdId is non-empty and equals mTargetGdId.
                    if (mTargetShopId > 0) {
                        if (mTargetShopId == ((Long)map.get("outId"))) {
                            isChecked =true;
                        }
                    } else {
                        if (!TextUtils.isEmpty((String)map.get("gdId"))
                                && map.get("gdId").equals(mTargetGdId)) {
                            isChecked =true;
                        }
                    }
                }
                if (isChecked) {
                    holder.choiceView.setVisibility(View.VISIBLE);
                } else {
                    holder.choiceView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        @Override
        public String getItem(int position) {
            // Returns null; the click handler and getView read mListData directly instead.
            return null;
        }

        @Override
        public int getCount() {
            // There is no extra row when there are no tags, so an empty result shows nothing; 3
            // tags give 4 rows.
            return mListData.size() == 0 ? 0 : mListData.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        class Holder {
            public TextView titleView;
            public TextView noneView;
            public ImageView choiceView;
        }
    }
}
