/*
 * Checks the installed plugins against an update server and keeps their records in pluginList.json
 * under the app's SDKPlugin directory. checkNewVersion validates its input and reports no network
 * (-2) or a check already running (-3) to the listener. Otherwise it runs PluginUpdateRunnable on
 * a new thread, which calls getNewsVersion and then clears isUpdating. getNewsVersion posts device
 * data and the requested components, and handleUpdateResponse fetches each returned component's
 * file list, updates that plugin's JSON record and saves the list as the component name plus .xml.
 * readUpdateXml later turns that saved list into ElementFile entries. The JSON file is read again
 * on every access rather than cached.
 */
package com.huawei.deviceCloud.microKernel.manager.update;

import android.content.Context;
import android.util.Log;

import com.huawei.deviceCloud.microKernel.core.Logger;
import com.huawei.deviceCloud.microKernel.manager.FileUtil;
import com.huawei.deviceCloud.microKernel.manager.Json;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;
import com.huawei.deviceCloud.microKernel.manager.update.info.UpdateCheckListener;
import com.huawei.deviceCloud.microKernel.manager.util.HttpClientUtil;
import com.huawei.deviceCloud.microKernel.manager.util.Util;
import com.huawei.deviceCloud.microKernel.manager.util.XMLParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 应用信息检查类，用于检查新版本信息    .
 */
public class PluginUpdate {
    /**
     * Update对象.
     */
    private static PluginUpdate instance = null;

    /**
     * 并发同步锁.
     */
    private static Object lock = new Object();

    /**
     * 上下文.
     */
    public Context context = null;

    /**
     * 插件的更新状态回调事件.
     */
    public UpdateCheckListener mhandler = null;

    /**
     * 需要检查的插件列表.
     */
    public List mPackageNameLst = null;

    /**
     * 插件更新检查 服务器端URL.
     */
    String updateUrl = UpdateConstant.UNIFORM_UPDATE_URL;

    /**
     *  等待版本检测更新标志.
     */
    public boolean isUpdating = false;
    
    /**
     * 插件目录.
     */
    public String pluginPath = null;
    
    /**
     * 检查版本的线程对象.
     */
    private Runnable runnable = new PluginUpdateRunnable(this);
    
    /**
     * 构造函数
     * @param context Context对象
     */
    public PluginUpdate(Context context) {
        this.context = context;
        // The path ends with a separator, so file names are appended directly, as in pluginPath +
        // "pluginList.json".
        pluginPath = new StringBuilder().append(context.getFilesDir().getAbsolutePath())
        .append(File.separator).append("SDKPlugin").append(File.separator).toString();
    }
    
    /**
     * 方法描述 ：解析升级组件信息结点
     * @param plugin 插件
     * @return 升级组件信息
     */
    private static ComponentInfo parseComponentInfo(JSONObject plugin) {
        ComponentInfo component = new ComponentInfo();

        // optInt and optString give 0 and an empty string for missing keys, so a partial record
        // yields defaults rather than an exception.
        component.componentID = plugin.optInt("componentID");
        component.packageName = plugin.optString("packageName"); // 包名称
        component.versionCode = plugin.optInt("versionCode"); // 升级检测的比较条件--- 目标版本号
        component.versionName = plugin.optString("versionName");
        component.md5 = plugin.optString("md5");
        component.filePath = plugin.optString("filePath"); // 升级包的相对地址
        component.downloadURL = plugin.optString("downloadURL"); // 升级包的下载地址
        component.flag = plugin.optInt("flag");

        return component;
    }
    
