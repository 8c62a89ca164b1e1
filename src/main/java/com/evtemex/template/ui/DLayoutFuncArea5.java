/*
 * Horizontal row of five equal slots, each a vertical layout with an image above a one-line
 * caption, sized from the inner width of the shared root layout. The slot views are built once by
 * initChildView, triggered by whichever comes first: the one-shot global layout listener set in
 * createView, or a refreshData call that finds no width yet. refreshData binds the first five
 * items of the list to the slots in order, tagging each slot with its item so onClick can forward
 * it, and reveals a caption only after its image load callback fires. onTemplateToScrapHeap clears
 * every slot's bitmap.
 */
package com.evtemex.template.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.template.IImageBean;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.template.interfaces.ITemplateControl;
import com.evtemex.template.utils.LayoutUtils;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

public class DLayoutFuncArea5 extends BasicModelView implements View.OnClickListener, ITemplateControl {
    public DLayoutFuncArea5(Context context) {
        super(context);
    }

    public DLayoutFuncArea5(Context context, IImageViewOnclicKCallBack callBack) {
        super(context, callBack);
    }

    /**
     * Inner width of dlayout_root, its width minus left and right padding; any value below 1 means
     * it is not known yet.
     */
    public int containerWidth = 0;

    /**
     * Number of slots built, and number of items read from the list on each refresh.
     */
    private int size = 5;


    /**
     * One holder per slot in left-to-right order; refreshData indexes it with the same i it uses
     * on the item list, and an empty list means the slots are not built yet.
     */
    private ArrayList<ViewHolder> viewHolders = new ArrayList<ViewHolder>();
    /**
     * Dividers placed between slots, so once built it holds size - 1 views.
     */
    private ArrayList<View> divideViewList = new ArrayList<View>();

    @Override
    protected void initMargins() {
        // dividePadding is zeroed after the super call, so the slot width below splits the whole
        // inner width with no room reserved for dividers.
        super.initMargins();
        topMargin = 0;
        bottomMargin = 4;
        leftMargin = 0;
        rightMargin = 0;

        dividePadding = 0;
    }

