/*
 * A recommendation card with two modes. One bind overload shows an event block with a date, a
 * viewer count, a picture and a countdown in mainLayout. The other shows only a rotating picture
 * in extraPicture. Each overload hides the other mode's layout. The view tag holds the last object
 * bound, and a bind with an equal object returns early, so images and the countdown are not reset
 * on repeated binds. getTime turns the block's jumpUrl timestamp into a month/day label.
 */
package com.evtemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

/**
 * 商场详情 -- 推荐动动
 *
 */
public class MallRecommondDongdongView extends FrameLayout{

	private TextView dateView;
	private TextView timeTintView;
	private TextView personView;
	private MJUrlImageView picture;
	private MJUrlImageView extraPicture;
	private ViewGroup mainLayout;
	/**
	 * Countdown fed either a start time or a title/tip pair, depending on the block state.
	 */
	private TimeCountDownView timeCountDownView;
	
	public MallRecommondDongdongView(Context context) {
		super(context);
		initView();
	}

	public MallRecommondDongdongView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * Skips when dongDongBlock is null or equals the current tag; the tag is shared with the other
	 * overload, so switching modes rebinds.
	 */
	public void bind(final MallDetailResult2.Recommond recommond, final MallDetailResult2.DongDongBlock dongDongBlock, final String mallId){
		if(dongDongBlock != null && (getTag() == null || !getTag().equals(dongDongBlock))){
			
			mainLayout.setVisibility(VISIBLE);
			extraPicture.setVisibility(GONE);
			
			// jumpUrl is read here as a "yyyy-MM-dd HH:mm:ss" timestamp, not as a link.
			dateView.setText(getTime(dongDongBlock.jumpUrl));
			
			personView.setText(dongDongBlock.count+"次围观");
			picture.setImageUrl(dongDongBlock.content);
			
			// In the preheat state the countdown gets jumpUrl; otherwise it gets title and tip. An
			// empty value leaves the countdown as it was.
			if(dongDongBlock.isPreheat()){
				timeTintView.setText("开始时间");
				if(!TextUtils.isEmpty(dongDongBlock.jumpUrl)){
					timeCountDownView.bind(dongDongBlock.jumpUrl);
				}
			}else{
				timeTintView.setText("距结束");
				if(!TextUtils.isEmpty(dongDongBlock.title) && !TextUtils.isEmpty(dongDongBlock.tip)){
					timeCountDownView.bind(dongDongBlock.title, dongDongBlock.tip);
				}
				
			}
			
			// Recorded before the listener is attached; the next bind with an equal block returns
			// before reaching any of this.
			setTag(dongDongBlock);
			
			// recommond is read only at click time, so it must be non-null when tapped.
			mainLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Properties properties = new Properties();
					properties.put("mallId","" + mallId);
					properties.put("channelName", "示例東東抢");
					properties.put("url","" + recommond.actUrl);
					TBSUtil.ctrlClickedWithLocationByPage("Page_Mall","GoodsChannelEnter", properties);
					
					NavUtil.navigate(v.getContext(), recommond.actUrl);
				}
			});
		}
	}

	/**
	 * Picture-only mode; skips when recommond is null or equals the current tag.
	 */
	public void bind(final MallDetailResult2.Recommond recommond, final String mallId){
		if(recommond != null && (getTag() == null || !getTag().equals(recommond))){
			
			mainLayout.setVisibility(GONE);
			extraPicture.setVisibility(VISIBLE);
			
			// The image is picked by the current minute, e.g. 3 tags at minute 47 give 47 % 3 = 2,
			// the third tag. It is chosen only at bind time, and an empty tag list keeps the
			// previous image.
			if(recommond.tags != null && recommond.tags.size() > 0){		
				Calendar currentTime = Calendar.getInstance();
				Date date = currentTime.getTime();
				
				int minute = date.getMinutes(); 
				int index = minute % recommond.tags.size();
				String image = recommond.tags.get(index);
				extraPicture.setImageUrl(image);
			}
			
			extraPicture.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Properties properties = new Properties();
					properties.put("mallId","" + mallId);
					properties.put("channelName", "示例東東抢");
					properties.put("url","" + recommond.actUrl);
					TBSUtil.ctrlClickedWithLocationByPage("Page_Mall","GoodsChannelEnter", properties);
					
					NavUtil.navigate(v.getContext(), recommond.actUrl);
					
				}
			});
			
			// Set last, so an equal recommond later skips the rotation above.
			setTag(recommond);
		}
	}
	
	/**
	 * Inflates without a parent, attaches at full width and wrap-content height, bolds the title,
	 * then caches the children both bind overloads use.
	 */
	public void initView(){
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_mall_recommond_dongdong, null);
		this.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		
		((TextView)findViewById(R.id.tv_title)).getPaint().setFakeBoldText(true);
		mainLayout = (ViewGroup) findViewById(R.id.lt_main);
		dateView = (TextView) findViewById(R.id.tv_date);
		timeTintView = (TextView) findViewById(R.id.tv_time_tint);
		personView = (TextView) findViewById(R.id.tv_person);
		picture = (MJUrlImageView) findViewById(R.id.picture);
		timeCountDownView = (TimeCountDownView) findViewById(R.id.v_time);
		picture.setFadeIn(true);
		
		extraPicture = (MJUrlImageView) findViewById(R.id.extra_picture);
		extraPicture.setFadeIn(true);
	}

	/**
	 * Uses 24-hour "HH" parsing. getMonth is zero-based and the int addition happens before string
	 * concatenation, so month index 2 becomes 3. Empty input or a ParseException gives "".
	 */
	private String getTime(String d){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String da = "";
		if(TextUtils.isEmpty(d)){
			return da;
		}
		try {
			Date  date  = format.parse(d);    
			da = date.getMonth() + 1 + "月" + date.getDate() + "日";    
			} catch (ParseException e) {    
				e.printStackTrace();    
			}    
		return da;
	}
	
}
