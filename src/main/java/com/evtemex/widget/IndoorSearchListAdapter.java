/*
 * Adapter for a ListView of indoor search results. notifyListByKeywords swaps in a new keyword and
 * result list, then asks the list to redraw. getView builds a two-line row in code, or reuses one
 * through its ViewHolder tag. It then fills the name with coloured spans from highlight and shows
 * the address only when the constructor flag allows it and the result has one.
 */
package com.evtemex.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Result list of the indoor shop search: each row shows the shop name, with the searched keyword
 * highlighted, and its address below.
 */
public class IndoorSearchListAdapter extends BaseAdapter {

    private static final int COLOR_KEYWORD = Color.parseColor("#FF5000");
    private static final int COLOR_NAME = Color.parseColor("#333333");
    private static final int COLOR_ADDRESS = Color.parseColor("#999999");

    private final Context mContext;
    private final boolean mShowAddress;
    /**
     * Filled by addAll in notifyListByKeywords, so the adapter keeps a list of its own rather than
     * the caller's list object.
     */
    private final List<IndoorSearchResult> mResults = new ArrayList<IndoorSearchResult>();
    /**
     * Null or empty means names are shown with no highlighting.
     */
    private String mKeywords;

    /**
     * @param showAddress whether a row shows the shop's address under its name
     */
    public IndoorSearchListAdapter(Context context, boolean showAddress) {
        mContext = context;
        mShowAddress = showAddress;
    }

    /**
     * Shows the results found for the given keywords.
     */
    public void notifyListByKeywords(String keywords, List<IndoorSearchResult> results) {
        mKeywords = keywords;
        // Old results are dropped even when results is null, so a null list leaves getCount at 0.
        mResults.clear();
        if (results != null) {
            mResults.addAll(results);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mResults.size();
    }

    @Override
    public IndoorSearchResult getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across calls to
        // notifyListByKeywords.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is built only when the list has none to recycle; the holder set as its tag lets a
        // reused row skip finding its two TextViews again.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.name = new TextView(mContext);
            holder.name.setTextColor(COLOR_NAME);
            holder.address = new TextView(mContext);
            holder.address.setTextColor(COLOR_ADDRESS);
            row.addView(holder.name);
            row.addView(holder.address);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IndoorSearchResult result = getItem(position);
        // A null name becomes an empty string so that highlight can lower-case it and wrap it in a
        // SpannableString.
        holder.name.setText(highlight(result.mName == null ? "" : result.mName, mKeywords));
        boolean showAddress = mShowAddress && !TextUtils.isEmpty(result.mAddress);
        holder.address.setVisibility(showAddress ? View.VISIBLE : View.GONE);
        // The text is cleared when the address is hidden, so a recycled row keeps no address from
        // the result it showed before.
        holder.address.setText(showAddress ? result.mAddress : "");
        return convertView;
    }

    /**
     * Colours every occurrence of keywords in text, ignoring case.
     */
    private static CharSequence highlight(String text, String keywords) {
        if (TextUtils.isEmpty(keywords)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // Matching runs on lower-cased copies made with one locale, while the spans go on the
        // original text at the same indices.
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerKeywords = keywords.toLowerCase(Locale.getDefault());
        int start = lowerText.indexOf(lowerKeywords);
        while (start >= 0) {
            int end = start + lowerKeywords.length();
            spannable.setSpan(new ForegroundColorSpan(COLOR_KEYWORD), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes at the end of the last match, so matches never overlap: "aa" in
            // "aaaa" colours 0–2 and 2–4, never 1–3.
            start = lowerText.indexOf(lowerKeywords, end);
        }
        return spannable;
    }

    private static class ViewHolder {
        TextView name;
        TextView address;
    }
}
