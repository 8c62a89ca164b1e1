/*
 * Holds one address row's text views, looked up once when the holder is made.
 */
package com.evtemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;

/**
 * Row of AnniLogsticsAddressAdapter: receiver name, phone, address and the selected mark.
 */
public class AddressHolder extends RecyclerView.ViewHolder {
    /**
     * These fields are package-private so the adapter in the same package can set the texts
     * directly.
     */
    TextView name;
    TextView phone;
    TextView address;
    TextView selIcon;

    public AddressHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        phone = (TextView) itemView.findViewById(R.id.tv_phone);
        address = (TextView) itemView.findViewById(R.id.tv_address);
        selIcon = (TextView) itemView.findViewById(R.id.tv_sel_icon);
    }
}
