/*
 * Adapter for a delivery address list. Each row shows the name, the joined address parts and a
 * phone line. The adapter switches between an arrow style and a selection-mark style, and marks
 * the row whose id matches the current address id. Calling updata changes the marked row and
 * redraws.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bean.AddressListBean;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

/**
 * 地址列表的适配器
 */
public class AddressAdapter extends BaseAdapter {
    private Activity activity;
    private TextView addresslistitemNameMsg;
    private TextView addresslistitemAddMsg;
    private TextView addresslistitemPhoneMsg;
    private ImageView addressarrow;
    private ImageView addresssel_ok;
    private ArrayList<AddressListBean> addressitems;
    /**
     * Id of the currently marked address. It must be non-null because getView calls endsWith on
     * it.
     */
    private String addressid;
    /**
     * Row style mode. A value ending in "1" shows selection marks; any other value shows arrows.
     * It must be non-null.
     */
    private String type;
    public AddressAdapter(Activity activity,
                          ArrayList<AddressListBean> addressitems,String addressid,String type) {
        this.activity=activity;
        this.addressitems=addressitems;
        this.addressid=addressid;
        this.type=type;
    }
    public ArrayList<AddressListBean> getAddressitems() {
        return addressitems;
    }

    /**
     * Replaces the backing list without notifying, so callers must call notifyDataSetChanged for
     * the change to be shown.
     */
    public void setAddressitems(ArrayList<AddressListBean> addressitems) {
        this.addressitems = addressitems;
    }
    public int getCount() {
        return addressitems.size();
    }
    public Object getItem(int position) {
        return null;
    }
    public long getItemId(int position) {
        return 0;
    }
    public View getView(int position, View view, ViewGroup parent) {
        if(view == null)
        {
            // Inflating with the parent and false gives the row its parent's layout params without
            // attaching it. Recycled rows are reused.
            view = activity.getLayoutInflater().inflate(R.layout.addresslistitem,parent,false);
        }
        addressarrow=(ImageView) view.findViewById(R.id.addressarrow);
        addresssel_ok=(ImageView) view.findViewById(R.id.addresssel_ok);
        addresslistitemNameMsg=(TextView)view.findViewById(R.id.addresslistitem_name_msg);
        addresslistitemAddMsg=(TextView)view.findViewById(R.id.addresslistitem_add_msg);
        addresslistitemPhoneMsg=(TextView)view.findViewById(R.id.addresslistitem_phone_msg);
        addresslistitemNameMsg.setText(addressitems.get(position).getFullname());
        // The address parts are joined with no separator in province, city, area, detail order.
        String datas=addressitems.get(position).getProvince()+addressitems.get(position).getCity()
                +addressitems.get(position).getArea()+addressitems.get(position).getAddressdetail();
        YTLog.e("datass",datas);
        addresslistitemAddMsg.setText(datas);
       if(type.endsWith("1")){
            addressarrow.setVisibility(View.GONE);
            addresssel_ok.setVisibility(View.VISIBLE);
       }else{
            addressarrow.setVisibility(View.VISIBLE);
            addresssel_ok.setVisibility(View.GONE);
       }
        // A row counts as selected when addressid ends with that row's id; every other row gets
        // the normal icon.
        if(addressid.endsWith(addressitems.get(position).getAddressid())){
            addresssel_ok.setImageResource(R.mipmap.shop_cart_rd_selected);
        }else{
            addresssel_ok.setImageResource(R.mipmap.shop_cart_rd_normal);
        }
        String mob = addressitems.get(position).getMobile();
        String tel = addressitems.get(position).getPhone();
        // When both mobile and phone are non-empty the result is "mobile/phone". When only one is
        // non-empty, that one is shown. When both are blank the mobile value is shown, unless it
        // is null, in which case the phone value is.
        if(mob != null && (mob.length() != 0 || tel == null || tel.length() <= 0)){
            if(tel!=null && (tel.length() != 0 || mob == null || mob.length() <= 0)){
                if(mob != null && tel != null && mob.length() > 0 && tel.length() > 0){
                    addresslistitemPhoneMsg.setText(mob + "/" +  tel);
                }else{
                    addresslistitemPhoneMsg.setText(mob);
                }
            }else{
                addresslistitemPhoneMsg.setText(mob);
            }
        }else{
            addresslistitemPhoneMsg.setText(tel);
        }
        return view;
    }
    /**
     * Stores the newly marked id and redraws every visible row so the mark moves.
     */
    public void updata(String id){
        this.addressid=id;
        notifyDataSetChanged();
    }
}
