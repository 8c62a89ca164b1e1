/*
 * Lists a mall's parking tickets, each row showing a title and a fixed coupon icon. A ticket
 * marked showAsButton gets an add button that starts the receive activity with the mall id and
 * records a "ReceiptAdd" click. Any other ticket shows its description; when the binding flag is
 * set, it also shows an arrow and the whole row opens the card package filtered to parking.
 * getView reads the flag on every bind, so isBinding(boolean) must be called before rows are
 * drawn, or the list redrawn afterwards.
 */
package com.evtemex.leaguer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.leaguer.activity.LeaguerParkCarRightsReveiveActivity;
import com.evtemex.leaguer.business.datamanager.ParkingPrivilegesDetailService;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.xlistview.OnSingleClickListener;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class LeaguerParkCarCouponAdapter extends BaseAdapter {
  /**
   * Bundle key under which a row tap passes the value "parking" to the card package screen.
   */
  public static final String COUPONTYPE = "COUPONTYPE";
  /**
   * Caches the row's child views; it is stored in the row's tag when the row is inflated.
   */
  static class HolderRights {
    MJUrlImageView icon;
    TextView title;
    TextView description;
    ImageView arrow;
    TextView addButton;
  }
  public static final int COUPON = 1;
  public static final int HONGBAO = 2;
  public static final int INGOTS = 3;

  private LayoutInflater mInflater;
  private Context mContext = null;
  private ArrayList<ParkingPrivilegesDetailService.ParkTicket> parkingTickets;
  private boolean isBinding;
  private long mallId;

  public LeaguerParkCarCouponAdapter(Context context, ArrayList<ParkingPrivilegesDetailService.ParkTicket> parkingTickets, long mallId) {
    super();
    mInflater = LayoutInflater.from(context);
    mContext = context;
    this.parkingTickets = parkingTickets;
    this.mallId = mallId;
  }

  /**
   * Only stores the flag; rows already on screen keep their old look until they are bound again.
   */
  public void isBinding(boolean isBinding) {
    this.isBinding  = isBinding;
  }

  @Override public int getCount() {
    return parkingTickets != null ? parkingTickets.size() : 0;
  }

  @Override public Object getItem(int position) {
    return parkingTickets.get(position);
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    final ParkingPrivilegesDetailService.ParkTicket parkTicket = parkingTickets.get(position);
    HolderRights holderRights;
    if(convertView == null){
      holderRights = new HolderRights();
      // With a null parent the root's layout_ attributes from the XML are not applied; the list
      // gives the row default params instead.
      convertView = mInflater.inflate(R.layout.leaguer_park_car_coupon_item, null);
      convertView.setTag(holderRights);
      holderRights.icon = (MJUrlImageView) convertView.findViewById(R.id.item_icon);
      holderRights.title = (TextView) convertView.findViewById(R.id.item_text);
      holderRights.description = (TextView) convertView.findViewById(R.id.item_descript);
      holderRights.arrow = (ImageView) convertView.findViewById(R.id.item_arraw);
      holderRights.addButton = (TextView) convertView.findViewById(R.id.add);
    }else{
      holderRights = (HolderRights)convertView.getTag();
    }
    // Clears any row listener left from an earlier binding of this recycled view. Only bound,
    // non-button rows set one again below.
    convertView.setOnClickListener(null);
    holderRights.icon.setImageResource(R.drawable.ic_quan_quan);
    holderRights.title.setText(parkTicket.title);
    holderRights.description.setText(parkTicket.desc);
    // Button mode hides the description completely. The arrow is made INVISIBLE rather than GONE,
    // so it keeps its space and the button stays in place.
    if (parkTicket.showAsButton) {
      holderRights.description.setVisibility(View.GONE);
      holderRights.arrow.setVisibility(View.INVISIBLE);
      holderRights.addButton.setVisibility(View.VISIBLE);
      // The button's listener is replaced on each bind, so it always uses this adapter's current
      // mall id.
      holderRights.addButton.setOnClickListener(new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          Intent intent = new Intent(mContext, LeaguerParkCarRightsReveiveActivity.class);
          intent.putExtra("mall_id_key", mallId);
          mContext.startActivity(intent);

          Properties properties = new Properties();
          properties.put("mallId", "" + mallId);
          TBSUtil.ctrlClickedWithLocation(mContext, "ReceiptAdd", properties);
        }
      });
    }else{
      // Restores the description and, further down, hides the button, because a recycled view may
      // have been in button mode.
      holderRights.description.setVisibility(View.VISIBLE);
      if (isBinding) {
        holderRights.arrow.setVisibility(View.VISIBLE);
        convertView.setOnClickListener(new OnSingleClickListener() {
          @Override public void onSingleClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString(COUPONTYPE, "parking");
            NavUtil.navigateWithBundle(mContext, "miaojie://cardPackage/mycard", bundle);
          }
        });
      }else{
        // Unbound rows show no arrow and stay unclickable, since the row listener was cleared
        // above.
        holderRights.arrow.setVisibility(View.INVISIBLE);
      }
      holderRights.addButton.setVisibility(View.GONE);
    }
    return convertView;
  }
}
