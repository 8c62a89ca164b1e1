/*
 * Applies H5 resource upgrades for one application as a Runnable. The constructor filters the
 * upgrade info's resources into needUpdateResList, and run walks a copy of that list in order.
 * Each resource goes through download, zip check, unzip, manifest parse, file check, cache
 * overwrite and version save, and the first failure stops the pass. Succeeded resources are
 * removed from the list, so a later run starts again at the failed one, and isUpdateComplete turns
 * true only once the list is empty. Progress is posted to the Handler, but only in dev mode.
 */
package com.evtemex.html5.utils;

import android.os.Handler;
import android.os.Message;

import com.evtemex.cms.publish.ApplicationUpgradeInfoDTO;
import com.evtemex.cms.publish.ResourceDTO;
import com.evtemex.html5.bean.H5ResourceManifstBean;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.ExportPackageUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;

import java.io.File;
import java.util.ArrayList;

/**
 *
 * html5资源更新任务
 *
 */
public class ExeH5ResourceUpdateTask implements Runnable{

    private  final String TAG = ExeH5ResourceUpdateTask.class.getSimpleName() ;
    //任务处理成功标志
    public static final int SUCCESS = 0 ;
    //任务处理异常汇总错误码
    public static final int ERROR_DOWNLOAD =  -1 ;//zip包下载失败
    public static final int ERROR_DOWNLOAD_CHECK =  -2 ;//下载zip包完善度校验失败
    public static final int ERROR_UN_ZIP = -3 ;//zip包解压失败
    public static final int ERROR_UN_ZIP_GET_MANIFEST = -4 ;//解析zip包内MANIFEST.MF失败
    public static final int ERROR_UN_ZIP_CHECK = -5 ;//解压后的资源完善度校验失败
    public static final int ERROR_COVER = -6 ;//覆盖失败
    public static final int ERROR_PARAM = -7 ;//参数错误
    public static final int ERROR_UNKNOWN_EXCEPTION = -8 ;//未知异常
    /**
     * Serializes processUpdateResources when several threads call run on the same instance.
     */
    private  final Object LOCK  = new Object() ;
    //待更新的资源
    private ArrayList<ResourceDTO> needUpdateResList = null ;
    private ApplicationUpgradeInfoDTO mApplicationUpgradeInfoDTO ;
    /**
     * Used only when ExportPackageUtils.isDevMode is set, and must be non-null in that case.
     */
    private Handler mHandler ;
    //是否正在更新
    private volatile boolean isUpadting = false ;
    //是否更新完成
    private volatile boolean isUpdateComplete = false ;

    //开始处理指定资源
    public static final int MSG_SINGLE_RESOUCE_START = 1 ;
    //处理指定资源失败
    public static final int MSG_SINGLE_RESOUCE_FAILURE = 2 ;
    //处理指定资源完成
    public static final int MSG_SINGLE_RESOUCE_SUCCESS = 3 ;
    //更新所有资源完成
    public static final int MSG_APPLICATION_RESOUCES_COMPLETE = 4 ;



    public ExeH5ResourceUpdateTask(ApplicationUpgradeInfoDTO applicationUpgradeInfoDTO, Handler handler){
        this.mApplicationUpgradeInfoDTO = applicationUpgradeInfoDTO ;
        // The DTO is dereferenced here, so it must not be null; the cast requires CListUtil.filter
        // to return an ArrayList, otherwise a ClassCastException is thrown.
        needUpdateResList = (ArrayList<ResourceDTO>) CListUtil.filter(mApplicationUpgradeInfoDTO.resources);
        isUpdateComplete = false ;
        mHandler = handler ;
    }


    /**
     * True while run is inside its update pass.
     */
    public synchronized  boolean isUpadting(){
        return  isUpadting ;
    }


    /**
     * 是否所有资源都已更新完成
     */
    public synchronized boolean isUpdateComplete(){
        return isUpdateComplete ;
    }

