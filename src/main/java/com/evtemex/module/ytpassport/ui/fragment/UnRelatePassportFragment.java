/*
 * Shows the screen for an account that is not yet linked, with two tappable texts. Tapping the
 * relate text asks the host YTPassportMyPassportActivity to open the binding flow.
 */
package com.evtemex.module.ytpassport.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.ytpassport.ui.YTPassportMyPassportActivity;

public class UnRelatePassportFragment extends Fragment implements View.OnClickListener {

    private View mRootView = null;
    private TextView mTVRelate = null;
    /*
     * 立即建档关联
     */
    private TextView mTVCreateAndRelate = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A null root means the container's layout params are ignored; the returned view is
        // attached by the fragment framework.
        mRootView = inflater.inflate(R.layout.un_related_passport_fragment, null);

        initUI();

        return mRootView;
    }

    private void initUI() {
        mTVRelate = (TextView) mRootView.findViewById(R.id.tv_relatepassport);
        mTVCreateAndRelate = (TextView) mRootView.findViewById(R.id.createAndRelatedPassport);

        // Both texts use this fragment as their listener, and onClick dispatches by view id.
        mTVRelate.setOnClickListener(this);
        mTVCreateAndRelate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_relatepassport:
                relatePassport();
                break;
            default:
                break;
        }
    }

    private void relatePassport() {
        FragmentActivity activity = getActivity();
        // Only a YTPassportMyPassportActivity host is asked to jump; with any other host, or no
        // host, the tap has no effect.
        if (activity instanceof YTPassportMyPassportActivity) {
            // A finishing host is skipped so no new screen is started from an activity that is
            // closing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ((YTPassportMyPassportActivity) activity).jumpToBindYTPassport();
        }
    }
}
