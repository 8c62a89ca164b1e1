/*
 * Runs one API call off the UI thread and hands the parsed result back to the screen.
 * doInBackground signs the parameter map and sends it through HttpConnector to Constant.NETURL. It
 * then checks the JSON envelope, builds the result with the given parser class and optionally
 * caches the body to a file; failures are recorded in mErrorInfo instead of being thrown.
 * onPreExecute shows loading UI first, and onPostExecute routes the result or error to handlerCB
 * or to the BaseActivity context and updates its loading, failure and body layouts; onCancelled
 * aborts the connection.
 */
package com.evtemex.http;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.exception.MyException;
import com.evtemex.exception.NetworkUnavailableException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.tools.CXJsonNode;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.FileUtils;
import com.evtemex.tools.RequestInterfaceHelper;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.net.DataServerBean;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * Description: 数据请求类
 * </p>
 */
public class DataRequestTask extends AsyncTask<Object, Void, Object> {

    /**
     * Error categories stored in ErrorInfo; when the server answers with a non-200 HTTP status,
     * that status itself becomes the error code instead.
     */
    public final static int NO_ERROR = 0;
    public final static int ERROR_CODE_IO = 1;
    public final static int ERROR_CODE_JSON = 2;
    public final static int ERROR_CODE_NET = 3;
    public final static int ERROR_CODE_COMMAND = 4;
    public final static int ERROR_CODE_OTHER = 5;
    public final static int ERROR_CODE_PROTOCOL = 6;
    public final static int ERROR_CODE_SERVER = 7;
    public final static int ERROR_CODE_XMLERROR = 8;
    public final static int ERROR_CODE_PARSER = 9;
    public final static int ERROR_CODE_NO_NET = 11;
    protected Context mContext = null;
    /**
     * Set only once a network is found, so onCancelled must check it for null.
     */
    protected HttpConnector mHttpConnector = null;
    /**
     * Recreated with NO_ERROR at the start of doInBackground and read by onPostExecute to choose
     * the success or error path.
     */
    protected ErrorInfo mErrorInfo = null;
    protected String mServerErrorMsg = "";
    protected int mServerErrorCode = -1;
    long requestTime;
    private DataRequestConfig dataRequestConfig;
    /**
     * Every request goes to this fixed endpoint; the method name travels in the parameter map.
     */
    private String loadUrl = Constant.NETURL;

    public DataRequestTask(Context context) {
        dataRequestConfig = new DataRequestConfig();
        mContext = context;
    }

    /**
     * A null config is replaced by defaults, so every constructor leaves dataRequestConfig
     * non-null.
     */
    public DataRequestTask(Context context, DataRequestConfig dataRequestConfig) {
        mContext = context;
        if (dataRequestConfig == null) {
            this.dataRequestConfig = new DataRequestConfig();
        } else {
            this.dataRequestConfig = dataRequestConfig;
        }
    }

    public DataRequestTask(Context context, boolean isLoadInbackgroud) {
        dataRequestConfig = new DataRequestConfig();
        dataRequestConfig.isLoadInbackgroud = isLoadInbackgroud;
        mContext = context;
    }
    
    /**
     * Download mode: after a successful parse, the response text is written to the cache file
     * called name.
     */
    public DataRequestTask(Context context, boolean isDownload, String name) {
        dataRequestConfig = new DataRequestConfig();
        mContext = context;
        dataRequestConfig.isDownload = isDownload;
        dataRequestConfig.name = name;
    }

