/*
 * A concept-model point with a note and from/to floor numbers. Only the to-floor and the note are
 * cached after the superclass fields. generateTips renders the note as a map bubble: a translucent
 * black rounded box with a downward triangle, white centred text wrapped by StaticLayout, and a
 * chevron mark when the from and to floors differ.
 */
package com.autonavi.indoor2d.sdk.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.autonavi.indoor2d.sdk.util.IndoorUtility;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * @ClassName: IndoorModelPoint
 * @Description:概念模型点
 */
public class IndoorModelPoint extends IndoorObject{
	private static final long serialVersionUID = 1L;
	public String mStrNote;
	/**
	 * Not cached, so after fromCacheFile it keeps its earlier value (0 on a new object).
	 */
	public int mFromFloor;
	public int mToFloor;
	
	public IndoorModelPoint() {
		this.mStrNote = "";
		this.mRenderType = 6;
		this.mGeoType = 0;
	}

	@Override
	public void fromCacheFile(DataInputStream dis) throws IOException {
		super.fromCacheFile(dis);
		
		// Must mirror toCacheFile: the to-floor int first, then the note.
		mToFloor=dis.readInt();
		mStrNote=dis.readUTF();
	}
	
	@Override
	public void toCacheFile(DataOutputStream dos) throws IOException {
		super.toCacheFile(dos);
		
		dos.writeInt(mToFloor);
		dos.writeUTF(mStrNote);
	}
	
	//生成渲染文字图片
	public Bitmap generateTips(Context mCon) {
	    boolean bIsPassPoint=false;
		
		if(mFromFloor!=mToFloor)
		{
			bIsPassPoint=true;
		}
		
	    //////////////////////////////////////////////////
		Rect boundRect=new Rect();
	    
		TextPaint mPaint = new TextPaint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		
		mPaint.setStrokeWidth(5f);
		mPaint.setTextSize(IndoorUtility.dipTopx(mCon,13));
	    
		mPaint.getTextBounds(mStrNote, 0, mStrNote.length(), boundRect);
		
		// ASCII letters count as half a word (rounded up) and every other char as one. For
		// example, "ABC楼" gives 1 + (3+1)/2 = 3.
		int nChineseCount = 0, nEnglistCount = 0;
		for (int n = 0; n < mStrNote.toCharArray().length; n++) { // 统计字数
			if ((mStrNote.toCharArray()[n] >= 'A' && mStrNote.toCharArray()[n] <= 'Z') || (mStrNote.toCharArray()[n] >= 'a' && mStrNote.toCharArray()[n] <= 'z')) {
				nEnglistCount++;
			} else {
				nChineseCount++;
			}
		}
		
		int nWordCount = nChineseCount + ((nEnglistCount + 1) / 2);
		
		Rect chineseRect = getAChineseBound(mPaint);
		// One line is six CJK-character widths wide.
		int oneLineWidth = 6 * chineseRect.width();
		int tWidth=boundRect.width();
		int tHeight=boundRect.height();
	
		int nFullLine = boundRect.width() / oneLineWidth;// 总长度除以每行长度
		int nLastLineWordCount = nWordCount - nFullLine * 6;
		
		if (nLastLineWordCount >= 1 && nLastLineWordCount <= 2) {
			tWidth = oneLineWidth + nLastLineWordCount * chineseRect.width() + 15;
		}else if (nLastLineWordCount == 0) {
			tWidth = boundRect.width() + 5;
		}else{
		    if(nFullLine==1)
			{
				nFullLine=2;
			}
			tWidth = oneLineWidth + chineseRect.width();
		}
		
		// Each line's height grows by 1 px and is multiplied by the line count. With no full line,
		// the single measured height is kept.
		if (nFullLine != 0) {
			tHeight += 1;
			tHeight = tHeight * nFullLine;
		}
	    
		int arrowHeight = 20;
		
		int textSpace = 15;
		int tYOffset = 15;
		
		int extraWidth=0;
		if(bIsPassPoint)
		{
			extraWidth=15;
		}
		
		// Adds 15 px of padding on each side plus 15 px room for the chevron. Height adds 30 px,
		// and arrowHeight more goes below for the triangle.
		int bWidth = textSpace*2+tWidth+extraWidth;
		int bHeight = tHeight+30;
		
	    //////////////////////////////////////////////////////	
		Bitmap mTexBmp = Bitmap.createBitmap(bWidth, bHeight+arrowHeight,Bitmap.Config.ARGB_8888);

		Canvas mBmpCanvs = new Canvas(mTexBmp);
		mBmpCanvs.save();
	    
		//写气泡
		RectF mRdcFrame = new RectF();
		mRdcFrame.left=0;
		mRdcFrame.top=0;
		mRdcFrame.right=bWidth;
		mRdcFrame.bottom=bHeight;
		
		mPaint.setColor(Color.BLACK);
		mPaint.setAlpha(160);
		mBmpCanvs.drawRoundRect(mRdcFrame, 8, 8, mPaint);
		
		//写三角形		
		float twLuX=bWidth/2-arrowHeight*0.7f;
		float twLuY=bHeight;
		
		float twMX=bWidth/2;
		float twMY=bHeight+arrowHeight;
		
		float twRuX=bWidth/2+arrowHeight*0.7f;
		float twRuY=bHeight;
	
		Path pFill=new Path();
		pFill.moveTo(twLuX, twLuY);
		pFill.lineTo(twMX, twMY);
		pFill.lineTo(twRuX, twRuY);
		pFill.close();
	
		mBmpCanvs.drawPath(pFill, mPaint); 
	    
		//写文字
		mPaint.setColor(Color.WHITE);
		mPaint.setAlpha(255);
		
		// Wraps the note at tWidth and centres it, then draws it offset by the 15 px side padding
		// and 15*0.45 = 6.75 px down.
		StaticLayout mStaticLayout = new StaticLayout(mStrNote, mPaint, tWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
		mBmpCanvs.translate(textSpace, tYOffset*0.45f);
		mStaticLayout.draw(mBmpCanvs);
		
		if(bIsPassPoint)
		{			
			// The mark is a third of the bubble height, placed 35 px from the right edge and 7 px
			// above the middle. tan(π/4)=1, so tdm is rdi/2. For example, height 60 gives rdi 10
			// and tdm 5: the two lines form a right-pointing chevron.
			float fMarkSize=mRdcFrame.height()/3.0f;
			float xCr=mRdcFrame.right-35.0f;
			float yCr=mRdcFrame.bottom-mRdcFrame.height()/2.0f-7;
			float rdi=0.5f*fMarkSize;
			
			float tdm=(float) (rdi/Math.tan((float) (Math.PI/2.0)*0.5)/2.0);
			
			mPaint.setStrokeWidth(3.0f);
			
			mBmpCanvs.drawLine(xCr-tdm, yCr-rdi, xCr+tdm, yCr, mPaint);
			mBmpCanvs.drawLine(xCr+tdm, yCr-1, xCr-tdm, yCr+rdi, mPaint);
		}
		
		mBmpCanvs.restore();
		
		return mTexBmp;	
	}	
	
	/**
	 * Measures the single CJK character "汉" as the unit width for the line-wrapping estimate.
	 */
	private Rect getAChineseBound(Paint mPaint) {
		Rect chineseRect = new Rect();
		String s = "汉";

		mPaint.getTextBounds(s, 0, 1, chineseRect);
		return chineseRect;
	}	
}
