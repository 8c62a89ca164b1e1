/*
 * Handles a click on a feed search result. It saves the current search text to history and reports
 * a FeedEnter click with the mall id, feed id and keyword. It then opens FangleDetailActivity for
 * the FreshInfo stored in the clicked view's tag, passing the mall id, feed id and feed user id.
 */
package com.evtemex.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evtemex.activity.FangleDetailActivity;
import com.evtemex.business.datatype.FreshInfo;
import com.evtemex.presenter.SearchTipsActivityPresenterContract;
import com.evtemex.utils.Util;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class FreshClickListener implements View.OnClickListener {
	
	 private  SearchTipsActivityPresenterContract.View searchView;
	 private Context context;
	 private long mallId;

	  public FreshClickListener(Context context,long mallId){
		  this.context=context;
		  this.mallId=mallId;
          // The cast throws ClassCastException unless the context passed in implements
          // SearchTipsActivityPresenterContract.View.
          searchView= (SearchTipsActivityPresenterContract.View)context;
	  }

	@Override
	  public void onClick(View view) {
		String keyWord = searchView.getInputText();
		Util.saveSearchHistory(keyWord);
		  FreshInfo info = (FreshInfo) view.getTag();
			Properties p1 = new Properties();
			p1.put("mallId", "" + mallId);
			p1.put("feedId", "" + info.id);
			p1.put("keyWord", keyWord);
			TBSUtil.ctrlClickedWithLocation(context, "FeedEnter", p1);
            if (info != null) {
	      		  Intent intent = new Intent(view.getContext(),
	      				  FangleDetailActivity.class);
	      		  intent.putExtra("mall_id", mallId);
	      		  intent.putExtra("trans_feed_id", info.id);
					intent.putExtra("trans_feed_user_id", info.tbUserId);
					context.startActivity(intent);
              }
	    }

}