    @Override
    protected Object doInBackground(Object... params) {
        mErrorInfo = new ErrorInfo(NO_ERROR);
        Object ret = null;

        int apiType = (Integer) params[0];
        int httpRequestType = (Integer) params[1];
        Class<IParser> clazz = (Class<IParser>) params[2];
        HashMap<String, String> nameValuePairs = (HashMap<String, String>) params[3];
        Object object = null;
        if (null != params && params.length > 4) {
            object = params[4];
        }

        // 版本管理
        String method = nameValuePairs.get("method");
        if (!StringUtil.isBlank(method)) {
            RequestInterfaceHelper.getInstance().processMethodVersion(method, nameValuePairs);
        }
        // Signs the map unless it already has a sign entry or the configured method is
        // customer.active or sys.public.getkey. The check uses the caller's configured method,
        // since the map's method is copied into the config only afterwards.
        if (!nameValuePairs.containsKey("sign")
                && !"customer.active".equals(dataRequestConfig.method)
                && !"sys.public.getkey".equals(dataRequestConfig.method)) {
            nameValuePairs = Tools.signBusinessParameter(mContext, nameValuePairs);
        }

        // From here the map's method wins, so the error info and the sale.create check below use
        // it.
        if (nameValuePairs.containsKey("method")) {
            this.dataRequestConfig.method = nameValuePairs.get("method");
        }
        mErrorInfo.method = this.dataRequestConfig.method;
        
        String responseText = null;

        int errorcode = -1;
        DataServerBean response = null;

        try {
            if (DeviceUtils.hasActiveNetwork(mContext)) {
                mHttpConnector = HttpConnector.getHttpConnector();
                response = mHttpConnector.sendRequest(apiType, httpRequestType, loadUrl, nameValuePairs, mContext);

                // A null response maps to ERROR_CODE_NET; a non-200 reply uses its status, e.g.
                // 404, which is later shown as LD2000404.
                if (response == null || response.httpRespnseCode != HttpURLConnection.HTTP_OK) {
                    int errCode = ERROR_CODE_NET;
                    if (response != null) {
                        errCode = response.httpRespnseCode;
                    }
                    throw new NetworkUnavailableException("", errCode);
                }

                String jsonString = response.data;
                YTLog.debugError("response = " + jsonString);
                // Newlines become tabs before parsing, so the cached copy also has no line breaks.
                responseText = jsonString.replace('\n', '\t');
                // This instance is only tested for BasicResponse; the other branches parse with
                // fresh instances.
                Object obj = clazz.newInstance();

                CXJsonNode node = new CXJsonNode(new JSONObject(responseText));
                // Success needs both statusCode 200 in the JSON body and isSuccessful true;
                // anything else goes to the server-error branch.
                if (node.GetInt("statusCode") == HttpURLConnection.HTTP_OK &&
                        node.GetBoolean("isSuccessful")) {
                    if (obj instanceof BasicResponse) {
                        BasicResponse rs = (BasicResponse) obj;
                        ret = rs.fromjson(responseText);
                    } else if (object != null) {
                        // With a fifth argument, the class is used as an IBeanParser and receives
                        // that object.
                        ret = ((IBeanParser) clazz.newInstance()).parse(mContext, node, object);
                    } else {
                        IParser parser = clazz.newInstance();
                        ret = parser.parse(mContext, node);
                    }
                    boolean needDownload = dataRequestConfig.isDownload;
                	if(needDownload){
                		//1.取缓存目录"yintaicache"
                		File cacheDir = FileUtils.getDiskCacheDir(mContext, "yintaicache");
        	            if (!cacheDir.exists()) {
        	                    cacheDir.mkdirs();
        	             }
        	            //2.把响应内容写文件
        	            File cacheFile = new File(cacheDir, dataRequestConfig.name);
        	            // The writer and getBytes use the platform default charset, and lines are
        	            // written without separators.
        	            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(cacheFile));
        	            BufferedReader bReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(responseText.getBytes())));
        	            String line;
        	            while ((line = bReader.readLine()) != null) {
        	            	osw.write(line);
        	            }
        	            osw.flush();
        	            osw.close();
        	            bReader.close();
                	}
                } else {
                    // successful api get something error .
                    mServerErrorMsg = node.GetString("description");
                    CXJsonNode dataNode = null;
                    if ("".equals(mServerErrorMsg.trim())) {
                        dataNode = node.GetSubNode("data");
                        mServerErrorMsg = dataNode.GetString("description");
                        if ("".equals(mServerErrorMsg.trim())) {
                            mServerErrorMsg = DataServer.getApplication().getResources().getString(R.string.net_accessserver_error);
                        }
                    }
                    mServerErrorCode = node.GetInt("statusCode");
                    // closepage is read only for sale.create and only when the top-level
                    // description was non-empty; a true value tags the exception so the UI can
                    // react.
                    if ("sale.create".equalsIgnoreCase(this.dataRequestConfig.method) && dataNode == null) {
                        CXJsonNode dataRetNode = node.GetSubNode("data");
                        boolean closepage = dataRetNode.GetBoolean("closepage");
                        if (closepage) {
                            // 标记服务端要求关闭页面
                            ServerCustomException ju = new ServerCustomException(mServerErrorMsg, mServerErrorCode);
                            ju.setTag(true);
                            throw ju;
                        }
                    }
                    throw new ServerCustomException(mServerErrorMsg, mServerErrorCode);

                }
            } else {
                // No network is not an exception: the error is set here and ret stays null.
                mErrorInfo.setErrorCode(ERROR_CODE_NO_NET);
                mErrorInfo.method = this.dataRequestConfig.method;
                mErrorInfo.requestType = this.dataRequestConfig.requestType;
                mErrorInfo.setErrorMsg(mContext.getString(R.string.net_unavailable_net_tip));
            }

        } catch (NetworkUnavailableException e) {
            e.printStackTrace();
            errorcode = e.getErrorCode();
        } catch (IOException e) {
            e.printStackTrace();
            errorcode = ERROR_CODE_IO;
        } catch (JSONException e) {
            e.printStackTrace();
            mErrorInfo.setErrorCode(ERROR_CODE_JSON);
            mErrorInfo.method = this.dataRequestConfig.method;
            mErrorInfo.requestType = this.dataRequestConfig.requestType;
            mErrorInfo.setErrorMsg(mContext.getString(R.string.net_parse_json_error));
        } catch (ServerCustomException e) {
            e.printStackTrace();
            mErrorInfo.setErrorCode(ERROR_CODE_SERVER);
            mErrorInfo.setErrorMsg(e.getMessage());
            mErrorInfo.setmServerErrorCode(e.getmServerErrorCode());
            mErrorInfo.method = this.dataRequestConfig.method;
            mErrorInfo.requestType = this.dataRequestConfig.requestType;
            if (e.getTag() != null) {
                mErrorInfo.setTag(e.getTag());
            }
        } catch (MyException e) {
            e.printStackTrace();
            errorcode = ERROR_CODE_PARSER;
        } catch (Exception e) {
            e.printStackTrace();
            errorcode = ERROR_CODE_PARSER;
        }
        // The message code is 2000000 plus errorcode, so an IOException (1) shows LD2000001.
        if (-1 != errorcode) {
            mErrorInfo.setErrorCode(errorcode);
            mErrorInfo.requestType = this.dataRequestConfig.requestType;
            mErrorInfo.method = this.dataRequestConfig.method;
            mErrorInfo.setErrorMsg("HTTP请求失败，请稍后重试（错误码：LD" + (2000000 + errorcode) + "）");
        }
        return ret;
    }

    @Override
    protected void onPostExecute(Object result) {
        
        // Callback mode: an error goes to errorhandler, and so does a cancelled run or a null
        // result, even when the error code is NO_ERROR.
        if(dataRequestConfig.from == 1){
            if(mErrorInfo.errorCode != NO_ERROR){
                dataRequestConfig.handlerCB.errorhandler(mErrorInfo);
            }else{
                if (result != null && !isCancelled()){
                    dataRequestConfig.handlerCB.inflateContentViews(result);
                }else{
                    dataRequestConfig.handlerCB.errorhandler(mErrorInfo);
                }
            }
        }else{
        // Activity mode requires mContext to be a BaseActivity and skips all UI work once it is
        // finishing; otherwise afterSuccessOrFail runs for every outcome.
        if (!((BaseActivity) mContext).isFinishing()) {
            if (mErrorInfo.errorCode == NO_ERROR) {
                // A successful call with a null result leaves the layouts unchanged.
                if (result != null && !isCancelled()) {
                    ((BaseActivity) mContext).inflateContentViews(result);
                    // For a foreground load, hides the loading and failure layouts, shows the body
                    // and closes the dialog.
                    if (!dataRequestConfig.isLoadInbackgroud) {
                        View loadingView = ((BaseActivity) mContext)
                                .findViewById(R.id.load_layout);
                        View loadfailView = ((BaseActivity) mContext)
                                .findViewById(R.id.load_faillayout);
                        View mContentView = ((BaseActivity) mContext)
                                .findViewById(R.id.body_layout);
                        loadingView.setVisibility(View.GONE);
                        loadfailView.setVisibility(View.GONE);
                        mContentView.setVisibility(View.VISIBLE);
                        ((BaseActivity) mContext).dismissLoadingDialog();
                        YTLog.debugInfo("onPostExecute", "body_laytout show");
                    }
                }
            } else if (!dataRequestConfig.isLoadInbackgroud) {
                View loadingView = ((BaseActivity) mContext).findViewById(R.id.load_layout);
                View loadfailView = ((BaseActivity) mContext).findViewById(R.id.load_faillayout);
                View mContentView = ((BaseActivity) mContext).findViewById(R.id.body_layout);

                // If the loading layout is still showing, shows the failure layout with a retry
                // that calls requestData on the activity held in the view tag. Otherwise the body
                // stays visible.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    mContentView.setVisibility(View.GONE);
                    loadfailView.setVisibility(View.VISIBLE);
                    TextView reloadView = (TextView) ((BaseActivity) mContext).findViewById(R.id.frame_refreshPage);
                    reloadView.setTag(mContext);
                    reloadView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseActivity mActivity = (BaseActivity) v.getTag();
                            if (mActivity != null) {
                                mActivity.requestData();
                            }
                        }
                    });
                } else {
                    YTLog.debugInfo("onPostExecute", "load_layout gone");
                    mContentView.setVisibility(View.VISIBLE);
                    loadfailView.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);
                ((BaseActivity) mContext).onDataRequestError(mErrorInfo);
                ((BaseActivity) mContext).dismissLoadingDialog();
                // doErrorhandle is skipped only for an empty method string; a null method still
                // reaches it.
                if (!"".equals(dataRequestConfig.method)) {
                    ((BaseActivity) mContext).doErrorhandle(mErrorInfo);
                }
            }
            ((BaseActivity) mContext).afterSuccessOrFail(mErrorInfo);
        }
        // Drops the activity reference after delivery in activity mode; callback mode keeps it.
        mContext = null;
         }
    }

    @Override
    protected void onPreExecute() {
        // Records the start time, then prepares loading UI on the main thread before
        // doInBackground runs.
        requestTime = System.currentTimeMillis();
        doUIHandler();
    }

    /**
     * Only for activity mode in the foreground: a visible failure layout is swapped back to the
     * loading layout. The dialog is shown only when the loading layout is hidden and
     * isShowLoadingDialog is true.
     */
    public void doUIHandler() {
         if(dataRequestConfig.from != 1
                && !dataRequestConfig.isLoadInbackgroud){
            View loadingView = ((BaseActivity) mContext).findViewById(R.id.load_layout);
            View loadfailView = ((BaseActivity) mContext).findViewById(R.id.load_faillayout);
            if(loadfailView.getVisibility() == View.VISIBLE){
                loadingView.setVisibility(View.VISIBLE);
                loadfailView.setVisibility(View.GONE);
            }
            if (loadingView.getVisibility() == View.GONE) {
                if(dataRequestConfig.isShowLoadingDialog){
                    ((BaseActivity) mContext).showLoadingDialog(mContext.getString(R.string.loading_prompt));
                }
            }
        }

    }

    @Override
    protected void onCancelled() {

        // AsyncTask runs this instead of onPostExecute after cancellation, so no result or error
        // is delivered. It clears the context and aborts the request if a connector was obtained.
        mContext = null;
        YTLog.debugError("Cancelled");
        if (mHttpConnector != null) {
            mHttpConnector.disconnect();
        }
    }

}