    @Override
    protected void createView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dynamiclayout_root, null, false);
        dlayout_root = (LinearLayout) mRootView.findViewById(R.id.dlayout_root);

        // One w10dip of padding on each side; every width calculation in this class subtracts it
        // again.
        int dp10 = DPUtil.getDimensPix(mContext, R.dimen.w10dip);
        LayoutUtils.setPadding(dlayout_root, dp10, 0, dp10, 0);

        int defaultWhiteBG = getDefaultWhiteBG();
        LayoutUtils.setBGColor(dlayout_root, "", defaultWhiteBG);

        dlayout_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this body run once instead of on every later
                // layout pass.
                dlayout_root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                containerWidth = dlayout_root.getWidth() - (dlayout_root.getPaddingLeft() + dlayout_root.getPaddingRight());
                // The size check stops initChildView from adding a second set of slots if
                // refreshData has already built them.
                if (viewHolders.size() < 1) {
                    initChildView();
                }
            }
        });
        super.createView();
    }

    @Override
    public void refreshData(TemplateInfo beans) {
        if (beans != null) {
            // Before the first layout pass getWidth returns 0, so the screen width minus padding
            // is used. Example: a 1080-pixel screen with 30 pixels of padding per side gives 1020.
            if (containerWidth < 1) {
                containerWidth = dlayout_root.getWidth() - (dlayout_root.getPaddingLeft() + dlayout_root.getPaddingRight());
                if (containerWidth < 1) {
                    containerWidth = DeviceUtils.getScreenWidth(mContext)
                            - (dlayout_root.getPaddingLeft() + dlayout_root
                                    .getPaddingRight());
                }
                // Reached only while the width was unknown on entry; once built, slots are never
                // rebuilt or resized, even if the width changes later.
                if (viewHolders.size() < 1) {
                    initChildView();
                }
            }
            try {
                ArrayList<TemplateItem> itemList = beans.getItemList();
                if (itemList != null && itemList.size() > 0) {
                    // Exactly size items are read: a list with fewer than five throws at get(i),
                    // the catch logs it, slots already bound keep their new item and later ones
                    // keep the old; items past the fifth are ignored.
                    for (int i = 0; i < size; i++) {
                        final IImageBean iImageBean = itemList.get(i);
                        final ViewHolder viewHolder = viewHolders.get(i);
                        viewHolder.textView.setText(iImageBean.getDescription());

                        // The slot's tag is the item itself, which onClick reads back; the image
                        // view keeps its numeric index tag.
                        viewHolder.childLayout.setTag(iImageBean);

                        // The caption was created GONE and becomes visible only when this load
                        // callback fires, so a slot whose image never loads shows no text.
                        loadingImageView(iImageBean, viewHolder.imageView, 0,
                                new ImageLoadedCallBack() {

                            @Override
                            public void imgLoadCallBack() {
                                viewHolder.textView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }

            } catch (Exception e) {
                YTLog.e(e);
            }

        }
    }

    private void initChildView() {
        // Fallback when called before any width is known: the measured width minus padding, which
        // is 0 before the view has been measured.
        if (containerWidth < 1) {
            containerWidth = dlayout_root.getMeasuredWidth() - (dlayout_root.getPaddingLeft() + dlayout_root.getPaddingRight());
        }

        // Equal slot width with the remainder dropped. Example: containerWidth 1020 with
        // dividePadding 0 gives (1020 - 4 * 0) / 5 = 204 pixels per slot; 1023 also gives 204,
        // leaving 3 pixels unused.
        int tmpWidth = (containerWidth - (size - 1) * dividePadding) / size;
        ViewHolder holder;
        for (int i = 0; i < size; i++) {
            holder = new ViewHolder();
            holder.imageView = getImageViewByWidth(tmpWidth);
            holder.childLayout = getVLayoutChild(tmpWidth);

            holder.childLayout.addView(holder.imageView);
            holder.textView = getTextView("");
            holder.childLayout.addView(holder.textView);
            // Each image view takes the next value of the inherited lastImgViewIndex counter, so
            // every slot built advances that shared counter.
            holder.imageView.setTag(lastImgViewIndex++);
            // The listener sits on the whole slot rather than the image, matching the item tag
            // that refreshData puts on childLayout.
            holder.childLayout.setOnClickListener(this);

            viewHolders.add(holder);

            dlayout_root.addView(holder.childLayout);

            // A divider follows every slot but the last, so the root ends with 5 slots and 4
            // dividers, 9 children in all.
            if (i != size - 1) {
                View divideView = getDivideView();
                divideViewList.add(divideView);
                dlayout_root.addView(divideView);
            }
        }

    }

    /**
     * Views of one slot, filled in initChildView and read by refreshData and
     * onTemplateToScrapHeap.
     */
    public class ViewHolder {
        LinearLayout childLayout;
        ImageView imageView;
        TextView textView;
    }

    /**
     * Image exactly the given width with height following its content, scaled with FIT_CENTER to
     * fit inside that width.
     */
    protected ImageView getImageViewByWidth(int sides) {
        int tmpWidth = sides;

        ImageView tmp = new ImageView(mContext);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(tmpWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tmp.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tmp.setLayoutParams(p);
        return tmp;
    }

    /**
     * Slot container of the given width that stacks its children vertically, centred horizontally,
     * on a transparent background.
     */
    protected LinearLayout getVLayoutChild(int width) {
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundResource(android.R.color.transparent);
        return layout;
    }

    /**
     * Caption view: an empty argument becomes an empty string; its margins are 6 pixels above and
     * 20 below, and it starts GONE until refreshData's image callback shows it.
     */
    private TextView getTextView(String showText) {
        TextView text = new TextView(mContext);
        if (TextUtils.isEmpty(showText)) {
            showText = "";
        }
        text.setText(showText);
        text.setSingleLine(true);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setTextColor(mContext.getResources().getColor(R.color.color_funcarea_text_color));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 6, 0, 20);

        text.setLayoutParams(layoutParams);

        text.setVisibility(View.GONE);
        return text;
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        // A slot whose tag is not a TemplateItem, including one never bound by refreshData and
        // still untagged, ignores the click.
        if (obj instanceof TemplateItem) {
            TemplateItem item = (TemplateItem) obj;
            clickImageView(item);
        }
    }

    @Override
    public void onTemplateToScrapHeap() {
        // Only the bitmaps are dropped; holders, tags and captions stay, so the next refreshData
        // rebinds into the same views. The local size counts holders and hides the field.
        if (CListUtil.isNotEmpty(viewHolders)) {
            int size = viewHolders.size();
            ViewHolder vh;
            for (int i = 0; i < size; i++) {
                vh = viewHolders.get(i);
                if (vh != null) {
                    vh.imageView.setImageBitmap(null);
                }
            }
        }
    }

}