    /**
     * 方法描述 ：读取插件列表
     * @return 插件列表
     */
    private JSONObject readPluginList() {
        // Returns null when the file is absent or cannot be opened; callers treat null as having
        // no plugins.
        JSONObject localJson = null;
        File file = new File(pluginPath + "pluginList.json");
        
        if (file.exists()) {
            try {
                localJson = Json.inputStream2Json(new FileInputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        
        return localJson;
    }
    
    /**
     * 方法描述 ：构建插件json对象
     * @param component 插件信息
     * @return 插件信息json对象
     */
    private static JSONObject toPluginJson(ComponentInfo component) {
        JSONObject plugin = null;

        // The object is created before any put, so a JSONException returns a partly filled object
        // rather than null.
        try {
            plugin = new JSONObject();
            plugin.put("componentID", component.componentID);
            plugin.put("packageName", component.packageName);
            plugin.put("versionCode", component.versionCode);
            plugin.put("versionName", component.versionName);
            plugin.put("md5", component.md5);
            plugin.put("filePath", component.filePath);
            plugin.put("downloadURL", component.downloadURL);
            plugin.put("flag", component.flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return plugin;
    }
    
    /**
     * 方法描述 ：添加插件到插件列表中
     * @param component 插件信息
     */
    public void addPluginJsonByObj(ComponentInfo component) {
        // Nothing is written when the file is missing or has no plugins key. The entry is appended
        // without checking names, so a duplicate name is kept, and getPluginInfo and
        // modifyPluginJsonByObj act only on the first match.
        JSONObject localJson = readPluginList();

        if (localJson != null) {
            if (localJson.has("plugins")) {
                JSONArray localPlugins = localJson.optJSONArray("plugins");
                localPlugins.put(toPluginJson(component));
                String json = localJson.toString();

                FileUtil.writeFile(pluginPath, "pluginList.json", json);
            }
        }
    }
    
    /**
     * 方法描述 ：处理更新检查结果
     * @param response 更新信息检测结果
     */
    private void handleUpdateResponse(String response) {
        try {
            JSONObject jobj = new JSONObject(response);
            
            // getInt throws when status is missing or not numeric, and the catch below turns that
            // into a silent return; a status other than 0, or a missing components key, also ends
            // processing.
            if (jobj.getInt("status") != 0 || !jobj.has("components")) {
                return;
            }
            
            JSONArray components = jobj.optJSONArray("components");
            for (int i = 0; i < components.length(); i++) {
                String filelistPath = components.getJSONObject(i).optString("name") + ".xml";
                int newVersion = components.getJSONObject(i).optInt("version");

                HttpClientUtil util = new HttpClientUtil(this.context);
                StringBuffer oBuffer = new StringBuffer();
                // The file list is fetched for every returned component, before the version check,
                // from the component URL plus full/filelist.xml, with no headers and no body.
                util.post(components.getJSONObject(i).optString("url") + UpdateConstant.FILE_PATH
                    + UpdateConstant.FILELIST, null, null, oBuffer);

                // 需要更新的组件刚好填在列表里面
                ComponentInfo pluginObj = getPluginInfo(components.getJSONObject(i).optString("name"));
                Logger.log("pluginObj : " + pluginObj);
                boolean isAlreadyNewestVersion = false;
                if (pluginObj != null) {
                    // A plugin counts as up to date when the server version is not above the
                    // recorded one and the file at the files directory plus filePath exists;
                    // filePath is appended there without a separator. For example, a recorded 3
                    // against server version 5 is not up to date, while 3 against 3 with the file
                    // present is.
                    isAlreadyNewestVersion = (newVersion <= pluginObj.versionCode
                        && new File(context.getFilesDir().getAbsolutePath() + pluginObj.filePath).exists());

                    // The record is rewritten with the server's values even when it is already up
                    // to date, so versionCode becomes the server version as soon as the response
                    // is handled.
                    pluginObj.downloadURL = components.getJSONObject(i).optString("url") + UpdateConstant.FILE_PATH;
                    pluginObj.packageName = components.getJSONObject(i).optString("name");
                    pluginObj.versionCode = newVersion;
                    pluginObj.versionName = components.getJSONObject(i).optString("versionID");
                    Logger.log("pluginObj.downloadURL : " + pluginObj.downloadURL);

                    modifyPluginJsonByObj(pluginObj);
                }

                // A component with no local record is never treated as up to date, so its list is
                // always saved; the path check rejects names that resolve outside pluginPath, such
                // as ../a.
                if (!isAlreadyNewestVersion && isInsidePluginPath(filelistPath)) {
                    FileUtil.writeFile(pluginPath, filelistPath, oBuffer.toString());
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述 ：判断文件是否位于插件目录下
     * @param fileName 文件名称
     * @return 位于插件目录下返回true
     */
    private boolean isInsidePluginPath(String fileName) {
        try {
            // Canonical paths resolve .. segments and symbolic links before the comparison. Adding
            // the separator to the prefix keeps a sibling such as SDKPluginX from matching, and
            // the directory itself gives false. A failure to resolve counts as outside.
            String base = new File(pluginPath).getCanonicalPath();
            String target = new File(pluginPath, fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            Logger.log("invalid file name:" + fileName);
            return false;
        }
    }

    /**
     * 获取插件单例对象.
     * @param context 上下文环境
     * @return 插件对象
     */
    public static PluginUpdate getInstance(Context context) {
        // Only the first caller's context is kept, and it fixes pluginPath for as long as the
        // instance lives.
        synchronized (lock) {
            if (instance == null) {
                instance = new PluginUpdate(context);
            }

            return instance;
        }
    }
    
    /**
     * 方法描述 ：检查更新.
     * @param url server地址
     * @param packageNameLst 需要检测的插件列表
     * @param handle 检测事件处理回调
     */
    public synchronized void checkNewVersion(String url, List packageNameLst, UpdateCheckListener handle) {
    	// These three cases return without any callback to the listener.
    	if (handle == null || packageNameLst == null || packageNameLst.size() <= 0) {
    		return;
    	}
    	
        // These fields are stored before the network and busy checks, so they are replaced even
        // when this call then fails with -2 or -3.
        mhandler = handle;
        mPackageNameLst = packageNameLst;
        
        // A null or empty url keeps the previous value, so an earlier override stays in effect for
        // later calls.
        if (url != null && url.length() > 0) {
            updateUrl = url;
        }

        if (-1 == Util.getAvailableNetwork(context)) {
            Logger.log("no network,can not check new version.");
            mhandler.handleCheckFailed(-2);
            return;
        }

        // The method is synchronized, so two callers cannot both find the flag false;
        // PluginUpdateRunnable clears it when the check ends.
        if (!isUpdating) {
            isUpdating = true;
        } else {
            mhandler.handleCheckFailed(-3);
            Logger.log(" wait checkNewVersion");
            return;
        }

        Logger.log("checkNewVersion,begin.");
        // The same runnable object is started for every check; it holds only the reference to this
        // instance.
        new Thread(runnable).start();
    }
    
    /**
     * 方法描述 ：获取新版本信息
     * @param postUrl 检查版本更新的url
     */
    public void getNewsVersion(String postUrl) {
    	// Each list element must be a ComponentInfo. Any other type throws ClassCastException,
    	// which the catch below logs like every other failure, without telling the listener.
    	if (mPackageNameLst == null || mPackageNameLst.size() <= 0) {
    		return;
    	}
    	
        try {
            // The context is set before the device getters below, several of which take no context
            // argument.
            Util.setContext(context);

            String deviceMode = Util.getDeviceMode();
            String IMEI = Util.getDeviceId(context);
            String firmware = Util.getFirmWare();
            String language = Util.getTelephoneLanguage();
            String deviceOS = Util.getDeviceSDKVersion();
            String PLMN = Util.getDeviceIMSI();

            Map headMap = new HashMap();
            headMap.put("content-type", "text/json;charset=utf-8");
            JSONObject postData = new JSONObject();
            JSONObject rulesJson = new JSONObject();
            JSONArray componentsJson = new JSONArray();
            
            // 设置更新规则
            rulesJson.put("DeviceName", deviceMode);

            rulesJson.put("IMEI", IMEI);
            rulesJson.put("FirmWare", firmware);
            rulesJson.put("OS", deviceOS);
            rulesJson.put("Language", language);
            rulesJson.put("PLMN", PLMN);
            // The SDK version code is read from pluginList.json and is 0 when the file or the key
            // is missing.
            rulesJson.put("SDKVersionCode", Integer.toString(getSDKVersionCode()));
            
            for (Iterator i = mPackageNameLst.iterator(); i.hasNext();) {
                // 遍历mPackageNameLst里面所有需要被升级的插件，并且设置相关信息
                ComponentInfo component = (ComponentInfo) i.next();
                JSONObject pluginsJson = new JSONObject();
                // Numbers are sent as strings, and the body takes the form
                // {"rules":{...},"components":[{"componentID","PackageName","PackageVersionCode"},...]}.
                pluginsJson.put("componentID", Integer.toString(component.componentID));
                pluginsJson.put("PackageName", component.packageName);
                pluginsJson.put("PackageVersionCode", Integer.toString(component.versionCode));
                componentsJson.put(pluginsJson);
            }

            postData.put("rules", rulesJson);
            postData.put("components", componentsJson);
            String postContent = postData.toString();
            Logger.log("post data:" + postContent);

            HttpClientUtil httpClientUtil = new HttpClientUtil(context);
            StringBuffer buffer = new StringBuffer();
            httpClientUtil.post(postUrl, headMap, postContent, buffer);
            Logger.log("checkVersion,http post complete. check result: " + buffer);

            // 分析检测结果，获取需要升级的组件集合，下载相关更新文件
            Logger.log("backContent === " + buffer.toString());
            // An empty or non-JSON reply makes the JSONObject constructor throw inside
            // handleUpdateResponse, which catches it, so nothing is updated.
            handleUpdateResponse(buffer.toString());
        } catch (Exception e) {
            Logger.log("check new Version error:" + e.toString());
        }
    }
    
    /**
     * 方法描述 ：根据插件的名称.
     * @param packageName String
     *            插件的名称
     * @return 插件的所有属性对象
     */
    public ComponentInfo getPluginInfo(String packageName) {
        // Returns the first record whose packageName equals the argument ignoring case, or null
        // when none matches, the argument is null or the file is missing.
        ComponentInfo component = null;
        
        try {
            JSONObject localJson = readPluginList();
            if (localJson != null && localJson.has("plugins")) {
                JSONArray localPlugins = localJson.optJSONArray("plugins");
                for (int i = 0; i < localPlugins.length(); i++) {
                    String myPackageName = localPlugins.getJSONObject(i).optString("packageName");
                    if (myPackageName.equalsIgnoreCase(packageName)) {
                        component = parseComponentInfo(localPlugins.getJSONObject(i));
                        break;
                    }
                }
            }
        } catch (JSONException e) {}

        return component;
    }
    
    /**
     * 方法描述 ：获取插件列表
     * @return 插件列表
     */
    public List getPluginList() {
        // Records are returned in file order; a missing file gives an empty list, and a
        // JSONException returns the records parsed before it.
        List list = new ArrayList();

        try {
            JSONObject localJson = readPluginList();
            if (localJson != null && localJson.has("plugins")) {
                JSONArray localPlugins = localJson.optJSONArray("plugins");
                for (int i = 0; i < localPlugins.length(); i++) {
                    ComponentInfo component = parseComponentInfo(localPlugins.getJSONObject(i));
                    list.add(component);
                }
            }
        } catch (JSONException e) {}

        return list;
    }
    
    /**
     * 方法描述 ：获取SDK版本号
     * @return SDK版本号
     */
    public int getSDKVersionCode() {
        // 初始情况移动应用没有插件，
        int version = 0;

        JSONObject localJson = readPluginList();

        if (localJson != null) {
            // optInt also yields 0 when the stored value is not a number.
            if (localJson.has("SDKVersionCode")) {
                version = localJson.optInt("SDKVersionCode");
            }
        }

        return version;
    }
    
    /**
     * 方法描述 ：修改插件信息
     * @param component 插件信息
     */
    public void modifyPluginJsonByObj(ComponentInfo component) {
        try {
            JSONObject localJson = readPluginList();

            // Only the first record that matches ignoring case is replaced, and then the whole
            // file is rewritten; with no match nothing is written and no record is added.
            if (localJson != null && localJson.has("plugins")) {
                JSONArray localPlugins = localJson.optJSONArray("plugins");
                for (int i = 0; i < localPlugins.length(); i++) {
                    ComponentInfo temp = parseComponentInfo(localPlugins.getJSONObject(i));
                    if (component.packageName.equalsIgnoreCase(temp.packageName)) {
                        JSONObject newTemp = toPluginJson(component);
                        if (newTemp != null) {
                            localPlugins.put(i, newTemp);
                        }

                        String json = localJson.toString();

                        FileUtil.writeFile(pluginPath, "pluginList.json", json);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述 ：读取更新的xml文件
     * @param xmlName 文件名称
     * @return 文件列表
     */
    public ArrayList readUpdateXml(String xmlName) {
        ArrayList list = new ArrayList();
        // Reads the list that handleUpdateResponse saved for a component, so xmlName is the
        // component name without the .xml suffix.
        String localXmlFile = pluginPath + xmlName + ".xml";
        Document xmlDoc = FileUtil.readXml(localXmlFile);

        if (xmlDoc == null) {
            return list;
        }
        
        try {
            NodeList fileList = xmlDoc.getElementsByTagName("file"); // 节点列表
            ElementFile[] files = new ElementFile[fileList.getLength()];

            // An exception partway through is logged, and the entries added before it are still
            // returned.
            for (int i = 0; i < fileList.getLength(); i++) {
                files[i] = new ElementFile(XMLParser.getValue((Element) fileList.item(i), ElementFile.SPATH));
                files[i].setDpath(XMLParser.getValue((Element) fileList.item(i), ElementFile.DPATH));
                files[i].setSize(XMLParser.getValue((Element) fileList.item(i), ElementFile.SIZE));
                files[i].setMD5(XMLParser.getValue((Element) fileList.item(i), ElementFile.MD5));
                files[i].setOperation(XMLParser.getValue((Element) fileList.item(i), ElementFile.OPERATION));
                files[i].setPackageName(XMLParser.getValue((Element) fileList.item(i), ElementFile.PACKAGE_NAME));
                files[i].setVersionName(XMLParser.getValue((Element) fileList.item(i), ElementFile.VERSION_NAME));
                files[i].setVersionCode(XMLParser.getValue((Element) fileList.item(i), ElementFile.VERSION_CODE));
                list.add(files[i]);
            }
        } catch (Exception e) {
            Log.e("PluginUpdate", e.toString(), e);
        }

        return list;
    }
}
