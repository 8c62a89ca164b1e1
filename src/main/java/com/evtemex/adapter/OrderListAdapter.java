/*
 * Binds a list of order summaries to recycled row views and forwards row, pay and confirm-receipt
 * taps to an IOrderlistItemClick callback. The adapter keeps its own copy of the orders in
 * listDatas. The constructor fills it, and changeData replaces it and then asks the list to
 * redraw. For each row, getView reuses a ViewHolder kept in the view's tag and wires listeners
 * that capture that row's OrderInfo. It then sets the tag, product gallery, price, status, buttons
 * and group header. Because rows are recycled, each visibility it touches is set on both branches,
 * so a reused view does not keep another order's state.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.order.bean.OrderListResponse;
import com.evtemex.order.bean.OrderListResponse.OrderInfo;
import com.evtemex.tools.ClipboarUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.view.GalleryLeftView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    /**
     * Adapter-owned list. The caller's elements are copied in with addAll, so later changes to the
     * caller's list appear only after changeData.
     */
    private List<OrderInfo> listDatas = new ArrayList<OrderInfo>();
    private Context context;

    /**
     * Ship-via code for store pick-up orders. Such orders never show the confirm-receipt button
     * and do show the pick-up badge.
     */
    private final String PICKED_UP_IN_STORE = "1010"; // 门店自提
    /**
     * Order type value that makes orderlist_tag visible on the row.
     */
    private final String TYPE_HITAO = "1";
    private IOrderlistItemClick iClick;

    /**
     * Receiver for the three row actions. Each call the adapter makes to it is skipped while it is
     * null.
     */
    public interface IOrderlistItemClick {
        public void itemClick(OrderInfo info);

        public void itemPayNow(OrderInfo info);

        public void itemConfirmReceipt(OrderInfo info);
    }

    public OrderListAdapter(Context context, List<OrderInfo> listData, IOrderlistItemClick iClick) {
        this.context = context;
        if (listData != null) {
            listDatas.addAll(listData);
        }
        this.iClick = iClick;
    }

    /**
     * Replaces the rows and redraws. Null swaps in a new empty list, so the count becomes zero;
     * otherwise the existing list is cleared and refilled with the given references.
     */
    public void changeData(List<OrderInfo> listData) {
        if (listData == null) {
            listDatas = new ArrayList<OrderListResponse.OrderInfo>();
        } else {
            listDatas.clear();
            listDatas.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listDatas == null ? 0 : listDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so after changeData reorders rows an id no longer points to the
        // same order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are inflated and looked up only for a fresh row; a recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflate.inflate(R.layout.orderlist_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.order_number = (TextView) convertView.findViewById(R.id.order_number);
            viewHolder.order_price = (TextView) convertView.findViewById(R.id.order_price);
            viewHolder.order_gallery = (GalleryLeftView) convertView.findViewById(R.id.order_gallery);
            viewHolder.order_pay = (Button) convertView.findViewById(R.id.order_pay);
            viewHolder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            viewHolder.orderlist_right = (ImageView) convertView.findViewById(R.id.orderlist_right);
            viewHolder.orderlist_tag = (TextView) convertView.findViewById(R.id.orderlist_tag);
            viewHolder.vTopEmpty = convertView.findViewById(R.id.top_empty_v);
            viewHolder.tvGroupTitle = (TextView) convertView.findViewById(R.id.addexam_list_item_text);
            viewHolder.confirm_receipt = (Button) convertView.findViewById(R.id.confirm_receipt);
            viewHolder.mendianziti_tv = (TextView) convertView.findViewById(R.id.mendianziti_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so each listener below acts on the order that was bound to this row at
        // bind time.
        final OrderInfo orderInfo = listDatas.get(position);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (iClick != null) {
                    iClick.itemClick(orderInfo);
                }
            }
        });

        // Long-pressing the order number copies the order id to the clipboard. Returning false
        // does not consume the long click.
        viewHolder.order_number.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ClipboarUtils.copyData2ClipboardManager(context, orderInfo.getOrderid(), true,
                        context.getString(R.string.order_no));
                return false;
            }
        });

        // The pay button reads the order by position at click time. With isErpresscansee set, the
        // tap opens the order like a row click. Otherwise it starts payment only when isIsshowpay
        // is true, so with neither flag the tap does nothing.
        viewHolder.order_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listDatas.get(position).isErpresscansee()) {
                    if (iClick != null) {
                        iClick.itemClick(orderInfo);
                    }
                } else if (listDatas.get(position).isIsshowpay()) {
                    if (iClick != null) {
                        iClick.itemPayNow(orderInfo);
                    }
                }
            }
        });

        // A gallery touch counts as a tap on the order when the horizontal travel from down to up
        // is under 10 pixels. Down at x=100 and up at 105 gives 5 and opens the order; up at 130
        // gives 30 and does not. A leftward drag gives a negative difference and also counts.
        // Returning false leaves the event to the gallery.
        viewHolder.order_gallery.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    x = event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Nx = event.getX();
                    if ((Nx - x) < 10) {
                        if (iClick != null) {
                            iClick.itemClick(orderInfo);
                        }
                    }
                }
                return false;
            }
        });
        String ordertype = orderInfo.getOrdertype();
        if (TYPE_HITAO.equals(ordertype)) {
            viewHolder.orderlist_tag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.orderlist_tag.setVisibility(View.GONE);
        }

        // With products, a recycled gallery reuses the OrderListGalleryAdapter kept in its tag and
        // only swaps its data. Otherwise a new adapter is created and stored in the tag. With no
        // products, both the gallery and the arrow are hidden.
        if (orderInfo.getProductList() != null && orderInfo.getProductList().size() > 0) {
            viewHolder.orderlist_right.setVisibility(View.VISIBLE);
            viewHolder.order_gallery.setVisibility(View.VISIBLE);
            if (viewHolder.order_gallery.getTag() != null
                    && viewHolder.order_gallery.getTag() instanceof OrderListGalleryAdapter) {
                OrderListGalleryAdapter orderAdapter = (OrderListGalleryAdapter) viewHolder.order_gallery.getTag();
                orderAdapter.refreshData(orderInfo.getProductList());
            } else {
                OrderListGalleryAdapter orderAdapter = new OrderListGalleryAdapter(context, orderInfo.getProductList());
                viewHolder.order_gallery.setAdapter(orderAdapter);
                viewHolder.order_gallery.setTag(orderAdapter);
            }
        } else {
            viewHolder.order_gallery.setVisibility(View.GONE);
            viewHolder.orderlist_right.setVisibility(View.GONE);
        }

        viewHolder.order_number.setText(orderInfo.getOrderid());
        // The price gets a yuan sign and two decimals, e.g. "12.5" becomes "￥12.50".
        viewHolder.order_price.setText("￥" + getPriceString(orderInfo.getTotalprice()));

        viewHolder.order_status.setText(StringUtil.nullToEmpty(orderInfo.getStatus()));

        // Orders awaiting payment show red status text and the pay button. Otherwise the button
        // becomes INVISIBLE, keeping its space, and the status text takes the default color.
        if (orderInfo.isIsshowpay()) {
            viewHolder.order_status.setTextColor(context.getResources().getColor(R.color.color_e5004f));
            viewHolder.order_pay.setText(R.string.pay_now);
            viewHolder.order_pay.setVisibility(View.VISIBLE);
            viewHolder.order_pay.setBackgroundResource(R.drawable.bg_order_button_e5004f);
            viewHolder.order_pay.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.order_pay.setVisibility(View.INVISIBLE);
            viewHolder.order_status.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        // Hidden first so a recycled row never keeps the button from an earlier order. It is shown
        // only when confirmation is allowed and the order is not a store pick-up.
        viewHolder.confirm_receipt.setVisibility(View.GONE);
        if (orderInfo.isIsshowconfirm()) {// 是否显示“确认收货”
            // 门店自提的订单，无确认收货按钮。
            if (!PICKED_UP_IN_STORE.equals(orderInfo.getShipviacode())) {
                viewHolder.confirm_receipt.setVisibility(View.VISIBLE);
            }

        }
        viewHolder.confirm_receipt.setBackgroundResource(R.drawable.bg_order_button_666666);
        viewHolder.confirm_receipt.setTextColor(context.getResources().getColor(R.color.color_666666));
        viewHolder.confirm_receipt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (iClick != null) {
                    iClick.itemConfirmReceipt(orderInfo);
                }
            }
        });
        // 门店自提角标
        if (PICKED_UP_IN_STORE.equals(orderInfo.getShipviacode())) {
            viewHolder.mendianziti_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mendianziti_tv.setVisibility(View.GONE);
        }

        initGroupData(viewHolder, orderInfo);
        return convertView;
    }

    /**
     * Coordinates of the last ACTION_DOWN and ACTION_UP. These fields are shared by the gallery
     * listeners of all rows.
     */
    private float x = 0;
    private float Nx = 0;

    /**
     * Marks group boundaries. Both views are hidden first. A group index of -1 then shows only the
     * top spacer, 1 shows the spacer and the group title, and any other index leaves both hidden.
     */
    private void initGroupData(ViewHolder viewHolder, OrderInfo orderInfo) {
        viewHolder.vTopEmpty.setVisibility(View.GONE);
        viewHolder.tvGroupTitle.setVisibility(View.GONE);
        if (-1 == orderInfo.getGroupIndex()) {
            viewHolder.vTopEmpty.setVisibility(View.VISIBLE);
        } else if (1 == orderInfo.getGroupIndex()) {
            viewHolder.tvGroupTitle.setVisibility(View.VISIBLE);
            viewHolder.vTopEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 过滤无效的数字并将金额精确到小数点后两位，以字符串形式返回
     */
    private String getPriceString(String price) {
        String defaultPrice = "0.00";
        DecimalFormat df = new DecimalFormat("##0.00");
        try {
            // Null becomes an empty string, which fails to parse, so null, empty or non-numeric
            // input falls to the catch and yields "0.00". "3" yields "3.00", and "0.5" yields
            // "0.50" because the pattern keeps one integer digit.
            float fPrice = Float.parseFloat(price == null ? "" : price);
            defaultPrice = df.format(fPrice);
        } catch (NumberFormatException e) {

        }
        return defaultPrice;
    }

    /**
     * Per-row cache of child views, kept in the row's tag so findViewById runs only when a row is
     * first inflated.
     */
    class ViewHolder {
        TextView order_number;
        TextView order_price;
        TextView order_status;
        GalleryLeftView order_gallery;
        Button order_pay;
        ImageView orderlist_right;
        TextView orderlist_tag;
        ImageView miaoIv;
        TextView mendianziti_tv;

        View vTopEmpty;
        TextView tvGroupTitle;
        Button confirm_receipt;
    }

}
