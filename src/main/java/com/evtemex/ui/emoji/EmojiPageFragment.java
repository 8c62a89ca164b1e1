/*
 * Shows one page of emoji as a grid and reports taps to a listener. newInstance stores the page's
 * strings in the arguments, and onViewCreated feeds them to an ArrayAdapter. Each cell shows
 * either the emoji text or, for the delete marker, a delete icon. onAttach takes the listener from
 * the activity, or else from the parent fragment, and throws without one; onDetach clears it. A
 * tap on the last cell calls onDelete, and a tap on any other cell passes its string to
 * onEmojiellected.
 */
package com.evtemex.ui.emoji;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiPageFragment extends Fragment implements AdapterView.OnItemClickListener {
    private Activity mActivity;
    private ArrayList<String> mData;
    private static final String EMOJISTRINGS_KEY = "emojistrings";
    private EmojiAdapter mAdapter;
    private EmojiKeyBoardView.OnEmojiSellectedListener mOnEmojiSellectedListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emoji, container, false);
    }
    
    protected static EmojiPageFragment newInstance(ArrayList<String> emojistrings){
        EmojiPageFragment f = new EmojiPageFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(EMOJISTRINGS_KEY, emojistrings);
        f.setArguments(bundle);;
        return f;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The activity is checked first, so an activity that implements the listener wins over the
        // parent fragment.
        if (activity instanceof EmojiKeyBoardView.OnEmojiSellectedListener) {
            mOnEmojiSellectedListener = (EmojiKeyBoardView.OnEmojiSellectedListener) activity;
        } else if (getParentFragment() instanceof EmojiKeyBoardView.OnEmojiSellectedListener) {
            mOnEmojiSellectedListener = (EmojiKeyBoardView.OnEmojiSellectedListener) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity + " must implement interface " + EmojiKeyBoardView.OnEmojiSellectedListener.class.getSimpleName());
        }
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        // onItemClick checks for null, so taps that arrive after detach are ignored.
        mOnEmojiSellectedListener = null;
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final GridView gridView = (GridView) view.findViewById(R.id.Emoji_GridView);
        // The list includes the trailing delete marker, so it holds up to 28 entries.
        mData=getArguments().getStringArrayList(EMOJISTRINGS_KEY);
        mAdapter = new EmojiAdapter(view.getContext(), mData);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);

    }
    
    public class EmojiAdapter extends ArrayAdapter<String> {

        public EmojiAdapter(final Context context,final List<String> objects) {
            super(context, R.layout.emojiicon_item, objects);
        }

        @Override
        public View getView(final int position,final View convertView,final ViewGroup parent) {
            // A cell is inflated and tagged with a ViewHolder only when no recycled view is passed
            // in, so the getTag cast below always finds a holder.
            View v = convertView;
            if (v == null) {
                v = View.inflate(getContext(), R.layout.emojiicon_item, null);
                final ViewHolder holder = new ViewHolder();
                holder.text = (TextView) v.findViewById(R.id.emojicon_icon);
                holder.icon = (ImageView) v.findViewById(R.id.delete_icon);
                v.setTag(holder);
            }
            final String emojicon = getItem(position);
            ViewHolder holder = (ViewHolder) v.getTag();
            // For the delete marker the icon replaces the text, and the text is blanked so that a
            // reused cell keeps no old emoji.
            if (emojicon.equals("\u274e")) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.text.setVisibility(View.GONE);
                holder.text.setText(" ");
            } else {
                
                // Both visibilities are set on every bind, because a cell can be reused between an
                // emoji position and the delete position.
                holder.icon.setVisibility(View.GONE);
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(emojicon);
            }
            return v;
        }

    }

    static class ViewHolder {
        TextView text;
        ImageView icon;
    }

    @Override
    public void onItemClick(final AdapterView<?> l, final View v, final int position, final long id) {

        String item = mAdapter.getItem(position);
        if (mOnEmojiSellectedListener != null)
        {          
            // The delete cell is found by position, the last item; with lists from getPageItems,
            // that cell is the delete marker.
            if (position == mAdapter.getCount() - 1)
            {
                mOnEmojiSellectedListener.onDelete();
                return;
            }
            else
            {
                mOnEmojiSellectedListener.onEmojiellected(item);
            }
        }

    }

}
