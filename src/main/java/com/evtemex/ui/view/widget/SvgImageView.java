/*
 * Image view whose bitmap is rendered from a raw SVG resource and stretched to the view's current
 * size. The resource id comes from the svg_raw_resource attribute when the view is inflated, or
 * from setSVG. The instance getBitmap passes that id, with the view's width and height, to the
 * static getBitmap. The static method draws the parsed SVG picture, or fills the whole bitmap
 * black when there is no resource.
 */
package com.evtemex.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.evtemex.R;
import com.evtemex.ui.view.svgandroid.SVGParser;

/**
 * 通过svg资源得到的Bitmap
 */
public class SvgImageView extends BaseImageView {

    /**
     * Raw resource id of the SVG; 0 means none, which yields a solid black bitmap.
     */
    private int mSvgRawResourceId;

    public SvgImageView(final Context context) {
        super(context);
    }

    public SvgImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.sharedConstructor(context, attrs);
    }

    public SvgImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.sharedConstructor(context, attrs);
    }

    private void sharedConstructor(final Context context, final AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomShapeImageView);
        // Falls back to 0 when the attribute is absent.
        mSvgRawResourceId = a.getResourceId(R.styleable.CustomShapeImageView_svg_raw_resource, 0);
        a.recycle();
    }

    /**
     * 设置svg资源图片ID
     */
    public void setSVG(int svg) {
        mSvgRawResourceId = svg;
    }

    /**
     * 根据Svg图片资源 强制拉伸成Bitmap
     */
    public static Bitmap getBitmap(Context context,int w, int h, int svgRawResourceId){
        // w and h must be positive, since createBitmap rejects zero sizes, so the instance method
        // needs a view that has already been laid out.
        Bitmap bitmap = Bitmap.createBitmap(w,	h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        if(svgRawResourceId>0){
            // The parser is given the target size so the picture is stretched to fill exactly w by
            // h.
            final Picture picture = SVGParser.parse(context.getResources().openRawResource(svgRawResourceId), w,h).getPicture();
            canvas.drawPicture(picture);
        }else {
            final RectF rect = new RectF(0,0,w, h);
            canvas.drawRect(rect, paint);
        }
        return bitmap;
    }



    @Override
    public Bitmap getBitmap() {
        // Re-renders on every call using the current size and resource id, so a later setSVG or
        // resize shows up here.
        return getBitmap(mContext,getWidth(),getHeight(),mSvgRawResourceId);
    }
}
