package com.evtemex.jump;

import com.evtemex.BaseActivity;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.html5.utils.SchemeParser;
import com.evtemex.jump.bean.JumpType;
import com.evtemex.jump.bean.JumpURI;

import java.util.HashMap;

/**
 * Opens jump URLs such as "yintaimobile://GeneralProductDetial?sku=123": the host names the
 * JumpType and the query holds its parameters. A plain http(s) URL opens in the in-app web view.
 */
public class JumpCtrler {

    /**
     * Returns the dispatcher's code, 0 when the jump was made; 400000004 for a URL that is neither
     * a jump nor a web page.
     */
    public static int doJump(BaseActivity activity, String url) {
        if (activity == null || url == null || url.trim().length() == 0) {
            return 400000004;
        }
        JumpURI jumpUri = SchemeParser.parseJumpParams(url);
        if (jumpUri == null) {
            String lower = url.trim().toLowerCase();
            if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
                return 400000004;
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(BaseWebviewActivity.LOADURL_INTENT_KEY, url.trim());
            jumpUri = new JumpURI(JumpType.InnerH5, params);
        }
        return JumpDispatcher.dispatchDefaultScheme(activity, jumpUri);
    }

    /**
     * The screen a jump URL opens, or null when it opens none.
     */
    public static Class getJumpUrlHostClass(String url) {
        JumpURI jumpUri = SchemeParser.parseJumpParams(url);
        if (jumpUri == null) {
            return null;
        }
        return JumpDispatcher.getJumpPagesMap().get(jumpUri.getJumpType());
    }
}
