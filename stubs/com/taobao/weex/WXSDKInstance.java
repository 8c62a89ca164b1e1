/*
 * Gives each page instance an id from a counter shared by all instances. render posts its work to
 * the main thread: an empty bundle reports an instance-create error, and any other bundle is
 * stored, gets a root component and an empty FrameLayout, and is reported as a success.
 * renderByUrl first downloads the bundle through the registered http adapter, or on a plain
 * background thread when none is registered, and treats only status "200" as a bundle. After
 * destroy, no result reaches the listener.
 */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.ui.component.WXComponent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Weex SDK's WXSDKInstance (not served by any registry; there is no JS engine, so
 * nothing is drawn): takes a page's JS bundle, directly or fetched from its URL through the
 * registered http adapter, and reports to the render listener a plain root view and success, or
 * an exception when there is no bundle.
 */
public class WXSDKInstance {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context context;
    private final String instanceId = String.valueOf(NEXT_ID.getAndIncrement());
    private final Handler main = new Handler(Looper.getMainLooper());
    private IWXRenderListener renderListener;
    private WXComponent rootComponent;
    private String template;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    /** The page's root component; null until a render succeeded. */
    public WXComponent getRootComponent() {
        return rootComponent;
    }

    /** The JS bundle rendered last. */
    public String getTemplate() {
        return template;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void render(String pageName, final String template, Map<String, Object> options,
                       String jsonInitData, WXRenderStrategy flag) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || renderListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(template)) {
                    renderListener.onException(WXSDKInstance.this,
                            WXRenderErrorCode.DegradPassivityCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getDegradErrorCode(),
                            "empty bundle");
                    return;
                }
                WXSDKInstance.this.template = template;
                rootComponent = new WXComponent("_root");
                View root = new FrameLayout(context);
                renderListener.onViewCreated(WXSDKInstance.this, root);
                // Reports a size of 0 by 0, unlike the Weex SDK, which reports the rendered page's
                // width and height.
                renderListener.onRenderSuccess(WXSDKInstance.this, 0, 0);
            }
        });
    }

    public void renderByUrl(final String pageName, final String url, final Map<String, Object> options,
                            final String jsonInitData, final WXRenderStrategy flag) {
        IWXHttpAdapter.OnHttpListener onFetched = new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpFinish(WXResponse response) {
                final String bundle = "200".equals(response.statusCode) && response.originalData != null
                        ? new String(response.originalData, Charset.forName("UTF-8")) : null;
                final String status = response.statusCode;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bundle != null) {
                            render(pageName, bundle, options, jsonInitData, flag);
                        } else if (!destroyed && renderListener != null) {
                            renderListener.onException(WXSDKInstance.this,
                                    WXRenderErrorCode.DegradPassivityCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getDegradErrorCode(),
                                    "bundle download failed: " + status);
                        }
                    }
                });
            }
        };
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = "GET";
        request.paramMap = new HashMap<String, String>();
        IWXHttpAdapter adapter = WXSDKManager.getInstance().getIWXHttpAdapter();
        if (adapter != null) {
            adapter.sendRequest(request, onFetched);
        } else {
            fetch(url, onFetched);
        }
    }

    /** Plain download, for when no http adapter is registered. */
    private static void fetch(final String url, final IWXHttpAdapter.OnHttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXResponse response = new WXResponse();
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        response.originalData = out.toByteArray();
                        response.statusCode = "200";
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    response.statusCode = "-1";
                    response.errorMsg = e.toString();
                }
                listener.onHttpFinish(response);
            }
        }, "weex-bundle").start();
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Whether the page handled the back key; there is no page script to handle it. */
    public boolean onBackPressed() {
        return false;
    }

    public void destroy() {
        destroyed = true;
        renderListener = null;
        rootComponent = null;
    }
}
