package com.huawei.deviceCloud.microKernel.manager.update;

/**
 * 版本更新中使用的常量定义类.
 *
 */
public class UpdateConstant {
	
	/**
	 * 版本更新检测Url.
	 */
	public static final String UNIFORM_UPDATE_URL = "http://update.example/CloudSDK/v2/CheckEx.action";
    
    /**
     * 插件下载缓冲区大小.
     */
    public static final int DOWNLOAD_BUFFER = 32 * 1024;
    
    /**
     * 是否开启版本更新提示.
     */
    public static final boolean IS_UPDATE_REMIND_SWITHC_ON = false;
    
    // 检测更新的回应报文字段
    
    /**
     * The Constant FILE_COUNT.
     */
    public static final String FILE_COUNT = "fileCount";
    
    /**
     * The Constant VERSION_INFO.
     */
    public static final String VERSION_INFO = "versionInfo";
    
    /**
     * 检测更新回应元素.
     */
    public static final String CHANGE_LOG = "changelog";
    
    /**
     * The Constant FILE.
     */
    public static final String FILE = "file";
    
    /**
     * 升级检测HTTP请求标头.
     */
    public static final String CONTENT_TYPE_VALUE = "text/json;charset=utf-8";
    
    //文件下载
    /**
     * The Constant FILE_PATH.
     */
    public static final String FILE_PATH = "full/";
    
    /**
     * The Constant FILELIST.
     */
    public static final String FILELIST = "filelist.xml";
}
