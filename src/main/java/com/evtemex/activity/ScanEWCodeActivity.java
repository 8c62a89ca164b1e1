/*
 * Shows the queue records returned after a scanned code's address, passed in the
 * h5_url_address_meiwei extra, is sent to ScanQueueBusiness. The reply comes back on the
 * activity's Handler. That handler either swaps the userQueueInfos field and notifies
 * QueueRecordAdapter, or shows a toast for an already-scanned code, a reply error or code 11051.
 * The adapter reads userQueueInfos on every call, so it has to be reassigned before
 * notifyDataSetChanged. Pull-down and load-more only end their animations; no further request is
 * made.
 */
package com.evtemex.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.MtopTaobaoTaojieQueueScanEWCodeResponseData;
import com.evtemex.business.ScanQueueBusiness;
import com.evtemex.business.datatype.ScanQueueParam;
import com.evtemex.business.datatype.UserQueueInfo;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.common.SimpleListView;
import com.evtemex.ui.common.SimpleView;
import com.evtemex.ui.interfaces.OnPullDownListener;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class ScanEWCodeActivity extends BaseActivity implements OnPullDownListener{

    //self define
    private TopBar topBar;
    /**
     * Hosts the list view and passes pull-down and load-more events to this activity through
     * OnPullDownListener.
     */
    private SimpleView mSimpleView;
    private SimpleListView queueRecordListView;
    private QueueRecordAdapter queueRecordAdapter;
    /**
     * Starts as an empty list, so the list shows no rows until a successful reply replaces this
     * reference.
     */
    private ArrayList<UserQueueInfo> userQueueInfos = new ArrayList<UserQueueInfo>();
    private ScanQueueBusiness mScanQueueBusiness;
    /**
     * Its value of 20 is sent as queueTime in the scan request.
     */
    private int pageSize = 20;

    //data etc
    private String url = null;

    /**
     * These constants match the numeric state strings of UserQueueInfo, and getView switches on
     * them. States 8 to 10, or any value above 11, fall to default and leave a recycled row
     * showing its old texts.
     */
    private final int QUEUE_STATUS_QUEUE_NOT_SUCCESS = 0;     //还没排队
    private final int QUEUE_STATUS_QUEUE_ING = 1;
    private final int QUEUE_STATUS_QUEUE_QUEUED = 2;         //正在排队状态
    private final int QUEUE_STATUS_QUEUE_QUEUED1 = 3;         //上面瑕疵的补充
    private final int QUEUE_STATUS_CALL = 4;
    private final int QUEUE_STATUS_EAT = 5;                 //已就餐
    private final int QUEUE_STATUS_PASS= 6;                 //已过号
    private final int QUEUE_STATUS_CANCEL= 7;                 //已取消
    private final int QUEUE_STATUS_QUEUE_FAIL = 11;         //排队失败

    /**
     * Created with no Looper argument, so it runs on the thread that built the activity; only
     * codes 11050 and 11051 are acted on.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg != null){
                switch(msg.what){
                    case 11050:
                        MtopTaobaoTaojieQueueScanEWCodeResponseData mtopTaobaoTaojieQueueScanEWCodeResponseData = (MtopTaobaoTaojieQueueScanEWCodeResponseData)msg.obj;
                        if(mtopTaobaoTaojieQueueScanEWCodeResponseData != null){
                            // Only the exact string "false" leads to the data path; any other
                            // value shows the already-scanned toast, and a null value throws.
                            if(mtopTaobaoTaojieQueueScanEWCodeResponseData.isScaned.equals("false")){          //代表没有被排队
                                if(mtopTaobaoTaojieQueueScanEWCodeResponseData.errno == 0){
                                    // Replaces the list reference instead of filling the old list;
                                    // the adapter picks up the new list because it reads the
                                    // field, and a null userQueue makes getCount return 0.
                                    userQueueInfos = mtopTaobaoTaojieQueueScanEWCodeResponseData.userQueue;
                                    queueRecordAdapter.notifyDataSetChanged();
                                }else{
                                    ViewUtil.showToast(mtopTaobaoTaojieQueueScanEWCodeResponseData.errmsg);
                                }
                            }else{      //代表已经被排队
                                ViewUtil.showToast("亲,该二维码已被其他用户扫描");
                            }
                        }
                        break;
                    case 11051:
                        ViewUtil.showToast("亲,该二维码无效");
                        break;
                    default:break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_queue_record);
        initActivity();
        // With no extras or an empty address, no request is sent and the list stays empty.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            url =bundle.getString("h5_url_address_meiwei");
            if(!TextUtils.isEmpty(url)){
                getQueueOrder(url);
            }
        }
    }

    private void initActivity() {
        topBar = ((TopBar) this.findViewById(R.id.queueRecordTopBar));
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("排队记录");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs a GoBack click through TBSUtil before closing the screen.
                TBSUtil.ctrlClickedWithLocation(ScanEWCodeActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        mSimpleView = (SimpleView)findViewById(R.id.queueRecordListView);
        mSimpleView.setOnPullDownListener(this);
        queueRecordListView = (SimpleListView) mSimpleView.getListView();
        queueRecordListView.setDividerHeight(0);
        queueRecordAdapter = new QueueRecordAdapter(this);
        queueRecordListView.setAdapter(queueRecordAdapter);
    }

    /**
     * Builds the request from the current user id and the scanned address. It cancels and drops
     * any earlier ScanQueueBusiness, so this field holds at most one, and the reply is delivered
     * to handler.
     */
    private void getQueueOrder(String queueUrl) {
        ScanQueueParam queueParam = new ScanQueueParam();
        // The user id goes into queueId and the scanned address into queueCode.
        queueParam.queueId = PersonalModel.getInstance().getCurrentUserId();
        queueParam.queueCode = queueUrl;
        queueParam.queueTime = pageSize;
        if(mScanQueueBusiness != null){
            mScanQueueBusiness.cancel();
            mScanQueueBusiness = null;
        }
        mScanQueueBusiness = new ScanQueueBusiness(handler,this);
        mScanQueueBusiness.scanQueue(queueParam);
    }

    @Override
    protected void onDestroy() {
        // Cancels and drops any pending ScanQueueBusiness when the activity is destroyed.
        super.onDestroy();
        if(mScanQueueBusiness != null){
            mScanQueueBusiness.cancel();
            mScanQueueBusiness = null;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down only ends the refresh animation; the records are not fetched again.
        mSimpleView.RefreshComplete();
    }

    @Override
    public void onMore() {
        // Load-more only ends the loading state; no further page is requested.
        mSimpleView.notifyDidMore();
    }


    /**
     * Non-static, so getCount and getView read the activity's current userQueueInfos and state
     * constants directly.
     */
    public class QueueRecordAdapter extends BaseAdapter{

        private LayoutInflater mInflater;
        public QueueRecordAdapter(Context context){
            mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return userQueueInfos != null?userQueueInfos.size():0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view1, ViewGroup viewGroup) {
            HolderQueueRecord holderQueueRecord = null;
            View view = view1;
            // Inflates queue_record_scan and caches its five views in a HolderQueueRecord tag only
            // when no row is recycled. A recycled row reuses its holder, so each branch below has
            // to set every field it wants shown.
            if(view1 == null){
                holderQueueRecord = new HolderQueueRecord();
                view = this.mInflater.inflate(R.layout.queue_record_scan,null);
                holderQueueRecord.merchantName = (TextView)view .findViewById(R.id.queue_merchant_name);
                holderQueueRecord.waitNumber = (TextView)view .findViewById(R.id.wait_number);
                holderQueueRecord.queueNumber = (TextView)view.findViewById(R.id.queue_number);
                holderQueueRecord.statusIcon = (ImageView)view.findViewById(R.id.queue_status);
                holderQueueRecord.numberArea = (RelativeLayout)view.findViewById(R.id.queue_number_area);
                view.setTag(holderQueueRecord);
            }else{
                holderQueueRecord = (HolderQueueRecord)view1.getTag();
            }

            // The title is set only when it is non-empty, so an empty title keeps whatever a
            // recycled row showed before.
            if(userQueueInfos.get(i).merchantTitle.length() > 0){
                holderQueueRecord.merchantName.setText(userQueueInfos.get(i).merchantTitle);
            }

            // state is a numeric string; for example "2" selects QUEUE_STATUS_QUEUE_QUEUED, and a
            // wait of "5" then reads "5桌". A non-numeric state makes Integer.valueOf throw.
            switch (Integer.valueOf(userQueueInfos.get(i).state)){
                // State 0 shows dashes for both numbers, the disabled background and the
                // queue_shibai icon.
                case QUEUE_STATUS_QUEUE_NOT_SUCCESS:
                    holderQueueRecord.waitNumber.setText("--");
                    holderQueueRecord.queueNumber.setText("--");
                    holderQueueRecord.numberArea.setBackgroundResource(R.drawable.queue_disable);
                    holderQueueRecord.statusIcon.setImageResource(R.drawable.queue_shibai);
                    break;
                // State 1 shows dashes for both numbers, but with the enabled background and the
                // queue_linghaoing icon.
                case QUEUE_STATUS_QUEUE_ING:
                    holderQueueRecord.waitNumber.setText("--");
                    holderQueueRecord.queueNumber.setText("--");
                    holderQueueRecord.numberArea.setBackgroundResource(R.drawable.queue_enable);
                    holderQueueRecord.statusIcon.setImageResource(R.drawable.queue_linghaoing);
                    break;
                // States 2 and 3 render the same way: the wait with a 桌 suffix when it is
                // non-empty, the queue number or dashes, the enabled background and the
                // queue_yilinghao icon.
                case QUEUE_STATUS_QUEUE_QUEUED:
                    if(userQueueInfos.get(i).wait.length() > 0){
                        holderQueueRecord.waitNumber.setText(userQueueInfos.get(i).wait + "桌");
                    }else{
                        holderQueueRecord.waitNumber.setText("--");
                    }
                    if(!TextUtils.isEmpty(userQueueInfos.get(i).number)){
                        holderQueueRecord.queueNumber.setText(userQueueInfos.get(i).number);
                    }else{
                        holderQueueRecord.queueNumber.setText("--");
                    }
                    holderQueueRecord.numberArea.setBackgroundResource(R.drawable.queue_enable);
                    holderQueueRecord.statusIcon.setImageResource(R.drawable.queue_yilinghao);
                    break;
                // Same display as state 2.
                case QUEUE_STATUS_QUEUE_QUEUED1:
                    if(userQueueInfos.get(i).wait.length() > 0){
                        holderQueueRecord.waitNumber.setText(userQueueInfos.get(i).wait + "桌");
                    }else{
                        holderQueueRecord.waitNumber.setText("--");
                    }
                    if(!TextUtils.isEmpty(userQueueInfos.get(i).number)){
                        holderQueueRecord.queueNumber.setText(userQueueInfos.get(i).number);
                    }else{
                        holderQueueRecord.queueNumber.setText("--");
                    }
                    holderQueueRecord.numberArea.setBackgroundResource(R.drawable.queue_enable);
                    holderQueueRecord.statusIcon.setImageResource(R.drawable.queue_yilinghao);
                    break;
                // States 4 and 5 both show the queue number, dashes for the wait, the disabled
                // background and the queue_yijiucan icon.
                case QUEUE_STATUS_CALL:
                    if(!TextUtils.isEmpty(userQueueInfos.get(i).number)){
                        holderQueueRecord.queueNumber.setText(userQueueInfos.get(i).number);
                    }else{
                        holderQueueRecord.queueNumber.setText("--");
                    }
                    holderQueueRecord.numberArea.setBackgroundResource(R.drawable.queue_disable);
                    holderQueueRecord.waitNumber.setText("--");
                    holderQueueRecord.statusIcon.setImageResource(R.drawable.queue_yijiucan);
                    break;
                case QUEUE_STATUS_EAT:
                    if(!TextUtils.isEmpty(userQueueInfos.get(i).number)){
                        holderQueueRecord.queueNumber.setText(userQueueInfos.get(i).number);
                    }else{
                        holderQueueRecord.queueNumber.setText("--");
                    }
                    holderQueueRecord.numberArea.setBackgroundResource(R.drawable.queue_disable);
                    holderQueueRecord.waitNumber.setText("--");
                    holderQueueRecord.statusIcon.setImageResource(R.drawable.queue_yijiucan);
                    break;
                // Like states 4 and 5, but with the queue_guohao icon.
                case QUEUE_STATUS_PASS:
                    holderQueueRecord.waitNumber.setText("--");
                    if(!TextUtils.isEmpty(userQueueInfos.get(i).number)){
                        holderQueueRecord.queueNumber.setText(userQueueInfos.get(i).number);
                    }else{
                        holderQueueRecord.queueNumber.setText("--");
                    }
                    holderQueueRecord.numberArea.setBackgroundResource(R.drawable.queue_disable);
                    holderQueueRecord.waitNumber.setText("--");
                    holderQueueRecord.statusIcon.setImageResource(R.drawable.queue_guohao);
                    break;
                // Same layout as state 6, with the queue_quxiao icon.
                case QUEUE_STATUS_CANCEL:
                    if(!TextUtils.isEmpty(userQueueInfos.get(i).number)){
                        holderQueueRecord.queueNumber.setText(userQueueInfos.get(i).number);
                    }else{
                        holderQueueRecord.queueNumber.setText("--");
                    }
                    holderQueueRecord.numberArea.setBackgroundResource(R.drawable.queue_disable);
                    holderQueueRecord.waitNumber.setText("--");
                    holderQueueRecord.statusIcon.setImageResource(R.drawable.queue_quxiao);
                    break;
                // Same display as state 0: dashes, the disabled background and the queue_shibai
                // icon.
                case QUEUE_STATUS_QUEUE_FAIL:
                    holderQueueRecord.waitNumber.setText("--");
                    holderQueueRecord.queueNumber.setText("--");
                    holderQueueRecord.numberArea.setBackgroundResource(R.drawable.queue_disable);
                    holderQueueRecord.statusIcon.setImageResource(R.drawable.queue_shibai);
                    break;
                default:break;
            }

            return view;
        }
    }

    /**
     * Holds the row views in each row's tag, so findViewById runs once per inflated row and not on
     * every bind.
     */
    static class HolderQueueRecord{
        TextView merchantName;
        TextView waitNumber;
        TextView queueNumber;
        ImageView statusIcon;
        RelativeLayout numberArea;
    }
}
