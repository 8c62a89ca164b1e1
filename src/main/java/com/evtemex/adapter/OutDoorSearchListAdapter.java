/*
 * Adapts outdoor search results (OutDoorSearchResultItem) to list rows, highlighting the current
 * keyword inside each name. notifyListByKeywords replaces the list and keyword, and
 * addItemsAndNotify appends a further batch only when its keyword matches the current one.
 * clearAndNotify drops the list so the next add starts a fresh result set. getView wraps the first
 * case-insensitive keyword match in a font tag and renders it through Html.fromHtml; a static
 * helper colours a substring of a SpannableString in the same blue.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;

import java.util.ArrayList;
import java.util.Locale;

public class OutDoorSearchListAdapter extends BaseAdapter {
  Context mContext;
  private LayoutInflater mInflater;
  /**
   * Keyword of the list now shown; addItemsAndNotify compares incoming keywords with it before
   * appending.
   */
  private String mKeywords = "";
  /**
   * Markup placed around a keyword match; its colour equals the argb(255, 76, 144, 249) used by
   * getMarkColorString.
   */
  private final String htmlStart = "<font color='#4c90f9'>";
  private final String htmlEnd = "</font>";

	/**
	 * Plain data for one result; getView reads only name and address.
	 */
	public static class OutDoorSearchResultItem {
		public String name;
		public String address;
		public int code;
		public String posId;
		public double latitude;
		public double longitude;
	}

	//////////////////////////////////////////////////////////////////////////////
	// view that display the item
	//////////////////////////////////////////////////////////////////////////////
	class ViewHolder {
		public TextView name;
		public TextView address;
		public ImageView image;
	}

	//////////////////////////////////////////////////////////////////////////////
	// init method
	//////////////////////////////////////////////////////////////////////////////
	public OutDoorSearchListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	//////////////////////////////////////////////////////////////////////////////
	// data set for adapter
	//////////////////////////////////////////////////////////////////////////////
	private ArrayList<OutDoorSearchResultItem> mSearchResultList = null;

	/**
	 * Empties the held list and drops it, so the next addItemsAndNotify starts a new result set.
	 * clear() also empties the list object the caller passed in. A change notification is sent
	 * here.
	 */
	public void clearAndNotify() {
		if(mSearchResultList != null) {
			mSearchResultList.clear();
			mSearchResultList = null;
			notifyDataSetChanged();
		}
	}

	/**
	 * Keeps the caller's list by reference, so later appends from addItemsAndNotify go into that
	 * same list object.
	 */
	public synchronized void notifyListByKeywords(String keywords, ArrayList<OutDoorSearchResultItem> list) {
		mKeywords = keywords;
		mSearchResultList = list;
		notifyDataSetChanged();
	}

	public synchronized void addItemsAndNotify(String keywords, ArrayList<OutDoorSearchResultItem> list) {
		// With no current list, the call acts as a new search and adopts both the keyword and the
		// list.
		if (mSearchResultList == null) {
			notifyListByKeywords(keywords, list);
		} else {
			// A batch for another keyword is dropped; for example, a late batch for "caf" arriving
			// after the keyword became "cafe" is ignored. keywords must be non-null here.
			if (keywords.equals(mKeywords) && (list != null)) {
				mSearchResultList.addAll(list);
				notifyDataSetChanged();
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	// BaseAdapter methods
	//////////////////////////////////////////////////////////////////////////////
	@Override
	public int getCount() {
		return mSearchResultList == null ? 0 : mSearchResultList.size();
	}

	@Override
	public Object getItem(int position) {
		// A missing list or an out-of-range position gives null instead of throwing.
		if (mSearchResultList != null && position >= 0
				&& position < mSearchResultList.size()) {
			return mSearchResultList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Read before any view work, so the position must be valid for the current list.
		OutDoorSearchResultItem item = mSearchResultList.get(position);

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.outdoor_view_search_listview_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.outdoor_pos_name);
			holder.address = (TextView) convertView
					.findViewById(R.id.outdoor_pos_address);
			holder.image = (ImageView) convertView
					.findViewById(R.id.outdoor_pos_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(Html.fromHtml(getHighLightString(item.name, mKeywords)));
		// Set visible on every bind because the row may be recycled.
		holder.address.setVisibility(View.VISIBLE);
		holder.address.setText(item.address);

		return convertView;
	}
	
	/**
	 * @param sourceStr 原字符串
	 * @param keyWords 关键字
	 */
	private String getHighLightString(String sourceStr, String keyWords) {
		if (null == sourceStr) {
			sourceStr = "";
		}
		if (sourceStr.length() == 0 || null == keyWords || keyWords.length() == 0) {
			return sourceStr;
		}
		StringBuffer stringBuffer = new StringBuffer(sourceStr);
		// Matching runs on lower-cased copies so it ignores case, while the tags go into the
		// original text and the name keeps its own case.
		String lowercaseStr = stringBuffer.toString().toLowerCase(Locale.getDefault());
		int index = lowercaseStr.indexOf(keyWords.toLowerCase(Locale.getDefault()));
		if (index > -1) {
			// The end tag is inserted first so the start index stays valid. Example: "Bank Cafe"
			// with "cafe" matches at 5, the end tag goes in at 9 and then the start tag at 5. Only
			// the first match is marked.
			stringBuffer.insert(keyWords.length() + index, htmlEnd);
			stringBuffer.insert(index, htmlStart);
		}
		return stringBuffer.toString();
	}
	
	/**
	 * Returns sourceStr as a SpannableString with the first occurrence of attributeStr coloured
	 * blue, or uncoloured when attributeStr is null or absent. sourceStr must be non-null, since
	 * the SpannableString is built before the try.
	 */
	public static SpannableString getMarkColorString(String sourceStr,
			String attributeStr) {
		SpannableString location = new SpannableString(sourceStr);
		try {
			if (attributeStr != null && sourceStr.contains(attributeStr)) {
				int start = sourceStr.indexOf(attributeStr);
				int end = sourceStr.indexOf(attributeStr) + attributeStr.length();
				// Example: "Hall A" with "A" gives start 5 and end 6. An empty attributeStr gives
				// start equal to end, so no span is set.
				if( start >= 0 && end > 0 && start < end)
				{
					location.setSpan(new ForegroundColorSpan(Color.argb(255, 76,
							144, 249)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					return location;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return location;
	}
}
