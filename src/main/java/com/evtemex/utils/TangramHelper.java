/*
 * Builds a Tangram-driven RecyclerView page: setupTangram registers three cell view types, a click
 * handler, a fusion-card view factory and two card loaders, then binds the engine to the
 * RecyclerView. The loaders generate image-type cells from JSON objects after a fixed delay on the
 * main thread and return them to Tangram through its callbacks. loadJsonData then feeds page JSON
 * to the engine and records the mall and channel ids that the click handler reports. setupTangram
 * must run before loadJsonData or onDestroy, since both use the engine it creates. A static helper
 * reads an asset file into a byte array.
 */
package com.evtemex.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.android.vlayout.Range;
import com.tmall.wireless.tangram.Tangram;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.card.FusionCard;
import com.tmall.wireless.tangram.structure.view.SimpleImgView;
import com.tmall.wireless.tangram.support.SimpleClickSupport;
import com.tmall.wireless.tangram.support.async.AsyncLoader;
import com.tmall.wireless.tangram.support.async.AsyncPageLoader;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;
import com.tmall.wireless.tangram.util.TangramViewMetrics;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.views.RedPacketView;
import com.evtemex.views.SimpleTxtView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TangramHelper {
    private static final String TAG = TangramHelper.class.getSimpleName();
    private static final String HTTP_IMG_HOST = "http://img.daily.taobaocdn.net";
    private static final String HTTPS_IMG_HOST = "https://img.daily.taobaocdn.net";

    private Context context;
    private RecyclerView recyclerView;
    private Handler mainHandler;
    private TangramEngine engine;
    /**
     * mallId and activityChannel change only together with lastJson, after engine.a accepts the
     * array, so they stay paired with the last JSON string that loadJsonData accepted.
     */
    private long mallId;
    private long activityChannel;

    private Tangram.Builder builder;

    private static final int VIEW_TYPE_IMG = 1;
    private static final int VIEW_TYPE_TXT = 2;
    private static final int VIEW_TYPE_RED_PACKET = 3;
    /**
     * Holds the last accepted JSON text so that a repeated call with identical input does nothing.
     */
    private String lastJson;

    /**
     * Registered in setupTangram; the tracking event and the navigation both use cell.h, and the
     * ids come from the latest successful loadJsonData call.
     */
    class ClickSupport extends SimpleClickSupport {
        @Override
        public void a(View targetView, BaseCell cell, int eventType) {

            Log.d(TAG, "click support onClick");

            Properties properties = new Properties();
            // Concatenating with "" stores the ids as Strings, which Properties.getProperty needs
            // in order to return them.
            properties.put("mallId", "" + mallId);
            properties.put("activityChannel", "" + activityChannel);
            properties.put("url", cell.h);
            TBSUtil.ctrlClickedWithLocation(context,
                    "ActivityChannelEnter",
                    properties);
            NavUtil.navigate(context, cell.h);
        }
    }


    public TangramHelper(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setupTangram() {
        // Tied to the context's main looper, so both loaders' delayed runnables run on the main
        // thread, where the adapter and RecyclerView can be touched.
        mainHandler = new Handler(context.getMainLooper());
        builder = Tangram.a(context);
        /**
         * Register the custom cell views by type.
         */
        builder.a(VIEW_TYPE_IMG, SimpleImgView.class);
        builder.a(VIEW_TYPE_TXT, SimpleTxtView.class);
        builder.a(VIEW_TYPE_RED_PACKET, RedPacketView.class);


        // The engine is built only after all three view types are on the builder.
        engine = builder.b();

        /**
         * Register the click support and the fusion view factory.
         */
        engine.register(SimpleClickSupport.class, new ClickSupport());
        // Fusion-card views are plain Views with a fixed background colour; their default height
        // comes from TangramViewMetrics.b().
        engine.register(FusionCard.ViewFactory.class, new FusionCard.ViewFactory() {
            @Override
            public View create() {
                View v = new View(context);
                v.setBackgroundColor(0xfa0f0aff);

                return v;
            }

            @Override
            public int getDefaultHeight() {
                return TangramViewMetrics.b();
            }
        });

        /**
         * AsyncLoader fetches the cells of a single card, AsyncPageLoader fetches them page by page.
         */
        engine.a(new CardLoadSupport(new AsyncLoader() {
            // Logs card.H, then after 200 ms builds ten image-type objects with the message "async
            // loaded", passes the array to engine.d and returns the resulting list through
            // callback.finish.
            @Override
            public void loadData(final Card card, final LoadedCallback callback) {
                Log.w("Load Card", card.H);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < 10; i++) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("type", VIEW_TYPE_IMG);
                                object.put("msg", "async loaded");
                                array.put(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        List<BaseCell> cells = engine.d(array);
                        callback.finish(cells);
                    }
                }, 200);

            }
        }, new AsyncPageLoader() {
            // After 400 ms builds nine image-type objects whose message embeds card.a() as a
            // string, then branches on card.G before finishing.
            @Override
            public void loadData(int page, final Card card, final LoadedCallback callback) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < 9; i++) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("type", VIEW_TYPE_IMG);
                                object.put("msg", "async page loaded, params: " + card.a().toString());
                                array.put(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        List<BaseCell> cells = engine.d(array);
                        // When card.G is 1, the cells go in through card.a and the adapter is
                        // refreshed without notification; it is then told that the item at the
                        // start of the card's range was removed and that cells.size() items were
                        // inserted there. For example, a range starting at 5 with 9 cells gives a
                        // removal at 5 and an insertion of 5 through 13.
                        if (card.G == 1) {
                            GroupBasicAdapter adapter = engine.c();
                            card.a(cells);
                            adapter.refreshWithoutNotify();

                            Range<Integer> range = adapter.getCardRange(card);
                            adapter.notifyItemRemoved(range.getLower());
                            adapter.notifyItemRangeInserted(range.getLower(), cells.size());

                        } else {
                            card.b(cells);
                        }

                        // Passes false only when card.G equals 6 and true otherwise; card.e() is
                        // called after the callback.
                        callback.finish(card.G != 6);

                        card.e();

                    }
                }, 400);

            }
        }));
        engine.a(false);
        engine.a(recyclerView);
        engine.b(true);

        // setOnScrollListener replaces any listener set before; engine.h() runs on every scroll
        // callback.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                engine.h();
            }
        });

        // Passes offsets 0, 40, 0, 0 to setFixOffset on the object returned by engine.d().
        engine.d().setFixOffset(0, 40, 0, 0);
    }

    public void onDestroy() {
        engine.e();
        engine.f();
    }

    public void loadJsonData(String json, long mallId, long activityChannel) {
        Log.d(TAG, "load json: " + json);

        try {
            // Null, empty or unchanged JSON is ignored. Malformed JSON is caught and logged with
            // nothing updated; since the ids are assigned after engine.a, an exception there
            // leaves the previous ids and lastJson in place.
            if (!TextUtils.isEmpty(json) && !json.equals(lastJson)) {
                JSONArray array = new JSONArray(json);
                engine.a(array);
                this.mallId = mallId;
                this.activityChannel = activityChannel;
                lastJson = json;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the asset cannot be opened or reading throws. The buffer is sized from
     * available() and filled by one read call, and the stream is closed in finally with close
     * errors ignored.
     */
    public static byte[] readAssetBytes(Context context, String fileName) {
        AssetManager am = context.getAssets();
        InputStream ins = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            ins = am.open(fileName);
            if (ins == null) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {
            bufferedInputStream = new BufferedInputStream(ins);
            byte[] buffer = new byte[bufferedInputStream.available()];
            bufferedInputStream.read(buffer);

            return buffer;
        } catch (IOException e) {
            return null;
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

}
