/*
 * Lets a developer switch the app's backend environment at runtime. chooseAppEnv shows a
 * single-choice dialog, and the picked position becomes an EnvType. Every type except ONLINE reads
 * its properties asset and copies the values by reflection into public Constant fields tagged with
 * SerializedName. The choice also sets shared static flags in ExportPackageUtils, PayHelper and
 * OAuthConstants, and the result goes back to the caller through the callback.
 */
package com.evtemex.env;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.annotations.SerializedName;
import com.evtemex.R;
import com.evtemex.oauth.OAuthConstants;
import com.evtemex.pay.PayHelper;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.Constant;
import com.evtemex.tools.ExportPackageUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.ui.autoscroll.ICallback;
import com.evtemex.tools.ui.dialog.YTDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * App环境帮手类
 *
 */
public class EnvHelper {

    /**
     * 环境参数配置路径
     */
    private static final String ENV_CONFIGPATH = "env/xxxx.properites";

    /**
     * app开发环境选择框
     */
    public static void chooseAppEnv(final Activity parent, final ICallback callback) {

        int title = R.string.env_choosetitle;
        // The dialog position is used as an EnvType ordinal, so this array must list its entries
        // in the enum's declaration order: TEST, PRE, ONLINE_ONCE, ONLINE.
        String[] envList = parent.getResources().getStringArray(R.array.env_list);

        YTDialog.Builder builder = new YTDialog.Builder(parent)
                .setTitle(title);
        builder.setCancelable(false);
        builder.setSingleChoiceItems(
                envList, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //加载选中的环境配置
                        boolean isSuccess = EnvHelper.loadEnvConfig(parent, which);

                        if (callback != null) {
                            // The callback gets the fixed value 60000 and whether loading
                            // succeeded, and it runs before the dialog is dismissed.
                            callback.callback(60000, isSuccess);
                        }

                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * 加载环境配置
     *
     * @return true:加载正常；false:配置加载异常
     */
    private static boolean loadEnvConfig(Activity parent, int id) {

        boolean isSuccess = false;

        EnvType curEnv = parse2EnvType(id);

        if (null != curEnv) {
            // ONLINE reads no asset. It only clears dev mode and keeps whatever Constant already
            // holds, so it always reports success.
            if (EnvType.ONLINE == curEnv) {
                ExportPackageUtils.isDevMode = false;

                isSuccess = true;
            } else {
                // Example: position 1 maps to PRE and reads env/PRE.properites from the assets; a
                // missing asset gives null, and the load returns false without changing any static
                // value.
                Properties properties = getEnvProperties(parent, curEnv);

                if (null != properties) {
                    // ONLINE_ONCE is the only type reaching this point that counts as online, so
                    // it loads its asset but leaves the pay and OAuth settings as they are.
                    boolean isOnLine = isOnLine(curEnv);
                    ExportPackageUtils.isDevMode = !isOnLine;

                    //测试环境的uppay修改
                    if (!isOnLine) {
                        // These overrides are made before the properties are applied, and they
                        // stay in place even if assignEnvValue then fails.
                        PayHelper.isUPPayOnLine = false;
                        OAuthConstants.OAUTH_CLINET_ID = "test";
                        OAuthConstants.OAUTH_CLIENT_SECRET = "test";
                    }

                    isSuccess = assignEnvValue(properties);
                }
            }
        }

        return isSuccess;
    }

    /**
     * 给配置类赋值
     *
     * @return true:赋值正常；false:赋值异常
     */
    private static boolean assignEnvValue(Properties properties) {

        boolean isSuccess = false;
        if (null == properties) {
            isSuccess = false;
        } else {
            Field[] fieldArray = Constant.class.getFields();

            Field field;
            SerializedName serializedName;
            String key;
            String newValue;

            try {
                for (int i = 0; i < fieldArray.length; i++) {
                    field = fieldArray[i];
                    // A public field can be configured only when it carries SerializedName, and
                    // the annotation's value is the property key that is looked up.
                    serializedName = field.getAnnotation(SerializedName.class);
                    if (null != serializedName) {
                        key = serializedName.value();
                        if (!StringUtil.isEmpty(key)) {
                            newValue = properties.getProperty(key);

                            // A missing or empty property value keeps the field's current value
                            // instead of blanking it.
                            if (!StringUtil.isEmpty(newValue)) {
                                // The field is static, so the object argument is ignored and this
                                // writes the class-level value that the rest of the app reads.
                                field.set(Constant.class, newValue);
                            }
                        }
                    }
                }
                isSuccess = true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }
        return isSuccess;
    }


    /**
     * 获取环境相关的配置
     */
    private static Properties getEnvProperties(Activity parent, EnvType envType) {

        Properties properties = null;

        String fileName = ENV_CONFIGPATH.replace("xxxx", envType.name());

        properties = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = parent.getResources().getAssets().open(fileName);

            properties.load(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            properties = null;
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return properties;
    }

    /**
     * 是否在线上
     */
    private static boolean isOnLine(EnvType envType) {
        return (EnvType.ONLINE == envType) || (EnvType.ONLINE_ONCE == envType);
    }

    /**
     * 将index转换成EnvType
     */
    private static EnvType parse2EnvType(int index) {
        EnvType envType = null;

        EnvType[] typeArray = EnvType.values();
        // A position outside the enum's range gives null, which loadEnvConfig treats as failure
        // without touching any setting.
        if (index >= 0 && index < CListUtil.getSize(typeArray)) {
            envType = typeArray[index];
        }

        return envType;
    }

}
