/*
 * Shows up to three service-assurance entries from the given list, each as an icon loaded from a
 * URL with a title, and reuses rows through a tag-held holder.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.ServiceAssurance;
import com.evtemex.utils.MJUrlImageView;

import java.util.List;

public class AnniServiceAssuranceAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Must be non-null, because getCount calls size on it directly.
     */
    private List<ServiceAssurance> serviceAssurances;

    public AnniServiceAssuranceAdapter(Context context, List<ServiceAssurance> serviceAssurances) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.serviceAssurances = serviceAssurances;
    }

    @Override
    public int getCount() {
        // Capped at three rows: five entries show three, and two entries show two.
        return Math.min(serviceAssurances.size(), 3);
    }

    @Override
    public Object getItem(int position) {
        return serviceAssurances.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only unique within the current list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the layout_ attributes on the item's root element are
            // not applied.
            view = inflater.inflate(R.layout.anni_simple_service_assurance_item, null);
            holder = new ViewHolder();
            holder.icon = (MJUrlImageView) view.findViewById(R.id.icon);
            holder.title = (TextView) view.findViewById(R.id.title);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Position is always below the cap, so the lookup stays inside the list.
        ServiceAssurance assurance = (ServiceAssurance) getItem(position);
        holder.icon.setImageUrl(assurance.iconUrl);
        holder.title.setText(assurance.name);

        return view;
    }

    /**
     * Inner class with a private constructor, so only the adapter creates holders.
     */
    class ViewHolder {
        public MJUrlImageView icon;
        public TextView title;

        private ViewHolder() {}
    }
}
