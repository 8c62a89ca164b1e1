/*
 * Section view for one mall: a header, a grid and a "more" button, with the grid filled with
 * either goods or coupons through a MallPoiMoudleAdapter. initView finds these views and installs
 * an empty adapter. bindItem and bindCoupon use gridView, so they depend on initView having run,
 * and each stores the tracking values and swaps in a new adapter. A tap on the header or on "more"
 * opens moreUrl and reports an event named after the view tapped.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.R;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.business.datatype.MallCouponInfo;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.InsideGridView;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.SimpleView;

import java.util.List;
import java.util.Properties;

public class MallMoudleView extends SimpleView implements View.OnClickListener {
    private ViewGroup head;
    private InsideGridView gridView;
    private View more;
    private MallPoiMoudleAdapter adapter;
    private Object utContext;
    private String moreUrl;
    private long mallId;
    private String channel;

    public MallMoudleView(Context context) {
        super(context, R.layout.layout_mall_module_item);
    }

    public void bindItem(Object utContext, List<GetItemDetailResponseData> items, String moreUrl, long mallId, String channel) {
        this.utContext = utContext;
        this.moreUrl = moreUrl;
        this.mallId = mallId;
        this.channel = channel;
        // A new adapter per bind means no rows from an earlier binding are kept.
        adapter = new MallPoiMoudleAdapter(getContext());
        adapter.setUT(utContext, mallId, channel);
        adapter.bindItems(items);
        gridView.setAdapter(adapter);
    }

    public void bindCoupon(Object utContext, List<MallCouponInfo> data, String moreUrl, long mallId, String channel) {
        this.utContext = utContext;
        this.moreUrl = moreUrl;
        this.mallId = mallId;
        this.channel = channel;
        adapter = new MallPoiMoudleAdapter(getContext());
        adapter.setUT(utContext, mallId, channel);
        adapter.bindCoupons(data);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initView(View view) {
        head = (ViewGroup) view.findViewById(R.id.head);
        gridView = (InsideGridView) view.findViewById(R.id.gridview);
        more = view.findViewById(R.id.more);

        // Both views share this listener, and onClick tells them apart by id.
        head.setOnClickListener(this);
        more.setOnClickListener(this);

        adapter = new MallPoiMoudleAdapter(getContext());
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Navigation happens before tracking; moreUrl is null if neither bind method has run.
        NavUtil.navigate(getContext(), moreUrl);
        Properties prop = new Properties();
        // mallId goes in as a boxed Long here, not as a string; Properties is a Hashtable, so a
        // null channel makes the next put throw.
        prop.put("mallId", mallId);
        prop.put("channel", channel);
        if (v.getId() == R.id.head) {
            TBSUtil.ctrlClickedWithLocation(utContext, "ChannelEntry", prop);
        } else {
            TBSUtil.ctrlClickedWithLocation(utContext, "ShowMoreEntry", prop);
        }
    }
}