    /**
     * 处理单个资源更新
     *
     * @return 处理结果码
     */
    private int  processSingleResource(ResourceDTO resDTO){
        // Starts as SUCCESS; each failed step overwrites it and breaks out of the do-while(false),
        // so no later step runs.
        int result = SUCCESS ;
        File zipFile = null  ;//下载后的zip文件
        String unZipTempPath = null  ;//解压后的zip临时路径

        try{
            do{
                if(resDTO == null || mApplicationUpgradeInfoDTO == null){
                    result = ERROR_PARAM ;

                    break ;//参数错误
                }
                YTLog.e(TAG, "Download url:" + mApplicationUpgradeInfoDTO.application+ " "+ resDTO.applicationVersion + "\n" + resDTO.downloadUrl);
                zipFile = H5ResourceUtils.download(mApplicationUpgradeInfoDTO, resDTO);//步骤 1

                if(zipFile == null){
                    result = ERROR_DOWNLOAD ;
                    break ;//资源下载失败
                }
                YTLog.e(TAG,"Download zip path:" + zipFile.getAbsolutePath());

                boolean checkDownloadResult =  H5ResourceUtils.checkDownloadZipFile(zipFile,resDTO);//步骤2
                if(!checkDownloadResult){
                    result =  ERROR_DOWNLOAD_CHECK ;
                    break ;//下载资源包完善度校验失败
                }

                // The temp path is H5_TEMP_DIR + application + separator + version, so application
                // "shop" at version "12" unpacks to H5_TEMP_DIR + "shop/12" on Android.
                unZipTempPath = H5ResourceCacheMananger.H5_TEMP_DIR+ mApplicationUpgradeInfoDTO.application + File.separator + resDTO.applicationVersion;//zip解压的路径
                YTLog.e(TAG,"unzip path:" + unZipTempPath);

                //将更新包解压至临时目录下，返回临时目录的MANIFEST.MF文件的路径
                String zipMANIFESTPath =  H5ResourceUtils.unDownloadZipFile(zipFile, unZipTempPath);//步骤3
                if(StringUtil.isEmpty(zipMANIFESTPath)){
                    result = ERROR_UN_ZIP ;
                    break ;//解压失败
                }

                YTLog.e(TAG,"manifest path:" + zipMANIFESTPath );

                H5ResourceManifstBean manifstBean = H5ResourceUtils.getZipMANIFESTMFJson(new File(zipMANIFESTPath));//步骤4

                // A null manifest or an empty map means there is nothing to verify against, so the
                // resource is treated as a manifest failure rather than skipped.
                if(manifstBean != null && (!CListUtil.isEmptyMap(manifstBean.getContentHash()))){
                    boolean unZipCheckSucess =  H5ResourceUtils.checkUnZipTempFile(manifstBean.getContentHash(),unZipTempPath);//步骤5

                    if(!unZipCheckSucess){
                        result =ERROR_UN_ZIP_CHECK ;

                        break ;//解压后资源校验失败
                    }
                }else{
                    result = ERROR_UN_ZIP_GET_MANIFEST ;
                    break ;//解析MANIFEST.MF文件失败
                }



                // The cache is overwritten only after both the zip check and the unpacked-file
                // check have passed.
                boolean coverSuccess =   H5ResourceUtils.coverLocalCacheFile(mApplicationUpgradeInfoDTO,unZipTempPath,H5ResourceCacheMananger.H5_CACHE_DIR);//步骤6
                YTLog.e(TAG,"conver result:"+coverSuccess+"\nfrom:" + unZipTempPath + "\nto: " + H5ResourceCacheMananger.H5_CACHE_DIR);
                if(!coverSuccess){
                    result = ERROR_COVER ;

                    break ;//将解压资源覆盖至缓存失败
                }

                //步骤7 保存application对应的version
                H5ResourceUtils.saveApplicationDTO(mApplicationUpgradeInfoDTO.application,resDTO.applicationVersion);
                H5ResourceUtils.saveUpgradeInfoDTO2Local(mApplicationUpgradeInfoDTO);
                // Only a whole update clears the WebView cache, keyed by applicationRootDir rather
                // than by application.
                if(mApplicationUpgradeInfoDTO.isWhole){
                    //删除全量更新后相关h5的webview的本地缓存
                    H5ResourceCacheMananger.getInstance(DataServer.getApplication()).delH5CacheByApplicationName(mApplicationUpgradeInfoDTO.applicationRootDir);
                }

            }while(false);

        }catch (Exception e){
            // Any exception from the steps maps to ERROR_UNKNOWN_EXCEPTION and is not rethrown.
            e.printStackTrace();
            YTLog.e(e);
            result = ERROR_UNKNOWN_EXCEPTION ;
        }


        return result ;
    }


