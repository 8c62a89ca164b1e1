/*
 * Wraps a mall section made of a clickable header, a grid of rights goods and a more link. When no
 * view is given, construction inflates leaguer_activity_detail_member_mall. initViews then finds
 * the parts, makes this object the click handler of the header and the more link, and attaches a
 * LeaguerMallGoodsAdapter built over the rights list. bindData stores the jump URL and arguments,
 * refills rights and notifies the adapter. Any click navigates to the stored jumpUrl.
 */
package com.evtemex.leaguer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.R;
import com.evtemex.leaguer.adapter.LeaguerMallGoodsAdapter;
import com.evtemex.leaguer.business.datamanager.POIRightsService;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.InsideGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物商城
 */
public class LeaguerMallView implements View.OnClickListener{

    private InsideGridView productGrid;
    private LeaguerMallGoodsAdapter goodsAdapter;
    private Context context;
    /**
     * 头部布局
     */
    private ViewGroup headLayout;
    /**
     * 更多商品
     */
    private View moreLayout;

    private List<POIRightsService.Rights> rights;

    /**
     * 商城商品
     */
    private View rootView;

    /**
     * 商城跳转
     */
    private String jumpUrl;
    /**
     * 商城id
     */
    private long mallId;
    /**
     * 权益限制8,商城最大显示8
     */
    private final int maxItemCount = 8;

    //商场是否是会员
    private boolean memberFlag;

    public LeaguerMallView(Context context) {
        this(context, LayoutInflater.from(context).inflate(R.layout.leaguer_activity_detail_member_mall, null));
    }

    public LeaguerMallView(Context context, View view) {
        this.context = context;
        rootView = view == null ? LayoutInflater.from(context).inflate(R.layout.leaguer_activity_detail_member_mall, null) : view;
        initViews(rootView);
    }


    public void initViews(View view) {
        headLayout = (ViewGroup) view.findViewById(R.id.layout_head);
        productGrid = (InsideGridView) view.findViewById(R.id.gv_product_list);
        moreLayout = view.findViewById(R.id.layout_more);
        headLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        // The list is created once and given to the adapter; bindData refills this same instance
        // rather than replacing it.
        rights = new ArrayList<>();
        goodsAdapter = new LeaguerMallGoodsAdapter(context, rights);
        productGrid.setAdapter(goodsAdapter);
    }

    public View getRootView() {
        return rootView;
    }


    /**
     * Null data keeps the previous items and skips the notify, while mallId, memberFlag and
     * jumpUrl are still updated.
     */
    public void bindData(long mallId, boolean memberFlag, String jumpUrl, List<POIRightsService.Rights> data) {
        this.jumpUrl = jumpUrl;
        this.mallId = mallId;
        this.memberFlag = memberFlag;
        goodsAdapter.setArgs(mallId, memberFlag);
        if (null != data) {
            rights.clear();
            //超过8条，取前8条
            if (data.size() > maxItemCount) {
                rights.addAll(data.subList(0, maxItemCount));
            } else {
                //其它情况
                //1条,整个展示；多条判断是否奇数，如果奇数舍弃最后一条。偶数整个展示
                if (data.size() == 1) {
                    rights.addAll(data);
                } else if (data.size() % 2 == 1) {
                    rights.addAll(data.subList(0, data.size() - 1));
                } else {
                    rights.addAll(data);
                }

            }
            goodsAdapter.notifyDataSetChanged();

        }
    }

    public void setVisible(boolean isVisible) {

        if (null != rootView) {
            rootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

    }


    @Override
    public void onClick(View view) {
        NavUtil.navigate(context, jumpUrl);
    }
}
