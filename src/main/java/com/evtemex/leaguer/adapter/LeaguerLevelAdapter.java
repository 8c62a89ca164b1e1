/*
 * Lists parking rights in rows, one per membership level, each with a level icon and name and a
 * description. A row gets a grey highlight only when shown inside the notice dialog and its level
 * matches the adapter's level. Once isBinding(true) has been called, tapping any row opens that
 * dialog through showNotice. The dialog lists the full list with a fresh adapter in dialog mode.
 */
package com.evtemex.leaguer.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.leaguer.activity.LeaguerParkCarRightsReveiveActivity;
import com.evtemex.leaguer.business.datamanager.ParkingPrivilegesDetailService;
import com.evtemex.ui.view.InnerListView;
import com.evtemex.ui.view.widget.CircleImageView;

import java.util.ArrayList;

public class LeaguerLevelAdapter extends BaseAdapter {

    public static final int COUPON = 1;
    public static final int HONGBAO = 2;
    public static final int INGOTS = 3;

    /**
     * dataSet feeds the rows here, while full is the list handed to the dialog when a row is
     * tapped.
     */
    private ArrayList<ParkingPrivilegesDetailService.ParkingRights> dataSet;
    private ArrayList<ParkingPrivilegesDetailService.ParkingRights> full;

    private boolean isBinding;
    private long mallId;
    private int level;
    private boolean isInDailog;

    private LayoutInflater mInflater;
    private Context mContext = null;

    public LeaguerLevelAdapter(Context context, ArrayList<ParkingPrivilegesDetailService.ParkingRights> data, ArrayList<ParkingPrivilegesDetailService.ParkingRights> full, long mallId, int level, boolean isInDailog) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.dataSet = data;
        this.full = full;
        this.mallId = mallId;
        this.level = level;
        this.isInDailog = isInDailog;
    }


    /**
     * isBinding starts false, so rows show no arrow and take no clicks until this is called; it
     * does not refresh rows already drawn.
     */
    public void isBinding(boolean isBinding) {
        this.isBinding = isBinding;
    }

    @Override
    public int getCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return dataSet.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final ParkingPrivilegesDetailService.ParkingRights rights = dataSet.get(i);
        // A new row is inflated on every call and the passed-in view is never reused. With a null
        // root the layout's own root layout params are dropped.
        view = LayoutInflater.from(mContext).inflate(R.layout.leaguer_park_car_rights_level_item, null);
        CircleImageView icon = (CircleImageView) view.findViewById(R.id.icon);
        TextView text = (TextView) view.findViewById(R.id.text);
        TextView descript = (TextView) view.findViewById(R.id.descript);
        ImageView arrow = (ImageView) view.findViewById(R.id.arraw);

        // Levels 1 to 3 map to the three member tiers; any other level, including 0, shows the
        // non-member text and icon.
        if (rights.level == 1) {
            text.setText("普通会员");
            icon.setImageResource(R.drawable.leaguer_icon_normal);
        } else if (rights.level == 2) {
            text.setText("黄金会员");
            icon.setImageResource(R.drawable.leaguer_icon_middle);
        } else if (rights.level == 3) {
            text.setText("铂金会员");
            icon.setImageResource(R.drawable.leaguer_icon_high);
        } else {
            text.setText("非会员");
            icon.setImageResource(R.drawable.leaguer_icon_none);
        }

        descript.setText(buildText(rights));
        if (isInDailog && level == rights.level) {
            view.setBackgroundColor(Color.parseColor("#F5F5F5"));
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // The dialog's adapter is built without calling isBinding, so rows inside the dialog show
        // no arrow and open no further dialog.
        if (isBinding) {
            arrow.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNotice(mContext, full, mallId, level);
                }
            });
        } else {
            arrow.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Returns the description unchanged, so a null description leaves the row text empty.
     */
    private String buildText(ParkingPrivilegesDetailService.ParkingRights rights) {

        return rights.description;
    }


    /**
     * Builds and shows the level dialog. It uses the no-background style on API 11 and later and
     * passes list as both the shown data and the full list. Tapping the dialog's content view or
     * outside it dismisses it. resizeDialog runs only after show().
     */
    static void showNotice(final Context context, final ArrayList<ParkingPrivilegesDetailService.ParkingRights> list, final long mallId, final int level) {


        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(context, R.style.notice_dialog_no_bg);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notice_level_list, null);
        ((TextView) view.findViewById(R.id.notice_title)).setText("会员停车特权");
        ((InnerListView) view.findViewById(R.id.level_listview)).setAdapter(new LeaguerLevelAdapter(context, list, list, mallId, level, true));

        builder.setView(view);
        final Dialog dialog = builder.create();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LeaguerParkCarRightsReveiveActivity.resizeDialog(dialog);
    }

}
