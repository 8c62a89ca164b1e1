/*
 * Builds each order row of a ListView from a BoughtListInfo. It fills in the time, store, room,
 * status text and colour, a price made from cash, points and ingots, optional freight, mall
 * source, quantity and a pre-sale tag. Each row also gets an inner ListView with its own adapter:
 * orders of sub-type 5, 6, 11 or 12 list their individual items, and any other order shows itself
 * as one entry. The pay and cancel buttons are shown and relabelled from the order's operation
 * codes, and taps on the row and both buttons go to three optional listeners along with the row
 * position. Orders of sub-type 4 with points that are waiting for buyer payment get a fixed status
 * text and no buttons.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.application.CommonApplication;
import com.evtemex.business.datatype.BoughtListInfo;
import com.evtemex.business.datatype.RetailSoldItemInfo;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.view.OrderConfirmItemView;
import com.evtemex.view.OrderDetailItemView;

import java.util.ArrayList;

public class AnniOrderListAdapter extends BaseAdapter {

    /**
     * Listeners are public fields and can also be set through setters; while one is null, its taps
     * are ignored.
     */
    public OnInformClickListener mInformListener = null;
    public OnCancelButtonClickListener mCancelButtonClickListener = null;
    private Context mContext = null;
    private LayoutInflater mInflater;
    /**
     * Used as given; null reports zero rows, but getItem and getView index it directly.
     */
    private ArrayList<BoughtListInfo> mListData;
    private OnPayButtonClickListener mPayButtonListener = null;

    public void setOnInformClickListener(OnInformClickListener l) {
        mInformListener = l;
    }

    public void setOnPayButtonClickListener(OnPayButtonClickListener l) {
        mPayButtonListener = l;
    }

    public void setOnCancelButtonClickListener(OnCancelButtonClickListener l) {
        mCancelButtonClickListener = l;
    }

    public AnniOrderListAdapter(Context context, ArrayList<BoughtListInfo> data) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mListData = data;
    }

    @Override
    public int getCount() {
        return (mListData != null) ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BoughtListInfo info = mListData.get(position);
        HolderOrder holder;
        // Child views are looked up once per inflated row and cached on its tag for reuse.
        if (convertView == null) {
            holder = new HolderOrder();
            convertView = mInflater.inflate(R.layout.anni_order_list, null);
            holder.tradeTime = (TextView) convertView.findViewById(R.id.trade_time);
            holder.tradeStatus = (TextView) convertView.findViewById(R.id.trade_status);
            holder.tradeName = (TextView) convertView.findViewById(R.id.trade_name);
            holder.movieLocation = (TextView) convertView.findViewById(R.id.movie_location);
            holder.actualFee = (TextView) convertView.findViewById(R.id.trade_actfee);
            holder.operationArea = (RelativeLayout)convertView.findViewById(R.id.operation_area);
            holder.payButton = (Button)convertView.findViewById(R.id.pay_trade_button);
            holder.cancelButton = (Button)convertView.findViewById(R.id.cancel_trade_button);
            holder.goodsQuality = (TextView)convertView.findViewById(R.id.goods_quality);
            holder.logisticsFee = (TextView)convertView.findViewById(R.id.logistics_fee);
			holder.source = (TextView)convertView.findViewById(R.id.tv_source);
            holder.itemList = (ListView)convertView.findViewById(R.id.item_list);
            holder.inTimeLayout = convertView.findViewById(R.id.lt_intime);
			holder.mallLogo =  (MJUrlImageView)convertView.findViewById(R.id.mall_logo);
            holder.preSaleTag = (ImageView)convertView.findViewById(R.id.iv_tag_yugou);
            convertView.setTag(holder);
        } else {
            holder = (HolderOrder) convertView.getTag();
        }

        // Each text field is cleared explicitly when its value is empty, so a recycled row never
        // shows another order's data.
        if (!TextUtils.isEmpty(info.gmtCreate)) {
            holder.tradeTime.setText(info.gmtCreate);
        } else {
            holder.tradeTime.setText("");
        }

        if (!TextUtils.isEmpty(info.storeName)) {
            holder.tradeName.setText(info.storeName);
        } else {
            holder.tradeName.setText("");
        }

        if (!TextUtils.isEmpty(info.roomNum)) {
            holder.movieLocation.setText(info.roomNum);
        } else {
            holder.movieLocation.setText("");
        }

        // This case overrides the server's status text with a fixed in-progress label in dark
        // grey.
        if (isCouponGotByPoint(info) && "WAIT_BUYER_PAY".equalsIgnoreCase(info.statusCode)) {
            holder.tradeStatus.setText("交易中");
            holder.tradeStatus.setTextColor(CommonApplication.application.getResources().getColor(R.color.anniversary_333333));
        } else if (!TextUtils.isEmpty(info.statusText)) {
            String statusText = info.statusText;
            // Example: status "Paid" with refund tip "refunding" shows as "Paid(refunding)".
            if (!TextUtils.isEmpty(info.refundTip)) {
                statusText += "(" + info.refundTip + ")";
            }
            holder.tradeStatus.setText(statusText);
            // statusCode must be non-null whenever statusText is set. Orders waiting for buyer
            // payment show red and all others grey.
            if (info.statusCode.equalsIgnoreCase("WAIT_BUYER_PAY")) {
                holder.tradeStatus.setTextColor(CommonApplication.application.getResources().getColor(R.color.red));
            } else {
                holder.tradeStatus.setTextColor(CommonApplication.application.getResources().getColor(R.color.anniversary_A6A6A6));
            }
        } else {
            holder.tradeStatus.setText("");
        }

        // Example: cash above 0, 100 points and ingots "2" give "¥ " plus the formatPrice result
        // plus "加100积分加2个元宝". With only 100 points it is "100积分", and with no cash, points or
        // ingots it is "¥0".
        String feeStr;
        if (info.buyerTotalFundFee > 0) {
            feeStr = "\u00a5 " + UIUtils.formatPrice(info.buyerTotalFundFee);
            if (info.pointsAmount > 0) {
                feeStr += "加" + info.pointsAmount + "积分";
            }

            if (!TextUtils.isEmpty(info.ingotsAmount)) {
                feeStr += "加" + info.ingotsAmount + "个元宝";
            }
        } else if (info.pointsAmount > 0) {
            feeStr = info.pointsAmount + "积分";
            if (!TextUtils.isEmpty(info.ingotsAmount)) {
                feeStr += "加" + info.ingotsAmount + "个元宝";
            }
        } else if (!TextUtils.isEmpty(info.ingotsAmount)){
            feeStr = info.ingotsAmount + "个元宝";
        } else {
            feeStr = "\u00a50";
        }

        if (!TextUtils.isEmpty(feeStr)) {
            holder.actualFee.setText(feeStr);
        } else {
            holder.actualFee.setText("");
        }

        // Freight is possible only for these sub-types; it is hidden first and shown only when
        // logisticsFee is positive, so a recycled row cannot keep a stale fee.
        if (info.subOrderType == 6
                || info.subOrderType == 5
                || info.subOrderType == 11
                || info.subOrderType == 12) {
            holder.logisticsFee.setVisibility(View.GONE);
            if (info.logisticsFee > 0) {
                holder.logisticsFee.setVisibility(View.VISIBLE);
                holder.logisticsFee.setText("(包含运费" + UIUtils.formatPrice(info.logisticsFee) + "元)");
            }
        } else {
            holder.logisticsFee.setVisibility(View.GONE);
        }

        // All action controls are hidden first because the row may be recycled from an order that
        // had buttons.
        holder.operationArea.setVisibility(View.GONE);
        holder.payButton.setVisibility(View.GONE);
        holder.cancelButton.setVisibility(View.GONE);
        // The same condition as the fixed status label suppresses every button for those orders.
        if (!isCouponGotByPoint(info) || !"WAIT_BUYER_PAY".equalsIgnoreCase(info.statusCode)) {
            if (info.operations != null && info.operations.size() > 0) {
                holder.operationArea.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                // Only two buttons exist: close and logistics map to the cancel button, while pay,
                // refund and confirm map to the pay button. Unknown codes are skipped. When two
                // codes map to the same button the later one's text wins, so operations [pay,
                // confirm] leave the pay button labelled with the confirm text.
                for (int i = 0; i < info.operations.size(); i++) {
                    if (info.operations.get(i).code.equalsIgnoreCase(CLODE)) {
                        holder.cancelButton.setVisibility(View.VISIBLE);
                        holder.cancelButton.setText(info.operations.get(i).text);
					} else if (info.operations.get(i).code.equalsIgnoreCase(AnniOrderListAdapter.PAY)) {
						holder.payButton.setVisibility(View.VISIBLE);
						holder.payButton.setText(info.operations.get(i).text);
                    } else if (info.operations.get(i).code.equalsIgnoreCase(AnniOrderListAdapter.REFUND)) {
                        holder.payButton.setVisibility(View.VISIBLE);
                        holder.payButton.setText(info.operations.get(i).text);
                    }
                    else if(info.operations.get(i).code.equalsIgnoreCase(AnniOrderListAdapter.LOGISTICS))
                    {
                        holder.cancelButton.setVisibility(View.VISIBLE);
                        holder.cancelButton.setText(info.operations.get(i).text);
                    }
                    else if(info.operations.get(i).code.equalsIgnoreCase(AnniOrderListAdapter.CONFIRM))
                    {
                        holder.payButton.setVisibility(View.VISIBLE);
                        holder.payButton.setText(info.operations.get(i).text);
                    }
                }
            }
        }

        // Example: quantityStr "3" shows "共3件商品"; an empty value hides the field.
        if (!TextUtils.isEmpty(info.quantityStr)) {
            holder.goodsQuality.setVisibility(View.VISIBLE);
            holder.goodsQuality.setText("共" + info.quantityStr + "件商品");
        } else {
            holder.goodsQuality.setVisibility(View.GONE);
        }

		// Only sub-type 12 shows the mall logo and source; all other orders hide both.
		if (info.subOrderType == 12) {
			holder.mallLogo.setVisibility(View.VISIBLE);
			holder.source.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(info.mallGroupLogoUrl)) {
				holder.mallLogo.setImageUrl(info.mallGroupLogoUrl);
			}
			holder.source.setText(info.source);
		}else{
			holder.mallLogo.setVisibility(View.GONE);
			holder.source.setVisibility(View.GONE);
		}

        // A fresh inner adapter is built on every bind, so the item list always matches this row's
        // order.
        initListAdapter(holder.itemList, info);

        // Listeners are bound again on every bind so the captured position matches the order now
        // shown in this view.
        bindItemEvent(holder, convertView, position);

        if (info.preSale) {
            holder.preSaleTag.setVisibility(View.VISIBLE);
        } else {
            holder.preSaleTag.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class HolderOrder {
        TextView tradeTime;
        TextView tradeStatus;
        TextView tradeName;
        ViewGroup container;
        TextView movieLocation;
        TextView actualFee;
        TextView source;
        Button payButton;
        Button cancelButton;
        TextView logisticsFee;
        TextView goodsQuality;
        RelativeLayout operationArea;
        ListView itemList;
        View inTimeLayout;
        MJUrlImageView mallLogo;
        ImageView preSaleTag;
    }

    /**
     * Operation codes, compared case-insensitively against each operation's code.
     */
    public static final String CLODE = "close";
    public static final String PAY = "pay";
    public static final String REFUND = "refund";
    public static final String LOGISTICS="logistics";

    public static final String CONFIRM="confirm";

    /**
     * Fills the inner list for one order: item-level entries for sub-types 5, 6, 11 and 12, or the
     * order itself as one entry for any other sub-type.
     */
    private void initListAdapter(ListView listView, final BoughtListInfo info) {
        ListViewAdapter<Object> adapter = new ListViewAdapter<Object>() {
            @Override
            protected View initListCell(int pos, View convertView, ViewGroup parent) {
                if (convertView == null || !(convertView instanceof OrderConfirmItemView)) {
                    convertView = new OrderDetailItemView(mContext);
                }

                Object object = getItem(pos);

                if (object != null) {
                    // A whole order binds as one entry; an item is bound with a flag that is true
                    // only for the last position in the inner list.
                    if (object instanceof BoughtListInfo) {
                        ((OrderDetailItemView) convertView).bind((BoughtListInfo) object);
                    } else if (object instanceof RetailSoldItemInfo) {
                        ((OrderDetailItemView) convertView).bind((RetailSoldItemInfo) object, pos == (this.size() - 1));
                    }
                    // Every inner entry navigates to the same order page, built from this order's
                    // tradeNo appended to a fixed order URL.
                    String tmpBtnUrl = "miaojie://order?tradeNo=" + info.tradeNo;
                    ((OrderDetailItemView) convertView).setNavUrl(tmpBtnUrl);
                }

                return convertView;
            }
        };

        if (info.subOrderType == 6
                || info.subOrderType == 5
                || info.subOrderType == 11
                || info.subOrderType == 12){
            // A null or empty item list leaves the inner list with no entries.
            if (info.items != null && info.items.size() > 0) {
                for (RetailSoldItemInfo item : info.items) {
                    adapter.add(item);
                }
            }
        }else{
            adapter.add(info);
        }


        listView.setAdapter(adapter);
    }

    /**
     * Forwards row, pay and cancel taps with this row's position; the listener is read at tap
     * time, so one set after binding still receives the tap.
     */
    private void bindItemEvent(HolderOrder holder, View convertView, final int position) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInformListener != null) {
                    mInformListener.onClick(v, position);
                }
            }
        });

        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayButtonListener != null) {
                    mPayButtonListener.onClick(v, position);
                }
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelButtonClickListener != null) {
                    mCancelButtonClickListener.onClick(v, position);
                }
            }
        });
    }

    /**
     * True only for a non-null order of sub-type 4 with a positive points amount; a null order
     * gives false.
     */
    private boolean isCouponGotByPoint(BoughtListInfo info) {
        return info != null && info.subOrderType == 4 && info.pointsAmount > 0;
    }

    /**
     * position is the row index in this adapter; the listener has to look up the order in its own
     * copy of the list.
     */
    public interface OnPayButtonClickListener {
        void onClick(View v, int position);
    }

    public interface OnInformClickListener {
        void onClick(View v, int position);
    }

    public interface OnCancelButtonClickListener {
        void onClick(View v, int position);
    }
}
