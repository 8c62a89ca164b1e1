/*
 * Drives a keyword search screen: each text change in the header field fills a tip request with
 * the user, mall, city and location and sends it through a SearchBusiness, whose reply arrives on
 * searchHandler and is written into the shared searchResultList that the inner adapter displays.
 * Clicking the field instead lists stored search history, newest first, between a header row and a
 * clear-history row. Item clicks open a shop or brand detail screen and record the keyword, refill
 * the field from history or a suggestion, or ask to clear history. setupSearch must run, once the
 * layout holding these views is in place, before any of this is used.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.MtopTaobaoTaojieSearchPoiAndBrandResponseData;
import com.evtemex.business.SearchBusiness;
import com.evtemex.business.datatype.NewSearchTipParam;
import com.evtemex.business.datatype.SearchByKeyInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.CacheData;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SearchActivity extends ScrollActivity implements AdapterView.OnItemClickListener{
	private View mainLayout;

    private MtopTaobaoTaojieSearchPoiAndBrandResponseData searchByKeyResult = null;

    /**
     * Set by the enter key on non-empty text and read by the next click on the field, which then
     * skips the history list once and resets the flag.
     */
    private boolean searchKey = false;//如果搜索回车键，不弹出搜索历史

	/**
	 * The one list instance handed to the adapter on every refresh, so onItemClick can index it by
	 * row position; it is cleared and refilled in place, never replaced.
	 */
	private final ArrayList<SearchByKeyInfo> searchResultList = new ArrayList<SearchByKeyInfo>();
	
    /**
     * Filled from the latest search reply; onItemClick uses only its first word, to refill the
     * field when a recommendation row is clicked.
     */
    private List<String> suggestList = new ArrayList<String>();//推荐词列表

	private SearchMatchAdapter mSearchMatchAdapter;
	
	private SearchBusiness mSearchBusiness;
	
    private RelativeLayout topTitleLayout;//顶部布局

    private LinearLayout listMainView;
	
	private RelativeLayout backLayout;
	
	private RelativeLayout deleteLayout;
	
	private ListView searchResultListView;
	
	private ImageView searchBackView;
	
	private ImageView deleteView;
	
    private TextView himTextView;
	
	private TextView notDataView;
	
	private EditText mHeaderCenterEdit;
	
	private SharedPreferences spf;
	
	/**
	 * Read from the launching intent; it stays 0 when there are no extras or the key is absent,
	 * and is sent with every search request and tracking event.
	 */
	public long mallId;

	private NoticeDialog clearHistoryDialog;
	
	private NewSearchTipParam searchTipParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = this.getIntent().getExtras();
		if (null != extras){
			// Only the mall id is taken from the extras; everything else on this screen is wired
			// later by setupSearch.
			mallId = extras.getLong("mall_id_key", 0);
		}
	}
	
	/**
	 * Binds every view field, attaches the adapter and item listener, and then registers the input
	 * listeners; onResume dereferences mSearchMatchAdapter, so this has to run before the activity
	 * resumes.
	 */
	public void setupSearch(){
		
		mainLayout = findViewById(R.id.main_layout);

		listMainView = (LinearLayout)findViewById(R.id.l_list_main_layout);
		
		backLayout = (RelativeLayout)findViewById(R.id.l_back_main_layout);

        deleteLayout = (RelativeLayout)findViewById(R.id.l_delete_input_text_layout);

        searchResultListView = (ListView)findViewById(R.id.l_search_result_list_view);
        
        searchBackView = (ImageView)findViewById(R.id.i_search_back_btn);
        
        deleteView = (ImageView)findViewById(R.id.i_delete_image_view);
        
        himTextView = (TextView)findViewById(R.id.t_hint_text_view);
        
        notDataView = (TextView)findViewById(R.id.t_list_not_data_txt);

        mSearchMatchAdapter = new SearchMatchAdapter(this);
        searchResultListView.setAdapter(mSearchMatchAdapter);
        searchResultListView.setOnItemClickListener(this);

        mHeaderCenterEdit = (EditText)findViewById(R.id.e_search_header_center_edit);
        
        topTitleLayout = (RelativeLayout)findViewById(R.id.l_show_search_hint_layout);
        
        searchTipParam = new NewSearchTipParam();
        
        // The city code for each request is read from these preferences inside afterTextChanged,
        // so spf must be set before any text is typed.
        spf = SharePreferenceHelper.getInstance().getPreferences();
		
        addListener();
	}

	private void addListener(){
		
		searchBackView.setOnClickListener(new BackClickListener());
		
		backLayout.setOnClickListener(new BackClickListener());
		
		mHeaderCenterEdit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// 获取历史搜索记录
				ArrayList<String> list = SharePreferenceHelper
						.getInstance().getHistorySearch();
				// After enter was pressed, the next click on the field only clears searchKey and
				// shows no history; it still hides the hint layout below.
				if (!searchKey) {
					if (list != null) {
						// 如果有历史搜索记录则显示出来
						reverseSearchInfoList(list);
						if(searchResultList.size() > 0){
						    mainLayout.setVisibility(View.GONE);
						    listMainView.setVisibility(View.VISIBLE);
						    searchResultListView.setVisibility(View.VISIBLE);
						    notDataView.setVisibility(View.GONE);
						    mSearchMatchAdapter.refresh(searchResultList);
						}
					}
				} else {
					searchKey = false;
				}
				topTitleLayout.setVisibility(View.GONE);
			}
		});

		mHeaderCenterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
		        // Only IME_NULL is treated as the enter key; other editor actions fall through to
		        // return false, which leaves the default handling in place.
		        if(actionId == EditorInfo.IME_NULL){
                    //回车键	
		        	if(TextUtils.isEmpty(mHeaderCenterEdit.getText().toString().trim())){
		        		// Returning true consumes enter on blank or whitespace-only input, so
		        		// nothing further happens and searchKey stays unchanged.
		        		return true;
		        	}
		        	searchKey = true;
				}
				return false;
			}
		});

        topTitleLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                topTitleLayout.setVisibility(View.GONE);
            }
        });

		mHeaderCenterEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The request object is shared and rewritten on every change, so the values below
				// always reflect the text and location at the moment of the edit.
				searchTipParam.userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());//设置用户ID
                String searchWord = s.toString();//获取输入的词
                searchTipParam.searchStr = s.toString();//获取输入的词
                searchTipParam.mallId = mallId;//设置商场ID
                //设置城市
                searchTipParam.cityCodeOrName = spf.getString(
                        "CITY_CODE_KEY", "0571");
                // Without a known position, both coordinates are sent as the string "0".
                searchTipParam.posX = LocationUtils.getLongitudeOrDefault("0");
                searchTipParam.posY = LocationUtils.getLatitudeOrDefault("0");
				// Any text change, including one made by setText from an item click, switches the
				// screen from the main layout to the result list before deciding what to do with
				// the text.
				mainLayout.setVisibility(View.GONE);
				listMainView.setVisibility(View.VISIBLE);
				searchResultListView.setVisibility(View.VISIBLE);
				notDataView.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(searchWord)){
					
				    Properties p = new Properties();
					p.put("mallId", ""+mallId);
					p.put("shopName", ""+searchWord);
					// A tracking event is sent for every non-empty edit, carrying the whole
					// current text as shopName.
					sendUserTrack("ShopSearchName", p);
					
					deleteLayout.setVisibility(View.VISIBLE);
				    deleteLayout.setOnClickListener(new DeleteInputTextListener());
				    deleteView.setOnClickListener(new DeleteInputTextListener());
					
                    // Old rows are dropped before the new request, so a reply lands in an empty
                    // list.
                    searchResultList.clear();
                    mSearchMatchAdapter.refresh(null);
					
					// Cancelling the previous request's listener means only the newest request can
					// post to searchHandler, which stops a slow earlier reply from overwriting
					// results for the current text.
					if(mSearchBusiness != null){
						mSearchBusiness.cancelListener();
						mSearchBusiness = null;
					}
					
					try {
						Thread.currentThread().sleep(100);
					} catch (Exception e) {
						   e.printStackTrace();
					}
			        mSearchBusiness = new SearchBusiness(searchHandler, SearchActivity.this);
			        mSearchBusiness.search(searchTipParam);//发送请求
					
				}else {
                    // Empty text, for example after the delete button clears the field, restores
                    // the main layout and hides the list, the no-data text and the delete button.
                    searchResultList.clear();
                    mSearchMatchAdapter.refresh(null);
                    mainLayout.setVisibility(View.VISIBLE);
                    listMainView.setVisibility(View.GONE);
                    searchResultListView.setVisibility(View.GONE);
                    notDataView.setVisibility(View.GONE);
					deleteLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onSearchStarted();
			}
		});

	}

	
    public void onSearchStarted() {
	}
    
    
    /**
     * Rebuilds searchResultList as a history header row, the stored words in reverse order and a
     * trailing clear-history row; for stored ["a","b","c"] the list becomes [header, c, b, a,
     * clear], so the last-saved word appears first and a history of any length yields at least two
     * rows.
     */
    private ArrayList<SearchByKeyInfo> reverseSearchInfoList(ArrayList<String> historyList){
    	
        searchResultList.clear();//清空列表
    	
        //添加一个搜索历史的标签
        SearchByKeyInfo searchTemp = new SearchByKeyInfo();
        searchTemp.historyKeyWord = "搜索历史";
        searchTemp.isHistory = true;
        searchResultList.add(searchTemp);
        //添加搜索历史
        if(historyList != null){
            //对获取到的历史列表写着结构进行倒置，列表最后一个为离现在最近的历史搜索词
            for(int i = historyList.size() - 1;i >= 0;i--){
            	
            	String historyItem = historyList.get(i);
            	SearchByKeyInfo sArray = new SearchByKeyInfo();
                sArray.historyKeyWord = historyItem;
                // Entries carry neither isHistory nor isRecommend, so getView draws them as plain
                // result rows showing historyKeyWord, and onItemClick treats them as history
                // because historyKeyWord is non-empty.
                sArray.isRecommend = false;
            	searchResultList.add(sArray);
            }
        }
        
        //清理历史
        SearchByKeyInfo clearHistoryItem = new SearchByKeyInfo();
        clearHistoryItem.clearHistoryWord = "清除搜索记录";
        clearHistoryItem.isClearHistory = true;
        searchResultList.add(clearHistoryItem);
        
        return searchResultList;
    }
    
    /**
     * 搜索结果处理
     */
    Handler searchHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		
    		if(!isFinishing()){
	    		switch (msg.what) {
	    		case 61027:
	    			// In this case msg.obj is cast to the search reply data; three outcomes
	    			// follow, chosen by which of its lists are non-empty.
	    			searchByKeyResult = (MtopTaobaoTaojieSearchPoiAndBrandResponseData) msg.obj;
	    			List<SearchByKeyInfo> queryResult = searchByKeyResult.queryResult;//有响应数据
	    			List<SearchByKeyInfo> suggestResult = searchByKeyResult.suggestResult;//没有响应数据，但是找到其它相关信息
	    			suggestList = searchByKeyResult.suggest;//返回的推荐词列表
	    			
	    			// Direct matches take precedence: when present they replace the list as-is,
	    			// and the suggestion data is ignored apart from storing suggestList.
	    			if(queryResult != null && queryResult.size() > 0){
	    				searchResultList.clear();
		    			for(SearchByKeyInfo item:queryResult){
		                    searchResultList.add(item);
		    			}
	    				mSearchMatchAdapter.refresh(searchResultList);//刷新搜索列表
	    			}else if(suggestResult != null && suggestResult.size() > 0){
	    				searchResultList.clear();
	    				if(suggestList != null && suggestList.size() > 0){
	    					SearchByKeyInfo searchInfo = new SearchByKeyInfo();
	    					searchInfo.recommendWord = "没有找到相关商户,为您推荐:" + suggestList.get(0);
	    					searchInfo.isRecommend = true;
	    					searchResultList.add(searchInfo);
	    				}else{
	    					SearchByKeyInfo searchInfo = new SearchByKeyInfo();
	    					searchInfo.recommendWord = "没有找到相关商户哦,换个关键词试试";
	    					searchInfo.isRecommend = true;
	    					searchResultList.add(searchInfo);
	    				}
		    			for(SearchByKeyInfo item:suggestResult){
		                    searchResultList.add(item);
		    			}
	    				mSearchMatchAdapter.refresh(searchResultList);//刷新搜索列表
	    			}else{
	    				// With neither kind of result, only one recommendation row is shown; since
	    				// it is a recommendation row, clicking it later refills the field from
	    				// suggestList when that list has words.
	    				if(suggestList != null && suggestList.size() > 0){
	    					SearchByKeyInfo searchInfo = new SearchByKeyInfo();
	    					searchInfo.recommendWord = "没有找到相关商户哦,换个关键词试试";
	    					searchInfo.isRecommend = true;
	    					searchResultList.add(searchInfo);
	    				}else{
	    					SearchByKeyInfo searchInfo = new SearchByKeyInfo();
	    					searchInfo.recommendWord = "没有找到相关商户哦,换个关键词试试";
	    					searchInfo.isRecommend = true;
	    					searchResultList.add(searchInfo);
	    				}
	    				
	    				mSearchMatchAdapter.refresh(searchResultList);//刷新搜索列表
	    			}
	    			break;
	    		case 61029:
	    			// This case empties the list and swaps the list view for the no-data text.
	    			searchResultList.clear();
	    			mSearchMatchAdapter.refresh(null);
	    			searchResultListView.setVisibility(View.GONE);
	    			notDataView.setVisibility(View.VISIBLE);
	    			break;
				default:
					break;
				}
    		}
    	}
    	
   };
	
	/**
	 * The clicked row is looked up by position in searchResultList, which matches the adapter
	 * because the adapter is always refreshed with this same list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!searchResultList.get(position).isClearHistory) {
            // A row with neither a history word nor a recommendation is a server result; the
            // trimmed field text is saved as a history keyword before the detail screen opens.
            if(TextUtils.isEmpty(searchResultList.get(position).historyKeyWord) && TextUtils.isEmpty(searchResultList.get(position).recommendWord)){
            	
            	String keyword = mHeaderCenterEdit.getText().toString().trim();
                //记录下历史
            	ArrayList<String> list = SharePreferenceHelper.getInstance().getHistorySearch();
            	if (list == null) {
            		list = new ArrayList<String>();
                    list.add(keyword);
            	} else if (list.size() > 19) {
            		if(!list.contains(keyword)) {
            			list.remove(0);
                        list.add(keyword);
            		}
            	} else {
                    if(!list.contains(keyword)) {
                        list.add(keyword);
                    }
            	}
            	
            	if (list != null) {
            		SharePreferenceHelper.getInstance().saveHistorySearch(list);
            	}
            	
        		RelativeLayout searchLayout = (RelativeLayout) view
                    .findViewById(R.id.l_search_item_layout);
        		TextView shopView = (TextView) view.findViewById(R.id.search_store);
        		// The row data is read back from the tag that getView sets on the store text of
        		// server result rows, not from searchResultList.
        		SearchByKeyInfo info = (SearchByKeyInfo) shopView.getTag();
            	CacheData.searchKeyInfo = info;
            	
            	Bundle bundle = new Bundle();
            	
            	bundle.putInt("shop_type", 3);//搜索进入店铺详情，所以类型值为3
            	
            	Properties p = new Properties();
                p.put("mallId", ""+mallId);
                p.put("shopId", ""+info.outId);
                p.put("shopName", ""+info.tagName);
                sendUserTrack("ShopSearchName", p);
                
            	// Tag type 4 opens the shop screen with both mall and shop ids, and type 2 opens
            	// the brand screen with only the id; any other type is tracked but opens nothing.
            	if(info.tagType == 4){//如果是店铺
            		bundle.putLong("mall_id_key", mallId);
            		bundle.putLong("shop_id_key", Long.valueOf(info.outId));
            		startActivity(ShopDetailActivity.class, bundle,false);
            	}else if(info.tagType == 2){//如果是品牌
            		bundle.putLong("shop_id_key", Long.valueOf(info.outId));
            		startActivity(BrandDetailActivity.class, bundle,false);
            	}
            }else{
            	if(!TextUtils.isEmpty(searchResultList.get(position).historyKeyWord)){
            		// Setting the text fires afterTextChanged, which starts a new search for the
            		// history word.
            		mHeaderCenterEdit.setText(searchResultList.get(position).historyKeyWord);//将搜索的关键词输入到输入框中
            		
                	Properties p = new Properties();
                    p.put("mallId", ""+mallId);
                    // The total counts every row, including the header and the clear row, and pos
                    // is the raw row index.
                    p.put("total", ""+searchResultList.size());//设置历史搜索列表长度为
                    p.put("pos", ""+position);//设置索引(其中最后一个为清空历史)
                    sendUserTrack("SearchHistoryEnter", p);//发送历史搜索埋点信息
            		
            	}else if(!TextUtils.isEmpty(searchResultList.get(position).recommendWord)){
                    if (suggestList != null && suggestList.size() > 0) {
                        // As with history, setting the text launches a search, here for the first
                        // suggested word.
                        mHeaderCenterEdit.setText(suggestList.get(0));
                    }else{
                        toast(getString(R.string.shopping_empty_show_message_txt));
                    }
            	}
            	
            }
		} else {
        	Properties p = new Properties();
            p.put("mallId", ""+mallId);
            sendUserTrack("SearchHistoryClear", p);
            
			// The clear-history row only opens a confirmation dialog; nothing is deleted until it
			// is confirmed.
			clearHistory();
		}
    }
	
	@Override
	protected void onPause() {
        super.onPause();
        	
		// Dropping the listener on pause stops replies from being delivered to this screen while
		// it is not in the foreground; typing again creates a new request.
		if(null != mSearchBusiness){
			mSearchBusiness.cancelListener();
			mSearchBusiness = null;
		}
	};
	
    private void clearHistory() {
        // Any earlier dialog is cancelled first, so repeated clicks leave only one dialog open.
        if(clearHistoryDialog != null) {
            clearHistoryDialog.cancel();
        }
        
        clearHistoryDialog = new NoticeDialog(SearchActivity.this,
            new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View dialog, int whichButton) {
                    switch(whichButton) {
                    case 0:
                        // Button index 0 erases the stored history and the shown rows; index 1
                        // just lets the dialog close. The confirm label is added first, the cancel
                        // label second.
                        SharePreferenceHelper.getInstance().clearHistorySearch();
                        searchResultList.clear();
                        mSearchMatchAdapter.refresh(null);
                        break;
                    case 1:
                    	break;
                    }
                }
            });
        
        clearHistoryDialog.setNoticeText("确认删除全部历史记录?");
        clearHistoryDialog.addNoticeButton("确认");
	    clearHistoryDialog.addNoticeButton("取消");
        clearHistoryDialog.show();
    } 
	
    /**
     * Attached to both the delete icon and its layout whenever non-empty text is typed; clearing
     * the text then runs the empty-text branch of afterTextChanged, which brings back the main
     * layout.
     */
    class DeleteInputTextListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
            listMainView.setVisibility(View.GONE);
            searchResultList.clear();
            mSearchMatchAdapter.refresh(null);
            mHeaderCenterEdit.setText("");
		}
    	
    }
    
    class BackClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			SearchActivity.this.finish();
		}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Redraws the current rows when the screen comes back, for example after returning from a
    	// detail screen.
    	mSearchMatchAdapter.refresh(searchResultList);
    }
    
    /**
     * Draws each SearchByKeyInfo as one of three row kinds in a single layout by toggling
     * visibility: a clear-history row, a note row for the history header or a recommendation, or a
     * result row.
     */
    public class SearchMatchAdapter extends BaseAdapter {
    	
        private ArrayList<SearchByKeyInfo> searchList;
        
        private LayoutInflater mInflater;

        private Context mContext;
        
        public SearchMatchAdapter(Context context) {
        	mInflater = LayoutInflater.from(context);
        	mContext = context;
        }
        
        @Override
        public int getCount() {
            // Before the first non-null refresh there is no list, so the view shows no rows.
            return searchList != null ? searchList.size() : 0;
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
        public View getView(int position, View convertView, ViewGroup parent) {
        	HolderSearch holderView = null;
        	SearchByKeyInfo searchInfo = searchList.get(position);
            // Inflated rows cache their child views in a HolderSearch tag, and recycled rows reuse
            // it, which is why every branch below sets the visibility of all three layouts.
            if (convertView == null) {
            	holderView = new HolderSearch();
                convertView = mInflater.inflate(R.layout.search_keyword_list, null);
                
                holderView.noteLayout = (RelativeLayout)convertView.findViewById(R.id.search_note_layout); 
                holderView.icon = (MJUrlImageView)convertView.findViewById(R.id.search_icon);
                holderView.noteText = (TextView) convertView.findViewById(R.id.search_note);
                
                holderView.resultLayout = (RelativeLayout)convertView.findViewById(R.id.search_result_layout); 
                holderView.storeText = (TextView) convertView.findViewById(R.id.search_store);
                holderView.addressText = (TextView) convertView.findViewById(R.id.t_search_address);
                
                holderView.clearHistoryLayout = (RelativeLayout)convertView.findViewById(R.id.clear_search_history);
                holderView.clearHistoryText = (TextView)convertView.findViewById(R.id.search_clear_history);
                
                convertView.setTag(holderView);
            }else{
            	holderView = (HolderSearch) convertView.getTag();
            }
            
            // isClearHistory is checked first, so a row with that flag is always drawn as the
            // clear row, whatever else it holds.
            if(!searchInfo.isClearHistory){
                if(!searchInfo.isHistory && !searchInfo.isRecommend){//如果既不是历史也不是搜索建议

                    holderView.noteLayout.setVisibility(View.GONE);
                    holderView.resultLayout.setVisibility(View.VISIBLE);
                    holderView.clearHistoryLayout.setVisibility(View.GONE);
                    
                    //判断是否是本地搜索历史
                    if(!TextUtils.isEmpty(searchInfo.historyKeyWord)){
                    	holderView.storeText.setText(searchInfo.historyKeyWord);
                    	holderView.addressText.setVisibility(View.GONE);//如果是本地搜索历史，则不显示距离
                    }else{//如果存在这个变量说明是网络请求返回的带有标签的搜索结果
                    	// Only server results get this tag, and onItemClick reads it back to
                    	// choose the detail screen.
                    	holderView.storeText.setTag(searchInfo);
                    	holderView.storeText.setText(searchInfo.tagName);
                    	holderView.addressText.setVisibility(View.VISIBLE);
                    	// Distance text wins when present; otherwise the second line names the
                    	// kind of result from tagType 1, 4 or 2.
                    	if(!TextUtils.isEmpty(searchInfo.distanceStr)){
                        	holderView.addressText.setText(searchInfo.distanceStr);//判断是否有距离信息，如果有则设置距离信息
                    	}else{
                    		if(searchInfo.tagType == 1){//标签为商城标识
                    			holderView.addressText.setText(getString(R.string.mall_search_result_mall_txt));
                        	}else if(searchInfo.tagType == 4){//标签为店铺标识
                        		holderView.addressText.setText(getString(R.string.mall_search_result_shop_txt));
                        	}else if(searchInfo.tagType == 2){//标签为品牌标识
                        		holderView.addressText.setText(getString(R.string.mall_search_result_brand_txt));
                        	}
                    	}
                    }
                    
                }else{
                    holderView.noteLayout.setVisibility(View.VISIBLE);
                    holderView.resultLayout.setVisibility(View.GONE);
                    holderView.clearHistoryLayout.setVisibility(View.GONE);
                    
                    if(searchInfo.isHistory){
                        holderView.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.search_history));
                        holderView.noteText.setText(searchInfo.historyKeyWord);
                    }else if(searchInfo.isRecommend){
                        holderView.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recommond_icon));
                        holderView.noteText.setText(searchInfo.recommendWord);
                    }
                    
                }
            }else{
            	
            	holderView.noteLayout.setVisibility(View.GONE);
            	holderView.resultLayout.setVisibility(View.GONE);
            	holderView.clearHistoryLayout.setVisibility(View.VISIBLE);
            	
        	    if(!TextUtils.isEmpty(searchInfo.clearHistoryWord)){
        	    	holderView.clearHistoryText.setText(searchInfo.clearHistoryWord);
        	    }else{
        	    	// Falls back to a fixed label when the item carries no clear-history text.
        	    	holderView.clearHistoryText.setText("清除搜索记录");
        	    }
            }
            
        	return convertView;
        }
        
        /**
         * A non-null list whose reference differs from the held one triggers an invalidate before
         * the swap, and both cases then notify a change; since the activity always passes
         * searchResultList, later calls only notify. A null argument keeps the old reference and
         * just invalidates, which shows an empty list only when that held list was already
         * cleared, as every caller does first.
         */
        public void refresh(ArrayList<SearchByKeyInfo> searchList) {
            if (searchList != null) {
                if (this.searchList != null && searchList != this.searchList) {
                    notifyDataSetInvalidated();
                }
                this.searchList = searchList;
                notifyDataSetChanged();
            } else{
                notifyDataSetInvalidated();
            }
        }
        
    }
    
    /**
     * Holds the child views of one inflated row so getView does not look them up again for
     * recycled rows.
     */
    static class HolderSearch
    {
       RelativeLayout noteLayout;//历史或推荐标题
       MJUrlImageView icon;
       TextView noteText;
       
       RelativeLayout resultLayout;//搜索结果
       TextView storeText;
       TextView addressText;
       
       RelativeLayout clearHistoryLayout;//清理搜索记录
       TextView clearHistoryText;
    }
    
    /**
     * Every tracking event on this screen goes through this method, which passes the activity
     * along with the event name and its properties.
     */
    protected void sendUserTrack(String track, Properties p){
    	TBSUtil.ctrlClickedWithLocation(this, track, p);
    }
	
}
