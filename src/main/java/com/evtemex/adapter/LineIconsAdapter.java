package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evtemex.R;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;

/**
 * Adapter for icons in line
 *
 */
public class LineIconsAdapter
{
	/**
	 * logcat tag
	 */
	private static final String TAG = "LineIconsAdapter";

	/**
	 * Callback for data change
	 */
	public static interface OnDataChangeListener
	{
		/**
		 * On data changed
		 */
		public void onDataChanged();
	}

	/**
	 * User type of talent
	 */
	private static final int USER_TYPE_TALENT = 2;

	/**
	 * Talent-type blue
	 */
	private static final int TALENT_TYPE_BLUE = 2;

	/**
	 * Talent-type red
	 */
	private static final int TALENT_TYPE_RED = 1;

	/**
	 * Click listener for logo icon
	 */
	public static interface OnItemClickListener
	{
		/**
		 * Will process click event
		 * @param v The view
		 * @param index The index
		 */
		public void onClick(View v, int index);
	}

	/**
	 * Item click listener
	 */
	private OnItemClickListener itemClickListener = null;

	/**
	 * Data change listener
	 */
	private OnDataChangeListener dataChangeListener = null;

	/**
	 * Users
	 */
	private ArrayList<UserInfo> users = null;

	/**
	 * The layout inflater
	 */
	private LayoutInflater inflater = null;

	/**
	 * Global context
	 */
	private Context context = null;

	/**
	 * Constructor
	 * @param context The context
	 * @param users Users
	 */
	public LineIconsAdapter(Context context, ArrayList<UserInfo> users)
	{
		// This is not an Android adapter. The host calls getView(convertView, position) itself and
		// learns of changes through OnDataChangeListener.
		super();

		this.context	= context;
		this.inflater	= LayoutInflater.from(context);
		this.users		= users;
	}

	/**
	 * Set item click listener
	 * @param listener The OnItemClickListener
	 */
	public void setOnItemClickListener(OnItemClickListener listener)
	{
		itemClickListener = listener;
	}

	/**
	 * Set data change listener
	 * @param listener The OnDataChangeLister
	 */
	public void setOnDataChangeListener(OnDataChangeListener listener)
	{
		dataChangeListener = listener;
	}

	/**
	 * Get count of items
	 * @return The count
	 */
	public int getCount() 
	{
		// A null list counts as 0, but bindHolder reads users unchecked, so getView is only valid
		// below getCount.
		return (null != users) ? (users.size()) : (0);
	}

	/**
	 * Get view 
	 * @param convertView The convert-view
	 * @param position The position
	 * @return The view representing 'position'
	 */
	public View getView(View convertView, final int position) 
	{
		Holder holder = null;
		if(null == convertView)
		{
			LogUtil.logInfo(TAG, "Will create new view, index: " + position);
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_line_icon, null);
			holder.logo  = convertView.findViewById(R.id.line_icon_logo);
			holder.photo = (CircleImageView) convertView.findViewById(R.id.line_icon_photo);
			holder.star  = (ImageView) convertView.findViewById(R.id.line_icon_star);
			convertView.setTag(holder);
		}
		else
		{
			LogUtil.logInfo(TAG, "Will use old view, index: " + position);
			holder = (Holder) convertView.getTag();
			// Resets a reused photo to the placeholder so the previous user's image is not shown
			// while the new URL loads.
			holder.photo.setImageResource(R.drawable.kakalib_capture_info);
		}

		// Bind click listener
		bindClickListener(holder, convertView, position);
		
		// Bind holder
		bindHolder(holder, position);

		return (convertView);
	}

	/**
	 * Bind click listener
	 * @param holder The holder
	 * @param view The logo view
	 * @param position The position
	 */
	private void bindClickListener(Holder holder, View view, final int position)
	{
		// Only views bound after the listener is set get a click handler. Each bind replaces the
		// handler with one holding the current position.
		if(null != itemClickListener)
		{
			holder.logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onClick(v, position);
				}
			});
		}
	}

	/**
	 * Bind holder
	 * @param holder The holder to UI-elements
	 * @param position The index
	 */
	private void bindHolder(Holder holder, int position)
	{
		UserInfo user = users.get(position);
		holder.photo.setImageUrl(user.logoUrl);

		// Only userType 2 shows a star. Any talentType other than 2 gets the red icon, including
		// unknown values. INVISIBLE keeps the star's space so rows stay aligned.
		if(USER_TYPE_TALENT == user.userType)
		{
			holder.star.setVisibility(View.VISIBLE);
			if(TALENT_TYPE_BLUE == user.talentType)
			{
				holder.star.setImageResource(R.drawable.ic_talent_blue);
			}
			else
			{
				holder.star.setImageResource(R.drawable.ic_talent_red);
			}
		}
		else
		{
			holder.star.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Notify data set changed
	 */
	public void notifyDataChanged()
	{
		// Does nothing when no listener is set.
		if(null != dataChangeListener)
		{
			dataChangeListener.onDataChanged();
		}
	}

	/**
	 * This holder
	 */
	public class Holder
	{
		/**
		 * The logo view
		 */
		View logo;

		/**
		 * User photo
		 */
		CircleImageView photo ;

		/**
		 * Star
		 */
		ImageView star;
	}

	/**
	 * Measure item width
	 * @return The width of item
	 */
	public int measureItemWidth()
	{
		// 1, Create view
		View view = inflater.inflate(R.layout.item_line_icon, null);
		// Measures a throwaway view inflated without a parent, so the width comes from the layout
		// alone.
		UIUtils.measureView(view);

		// 2, Return
		int value = view.getMeasuredWidth();
		LogUtil.logInfo(TAG, "The view width: " + value);
		return (value);
	}
	
	/**
	 * Does not notify anyone; call notifyDataChanged after replacing the list.
	 */
	public void setUsers(ArrayList<UserInfo> users)
	{
		this.users = users;
	}
}
