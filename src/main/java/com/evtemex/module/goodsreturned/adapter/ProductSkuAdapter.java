/*
 * Shows a list of SkuBean values as fixed-width text cells in a GridView and keeps one of them
 * highlighted. setData copies each bean's value into a parallel list of maps that hold each cell's
 * background and text-color resource. It marks the first cell as selected and reports that bean to
 * the owning RMAModuleViewProductSku. getView only reads those maps. A click restyles the old and
 * new cells by editing their maps, reports the chosen bean to the owner, and then forwards the
 * click to an optional outside listener.
 */
package com.evtemex.module.goodsreturned.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.goodsreturned.bean.SkuBean;
import com.evtemex.module.goodsreturned.view.moduleview.RMAModuleViewProductSku;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductSkuAdapter extends BaseAdapter implements OnItemClickListener
{
	private Context mContext = null;
	private LayoutInflater mInflater;
	/**
	 * Parallel to list: entry i holds the background resource id, text-color resource id and text
	 * for cell i. getView needs an entry for every position, and setData builds one for each bean
	 * when data is non-null.
	 */
	private ArrayList<HashMap<String,Object>> mList;
	private ArrayList<SkuBean> list = new ArrayList<SkuBean>();
    private OnItemClickListener mOnItemClickListener;
    private RMAModuleViewProductSku mParentAdapter;
    
    //记住上一个选择的索引
    private int lastSelectItem = 0;

    //GridViewSupport_Item中显示数据字段
    private final String KEY_RADIOICON = "radioIcon";//RadioButton是否选中
    private final String KEY_RADIOTEXTCOLOR = "radiotextcolor";
    private final String KEY_RADIOSTOCKSTATUS = "radiostockstatus";
    private final String KEY_RADIOTEXT = "radioText";//文本内容
    //按钮的背景及文字颜色资源ID
    private final int selectedResId = R.drawable.bg_frame_e5004f, selectedTextColorResId = R.color.color_FF6D9D;
    private final int normalResId = R.drawable.bg_frame_666666, normalTextColorResId = R.color.color_666666;
    private final int noStockSelectedResId = R.drawable.bg_frame_eeeeee_d8195b, noStockSelectedTextColorResId = R.color.color_999999;
    private final int noStockNormalResId = R.drawable.bg_frame_eeeeee_b5b5b5, noStockNormalTextColorResId = R.color.color_999999;
    
    private int mTtextViewPadding;
    /**
     * Cell width in pixels, computed once in the constructor and applied to every cell's layout
     * params in getView.
     */
    private int mItemWidth;

    public ProductSkuAdapter(Context context, RMAModuleViewProductSku viewProductSku,GridView gv)
    {
    	mContext = context;
    	mParentAdapter = viewProductSku;
    	//计算文本 padding
    	mTtextViewPadding = DPUtil.dpToPx(mContext.getResources(), 7);
    	// Three cells share what is left after four 20 dp gaps. If the device width is 1080 px and
    	// dpToPx gives 60 px for 20 dp, the width is (1080 - 4*60)/3 = 280 px, and integer
    	// division drops any remainder.
    	mItemWidth = (Tools.getDeviceWidth(mContext) - DPUtil.dpToPx(mContext.getResources(), 20)*4)/3;
    	
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Registers this adapter as the grid's click handler, so selection changes go through
    	// onItemClick. Outside code receives clicks through seOnItemClick instead of replacing
    	// this listener.
    	gv.setOnItemClickListener(this);
    }
    
    /**
     * Null data only empties the bean list; the maps and the last selection are left as they were,
     * and getCount then reports zero, so getView never reads them.
     */
    public void setData(ArrayList<SkuBean> data){
    	if(data==null){
    		list = new ArrayList<SkuBean>();
    	}else{
    		list = data;
    		// Resets the remembered selection to the first cell, matching the highlighted map
    		// built for index 0 below.
    		lastSelectItem = 0;
    		mList = new ArrayList<HashMap<String,Object>>();
    		for(int i = 0;i < list.size();i++){
    			SkuBean bean = list.get(i);
    			HashMap<String,Object> item = new HashMap<String,Object>();
    			if(i == 0 ){
    				item.put(KEY_RADIOICON, selectedResId);
    				item.put(KEY_RADIOTEXTCOLOR, selectedTextColorResId);
    			    // Reports the first bean to the owner at load time with -1 as the second
    			    // argument, whereas a click passes the clicked position.
    			    setItemCode(bean,-1);
    			}else{
    			    item.put(KEY_RADIOICON, normalResId);
    			    item.put(KEY_RADIOTEXTCOLOR, normalTextColorResId);
    			}
                //按钮文字
    			item.put(KEY_RADIOTEXT, bean.value);
    			mList.add(item);
    		}
    		
    	}
    	
    }
    
    public int getCount()
    {
        return list.size();
    }

    public Object getItem(int position)
    {
        return this.list.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Returns before touching mList, which may not match an empty bean list.
        if (this.getCount() == 0)
            return null;
        ViewHolder holder;  
        if (convertView == null)
        {
        	// Inflated without a parent, so the width, height and padding are set explicitly here
        	// rather than taken from the layout file's root params.
        	convertView = this.mInflater.inflate(R.layout.gridview_sku_item, null);
            holder = new ViewHolder();
            
            holder.item_RadioText = ((TextView)convertView.findViewById(R.id.gridview_sku_RadioText));
            //计算文本 padding
            holder.item_RadioText.setPadding(mTtextViewPadding, mTtextViewPadding, mTtextViewPadding, mTtextViewPadding);
            LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(mItemWidth,
    				LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.item_RadioText.setLayoutParams(textViewLP);
            holder.item_RadioText.setHeight(DPUtil.dpToPx(mContext.getResources(), 30));
 
            // The holder is stored on the view so a recycled convertView skips the lookup and
            // sizing above.
            convertView.setTag(holder);
        }else{  
            holder = (ViewHolder) convertView.getTag();  
        }  
		SkuBean skuBean = (SkuBean)this.getItem(position);
		holder.item_RadioText.setText(skuBean.value);
		
		 // 初始化gridViewSupport_item的背景颜色、文字颜色
		HashMap<String, Object> item = mList.get(position);

		// Colors come from the map rather than the bean, so onItemClick only has to edit a map and
		// notify for a cell to repaint.
		int txtColor = ((Integer) item.get(this.KEY_RADIOTEXTCOLOR)).intValue();
		holder.item_RadioText.setTextColor(this.mContext.getResources().getColor(txtColor));
		holder.item_RadioText.setBackgroundResource(((Integer) item.get(this.KEY_RADIOICON)).intValue());
	        
		return convertView;
    }

    /**
     * Sets the map at selectedItem to the selected or normal style and asks the grid to redraw;
     * the index must lie within mList.
     */
    private void changeItemImg(int selectedItem, boolean isOn)
    {
        HashMap<String, Object> item = mList.get(selectedItem);
        if(isOn == true){
        	item.put(KEY_RADIOICON, selectedResId);
        	item.put(KEY_RADIOTEXTCOLOR, selectedTextColorResId);
        }else{
        	item.put(KEY_RADIOICON, normalResId);
        	item.put(KEY_RADIOTEXTCOLOR, normalTextColorResId);
        }
        notifyDataSetChanged();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Clicking the cell that is already selected skips the reset, so it stays highlighted and
        // the owner is told about it again.
        if ((this.lastSelectItem != position) && (this.lastSelectItem >= 0))
            changeItemImg(this.lastSelectItem, false);

        // The new cell is styled after the old one is cleared, so when both are the same cell it
        // ends up selected.
        changeItemImg(position, true);
        this.lastSelectItem = position;
        SkuBean skuBean = (SkuBean)getItem(position);
        // The owner learns of the choice before the outside listener is called.
        setItemCode(skuBean,this.lastSelectItem);
        if (this.mOnItemClickListener != null)
            this.mOnItemClickListener.onItemClick(parent, view, position, id);
    }

    /**
     * Only one outside listener is kept; a later call replaces it, and passing null stops
     * forwarding.
     */
    public void seOnItemClick(OnItemClickListener listener)
    {  
		this.mOnItemClickListener = listener;
    }

    private class ViewHolder
    {
        public TextView item_RadioText;
    }

    /**
     * Does nothing when either the bean or the owner is null.
     */
    private void setItemCode(SkuBean skuBean,int lastSelectValue){
        if(skuBean!= null && mParentAdapter != null){
        	mParentAdapter.chooseItemCode(skuBean,lastSelectValue);
        }
    }
}
