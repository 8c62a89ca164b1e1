/*
 * Carries deep-link and push data from an incoming Intent to a delayed jump or dialog on a live
 * activity. initSchemeBundle copies the browser-scheme URI, jump url and push text into a Bundle;
 * jump2Uri reads the same keys from the activity's intent extras, while jump2UriByBackGround takes
 * them from static fields in Constant. Both paths skip WelcomeActivity and GuideActivity and post
 * processJumpUri one second later, which either jumps straight through JumpCtrler or, on the
 * background path, asks first in a dialog.
 */
package com.evtemex.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evtemex.BaseActivity;
import com.evtemex.GuideActivity;
import com.evtemex.R;
import com.evtemex.WelcomeActivity;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;

import java.util.HashMap;

public class SchemeUtils {

    //@Description 设置一个包含发生是的Intent里面的url和text数据
    public static Bundle initSchemeBundle(Intent intent){
        // Returns null only for a null intent; otherwise a Bundle holding just the entries found,
        // possibly none.
        if(intent==null)
            return null;
        Bundle bundle = new Bundle();
        String schemeHead = intent.getScheme();
        // The full data string is kept only when the intent's scheme equals
        // Constant.BROWSER_URI_SCHEME, and it is stored under that same constant as its key.
        if (!StringUtil.isBlank(schemeHead) && Constant.BROWSER_URI_SCHEME.equals(schemeHead)) {
            String schemeStr = intent.getDataString();
            bundle.putString(Constant.BROWSER_URI_SCHEME, schemeStr);
        }
        // 隐式启动
        String jumpurl = DataConvertUtils.getIntentStr(intent, Constant.KEY_JUMPURL);
        if (!StringUtil.isBlank(jumpurl)) {
            bundle.putString(Constant.KEY_JUMPURL, jumpurl);
        }
        // 尝试获取本地push发送内容
        String alertContent = DataConvertUtils.getIntentStr(intent, Constant.KEY_JPUSH_CONTENT);
        if (!StringUtil.isBlank(alertContent)) {
            bundle.putString(Constant.KEY_JPUSH_CONTENT, alertContent);
        }
        return bundle;
    }

   //@Description APP切到后台修改uri时跳转
    public static void jump2UriByBackGround(BaseActivity con,Handler basicHandler) {
        if (isSupportJump2Uri(con)) {
            // Each stored value is nulled as it is read, so it triggers at most one jump; a blank
            // one is passed on as an empty string.
            if (!StringUtil.isBlank(Constant.STORE_VALUE_JUMPURL) || !StringUtil.isBlank(Constant.STORE_VALUE_PUSH_CONTENT)) {
                String jumpUrl = "";
                if (!StringUtil.isBlank(Constant.STORE_VALUE_JUMPURL)) {
                    jumpUrl = Constant.STORE_VALUE_JUMPURL;
                    Constant.STORE_VALUE_JUMPURL = null;
                }
                String pushContent = "";
                if (!StringUtil.isBlank(Constant.STORE_VALUE_PUSH_CONTENT)) {
                    pushContent = Constant.STORE_VALUE_PUSH_CONTENT;
                    Constant.STORE_VALUE_PUSH_CONTENT = null;
                }
                jump2UriBackGround(con,jumpUrl, pushContent,basicHandler);
            }
        }
    }

    //@Description 依据保存的参数以弹窗方式跳转uri
    private static void jump2UriBackGround(BaseActivity con,String uri, String pushContent,Handler basicHandler) {
        if (StringUtil.isBlank(uri) && StringUtil.isBlank(pushContent))
            return;
        if (isSupportJump2Uri(con)) {
            // The url goes under KEY_JUMPURL, so processJumpUri handles it in its jump-url branch,
            // and isAlert true makes it ask in a dialog first.
            Bundle bundle = DataConvertUtils.setBundleStr(null,Constant.KEY_JUMPURL,uri);
            DataConvertUtils.setBundleStr(bundle,Constant.KEY_JPUSH_CONTENT,pushContent);
            createJumpTask(con,basicHandler,bundle, true);
        }
    }

