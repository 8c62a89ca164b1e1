/*
 * Shows a mall's store rights as rows with a logo, store name, subtitle and a status tag,
 * optionally capped by setMaxSize. Tags 1 and 2 add a badge, tags 3 and 4 grey out the row and
 * leave it unclickable, and any other value hides the tag. A clickable row records a
 * "StoredValueRightEnter" click and then opens the rights detail for five discount types.
 * Otherwise it opens the coupon instance when instanceId is non-zero, else the snapshot detail.
 */
package com.evtemex.leaguer.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.leaguer.business.datamanager.POIRightsService;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class LeaguerShopRightsListViewAdapter extends BaseAdapter {
  private Activity thisActivity;
  /**
   * Any value of zero or below means no cap. A cap of 3 shows 3 rows out of 5 rights, but only 2
   * if there are 2.
   */
  private int mMaxSize = -1;
  private List<POIRightsService.Rights> dataSet;
  private long mMallId;

  public LeaguerShopRightsListViewAdapter(Activity thisActivity, List<POIRightsService.Rights> dataSet, long mallId) {
    this.thisActivity = thisActivity;
    this.dataSet = dataSet;
    this.mMallId = mallId;
  }

  /**
   * Takes effect when the list next asks for getCount, for example after notifyDataSetChanged.
   */
  public void setMaxSize(int maxSize) {
    this.mMaxSize = maxSize;
  }

  @Override public int getCount() {
    return mMaxSize > 0 ? Math.min(mMaxSize, dataSet.size()) : dataSet.size();
  }

  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    ItemHolder holder;
    if (convertView == null) {
      // Inflated with a null parent, so the list gives the row default layout params.
      convertView = thisActivity.getLayoutInflater().inflate(R.layout.leaguer_activity_rights_item, null);
      holder = new ItemHolder();
      convertView.setTag(holder);
      holder.icon = (CircleImageView) convertView.findViewById(R.id.icon);
      holder.title = (TextView) convertView.findViewById(R.id.title);
      holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
      holder.background = (ImageView) convertView.findViewById(R.id.backgroud);
      holder.tag = (ImageView) convertView.findViewById(R.id.tag);
    } else {
      holder = (ItemHolder) convertView.getTag();
    }

    final POIRightsService.Rights rights = dataSet.get(position);
    // An empty logo URL or the literal text "null" falls back to the grey default logo.
    if (TextUtils.isEmpty(rights.logoUrl) || "null".equals(rights.logoUrl)) {
      holder.icon.setImageResource(R.drawable.default_logo_gray);
    } else {
      holder.icon.setImageUrl(rights.logoUrl);
    }
    holder.title.setText(rights.storeName);
    holder.subtitle.setText(rights.subtitle);
    // The background is reset on every bind because disabled rows swap it; a recycled view would
    // otherwise keep the grey version.
    holder.background.setImageResource(R.drawable.leaguer_baseright_bg);

    // expired (3) and used (4) rights are shown disabled and are not clickable
    boolean setOnclickListener = true;
    // Tags 1 and 2 only add a badge and keep the row clickable.
    if (rights.tags == 1) {
      holder.tag.setVisibility(View.VISIBLE);
      holder.tag.setImageResource(R.drawable.leaguer_icon_new);
    } else if (rights.tags == 2) {
      holder.tag.setVisibility(View.VISIBLE);
      holder.tag.setImageResource(R.drawable.leaguer_icon_recharge);
    } else if (rights.tags == 3) {
      holder.tag.setVisibility(View.VISIBLE);
      holder.tag.setImageResource(R.drawable.leaguer_icon_overdue);
      setOnclickListener = false;
      holder.background.setImageResource(R.drawable.leaguer_baseright_bg_disable);
    } else if (rights.tags == 4) {
      holder.tag.setVisibility(View.VISIBLE);
      holder.tag.setImageResource(R.drawable.leaguer_icon_used);
      setOnclickListener = false;
      holder.background.setImageResource(R.drawable.leaguer_baseright_bg_disable);
    } else {
      holder.tag.setVisibility(View.GONE);
    }

    if (setOnclickListener) {
      View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
          Properties properties = new Properties();
          properties.put("mallId", "" + mMallId);
          // The opened and binded fields are both derived from whether instanceId is non-zero.
          properties.put("opened", "" + (rights.instanceId != 0 ? "true":"false"));
          properties.put("binded", "" + (rights.instanceId != 0 ? "true":"false"));
          properties.put("instanceId", "" + rights.instanceId);
          properties.put("snapshotId", "" + rights.rightsSnapShotId);
          TBSUtil.ctrlClickedWithLocation(thisActivity, "StoredValueRightEnter", properties);
          // These five types always open the rights detail with the mall, instance and snapshot
          // ids, even ids of 0. For other types, instanceId 7 opens that instance. With both ids 0
          // nothing opens, though the click was already recorded above.
          if ("SHOW_ONLY_TICKET".equals(rights.discountType) || "REDUCTION_RIGHTS".equals(rights.discountType) || "NORMAL_COUPON".equals(rights.discountType) || "DISCOUNT_RIGHTS".equals(rights.discountType) || "NORMAL_TICKET".equals(rights.discountType)){
            NavUtil.navigate(thisActivity, "miaojie://membership/rightDetail?mallId=" + mMallId + "&instanceId=" + rights.instanceId + "&snapshotId=" + rights.rightsSnapShotId);
          } else if (rights.instanceId != 0) {
            NavUtil.navigate(thisActivity, "miaojie://coupon/instance?instanceId=" + rights.instanceId);
          } else if (rights.rightsSnapShotId != 0) {
            NavUtil.navigate(thisActivity, "miaojie://coupon/detail?snapshotId=" + rights.rightsSnapShotId);
          }
        }
      };
      convertView.setOnClickListener(onClickListener);
    } else {
      // Clearing is needed so a recycled row that was clickable stops acting for its old item once
      // it shows a disabled right.
      convertView.setOnClickListener(null);
    }

    return convertView;
  }

  /**
   * Caches the row's child views; it is stored in the row's tag when the row is inflated.
   */
  public static class ItemHolder {
    public CircleImageView icon;
    public TextView title;
    public TextView subtitle;
    public ImageView background;
    public ImageView tag;

    public ItemHolder() {

    }
  }
}
