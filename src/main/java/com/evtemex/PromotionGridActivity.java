/*
 * Displays the brand names of a list of Promotion.Brand entries, received through the launching
 * intent, as a grid. initialize sets the screen flags inherited from BaseActivity, and process
 * sets the title. createScrollBody inflates the promotion_grid layout, takes the list from the
 * intent and gives that same list to a PromotionGridAdapter. The adapter sizes the grid from that
 * list and puts each brand's name into an inflated promotion_grid_item cell.
 */
package com.evtemex;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.bean.Promotion;
import com.evtemex.view.MyGridView;

import java.util.ArrayList;

public class PromotionGridActivity extends BaseActivity {



	/**
	 * Starts as an empty list; createScrollBody replaces it with the list passed in the intent
	 * under "promotion_list" before the adapter takes it.
	 */
	public  ArrayList<Promotion.Brand> promotion_list = new ArrayList<Promotion.Brand>() ;
    private MyGridView promotion_gridView;

    /**
     * Only sets flags inherited from BaseActivity; the grid's data arrives with the intent rather
     * than from a request made by this screen.
     */
    @Override
    protected void initialize() {

        mHideInfoBar = false;
        mHideTitleBar = true;// 是否隐藏标题栏
        mHasTitle = true;
        mHasNavigateBar = true;
        mShowBody = true;
        mIsTop = false;
        mIsConnectNet = false;


    }

    @Override
    protected void process(Bundle savedInstanceState) {

        setTitleInfo(R.string.title_branddetail);

    }

	@Override
	protected View createScrollBody() {
		  RelativeLayout promotion_body = (RelativeLayout) this.getLayoutInflater().inflate(
		  R.layout.promotion_grid, null);
        this.promotion_gridView = (MyGridView) promotion_body.findViewById(R.id.promotion_gridView);
       // The adapter keeps this same list reference, so the intent's list is read before it.
        if (getIntent() != null) {
				promotion_list = (ArrayList<Promotion.Brand>) getIntent().getSerializableExtra("promotion_list");
        }
       this.promotion_gridView.setAdapter(new PromotionGridAdapter(this, promotion_list));
       
      
        return promotion_body;
	}
	

	

    /**
     * Counts from the list reference given to its constructor, so the grid's size follows that
     * list whenever getCount is asked.
     */
    public class PromotionGridAdapter extends BaseAdapter {
        private ArrayList<Promotion.Brand> modulesOneBeanlist = new ArrayList<Promotion.Brand>();
        private BaseActivity mActivity;
        private ImageView imageView;
        private float width;

        /**
         * Replaces the field's initial empty list with the caller's reference; the list is not
         * copied.
         */
        public PromotionGridAdapter(BaseActivity activity, ArrayList<Promotion.Brand> arrayList) {
            mActivity = activity;
            modulesOneBeanlist = arrayList;

        }
        public int getCount() {
            return modulesOneBeanlist.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.promotion_grid_item,
                    null);
                TextView promotion_grid_items = (TextView) convertView
                    .findViewById(R.id.promotion_grid_items);
                
                // Each cell shows the name field of the Brand at its grid position.
                promotion_grid_items.setText(modulesOneBeanlist.get(position).name);
                
                
            }
            return convertView;
        }
    
		}


    @Override
    protected void onClickClient(View v) {
        
    }
    
    }