    /**
     * 处理此资源更新
     *
     */
    private boolean processUpdateResources(){

        // Returns false without posting any message when nothing is pending or there is no upgrade
        // info.
        if(CListUtil.isEmpty(needUpdateResList) || mApplicationUpgradeInfoDTO == null){
            return  false ;
        }

        // The loop iterates over a copy because it removes entries from needUpdateResList as they
        // succeed.
        ArrayList<ResourceDTO> tempList = (ArrayList<ResourceDTO>) needUpdateResList.clone();
        int resCount = CListUtil.getSize(tempList);
        ResourceDTO resDTO ;
        int processResult ;

        for (int i = 0 ; i < resCount; i ++){

             resDTO = tempList.get(i) ;
             // The -1000 status never appears, because the START message omits the status.
             sendMessage(MSG_SINGLE_RESOUCE_START,resDTO,-1000);
             processResult =   processSingleResource(resDTO);
             if(processResult != SUCCESS){
                 sendMessage(MSG_SINGLE_RESOUCE_FAILURE,resDTO,processResult);

                 // Stops at the first failure; the failed resource and all after it stay in
                 // needUpdateResList for the next run.
                 break ;
             }

            needUpdateResList.remove(resDTO) ;

            sendMessage(MSG_SINGLE_RESOUCE_SUCCESS,resDTO,processResult);
        }

        // With three resources and a failure on the second, one was removed and two remain, so
        // this is false.
        isUpdateComplete = CListUtil.isEmpty(needUpdateResList);

        // The completion message is posted whether or not every resource succeeded.
        sendMessage(MSG_APPLICATION_RESOUCES_COMPLETE, mApplicationUpgradeInfoDTO.application + " " + mApplicationUpgradeInfoDTO.latestVersion + " update: " + isUpdateComplete);

        return isUpdateComplete ;
    }

    @Override
    public void run() {

        // Returns at once if a pass is already marked running; otherwise it sets the flag, runs
        // the pass under LOCK and clears the flag.
        if(!isUpadting){
            isUpadting = true ;
            synchronized (LOCK){
                // Exceptions are caught here so that one escaping the pass does not skip resetting
                // isUpadting.
                try {
                    processUpdateResources();
                }catch ( Exception e){

                }
            }
            isUpadting = false  ;

        }
    }

    /**
     * Outside dev mode nothing is posted or logged; a null label and tip become an empty string.
     */
    private void sendMessage(int what,String msgTip){
        if(ExportPackageUtils.isDevMode){
            Message msg = Message.obtain() ;
            msg.what = what ;
            String formatMsgTip = StringUtil.nullToEmpty(getMsgByWhat(what,msgTip));
            msg.obj = formatMsgTip;
            mHandler.sendMessage(msg);

            YTLog.e(TAG,formatMsgTip);



        }
    }

    /**
     * Builds "application version" and appends " status: N" for every message except START; for
     * example, application "shop", version "3" and result -2 give "shop 3 status: -2".
     */
    private void sendMessage(int what,ResourceDTO resourceDTO,int processStatus){
        String msg = mApplicationUpgradeInfoDTO.application + " " + resourceDTO.applicationVersion;
        if(what != MSG_SINGLE_RESOUCE_START){
            msg = msg + " status: " + processStatus ;
        }

        sendMessage(what,msg);
    }


    /**
     * For the four known codes the label goes on the first line and msgTip on the next; any other
     * code returns msgTip alone.
     */
    private String getMsgByWhat(int what,String msgTip){
        String msg = "" ;
        switch (what){
            case MSG_SINGLE_RESOUCE_START:

                msg = "更新单个资源[开始]";
                break ;
            case MSG_SINGLE_RESOUCE_FAILURE:

                msg = "更新单个资源[失败]";
                break ;
            case MSG_SINGLE_RESOUCE_SUCCESS:

                msg = "更新单个资源[成功]" ;
                break ;
            case MSG_APPLICATION_RESOUCES_COMPLETE:

                msg = "更新所有资源[完成]";
                break ;
        }

        if(!StringUtil.isEmpty(msg)){
            msg = msg  + "\n" + msgTip ;
        }else{
            msg = msgTip ;
        }

        return msg ;
    }



}
