/*
 * Lists fans, one row per FansListInfo, with avatar, nickname, bio, follow state and a talent
 * star. getView caches views in a HolderFans tag, rebinds click handlers through bindItemEvent,
 * and then fills the row. The follow area is hidden on the current user's own entry. Follow taps
 * go to the OnButtonClickListener and row taps to the OnInformClickListener, each with the row
 * position, and either listener may be absent.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.FansListInfo;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.widget.CircleImageView;

import java.util.ArrayList;

public class FansAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext = null;
	private ArrayList<FansListInfo> mListData = null;
	
	/**
	 * Row-tap callback, called from bindItemEvent only when set.
	 */
	public OnInformClickListener mInformListener = null;
	
	static class HolderFans {
		CircleImageView pictureView;
		TextView nameText;
		TextView descText;
		TextView followButton;
		TextView hasFollowedButton;
		ImageView starLogo;
		View followLayout;
	}

	public interface OnInformClickListener {
		public void onClick(View v, int position);
	}
	
	/**
	 * Follow-area callback, called only when set.
	 */
	private OnButtonClickListener mButtonListener = null;
	
	public interface OnButtonClickListener {
		public void onClick(View v, int position);
	}
	
	public FansAdapter(Context context, ArrayList<FansListInfo> listdata) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mListData = listdata;
	}
	
	public void setOnInformClickListener(OnInformClickListener listener) {
		mInformListener = listener;
	}
	
	public void setOnButtonClickListener(OnButtonClickListener buttonListener){
		  this.mButtonListener = buttonListener;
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
		final FansListInfo data = mListData.get(position);

		HolderFans holder = null;
		if(convertView == null){
			holder = new HolderFans();
			convertView = mInflater.inflate(R.layout.item_fans_list, null);

			holder.pictureView = (CircleImageView) convertView.findViewById(R.id.fansPicture);
			holder.nameText = (TextView) convertView.findViewById(R.id.fansName);
			holder.descText = (TextView) convertView.findViewById(R.id.fansDescript);
			holder.followButton = (TextView) convertView.findViewById(R.id.follow_button);
			holder.hasFollowedButton = (TextView) convertView.findViewById(R.id.has_followed_button);
			holder.followLayout = convertView.findViewById(R.id.follow_layout);
			holder.starLogo = (ImageView) convertView.findViewById(R.id.logo_star);
			convertView.setTag(holder);
		} else {
			holder = (HolderFans) convertView.getTag();
			// A reused row is reset to the placeholder image before the new URL loads, so the
			// previous fan's avatar does not linger.
			holder.pictureView.setImageResource(R.drawable.kakalib_capture_info);
		}
		// Listeners are rebound on every call so they capture this row's current position.
		bindItemEvent(holder, convertView, position);

		holder.pictureView.setImageUrl(data.logoUrl);
		holder.nameText.setText(data.tjNick);

		// A null bio clears the text; an empty string is set as is.
		if (data.userInfo != null) {
			holder.descText.setText(data.userInfo);
		} else {
			holder.descText.setText("");
		}

		//设置是否已经关注
		if (data.isFollow) {
			// Exactly one of the two follow buttons is visible: the followed state shows
			// hasFollowedButton, otherwise followButton.
			holder.hasFollowedButton.setVisibility(View.VISIBLE);
			holder.followButton.setVisibility(View.GONE);
		} else {
			holder.hasFollowedButton.setVisibility(View.GONE);
			holder.followButton.setVisibility(View.VISIBLE);
		}
		
		// Only userType 2 shows a star: talentType 2 uses the blue icon, and any other value uses
		// the red one.
		if(data.userType==2){
			if(2==data.talentType)
				holder.starLogo.setImageResource(R.drawable.ic_talent_blue);
			else
				holder.starLogo.setImageResource(R.drawable.ic_talent_red);
			holder.starLogo.setVisibility(View.VISIBLE);
		}else{
			holder.starLogo.setVisibility(View.GONE);
		}
		
		//当前用户自己，不需要关注
		long curUserId = PersonalModel.getInstance().getCurrentUserId();
        // A matching user id hides the whole follow area, since the current user's own row needs
        // no follow action.
        if (data.tbUserId == curUserId){
        	holder.followLayout.setVisibility(View.GONE);
        }else{
        	holder.followLayout.setVisibility(View.VISIBLE);
        }
		return convertView;
	}
	
    /**
     * Replaces both click listeners on the row; the row tap target is looked up inside convertView
     * by id on every bind.
     */
    private void bindItemEvent(final HolderFans holder, final View convertView, final int position){
    	holder.followLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
					if(mButtonListener!=null)
						mButtonListener.onClick(v, position);
			}
		});
		   //用户的Item的首次点击事件
        convertView.findViewById(R.id.attention_list_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		               if (mInformListener != null){
		            	   mInformListener.onClick(v, position);
		               }
				
			}
		});
    
    }
    

	/**
	 * Same count as getCount, 0 for a null list.
	 */
	public int size() {
		return (mListData!=null)?mListData.size():0;
	}
}
