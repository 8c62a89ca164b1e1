/*
 * Builds a message notice block from a layout that is inflated once in the constructor, then fills
 * it from an IDataMessageNotice on each refresh. A refresh shows an image only for type 0,
 * attaches a jump to the "more" text when a jump url exists, and hands the type and message list
 * to MessageNoticeView.start. stopRoll forwards to that view, and destroy drops every held
 * reference.
 */
package com.evtemex.template.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.module.loadimage.LoadImageManager;
import com.evtemex.template.interfaces.IDataMessageNotice;
import com.evtemex.template.interfaces.ITemplateViewControl;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.StringUtil;

public class MessageNoticeControl implements ITemplateViewControl<IDataMessageNotice> {
    private View mView;
    private Context mContext;
    private ImageView iv_show;
    private TextView tv_more;
    private MessageNoticeView nv_notice;

    public MessageNoticeControl(Context context) {
        this.mContext = context;
        this.init();
    }

    @Override
    public void init() {
        // No parent root is passed, so the caller must attach the returned view itself through
        // getView.
        this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.dlayout_messagenotice_view, null, false);
        this.iv_show = (ImageView) this.mView.findViewById(R.id.iv_show);
        this.tv_more = (TextView) this.mView.findViewById(R.id.tv_more);
        this.nv_notice = (MessageNoticeView) this.mView.findViewById(R.id.nv_notice);
    }

    @Override
    public View getView() {
        return this.mView;
    }

    @Override
    public void refresh(IDataMessageNotice data) {
        // A null data object or an empty message list leaves the view exactly as the last refresh
        // left it.
        if (data != null && CListUtil.isNotEmpty(data.getMessageList())) {
            // Type 0 is the only type that shows and loads the image; every other type hides it.
            this.iv_show.setVisibility(data.getType() == 0 ? View.VISIBLE : View.GONE);
            if (data.getType() == 0) {
                LoadImageManager.instance().loadImage(iv_show, StringUtil.nullToEmpty(data.getImageUrl()), R.mipmap.small);
            }
            // No else branch exists, so an empty jump url keeps whatever click listener an earlier
            // refresh attached.
            if (StringUtil.isNotEmpty(data.getJumpUrl())) {
                final String jumpUri = data.getJumpUrl();
                tv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The jump runs only when the context is a BaseActivity; with any other
                        // context the click does nothing.
                        if (mContext instanceof BaseActivity) {
                            JumpCtrler.doJump(((BaseActivity) mContext), jumpUri);
                        }
                    }
                });
            }
            this.nv_notice.start(data.getType(), data.getMessageList());
        }
    }

    public void stopRoll() {
        // The null check lets stopRoll be called after destroy has cleared nv_notice.
        if (this.nv_notice != null) {
            this.nv_notice.stopRoll();
        }
    }

    @Override
    public void destroy() {
        this.mContext = null;
        this.mView = null;
        this.iv_show = null;
        this.tv_more = null;
        this.nv_notice = null;
    }
}
