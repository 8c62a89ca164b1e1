/*
 * Feeds a grid of a mall's member rights, one row per right, showing its icon, name and remark.
 * The mall id and member info given at construction are shared by every row's click handler. A tap
 * opens the right's own url, its coupon instance or its coupon snapshot, in that order of
 * preference. It then records the click with the mall id, the member's opened and bound flags and
 * the right's name.
 */
package com.evtemex.leaguer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.leaguer.business.datamanager.POIRightsService;
import com.evtemex.leaguer.model.LeaguerMemberInfo;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class LeaguerMemberRightsAdapter extends BaseAdapter {

  private List<POIRightsService.MallRightsTypes> memberRights;

  private long mallId;

  private LeaguerMemberInfo memberInfo;

  private Context context;

  public LeaguerMemberRightsAdapter(Context context, long mallId, LeaguerMemberInfo memberInfo, List<POIRightsService.MallRightsTypes> memberRights) {
    this.context = context;
    this.mallId = mallId;
    this.memberInfo = memberInfo;
    this.memberRights = memberRights;
  }

  @Override public int getCount() {
    // A null list counts as zero rows, so the adapter can be created before any rights are loaded.
    return memberRights != null ? memberRights.size() : 0;
  }

  @Override public Object getItem(int i) {
    return memberRights.get(i);
  }

  @Override public long getItemId(int i) {
    return i;
  }

  @Override public View getView(int i, View view, ViewGroup viewGroup) {
    MemberRightHolder holder;
    // The holder is built once per inflated view and kept in its tag, so recycled views skip the
    // findViewById lookups. Inflating with the parent but attachToRoot false applies the parent's
    // layout params and leaves attaching to the grid.
    if (view == null) {
      view = LayoutInflater.from(context).inflate(R.layout.leaguer_activity_detail_header_gridview_item, viewGroup, false);
      holder = new MemberRightHolder(view);
      view.setTag(holder);
    } else {
      holder = (MemberRightHolder) view.getTag();
    }

    final POIRightsService.MallRightsTypes right = memberRights.get(i);
    holder.icon.setImageUrl(right.icon);
    holder.title.setText(right.name);
    holder.subtitle.setText(right.remark);
    // A new listener is made on every bind so it captures this position's right; a recycled view
    // would otherwise keep acting for the item it showed before.
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        Properties properties = new Properties();
        // Values are turned into strings with "" + because Properties.getProperty returns null for
        // entries that are not Strings.
        properties.put("mallId", "" + mallId);
        properties.put("opened", "" + memberInfo.member);
        properties.put("binded", "" + memberInfo.binding);
        properties.put("title", "" + right.name);
        // Only the first non-null target is used. For example, url null and instanceId 5 opens the
        // coupon instance with instanceId=5 and the mall id. If all three are null nothing opens,
        // but the click is still recorded below.
        if (right.url != null) {
          properties.put("url", "" + right.url);
          NavUtil.navigate(context, right.url);
        } else if (right.instanceId != null) {
          properties.put("instanceId", "" + right.instanceId);
          NavUtil.navigate(context, "miaojie://coupon/instance?instanceId=" + right.instanceId + "&mallId=" + mallId);
        } else if (right.snapshotId != null) {
          properties.put("snapshotId", "" + right.snapshotId);
          NavUtil.navigate(context, "miaojie://coupon/detail?snapshotId=" + right.snapshotId + "&mallId=" + mallId);
        }
        TBSUtil.ctrlClickedWithLocation(context, "MbrRightEnter", properties);
      }
    };
    // The listener goes on the inner click_view, not on the whole row view.
    holder.itemView.findViewById(R.id.click_view).setOnClickListener(onClickListener);
    return view;
  }

  public static class MemberRightHolder {
    MJUrlImageView icon;
    TextView subtitle;
    TextView title;
    View itemView;

    public MemberRightHolder(View itemView) {
      this.itemView = itemView;
      this.title = (TextView) itemView.findViewById(R.id.leaguer_level);
      this.subtitle = (TextView) itemView.findViewById(R.id.sub_title);
      this.icon = (MJUrlImageView) itemView.findViewById(R.id.leaguer_level_image);
    }
  }
}
