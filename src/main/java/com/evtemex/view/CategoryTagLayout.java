/*
 * Lays out tag choices grouped into titled blocks, each block showing its tags two per row, and
 * keeps at most one tag selected across all blocks. bind rebuilds one block view per non-empty
 * ShopCategoryBlock and collects every tag TextView into the shared viewList, each tagged with its
 * ShopCategory. Taps go through click, which toggles selection against the remembered selectView
 * and reports the category, or null on deselect, to the TagChangeListener, while setSelectTag sets
 * selection by equality. setChangeListener returns this for chaining.
 */
package com.evtemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.model.ShopCategory;
import com.evtemex.model.ShopCategoryBlock;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryTagLayout extends LinearLayout {

    /**
     * Tags per row; each block's tag count is padded up to a multiple of this.
     */
    private final int PER_SIZE = 2;

    TagChangeListener changeListener;
    
    /**
     * Real tag cells from all blocks in display order, without padding cells; because it spans
     * blocks, selecting one tag clears the others in every block.
     */
    List<TextView> viewList = new ArrayList<TextView>();
    
    /**
     * Cell of the last reported selection, or null after a deselect.
     */
    View selectView;

    public CategoryTagLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Marks each cell selected exactly when its tagged category equals the argument, leaving
     * selectView and the listener untouched.
     */
    public void setSelectTag(ShopCategory shopCategory){
    	for(TextView textView : viewList){
    		textView.setSelected(((ShopCategory)textView.getTag()).equals(shopCategory));
    	}
    }
    
    public CategoryTagLayout setChangeListener(TagChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setPadding(UIUtils.dip2px(getContext(), 20), 0, UIUtils.dip2px(getContext(), 20), 0);
    }

    public void bind(List<ShopCategoryBlock> blockList) {

        // A null or empty list returns before clearing, so blocks from an earlier bind stay on
        // screen.
        if (blockList != null && blockList.size() > 0) {


            LinearLayout currentLayout = null;
            viewList.clear();
            removeAllViews();

            for (ShopCategoryBlock block : blockList) {

                // Blocks with a null or empty tag list get no title and no rows.
                if (block.catergoryList != null && block.catergoryList.size() > 0) {

                    currentLayout = getBlockLayout(block);
                    addView(currentLayout,getBlockLayoutParams());
                }

            }

        }

    }

    private LayoutParams getBlockLayoutParams(){
    	LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	// Bottom margin separates consecutive blocks.
    	params.setMargins(0, 0, 0,UIUtils.dip2px(getContext(), 18));
    	return params;
    }
    
    /**
     * Builds one block: a title line, then rows of two equal cells; it also appends the block's
     * real tag views to viewList, so bind's clear must run before the first block is built.
     */
    private LinearLayout getBlockLayout(ShopCategoryBlock block){
    	LinearLayout blockLayout = new LinearLayout(getContext());
    	blockLayout.setOrientation(LinearLayout.VERTICAL);
    	
    	TextView titleTextView = new TextView(getContext());

    	titleTextView.setText(block.categoryTitle);
    	titleTextView.setTextSize(14.0f);
        titleTextView.setTextColor(getContext().getResources().getColor(R.color.tf_D_black));
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleTextView.setPadding(4, 0, 4, 0);
        
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, 0, 0,UIUtils.dip2px(getContext(), 10));
        blockLayout.addView(titleTextView,titleParams);
        
        // Example: 3 tags pad to 4, giving rows that start at positions 1 and 3 and a blank cell
        // at position 4.
        int realSize = block.catergoryList.size();
        int totalSize = realSize;
        while (totalSize % PER_SIZE != 0)
            totalSize++;
        LinearLayout currentLayout = null;
        for (int i = 1; i <= totalSize; i++) {

            // With two per row, every odd position starts a new row.
            if (i % PER_SIZE == 1) {

                currentLayout = getLineLayout();
                blockLayout.addView(currentLayout, getLineLayoutParams());

            }

            if (currentLayout != null) {
                View tag;

                if (i <= realSize) {
                    tag = getTagView(block.catergoryList.get(i - 1));
                    viewList.add((TextView)tag);
                } else {
                    // Blank padding cell keeps a lone last tag at half the row width.
                    tag = new View(getContext());
                }

                // Even positions end a row and get no right margin.
                currentLayout.addView(tag, getTagViewParams(i % PER_SIZE == 0));
            }

        }
    	
    	
    	return blockLayout;
    }
    
    private LinearLayout getLineLayout() {
        LinearLayout layout = new LinearLayout(getContext());

        layout.setOrientation(LinearLayout.HORIZONTAL);

        return layout;
    }

    private LinearLayout.LayoutParams getLineLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, UIUtils.dip2px(getContext(), 5), 0, 0);
        return params;
    }

    private TextView getTagView(final ShopCategory shopCategory) {

        TextView textView = new TextView(getContext());

        textView.setText(shopCategory.text);
        textView.setBackgroundResource(R.drawable.bg_category_tag);

        textView.setTextSize(14.0f);
        textView.setTextColor(getContext().getResources().getColorStateList(R.color.categoty_text_color));
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, shopCategory);

            }
        });

        textView.setTag(shopCategory);

        return textView;
    }

    private void click(View v, ShopCategory shopCategory) {

        // True for a tap on a cell other than the remembered one; for the remembered cell, true
        // only if it is no longer selected, as after setSelectTag cleared it.
        boolean isClicked = !(v == this.selectView);
        if(!isClicked)
        	isClicked = !v.isSelected();

        for (TextView textView : viewList) {

            // A second tap on the selected tag clears every cell; otherwise only the tapped tag
            // stays selected.
            if (!isClicked) {
                textView.setSelected(false);
            } else {
                textView.setSelected((textView == v));
            }
        }

        // selectView changes only when a listener is set.
        if (changeListener != null)
            if (isClicked){
                changeListener.tagChange(shopCategory);
                this.selectView = v;
            }else{
            	changeListener.tagChange(null);
            	this.selectView = null;
            }
    }
    
    private LinearLayout.LayoutParams getTagViewParams(boolean isLast) {

        // Zero width with weight 1 shares each row equally between its two cells after margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, UIUtils.dip2px(getContext(), 33), 1.0f);

        if (!isLast) {
            params.setMargins(0, 0, UIUtils.dip2px(getContext(), 5), 0);
        }

        return params;
    }

    /**
     * Receives the tapped tag, or null when the selected tag is tapped again.
     */
    public interface TagChangeListener {
        void tagChange(ShopCategory shopCategory);
    }

}
