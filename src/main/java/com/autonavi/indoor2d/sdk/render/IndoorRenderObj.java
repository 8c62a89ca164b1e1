/*
 * Wraps one IndoorObject for 2D drawing: the constructor copies fill and stroke colors from the
 * stylesheet, and for render types 2, 5 and 6 it also takes a label center and creates a point
 * list. generatePathWithXmetersPerDeg6 then scales the geometry into canvas units, builds
 * mTheshapePath, writes the bounding box back into the IndoorObject and settles the canvas center.
 * refreshCenterPtInScreen maps that center through a view matrix, and IndoorRenderUtil places the
 * icon rectangle around the result, so the calls run in that order. setZhNameAndBoundsize measures
 * the label at the stylesheet's text size.
 */
package com.autonavi.indoor2d.sdk.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.autonavi.indoor2d.sdk.model.IndoorFunc;
import com.autonavi.indoor2d.sdk.model.IndoorLonlat;
import com.autonavi.indoor2d.sdk.model.IndoorModelLine;
import com.autonavi.indoor2d.sdk.model.IndoorModelPoint;
import com.autonavi.indoor2d.sdk.model.IndoorObject;

import java.io.Serializable;
import java.util.ArrayList;

public class IndoorRenderObj implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Held by reference, as attachIndoorObj assigns it; generatePathWithXmetersPerDeg6 writes into
     * its mMinBoundRect.
     */
    public IndoorObject mIndoorObj;

    /**
     * Union of every geometry subpath in canvas units; starts empty in the two-argument
     * constructor and stays null after the no-argument one.
     */
    public Path mTheshapePath; // 图形可渲染路径

    /**
     * Created only for render types 2, 5 and 6; when it is non-null,
     * generatePathWithXmetersPerDeg6 appends every scaled vertex, so other types keep no vertex
     * copy.
     */
    public ArrayList<IndoorLonlat> mPointList = null;

    public String mStrName_zh;// POI中文名称
    public float mTextSize; // 文字的大小
    public int mTextAngle;
    public float mMaxTextWidthRatio;
    public float mMaxTextHeightRatio;
    public float mMaxRadius;
    public Rect mNameBoundSize; // 中文名称占用的尺寸

    public String mStrName_en; // poi英文名称

    /**
     * For type 2 this holds the label center from the IndoorFunc; for every other type
     * generatePathWithXmetersPerDeg6 overwrites it with the bounding-box center.
     */
    public float[] mCenterInCanvas = new float[2];// POI中心点
    public float[] mBoundCenterInCanvas = new float[2]; // 矩形中心点

    /**
     * Filled only by refreshCenterPtInScreen and stays at (0, 0) until then.
     */
    public float[] mCenterInScreen = new float[2];// POI中心点（屏幕坐标）

    public int mFillColor;

    public int mStrokeColor;

    // 跟picture相关的信息
    public boolean isBrandLogo = false;
    // 兴趣点图标（分类badge或brand logo图标）
    public Bitmap mRenderBitmap; // 渲染图标的bitmap

    /**
     * Screen-space rectangle, allocated lazily and filled by
     * IndoorRenderUtil.refreshPubBitmapPosition.
     */
    public RectF mBoundRect;// 图标等绘制信息的矩形绘制范围

    // 被点中的poi高亮状态
    public boolean isHighlighted = false;

    private void attachIndoorObj(IndoorObject aIndoorObj) {

        this.mIndoorObj = aIndoorObj;

    }

    public IndoorRenderObj() {

    }

    public IndoorRenderObj(IndoorObject _indoorobj, IndoorStylesheet mIndoorStylesheet) {

        attachIndoorObj(_indoorobj);
        this.mTheshapePath = new Path();

        // 创建的同时 获取style
        IndoorStyle indoorstyle = mIndoorStylesheet.getIndoorStyle(_indoorobj.mStyleType);

        // With no style registered for mStyleType, both colors stay 0.
        if (indoorstyle != null) {
            this.mFillColor = indoorstyle.mSurfaceColor;
            this.mStrokeColor = indoorstyle.mSurfaceBorderColor;
        }

        // 根据渲染类型设置标注中心点
        if (2 == this.mIndoorObj.mRenderType) {

            // Type 2 objects must be IndoorFunc or the casts below throw ClassCastException; both
            // label limits keep 80% of the given maximum, e.g. a max width of 50 gives 40.
            mPointList = new ArrayList<IndoorLonlat>();

            this.mTextAngle = ((IndoorFunc) _indoorobj).mLabelAngle;
            this.mMaxTextWidthRatio = ((IndoorFunc) _indoorobj).mLabelMaxWidth * 0.8f;
            this.mMaxTextHeightRatio = ((IndoorFunc) _indoorobj).mLabelMaxHeight * 0.8f;
            this.mMaxRadius = ((IndoorFunc) _indoorobj).mMaxRadius;
            this.mCenterInCanvas[0] = ((IndoorFunc) _indoorobj).mLabelCenter.x;
            this.mCenterInCanvas[1] = ((IndoorFunc) _indoorobj).mLabelCenter.y;

        } else if (4 == this.mIndoorObj.mRenderType) {
        } else if (5 == this.mIndoorObj.mRenderType) {

            // Type 5 must be an IndoorModelLine and type 6 an IndoorModelPoint; type 4 sets
            // nothing here and gets no point list.
            mPointList = new ArrayList<IndoorLonlat>();
            this.mCenterInCanvas[0] = ((IndoorModelLine) _indoorobj).mLableCenter.x;
            this.mCenterInCanvas[1] = ((IndoorModelLine) _indoorobj).mLableCenter.y;
        } else if (6 == this.mIndoorObj.mRenderType) {
            mPointList = new ArrayList<IndoorLonlat>();

            this.mCenterInCanvas[0] = ((IndoorModelPoint) _indoorobj).getGeoCenter().x;
            this.mCenterInCanvas[1] = ((IndoorModelPoint) _indoorobj).getGeoCenter().y;
        }
    }

    /**
     * Multiplies each vertex's x by mPixelsPerDegreeX and y by mPixelsPerDegreeY, e.g. (120.5,
     * 30.2) with factors 1000 and 2000 gives (120500, 60400), and draws each geometry list as one
     * subpath starting at its first vertex. Returns false when there is no IndoorObject or its
     * geometry list is empty. Nothing is reset first, so a second call appends a second copy of
     * every subpath and point.
     */
    public boolean generatePathWithXmetersPerDeg6(float mPixelsPerDegreeX,
            float mPixelsPerDegreeY) {
        float maxX;

        float maxY;

        float minX;

        float minY;

        if (this.mIndoorObj != null) {
            final int size = this.mIndoorObj.mGeometryList.size();
            if (0 == size)
                return false;
            // Seeds min and max with the very first vertex; every geometry list, the first
            // included, must hold at least one point or get(0) throws.
            maxX = this.mIndoorObj.mGeometryList.get(0).get(0).x * mPixelsPerDegreeX;
            maxY = this.mIndoorObj.mGeometryList.get(0).get(0).y * mPixelsPerDegreeY;

            // init the circumference for the rect of the labels.
            minX = maxX;
            minY = maxY;

            for (int i = 0; i < size; i++) {
                Path path = new Path();

                float tmpX = this.mIndoorObj.mGeometryList.get(i).get(0).x * mPixelsPerDegreeX;
                float tmpY = this.mIndoorObj.mGeometryList.get(i).get(0).y * mPixelsPerDegreeY;

                // compute the circumference for the rect of the labels.
                if (tmpX < minX) {
                    minX = tmpX;
                }
                if (tmpX > maxX) {
                    maxX = tmpX;
                }
                if (tmpY < minY) {
                    minY = tmpY;
                }
                if (tmpY > maxY) {
                    maxY = tmpY;
                }

                path.moveTo(tmpX, tmpY);
                if (mPointList != null) {
                    IndoorLonlat tempup = new IndoorLonlat(tmpX, tmpY);
                    mPointList.add(tempup);

                }
                final int subSize = this.mIndoorObj.mGeometryList.get(i).size();
                // Starts at 1 because vertex 0 was already used by moveTo above.
                for (int j = 1; j < subSize; j++) {
                    float tmpXx = this.mIndoorObj.mGeometryList.get(i).get(j).x
                            * mPixelsPerDegreeX;
                    float tmpYy = this.mIndoorObj.mGeometryList.get(i).get(j).y
                            * mPixelsPerDegreeY;

                    // compute the circumference for the rect of the labels.
                    if (tmpXx < minX)
                        minX = tmpXx;

                    if (tmpXx > maxX)
                        maxX = tmpXx;

                    if (tmpYy < minY)
                        minY = tmpYy;

                    if (tmpYy > maxY)
                        maxY = tmpYy;

                    path.lineTo(tmpXx, tmpYy);
                    if (mPointList != null) {
                        IndoorLonlat tempup = new IndoorLonlat(tmpXx, tmpYy);
                        mPointList.add(tempup);

                    }
                }

                // Geo type 2 closes each subpath back to its first vertex; other geo types stay
                // open polylines.
                if (2 == this.mIndoorObj.mGeoType) {
                    path.close();
                }

                this.mTheshapePath.addPath(path);
            }

            // Writes the box into the shared IndoorObject, which QuadtreeNode.insertRenderObj
            // later reads, so this must run before insertion.
            this.mIndoorObj.mMinBoundRect.xmin = minX;
            this.mIndoorObj.mMinBoundRect.ymin = minY;
            this.mIndoorObj.mMinBoundRect.xmax = maxX;
            this.mIndoorObj.mMinBoundRect.ymax = maxY;

            // Center is the minimum plus half of the rect's width() and height().
            this.mBoundCenterInCanvas[0] = minX + this.mIndoorObj.mMinBoundRect.width() * 0.5f;
            this.mBoundCenterInCanvas[1] = minY + this.mIndoorObj.mMinBoundRect.height() * 0.5f;

            // Only type 2 keeps the label center from the constructor; every other type, 5 and 6
            // included, takes the bounding-box center here.
            if (2 != this.mIndoorObj.mRenderType) {
                this.mCenterInCanvas[0] = this.mBoundCenterInCanvas[0];
                this.mCenterInCanvas[1] = this.mBoundCenterInCanvas[1];
            } else if (5 == this.mIndoorObj.mRenderType || 6 == this.mIndoorObj.mRenderType) {
                this.mCenterInCanvas[0] = this.mCenterInCanvas[0] * mPixelsPerDegreeX;
                this.mCenterInCanvas[1] = this.mCenterInCanvas[1] * mPixelsPerDegreeY;
            }

            return true;

        }
        return false;
    }

    /**
     * 设置rendernode的NameBoundSize（中文名为空时取英文名，空铺类型的空名称设为 “空铺” ）
     */
    public void setZhNameAndBoundsize(Paint p) {
        // When mStrNameZn is null nothing is set and mNameBoundSize keeps its previous value, null
        // on a new object; an empty Chinese name is replaced by the English name before the
        // empty-store check.
        this.mStrName_zh = this.mIndoorObj.mStrNameZn;
        if (this.mStrName_zh != null) {
            if (this.mStrName_zh.length() == 0) {
                this.mStrName_zh = this.mIndoorObj.mStrNameEn;
            }
            // 设置为空图中的文字
            if ("".equals(this.mStrName_zh) && this.mIndoorObj.isEmptyType()) {
                this.mStrName_zh = "空铺";
            }
            this.mNameBoundSize = getTextRect(this.mStrName_zh, p);
            // Same TEXT style size that getTextRect has just applied to the paint.
            this.mTextSize = IndoorStylesheet.getTextStyle().mTextSize;
        }

    }

    /**
     * 根据字符串 获取他占据的真实 矩形
     */
    private Rect getTextRect(String sourceStr, Paint p) {
        Rect mRect = new Rect();
        // Changes the caller's Paint as a side effect, so it stays at the stylesheet text size
        // after measuring.
        p.setTextSize(IndoorStylesheet.getTextStyle().mTextSize);
        p.getTextBounds(sourceStr, 0, sourceStr.length(), mRect);
        return mRect;

    }

    public boolean isPoint() {
        // Render types 3, 5 and 6 count as points; any other type, 2 and 4 included, does not.
        return 3 == this.mIndoorObj.mRenderType || 5 == this.mIndoorObj.mRenderType
                || 6 == this.mIndoorObj.mRenderType ? true : false;
    }

    public int getIndoorStyleType() {
        return this.mIndoorObj.mStyleType;
    }

    public int getIndoorRenderType() {
        return this.mIndoorObj.mRenderType;
    }

    public int getIndoorGeoType() {
        return this.mIndoorObj.mGeoType;
    }

    /**
     * 设置兴趣点的渲染图标
     */
    public void setRenderBitmap(Bitmap _bitmap) {
        this.mRenderBitmap = _bitmap;
    }

    public float[] getCenterPointInCanvas() {
        return this.mCenterInCanvas;
    }

    public float[] getCenterPointInScreen() {
        return this.mCenterInScreen;
    }

    /**
     * 更新屏幕中心点
     */
    public void refreshCenterPtInScreen(Matrix pInMat) {
        // Writes the mapped point into mCenterInScreen in place; run after
        // generatePathWithXmetersPerDeg6 and before IndoorRenderUtil.refreshPubBitmapPosition,
        // which reads the result.
        pInMat.mapPoints(this.mCenterInScreen, this.mCenterInCanvas);
    }
}