    //@Description 从主界面依据参数跳转uri
    public static void jump2Uri(BaseActivity con,Handler basicHandler) {
        if(con == null || con.isFinishing())
            return;
        if (isSupportJump2Uri(con)) {
            if(!DataConvertUtils.isExtrasEmpty(con.getIntent())){
                Bundle bundle = con.getIntent().getExtras();
                if (bundle.containsKey(Constant.BROWSER_URI_SCHEME)) {
                    // Removing the scheme and jump-url keys from the intent means a later jump2Uri
                    // call on the same intent does not repeat them.
                    DataConvertUtils.removeIntentStr(con.getIntent(),Constant.BROWSER_URI_SCHEME);
                }
                if (bundle.containsKey(Constant.KEY_JUMPURL)) {
                    HashMap<String, Object> maps = new HashMap<String, Object>();
                    // A BI event with event_id 200001 and the notification id is logged whenever
                    // the intent carries a jump url.
                    maps.put("common_id", String.valueOf(Constant.NOTIFACTION_ID));
                    maps.put("event_id", "200001");
                    EvtemexBiAgent.onEvent(maps);
                    DataConvertUtils.removeIntentStr(con.getIntent(),Constant.KEY_JUMPURL);
                }
                createJumpTask(con,basicHandler,bundle, false);
            }
        }
    }

    public static void createJumpTask(BaseActivity con,Handler basicHandler,final Bundle bundle, final boolean isAlert) {
        // basicHandler must be non-null; the work runs 1000 ms later on that handler's thread, so
        // the activity may have finished by then.
        basicHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SchemeUtils.processJumpUri(con,bundle, isAlert);

            }

        }, 1000);
    }

    public static <T> boolean isSupportJump2Uri(Context con) {
        // False only for WelcomeActivity and GuideActivity instances; any other context, including
        // null, passes.
        return !(con instanceof WelcomeActivity) && !(con instanceof GuideActivity);
    }

    public static void processJumpUri(BaseActivity con,Bundle bundle, boolean isAlert) {
        // Priority is the browser-scheme URI, then the jump url, then push text alone; e.g. a
        // bundle with only a jump url and text leads to alert(con, url, text) when isAlert is
        // true, and to a direct doJump with the text unused when it is false.
        String content = DataConvertUtils.getBundleStr(bundle,Constant.KEY_JPUSH_CONTENT);
        String uri = "";
        // uri schemestr
        uri = DataConvertUtils.getBundleStr(bundle,Constant.BROWSER_URI_SCHEME);
        if (!StringUtil.isBlank(uri)) {
            if (isAlert) {
                alert(con,uri, content);
            } else {
                JumpCtrler.doJump(con,uri);
            }
        } else {
            // jumpurl 隐式跳转
            uri = DataConvertUtils.getBundleStr(bundle,Constant.KEY_JUMPURL);
            if (!StringUtil.isBlank(uri)) {
                if (isAlert) {
                    alert(con,uri, content);
                } else {
                    JumpCtrler.doJump(con,uri);
                }
            } else {
                // Text without any URI is shown only as an alert; a direct jump with no URI does
                // nothing.
                if (!StringUtil.isBlank(content) && isAlert) {
                    alert(con,null, content);
                }
            }
        }
    }

    public static void alert(final BaseActivity con,final String uri, String content) {
        // Skips the dialog when the activity is null or finishing, which can happen during
        // createJumpTask's one-second delay.
        if(con == null || con.isFinishing())
            return;
        // Null or blank text becomes an empty dialog message.
        if (StringUtil.isBlank(content)) {
            content = "";
        }

        // With no URI a single confirm button is shown; with one, the buttons are
        // R.string.ditail_look and R.string.ditail_ignore, and the positive choice logs the same
        // BI event as jump2Uri before jumping.
        if (StringUtil.isBlank(uri)) {

            con.alertDialog(
                    con.getString(R.string.detail_dialog_tip), content,
                    con.getString(R.string.sure), new BaseActivity.DialogCallBack() {

                        @Override
                        public void positive() {
                            if (!StringUtil.isBlank(uri)) {
                                JumpCtrler.doJump(con,uri);
                            }
                        }

                        @Override
                        public void negative() {

                        }

                    });
        } else {
            con.alertDialog(
                    con.getString(R.string.detail_dialog_tip), content,
                    con.getString(R.string.ditail_look),
                    con.getString(R.string.ditail_ignore),
                    new BaseActivity.DialogCallBack() {

                        @Override
                        public void positive() {
                            if (!StringUtil.isBlank(uri)) {
                                HashMap<String, Object> maps = new HashMap<String, Object>();
                                maps.put("common_id", String.valueOf(Constant.NOTIFACTION_ID));
                                maps.put("event_id", "200001");
                                EvtemexBiAgent.onEvent(maps);
                                JumpCtrler.doJump(con,uri);
                            }
                        }

                        @Override
                        public void negative() {
                        }
                    });
        }
    }

}
