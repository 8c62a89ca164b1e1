/*
 * A concept-model line carrying a note and a label centre, cached after the superclass fields.
 * generateTips draws a 36x36 badge: a stroked circle with the object's Chinese name centred inside
 * it.
 */
package com.autonavi.indoor2d.sdk.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * @ClassName: IndoorModelLine
 * @Description:概念模型线
 */
public class IndoorModelLine extends IndoorObject{
	private static final long serialVersionUID = 1L;
	public String mStrNote;
	public Point2dFloat mLableCenter;
	
	public IndoorModelLine() {	
		this.mLableCenter = new Point2dFloat();
		this.mRenderType = 5;
		this.mGeoType = 1;
	}

	@Override
	public void fromCacheFile(DataInputStream dis) throws IOException {
		super.fromCacheFile(dis);
		
		mStrNote=dis.readUTF();
		mLableCenter.x=dis.readFloat();
		mLableCenter.y=dis.readFloat();
	}
	
	@Override
	public void toCacheFile(DataOutputStream dos) throws IOException {
		super.toCacheFile(dos);		
		// A null note is written as "", so reading it back gives "" rather than null.
		dos.writeUTF(mStrNote == null ? "" : mStrNote);
		dos.writeFloat(mLableCenter.x);
		dos.writeFloat(mLableCenter.y);
	}
	
///////////////////////////////////////////////////////////////////////////	
	public Bitmap generateTips() {		
		Bitmap mTheTex = Bitmap.createBitmap(36, 36,Bitmap.Config.ARGB_8888);
		
		Canvas mBmpCanvs = new Canvas(mTheTex);
		
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setSubpixelText(true);
		
		mBmpCanvs.save();
	
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2f);
		
		// Radius 36*0.5-1 = 17. The 2 px stroke straddles the path and reaches 18, the bitmap
		// edge, so the circle is not clipped.
		float fRmd = mBmpCanvs.getWidth()*0.5f - 1.0f;
		
		mBmpCanvs.drawCircle(mBmpCanvs.getWidth()*0.5f, mBmpCanvs.getHeight()*0.5f, fRmd, mPaint);
		
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(25f);
	    
		Rect mTextBounds=new Rect();
		// mStrNameZn must be non-null here, or getTextBounds throws.
		mPaint.getTextBounds(mStrNameZn, 0, mStrNameZn.length(), mTextBounds);	
		
		float fTxWidth=mTextBounds.width();
		float fTxHeight=mTextBounds.height();
		
		float txPosX = (mBmpCanvs.getWidth() - fTxWidth)*0.5f;
		// Baseline y is (36 + text height)/2. For example, a height of 18 gives 27, which centres
		// the glyph box vertically.
		float txPosY = mBmpCanvs.getHeight() + fTxHeight;
		txPosY *= 0.5f;
		
		mBmpCanvs.drawText(mStrNameZn, txPosX, txPosY, mPaint);
	    
		mBmpCanvs.restore();
	    
		return mTheTex;
	}	
}
