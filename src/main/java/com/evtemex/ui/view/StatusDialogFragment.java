/*
 * Shows a dialog with an image, a main title, a subtitle and one tappable "open" view, and
 * forwards that tap to a PageCallBack. The image URL and both titles are plain fields read only in
 * onCreateView, so their setters must run before the dialog's view is built; an empty or null
 * value leaves the layout's own content in place. The dialog window is made untitled with a
 * transparent background, so only the inflated layout is visible.
 */
package com.evtemex.ui.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.utils.MJUrlImageView;

import org.jetbrains.annotations.NotNull;

public class StatusDialogFragment extends DialogFragment implements View.OnClickListener {

    private String imageUrl;
    private String mainTitleStr;
    private String subTitleStr;

    /**
     * The callback is read when the tap happens, not when the view is built, so it may be set
     * before or after showing; while it is null a tap does nothing.
     */
    public void setCallBack(PageCallBack callBack) {
        this.callBack = callBack;
    }

    public interface PageCallBack {
        void onClick();
    }

    private PageCallBack callBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutinflater = LayoutInflater.from(getActivity());
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // here; the dialog window decides the size.
        View view = layoutinflater.inflate(R.layout.fragment_status_dialog, null);
        TextView tvOpen = (TextView) view.findViewById(R.id.tv_open);
        MJUrlImageView image=(MJUrlImageView) view.findViewById(R.id.image);
        // An empty or null URL leaves the image view as the layout defines it.
        if(!TextUtils.isEmpty(imageUrl)){
            image.setImageUrl(imageUrl);
        }

        if (!TextUtils.isEmpty(mainTitleStr)) {
            TextView mainTitle = (TextView) view.findViewById(R.id.maintitle);
            mainTitle.setText(mainTitleStr);
        }
        if (!TextUtils.isEmpty(subTitleStr)) {
            TextView subTitle = (TextView) view.findViewById(R.id.subtitle);
            subTitle.setText(subTitleStr);
        }
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != callBack) {
                    callBack.onClick();
                }
            }
        });
        // requestFeature has to run before the window's content is set, which DialogFragment does
        // only after onCreateView returns, so this call stays here and not later in the lifecycle.
        getDialog().getWindow().
                requestFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background lets the layout's own shape and margins show instead of
        // the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onClick(View view) {
        if (null != callBack) {
            callBack.onClick();
        }

    }


    public void setImageViewContent(String url) {
        imageUrl = url;
    }

    public void setMainTitleStr(String maiTitle) {
        mainTitleStr = maiTitle;
    }

    public void setSubTitleStr(String subTitle) {
        this.subTitleStr = subTitle;
    }
}
