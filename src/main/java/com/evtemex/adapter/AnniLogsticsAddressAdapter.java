/*
 * Lists shipping addresses in a RecyclerView and highlights the one whose addressId equals
 * selAddressId. Tapping a row makes it the selected one, reports it to the listener and rebinds
 * every row so the highlight moves. Selection styling applies only while selAddressId is positive.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.R;
import com.evtemex.business.datatype.LogisticsAddressinfo;

import java.util.List;

public class AnniLogsticsAddressAdapter extends RecyclerView.Adapter<AddressHolder> {

    /**
     * Set only through setOnClickListener; while it is null, taps neither change the selection nor
     * redraw anything.
     */
    private OnAddressClickListener listener;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Used as given; a null list reports zero items.
     */
    private List<LogisticsAddressinfo> addressinfos;
    /**
     * Id of the highlighted address; zero or negative means no row gets selection styling.
     */
    private long selAddressId;

    public AnniLogsticsAddressAdapter(Context context, List<LogisticsAddressinfo> infos, long selAddressId) {
        this.context = context;
        addressinfos = infos;
        this.selAddressId = selAddressId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the item's layout params are computed
        // against the RecyclerView.
        View view = inflater.inflate(R.layout.anni_logistics_address_item, parent, false);
        AddressHolder addressHolder = new AddressHolder(view);
        return addressHolder;
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        final LogisticsAddressinfo addressInfo = addressinfos.get(position);
        // When no address is selected the colours are left as they are, so rows keep the layout
        // defaults.
        if (selAddressId > 0) {
            // Example: with selAddressId 42, the row whose addressId is 42 gets white text on the
            // selected colour and a visible selIcon, and every other row is reset to dark text on
            // white. The reset matters because holders are recycled between positions.
            if (addressInfo.addressId == selAddressId) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.anniversary_logistics_selected));
                holder.name.setTextColor(context.getResources().getColor(R.color.white));
                holder.phone.setTextColor(context.getResources().getColor(R.color.white));
                holder.address.setTextColor(context.getResources().getColor(R.color.white));
                holder.selIcon.setVisibility(View.VISIBLE);
                holder.selIcon.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.name.setTextColor(context.getResources().getColor(R.color.anniversary_333333));
                holder.phone.setTextColor(context.getResources().getColor(R.color.anniversary_333333));
                holder.address.setTextColor(context.getResources().getColor(R.color.anniversary_666666));
                holder.selIcon.setVisibility(View.INVISIBLE);
            }
        }

        holder.name.setText("收货人：" + addressInfo.fullName);
        holder.phone.setText(addressInfo.mobile);
        holder.address.setText("收货地址：" + addressInfo.address);

        // The click handler captures this row's address object, not the position, so it stays
        // correct if the holder is rebound later.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Selection is updated before the callback and followed by a full rebind,
                    // which clears the old highlight and paints the new one.
                    selAddressId = addressInfo.addressId;
                    listener.onAddressClick(addressInfo);
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return addressinfos == null ? 0 : addressinfos.size();
    }

    public void setOnClickListener(OnAddressClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped address after the adapter has already marked it selected.
     */
    public interface OnAddressClickListener {
        void onAddressClick(LogisticsAddressinfo info);
    }
}
