/*
 * Draws an indoor map on an Android canvas from building, floor, facility, function-area and model
 * objects. Each object is turned into a Path and stored in a flat quadtree of depth 3 that covers
 * the floor outline. On every doRender the transform is rebuilt from the pending scale, rotation,
 * drag or animation state. The screen rectangle is mapped back into canvas space and the quadtree
 * is queried with it. The visible paths are merged by priority layer, geometry kind and style key,
 * then drawn, followed by selection highlights, icons and text labels. Call order matters:
 * initIndoorRenderer allocates the tree and queues, loadBuilding must run before loadFloor because
 * floor paths use the building's per-deg6 factors, and the gesture methods only change fields that
 * the next refreshMatrix consumes.
 */
package com.autonavi.indoor2d.sdk.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorFunc;
import com.autonavi.indoor2d.sdk.model.IndoorLonlat;
import com.autonavi.indoor2d.sdk.model.IndoorModel;
import com.autonavi.indoor2d.sdk.model.IndoorModelLine;
import com.autonavi.indoor2d.sdk.model.IndoorModelPoint;
import com.autonavi.indoor2d.sdk.model.IndoorModelPolygon;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.IndoorPub;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.rendergeodef.Rect2dFloat;
import com.autonavi.indoor2d.sdk.request.ImageDownLoader;
import com.autonavi.indoor2d.sdk.request.IndoorServer;
import com.autonavi.indoor2d.sdk.util.AssetsManager;
import com.autonavi.indoor2d.sdk.util.IndoorCache;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.indoor2d_mjex.render.IndoorExtRender;
import com.taobao.indoor2d_mjex.render.IndoorExtRenderObj;
import com.taobao.indoor2d_mjex.render.IndoorExtRenderUtil;
import com.taobao.indoor2d_mjex.util.ImageLoader;
import com.taobao.indoor2d_mjex.util.Log;
import com.taobao.indoor2d_mjex.util.LogTimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 室内图矢量渲染器
 **/
@SuppressLint("UseSparseArrays")
public class IndoorRenderer implements ImageDownLoader.ImageLoaderCallback {


    /**
     * Canvas point recorded as the map center while it lies inside the floor bound. It is assigned
     * the mCurrentPoint object itself, not a copy, so it follows every in-place change
     * refreshMatrix makes to that point until mCurrentPoint is replaced.
     */
    PointF mCurrentInBuildingPoint;
    /**
     * 视图宽
     **/
    private int mViewWidth;
    /**
     * 视图高
     **/
    private int mViewHeight;
    /**
     * 最大缩放比例
     **/
    public float mMaxScale;
    /**
     * 最小缩放比例
     **/
    public float mMinScale;
    /**
     * 全图可见时的缩放值
     **/
    float mScaleFullView;

    /**
     * Screen rectangles of icons already placed in the current frame. isInsertDirtyArea drops a
     * facility icon whose rectangle meets any of these; refreshVisibleRenderObj empties the list
     * at the start of each frame.
     */
    private List<RectF> mDirtyRectList = new ArrayList<RectF>();
    /**
     * 当前可见的对象列表
     **/
    private List<IndoorRenderObj> mVisiableObjList = new ArrayList<IndoorRenderObj>();
    /**
     * Find-ids of function areas that doRender fills with mSelectColor and outlines with
     * mBorderColor after the vector layers. The list is also handed to the external renderer
     * whenever it changes.
     */
    private List<String> mSelectObjList = new ArrayList<String>();//需要高亮的id列表
    /**
     * Both colors are opaque ARGB defaults; doRender overrides their alpha to 90% when drawing,
     * and setSelectColor can replace them.
     */
    private int mSelectColor = 0xff0000ff;
    private int mBorderColor = 0xff0000ff;

    /**
     * Set by attachView with a cast, so the view passed to the constructor must be an
     * IndoorMapView or construction fails with ClassCastException.
     */
    private IndoorMapView mIndoorView;

    /**
     * 空间每级四叉树的节点数总和
     **/
    private int mQuadnodeNumber = 0;
    /**
     * 四叉树根节点列表
     **/
    private QuadtreeNode[] mQuadtreeRoot;

    /**
     * Canvas bounds of the current floor outline, filled by initRenderByObj. The quadtree root
     * keeps this same object as its region, and setRenderViewSize derives the full-view scale from
     * it.
     */
    private Rect2dFloat mIndoorMapMBR = new Rect2dFloat(); // 缩放平移不变属性

    /**
     * Axis-aligned canvas bounds of the four screen corners after inverse mapping. When the map is
     * rotated this box is larger than the area actually on screen, so queries return some objects
     * that lie just outside the view.
     */
    private Rect2dFloat mViewMBR = new Rect2dFloat(); // 缩放与平移会改变轮廓

    /**
     * Under ATMOVING, each refreshMatrix moves a quarter of the remaining distance. A target 100
     * units away is approached by 25, then 18.75, and so on, until both remaining components drop
     * below 0.5.
     */
    public static final float ATMOVE_FACTOR = 0.25f; // 向目标点移动时每帧的步进比例

    /**
     * 优先级队列，前面用于确定可见区域，后面用于绘图
     **/
    private ArrayList<ArrayList<IndoorRenderObj>> mVisiableQueue;

    /**
     * One entry per priority layer, at the same index as mVisiableQueue. Each entry holds three
     * categories in a fixed order (polygons, lines, arrow heads), and each category maps a style
     * key to a single merged Path, so every style is drawn with one drawPath call.
     */
    private ArrayList<ArrayList<BezierCategory>> mRenderPrique;//ArrayList<BezierCategory>分别存放不同的bezier

    /**
     * Groups the merged paths of one geometry kind within one priority layer; mGeoType decides
     * whether doRender fills the paths, strokes them in map space, or strokes them in screen
     * space.
     */
    class BezierCategory {
        public int mGeoType;
        /**
         * Keys are style keys looked up in mStylesheet; doRender sorts the keys so lower keys are
         * painted first and end up underneath.
         */
        public Map<Integer, Path> mPathHashMap;

        public BezierCategory() {
            mPathHashMap = new HashMap<Integer, Path>();
        }
    }

    /**
     * Target rotation in degrees. refreshMatrix rotates only by the difference from
     * mLastRotateAngle, so assigning this field alone does not move anything until the next
     * refresh.
     */
    public float mCurrentRotateAngle;
    /**
     * Canvas units per screen pixel, so a smaller value means a closer zoom. It stays 0 until
     * setRenderViewSize computes the full-view fit.
     */
    public float mCurrentScale = 0;
    /**
     * Scale factor applied incrementally: 1 / mCurrentScale / mLastScale, where mLastScale holds 1
     * / previous scale. Going from scale 2 to scale 1 gives mLastScale 0.5 and a ratio of 2, which
     * doubles the drawn size.
     */
    private float mCurrentScaleRatio = 0;
    private float mLastScale = 0;
    private float mLastRotateAngle;
    /**
     * Gate for doRender. switchFloor and loadFloor set it; initRenderByObj clears it when the
     * floor object is not render type 1 or no building is loaded; clearRenderData clears it.
     * Because it is volatile, writes from another thread become visible to drawing.
     */
    public volatile boolean isInitOk = false;
    /**
     * Total number of queued objects counted by refreshVisibleRenderObj in the last frame, before
     * any style filtering.
     */
    public int mVisibleObjCount = 0;
    /**
     * Number of priority layers whose paths were drawn in the last frame; with five layers and
     * layer 0 skipped this ends at 4.
     */
    public int mMergerCount = 0;
    /**
     * Last absolute angle reported by the rotation gesture. The rotating methods add only the
     * change from this value to mCurrentRotateAngle.
     */
    private float mRotateAngleFromGesture;

    /**
     * Center of mIndoorMapMBR, recomputed by setRenderViewSize and used to place the floor in the
     * middle of the view.
     */
    private PointF mBoundCenterPoint = new PointF(); // 室内图边框中心点
    /**
     * Translation that setRenderViewSize applies before the Y flip so the floor bound starts at
     * the canvas origin.
     */
    private PointF mInitOffsetPoint = new PointF();
    /**
     * Pending drag in screen pixels, already rotated into map axes by draggingIndoorMapWithOffset.
     * refreshMatrix multiplies it by mCurrentScale, applies it once, then zeroes it.
     */
    private PointF mOffsetPoint = new PointF();
    /**
     * Canvas target for the MOVETO and ATMOVING modes of refreshMatrix. The drag methods may point
     * it at mCurrentPoint itself, which cancels any remaining motion.
     */
    private PointF mDestinationPoint = new PointF();
    /**
     * Canvas point at the screen center. refreshMatrix shifts it by each translation and uses it
     * as the pivot for scaling and rotation.
     */
    public PointF mCurrentPoint = new PointF(); // 当前室内图中心点

    /**
     * View center in pixels, written by setRenderViewSize; switchFloor maps it back to test
     * whether the center is still over the building.
     */
    private float[] mScreenCenterPoint = new float[2];
    /**
     * Accumulated transform without the Y flip. Each refresh pre-concatenates further steps onto
     * it instead of rebuilding it from scratch.
     */
    private Matrix mCurrentMatrix = new Matrix();
    /**
     * Inverse of mFinalMatrix, used for every screen-to-canvas conversion. It starts as the
     * identity Matrix until the first setRenderViewSize.
     */
    private Matrix mInvertMatrix = new Matrix();
    /**
     * mCurrentMatrix with a Y flip appended; it is set on the canvas and used for canvas-to-screen
     * conversions. It is null until setRenderViewSize runs, so the conversions that use it need
     * the view to be sized first.
     */
    private Matrix mFinalMatrix;
    private Map<String, Bitmap> mBrandBitmaps = null;
    /**
     * Created on the first brand-icon request in addIconImageFromAssets; cancelled and dropped by
     * clearRenderData and destroyCurRender.
     */
    private ImageDownLoader mImageDownload = null;

    /**
     * Copy of the floor outline. The drag methods test the map center against its bounds to decide
     * whether to record that center.
     */
    private Path mBuildBoundPath;

    private Context mContext;

    /**
     * Created from the bundled legend asset on the first loadBuilding, then reused for every
     * floor; it maps style keys to IndoorStyle.
     */
    public IndoorStylesheet mStylesheet;

    /**
     * Both constants bound mCurrentScale, which counts canvas units per pixel, so MAX_SCALE is the
     * closest zoom. setRenderViewSize later replaces the upper bound mMinScale with three times
     * the full-view scale.
     */
    public static final float MAX_SCALE = 0.01f; // 最大缩放级别（最小值）
    public static final float MIN_SCALE = 1.5f; // 最小缩放级别（最大值）

    /**
     * Selects how refreshMatrix translates (drag offset, eased move, or jump). Any value other
     * than NOOP also makes doRender skip antialiasing on fills and skip polygon borders that are
     * not building or floor styles.
     */
    public EventType mEventType;

    /**
     * Set by loadBuilding. loadFloor, loadModelObject and generateArrowCapWithStartPoint read the
     * per-deg6 factors from it without a null check, so a building must be loaded first.
     */
    private IndoorRenderObj mBuildingRenderObj; // 建筑物矢量对象
    /**
     * Facility icons keyed by type code, with the selection marker stored under key 88888. The
     * floor switch drops the map; addIconImageFromAssets creates it again when needed.
     */
    private Map<Integer, Bitmap> mPubBitmaps;
    /**
     * Selected facility type, compared case-insensitively with each IndoorPub mStrSNDTType.
     * Matching icons are always shown and get the marker overlay.
     */
    private String mPubType; // 配套设施类型值

    private IndoorRenderObj mHighlightFucObj; // 高亮的内部功能面对象

    /**
     * -1 means no model filter. Otherwise addToVisiableQueue accepts only objects whose
     * mModelIndex equals this value or is -1, and refreshVisibleRenderObj uses the matching entry
     * in each object's render mode list to pick its style.
     */
    public int nModelIndex = -1;

    public void setModelIndex(int modelIndex) {
        nModelIndex = modelIndex;
    }
    /**
     * Floor number copied onto every model point as mFromFloor during loadModelData.
     */
    private int mCurrentFloorId = 1;

    /**
     * Paint passed to setZhNameAndBoundsize on every loaded object to measure label bounds.
     */
    private Paint mMeasureTextPaint;

    /**
     * The view supplies the Context used for assets and dp conversion; attachView casts it to
     * IndoorMapView.
     */
    public IndoorRenderer(View view, Paint measureTextPaint) {
        mContext = view.getContext();
        attachView(view);
        mMeasureTextPaint = measureTextPaint;
    }

    /**
     * 注册View
     *
     * @param view 自定义View
     */
    public void attachView(View view) {
        mIndoorView = (IndoorMapView) view;
    }

    /**
     * Stores the size only; the matrices and scale limits stay as they were until
     * setRenderViewSize runs.
     */
    public void retsetRenderSize(int w, int h) {
        mViewWidth = w;
        mViewHeight = h;
    }

    /**
     * Must run before loadBuilding, which indexes mQuadtreeRoot and the queues built here.
     */
    public void initIndoorRenderer(int w, int h) {
        mViewWidth = w;
        mViewHeight = h;

        mMaxScale = MAX_SCALE;
        mMinScale = MIN_SCALE;

        // 构建四叉树
        final int depth = 3;
        // Depth 3 gives 1 + 4 + 16 + 64 = 85 nodes.
        mQuadnodeNumber = countQuadtreeNodes(depth);
        // Flat array in level order: index 0 is the root, 1–4 are depth 1, 5–20 depth 2, and 21–84
        // depth 3; constructSpatialIndex links the nodes into a tree.
        mQuadtreeRoot = new QuadtreeNode[mQuadnodeNumber]; // A set of tree root node
        for (int i = 0; i < mQuadnodeNumber; i++) {
            mQuadtreeRoot[i] = new QuadtreeNode();
        }

        // 构建优先级队列
        mVisiableQueue = new ArrayList<ArrayList<IndoorRenderObj>>();
        // Five visibility queues indexed by render type 0–4; addToVisiableQueue folds types 5 and
        // 6 into queue 4.
        for (int i = 0; i < 5; i++) {
            ArrayList<IndoorRenderObj> queueElem = new ArrayList<IndoorRenderObj>();
            mVisiableQueue.add(queueElem);
        }

        // Each layer gets its categories in the order polygon, line, arrow;
        // refreshVisibleRenderObj fetches them by position 0, 1 and 2, so this order must be kept.
        mRenderPrique = new ArrayList<ArrayList<BezierCategory>>();
        for (int i = 0; i < 5; i++) {
            ArrayList<BezierCategory> arraylit = new ArrayList<BezierCategory>();
            BezierCategory category = new BezierCategory();
            category.mGeoType = 2; // 面
            arraylit.add(category);

            category = new BezierCategory();
            category.mGeoType = 1; // 线
            arraylit.add(category);

            category = new BezierCategory();
            category.mGeoType = 3; // 箭头
            arraylit.add(category);
            mRenderPrique.add(arraylit);
        }
    }

    /**
     * Returns null before loadBuilding; several callers dereference the result directly.
     */
    public IndoorBuilding getIndoorBuilding() {
        if (mBuildingRenderObj != null) {
            return (IndoorBuilding) mBuildingRenderObj.mIndoorObj;
        }
        return null;
    }

    /**
     * Sets the default floor number, indexes the building over its own bound, and starts the
     * optional external renderer. A floor must then be loaded through switchFloor or loadFloor
     * before anything is drawn.
     */
    public void loadBuilding(IndoorBuilding indoorBuilding) {
        mCurrentFloorId = indoorBuilding.mDefaultFloor;
        if (null == mStylesheet) {
            mStylesheet = new IndoorStylesheet(mContext, "indoor/legend_shop.txt");
        }
        IndoorRenderObj renderObj = new IndoorRenderObj(indoorBuilding, mStylesheet);
        renderObj.generatePathWithXmetersPerDeg6(indoorBuilding.getXmetersPerDeg6(), indoorBuilding.getYmetersPerDeg6());
        mBuildingRenderObj = renderObj; // 存建筑物对象
        // Clears every node and gives the root the building's bound; initRenderByObj later
        // replaces the regions with the floor outline bounds without removing stored objects.
        constructSpatialIndex(renderObj.mIndoorObj.mMinBoundRect); // 构建四叉树索引
        mQuadtreeRoot[0].insertRenderObj(renderObj);
        renderObj.setZhNameAndBoundsize(mMeasureTextPaint);
        // The building lands in queue 0, which doRender skips when drawing paths.
        addToVisiableQueue(renderObj);

        initExtRender(indoorBuilding);
    }

    /**
     * Clears the highlight, strips all floor objects while keeping the building in the tree, and
     * loads the new floor while keeping the current zoom and rotation.
     */
    public void switchFloor(IndoorFloor indoorFloor) {
        setHighlightFucObj(null);

        // The clearing happens only while isInitOk is still true from the previous floor; on the
        // first call the tree is left as loadBuilding made it.
        clearFloorsRenderData(true); // 清理

        // Setting this before loadFloor makes initRenderByObj call setRenderViewSize with false,
        // false, so the existing angle, scale and center survive the floor change.
        isInitOk = true;

        if (null != mBuildingRenderObj) {
            // 如果屏幕中心点不在建筑物范围内，重置地图
            RectF rf = new RectF();
            // Uses the inverse matrix of the previous floor, because the new floor has not been
            // loaded yet.
            float[] centerCanvas = convertScreenPtToCanvasPt(mScreenCenterPoint);
            mBuildingRenderObj.mTheshapePath.computeBounds(rf, true);
            // If the view center is off the building's path bounds, the view is asked to reset
            // instead of keeping a position over empty space.
            if (!rf.contains(centerCanvas[0], centerCanvas[1])) {
                mIndoorView.resetMapToDefault();
            }
        }

        loadFloor(indoorFloor);
    }

    /**
     * Load order is floor outline, then facilities, then function areas, then models; each object
     * gets its path, is inserted at the root node, measured for its label, and queued.
     */
    public void loadFloor(IndoorFloor floor) {
        if (floor != null) {
            mCurrentFloorId = floor.getFloorNo();
            // 单一对象
            IndoorRenderObj indoorRenderObj = new IndoorRenderObj(floor, mStylesheet);
            indoorRenderObj.generatePathWithXmetersPerDeg6(getIndoorBuilding().getXmetersPerDeg6(), getIndoorBuilding().getYmetersPerDeg6());
            // Runs before the floor is inserted so that the quadtree regions and view transform
            // already match this floor's outline.
            initRenderByObj(indoorRenderObj);
            mQuadtreeRoot[0].insertRenderObj(indoorRenderObj); // 存储对象
            // 计算标注大小
            indoorRenderObj.setZhNameAndBoundsize(mMeasureTextPaint);
            addToVisiableQueue(indoorRenderObj);

            // 单一对象
            final int indoorPubSize = floor.mIndoorPubList.size();
            for (int i = 0; i < indoorPubSize; i++) {
                IndoorPub indoorPub = floor.mIndoorPubList.get(i);
                IndoorRenderObj indoorPubObj = new IndoorRenderObj(indoorPub, mStylesheet);
                indoorPubObj.generatePathWithXmetersPerDeg6(getIndoorBuilding().getXmetersPerDeg6(), getIndoorBuilding().getYmetersPerDeg6());
                // Only point facilities get an icon; line or area facilities are drawn as paths
                // only.
                if (indoorPubObj.isPoint()) {
                    addIconImageFromAssets(indoorPubObj);
                }
                mQuadtreeRoot[0].insertRenderObj(indoorPubObj);
                // 计算标注大小
                indoorPubObj.setZhNameAndBoundsize(mMeasureTextPaint);
                addToVisiableQueue(indoorPubObj);
            }

            final int indoorfuncSize = floor.mIndoorfuncList.size();
            for (int i = 0; i < indoorfuncSize; i++) {
                IndoorFunc indoorFunc = floor.mIndoorfuncList.get(i);
                IndoorRenderObj indoorFuncObj = new IndoorRenderObj(indoorFunc, mStylesheet);
                indoorFuncObj.generatePathWithXmetersPerDeg6(getIndoorBuilding().getXmetersPerDeg6(), getIndoorBuilding().getYmetersPerDeg6());
                mQuadtreeRoot[0].insertRenderObj(indoorFuncObj);
                // 计算标注大小
                indoorFuncObj.setZhNameAndBoundsize(mMeasureTextPaint);
                // Icons are requested only for styled function areas that are not null-type,
                // floor-bound or closed-type ones.
                if (IndoorStylesheet.TYPE.EMPTY.ordinal() != indoorFuncObj.getIndoorStyleType() && !indoorFuncObj.mIndoorObj.isNullType()
                        && !indoorFuncObj.mIndoorObj.isFloorBoundType() && !indoorFuncObj.mIndoorObj.isClosedType()) {
                    addIconImageFromAssets(indoorFuncObj);
                }
                addToVisiableQueue(indoorFuncObj);
            }

            final int modelSize = floor.mModelList.size();
            for (int i = 0; i < modelSize; i++) {
                IndoorModel indoorModel = floor.mModelList.get(i);
                loadModelData(indoorModel);
            }
            // isInitOk ends up true here even if initRenderByObj cleared it above.
            isInitOk = true;
            setExtRenderInfo(floor);
        }
    }

    /**
     * Polygons are loaded first, then lines, then points; only points are stamped with the current
     * floor number.
     */
    private void loadModelData(IndoorModel indoorModel) {
        final int polygonSize = indoorModel.mModelPolygonList.size();
        for (int i = 0; i < polygonSize; i++) {
            IndoorModelPolygon polygon = indoorModel.mModelPolygonList.get(i);
            loadModelObject(polygon);
        }

        final int lineSize = indoorModel.mModelLineList.size();
        for (int i = 0; i < lineSize; i++) {
            IndoorModelLine line = indoorModel.mModelLineList.get(i);
            loadModelObject(line);
        }

        final int pointSize = indoorModel.mModelPointList.size();
        for (int i = 0; i < pointSize; i++) {
            IndoorModelPoint point = indoorModel.mModelPointList.get(i);
            point.mFromFloor = mCurrentFloorId;
            loadModelObject(point);
        }
    }

    /**
     * addIconImageFromAssets is called for every model object, but it attaches a bitmap only for
     * render types 2, 3 and 6.
     */
    private void loadModelObject(IndoorObject src) {
        IndoorRenderObj indoorRenderObj = new IndoorRenderObj(src, mStylesheet);
        indoorRenderObj.generatePathWithXmetersPerDeg6(getIndoorBuilding().getXmetersPerDeg6(), getIndoorBuilding().getYmetersPerDeg6());
        mQuadtreeRoot[0].insertRenderObj(indoorRenderObj); // 存储对象
        // 计算标注大小
        indoorRenderObj.setZhNameAndBoundsize(mMeasureTextPaint);
        addIconImageFromAssets(indoorRenderObj);
        addToVisiableQueue(indoorRenderObj);
    }

    /**
     * Only a render type 1 object (the floor outline) with a loaded building resets the map bound;
     * any other object clears isInitOk instead.
     */
    private void initRenderByObj(IndoorRenderObj indoorRenderObj) {
        if (1 == indoorRenderObj.getIndoorRenderType() && mBuildingRenderObj != null) {
            Path path = new Path();
            // addPath copies the segments into a new Path owned by this renderer.
            path.addPath(indoorRenderObj.mTheshapePath);
            mBuildBoundPath = path;
            RectF rf = new RectF();
            mBuildBoundPath.computeBounds(rf, true);

            // Converts the RectF bounds into the quadtree rectangle type; y grows upward here, so
            // top becomes ymin.
            mIndoorMapMBR.xmin = rf.left;
            mIndoorMapMBR.xmax = mIndoorMapMBR.xmin + rf.width();
            mIndoorMapMBR.ymin = rf.top;
            mIndoorMapMBR.ymax = mIndoorMapMBR.ymin + rf.height();

            // Reassigns node regions for the new bound while keeping the stored objects, unlike
            // constructSpatialIndex, which clears them.
            resetSpatialindexMapBound(mIndoorMapMBR);
            // The first floor fits the whole outline with no rotation; later floors keep the
            // current angle and scale.
            if (!isInitOk) {
                setRenderViewSize(mViewWidth, mViewHeight, true, true);
            } else {
                setRenderViewSize(mViewWidth, mViewHeight, false, false);
            }
        } else {
            isInitOk = false;
        }
    }

    /**
     * Walks the nodes in level order and passes each one the running node total through its depth.
     * For example the total is 1 at i = 0, becomes 5 at i = 1, 21 at i = 5 and 85 at i = 21. Only
     * the root is given the bound directly.
     */
    private void resetSpatialindexMapBound(Rect2dFloat mapBoundRect) {
        int nodenumber = mQuadnodeNumber; // 四叉树节点总数量
        int childrennumber = 0;
        int depthvalue = 0;

        for (int i = 0; i < nodenumber; i++) {
            if (i == 0) {
                childrennumber = 1;
                QuadtreeNode currentQtNode = mQuadtreeRoot[i];
                // The root keeps a reference to the passed rectangle, here mIndoorMapMBR, not a
                // copy.
                currentQtNode.mMapBoundRect = mapBoundRect;
            } else if (i > childrennumber - 1) {
                depthvalue = depthvalue + 1;
                childrennumber = (int) (childrennumber + Math.pow(4, depthvalue));
            }

            QuadtreeNode currentQtNode = mQuadtreeRoot[i];
            // 设置孩子节点范围
            currentQtNode.setChildrenMapBound(childrennumber);
        }
    }

    /**
     * Chooses an icon source by render type: a brand icon from the network for type 2, a bundled
     * asset for type 3, generated tips for type 6, and nothing otherwise.
     */
    private void addIconImageFromAssets(IndoorRenderObj indoorRenderObj) {
        // The cache is created lazily and preloads the marker under key 88888, which drawPubBitmap
        // overlays on selected facilities.
        if (null == mPubBitmaps) {
            mPubBitmaps = new HashMap<Integer, Bitmap>();
            Bitmap bitmap = AssetsManager.getPubImageFromAssetsFile(mContext, "88888.png");
            if (bitmap != null) {
                mPubBitmaps.put(88888, bitmap);
            }
        }
        Bitmap bitmap = null;

        if (2 == indoorRenderObj.getIndoorRenderType()) {
            // 取品牌id,用于网络下载图标
            IndoorFunc indoorfunc = (IndoorFunc) indoorRenderObj.mIndoorObj;
            final String strKey = indoorfunc.mStrBrandIconID;
            // Requests a download only when the area has a brand id and IndoorCache allows brand
            // icons; otherwise the area keeps no bitmap and is labeled with text.
            if (!TextUtils.isEmpty(strKey) && IndoorCache.isRequestBrandIcon) {
                // The URL is the server base, a path separator, the brand id and the suffix
                // "@2x.png".
                String requestIconUrl = IndoorServer.getRequestIconURL() + File.separator + strKey + "@2x" + ".png";

                if (mImageDownload == null) {
                    mImageDownload = new ImageDownLoader(this);
                }
                // The download may return null at first. drawFuncLabel later takes the bitmap from
                // the downloader's memory cache, and onImageLoadingEnded requests a redraw.
                bitmap = mImageDownload.downloadImage(requestIconUrl, strKey);
            }
        } else if (3 == indoorRenderObj.getIndoorRenderType()) {
            // 取分类
            int pubtypeCode = indoorRenderObj.mIndoorObj.mTypeCode;
            // The asset icon is looked up by the facility's numeric type code, for example asset
            // "123.png" for code 123.
            bitmap = mPubBitmaps.get(pubtypeCode);
            if (null == bitmap) {
                bitmap = AssetsManager.getPubImageFromAssetsFile(mContext, String.valueOf(pubtypeCode) + ".png");
                if (null == bitmap) {
                    // 默认图
                    bitmap = AssetsManager.getPubImageFromAssetsFile(mContext, "0" + ".png");
                }

                if (null != bitmap) {
                    mPubBitmaps.put(pubtypeCode, bitmap);
                }
            }
        } else if (4 == indoorRenderObj.getIndoorRenderType()) {

        } else if (6 == indoorRenderObj.getIndoorRenderType()) {
            bitmap = ((IndoorModelPoint) indoorRenderObj.mIndoorObj).generateTips(mContext);
        }

        // A null result leaves any earlier bitmap on the object untouched.
        if (bitmap != null) {
            indoorRenderObj.setRenderBitmap(bitmap);
        }

    }

    /**
     * 构建四叉树索引
     *
     * @param mapBoundRect 地图边框
     */
    private void constructSpatialIndex(Rect2dFloat mapBoundRect) {
        // 空间索引初始化
        int nodenumber = mQuadnodeNumber; // 四叉树节点总数量
        // As in resetSpatialindexMapBound, this holds the index of the first node one level below
        // node i: 1 for the root, 5 for nodes 1–4, 21 for nodes 5–20. For depth-3 nodes it is 85,
        // the array length, so traversals stop at depth 3.
        int childrennumber = 0;
        int depthvalue = 0;

        for (int i = 0; i < nodenumber; i++) {
            // Empties each node's object list before reuse, so calling this twice does not leave
            // stale objects.
            mQuadtreeRoot[i].clear();

            // mIndex equals the array position; locationPoint returns it, and
            // refreshVisibleRenderObj uses it to index mQuadtreeRoot.
            mQuadtreeRoot[i].mIndex = i;
            if (i == 0) {
                childrennumber = 1;
                QuadtreeNode currentQtNode = mQuadtreeRoot[i];
                currentQtNode.mMapBoundRect = mapBoundRect;
            } else if (i > childrennumber - 1) {
                depthvalue = depthvalue + 1;
                childrennumber = (int) (childrennumber + Math.pow(4, depthvalue));
            }

            QuadtreeNode currentQtNode = mQuadtreeRoot[i];
            // The depth must be set before setChildren because locationPoint, traverseQuadtree and
            // clearQuadtree compare it against their target depth.
            currentQtNode.mDepthvalue = depthvalue;
            // 构建孩子节点
            currentQtNode.setChildren(childrennumber, mQuadtreeRoot);
        }
    }

    // 对象加入优先级队列
    private void addToVisiableQueue(IndoorRenderObj obj) {
        // Objects from other model layers are skipped; objects with mModelIndex -1 are always
        // queued.
        if (nModelIndex == obj.mIndoorObj.mModelIndex || -1 == obj.mIndoorObj.mModelIndex) {
            int typeCode = obj.getIndoorRenderType();
            // Render types 4, 5 and 6 share the last queue, so they are merged and drawn in the
            // same layer.
            if (5 == typeCode || 6 == typeCode || 4 == typeCode) {
                // 内部功能面边框，模型面，模型线，内部配套线,都为第四层
                typeCode = 4;
            }

            if (typeCode > 4) {
                System.out.println(String.format("_strName_zh = %@ 数据异常 m_eType = %d,疑被访问修改", obj.mStrName_zh, typeCode));
            } else {
                // The queue index equals the render type, so the queue order 0–4 is also the
                // drawing order.
                if (typeCode < mVisiableQueue.size()) {
                    mVisiableQueue.get(typeCode).add(obj);
                }
            }
        }
    }

    /**
     * 设置渲染视图大小
     *
     * @param width        视图宽（相对于准备好素材的尺寸）
     * @param height       视图高（相对于准备好素材的尺寸）
     * @param isInitOffset 是否初始化旋转角度
     * @param isInitScale  是否初始化位置与缩放级别
     */
    public void setRenderViewSize(int width, int height, boolean isInitOffset, boolean isInitScale) {
        mViewWidth = width;
        mViewHeight = height;

        // The old angle and scale are saved before they are zeroed, because the base matrix is
        // built unrotated at full-view scale.
        float currentAngle = 0;
        float currentScale = 0;
        if (false == isInitOffset) {
            currentAngle = mCurrentRotateAngle;
        }

        if (false == isInitScale) {
            currentScale = mCurrentScale;
        }

        mEventType = EventType.NOOP;

        mOffsetPoint.x = 0;
        mOffsetPoint.y = 0;

        mCurrentRotateAngle = 0;
        mLastRotateAngle = 0;
        mRotateAngleFromGesture = 0;

        // 全图边框大小（图边划分到控件尺寸上）
        float indoorMapMBRwidth = mIndoorMapMBR.width();
        float indoorMapMBRheight = mIndoorMapMBR.height();
        // Canvas units per pixel for each axis. For example a 200 × 300 bound in a 1000 × 1600
        // view with 100 px margins (50 dp at density 2) gives 0.2 and 300 / 1400 ≈ 0.214. The
        // larger value, 0.214, is chosen so the full height fits.
        float scale1 = indoorMapMBRwidth / mViewWidth;
        float scale2 = indoorMapMBRheight / (mViewHeight - IndoorUtility.dipTopx(mContext, 50) * 2); // 预留上下高度边距
        mCurrentScale = Math.max(scale1, scale2); // 选择数值大的，保证图全局可见
        // Allows zooming out to three times the full-view scale, where the floor appears at one
        // third of its fitted size.
        mMinScale = 3.0f * mCurrentScale;
        mScaleFullView = mCurrentScale;
        // With mLastScale at 1 the ratio below becomes 1 / mCurrentScale, an absolute scale
        // instead of a change.
        mLastScale = 1.0f;

        mBoundCenterPoint.x = mIndoorMapMBR.xmin + indoorMapMBRwidth * 0.5f;
        mBoundCenterPoint.y = mIndoorMapMBR.ymin + indoorMapMBRheight * 0.5f;
        mInitOffsetPoint.x = indoorMapMBRwidth * 0.5f - mBoundCenterPoint.x;
        mInitOffsetPoint.y = indoorMapMBRheight * 0.5f + mBoundCenterPoint.y; // Y反转

        mCurrentMatrix = new Matrix();
        mCurrentScaleRatio = 1.0f / mCurrentScale / mLastScale;
        // Pre-concatenation means points are translated by the offset first and then scaled.
        mCurrentMatrix.preScale(mCurrentScaleRatio, mCurrentScaleRatio);
        mCurrentMatrix.preTranslate(mInitOffsetPoint.x, mInitOffsetPoint.y);

        // Stores 1 / scale so that the next refreshMatrix computes its ratio relative to this fit.
        mLastScale = 1.0f / mCurrentScale;
        mLastRotateAngle = mCurrentRotateAngle;

        mFinalMatrix = new Matrix(mCurrentMatrix);
        // Flips Y because map y grows upward while canvas y grows downward.
        mFinalMatrix.preScale(1.0f, -1);
        mFinalMatrix.invert(mInvertMatrix); // 求逆矩阵

        // 控件中心位置对应的Canvas坐标
        mScreenCenterPoint[0] = mViewWidth * 0.5f;
        mScreenCenterPoint[1] = mViewHeight * 0.5f;
        float[] pt = new float[2];
        // Maps the view center back into canvas space to find how far it lies from the bound
        // center.
        mInvertMatrix.mapPoints(pt, mScreenCenterPoint);

        float x1 = pt[0] - mBoundCenterPoint.x;
        float y1 = mBoundCenterPoint.y - pt[1];
        // Shifts the map so that the bound center sits under the screen center.
        mCurrentMatrix.preTranslate(x1, y1); // Y反转

        if (false == isInitOffset) {
            // mLastRotateAngle stays 0, so the next refreshMatrix rotates by the whole restored
            // angle.
            mCurrentRotateAngle = currentAngle;
        }

        if (false == isInitScale) {
            // Moves the view back to the previous center. The restored scale is written into
            // mCurrentScale only, so the next refreshMatrix applies the factor fullView / restored
            // through mCurrentScaleRatio.
            x1 = mBoundCenterPoint.x - mCurrentPoint.x;
            y1 = mCurrentPoint.y - mBoundCenterPoint.y;
            mCurrentMatrix.preTranslate(x1, y1); // Y反转
            mCurrentScale = currentScale;
        } else {
            // mCurrentPoint becomes a copy of mBoundCenterPoint, not the same PointF object.
            mCurrentPoint = new PointF(mBoundCenterPoint.x, mBoundCenterPoint.y);
        }

        // Updates mViewMBR from the matrix as it stands now, before any restored scale or rotation
        // is applied.
        refreshViewBoundbyCurrentMatrix();
        mCurrentInBuildingPoint = mCurrentPoint;
    }

    /**
     * Reads the rotation back out of mFinalMatrix as clockwise degrees in 0–360, or returns 0
     * before the first setRenderViewSize.
     */
    public float getCurrentMatrixAngle() {
        if (null == mFinalMatrix) {
            return 0;
        }

        // 角度值为顺时针0-360
        float[] array = new float[9];
        mFinalMatrix.getValues(array);

        float sx = array[Matrix.MSCALE_X];
        float hy = array[Matrix.MSKEW_X];
        // Divides by the vector length so that scale drops out and only the sine remains.
        float scale = (float) Math.sqrt(sx * sx + hy * hy);
        float sin = hy / scale;

        // asin covers only −90..90, so a negative MSCALE_X (cosine below zero) is mirrored to 180
        // minus the angle. For example MSCALE_X 0 with a positive MSKEW_X gives sin 1, asin(−1)
        // gives −90, and the wrap below turns that into 270.
        float degrees = (float) (Math.asin(-sin) * 180 / Math.PI);
        if (array[Matrix.MSCALE_X] < 0) {
            degrees = 180 - degrees;
        }

        if (degrees < 0) {
            degrees = 360 + degrees;
        }

        return degrees;
    }

    /**
     * fScale is a magnification relative to the full-view fit: 2 gives half the full-view units
     * per pixel. The result is clamped, and the matrix is not refreshed until the next doRender.
     */
    public void setScaleRatio(float fScale) {
        float scale = mScaleFullView * 1.0f / fScale;
        if (scale < mMaxScale) {
            mCurrentScale = mMaxScale;
        } else if (scale > mMinScale) {
            mCurrentScale = mMinScale;
        } else {
            mCurrentScale = scale;
        }
    }

    /**
     * Clamps an absolute scale to [mMaxScale, mMinScale] and applies it at once through
     * refreshMatrix.
     */
    public void setScale(float fScale) {
        if (fScale < mMaxScale) {
            mCurrentScale = mMaxScale;
        } else if (fScale > mMinScale) {
            mCurrentScale = mMinScale;
        } else {
            mCurrentScale = fScale;
        }

        refreshMatrix();
    }

    public void setRotateAngel(float angle) {
        mCurrentRotateAngle = angle;
        refreshMatrix();
    }

    /**
     * 刷新可视范围边框
     */
    private void refreshViewBoundbyCurrentMatrix() {
        // 反算屏幕矩形框
        float[] pt1 = new float[2];
        pt1[0] = 0;
        pt1[1] = mViewHeight;
        mInvertMatrix.mapPoints(pt1, pt1); // 左下

        float[] pt2 = new float[2];
        pt2[0] = mViewWidth;
        pt2[1] = mViewHeight;
        mInvertMatrix.mapPoints(pt2, pt2); // 右下

        float[] pt3 = new float[2];
        pt3[0] = mViewWidth;
        pt3[1] = 0;
        mInvertMatrix.mapPoints(pt3, pt3); // 右上

        float[] pt4 = new float[2];
        pt4[0] = 0;
        pt4[1] = 0;
        mInvertMatrix.mapPoints(pt4, pt4); // 左上

        mViewMBR.xmin = Math.min(Math.min(pt1[0], pt2[0]), Math.min(pt3[0], pt4[0]));
        mViewMBR.ymin = Math.min(Math.min(pt1[1], pt2[1]), Math.min(pt3[1], pt4[1]));

        mViewMBR.xmax = Math.max(Math.max(pt1[0], pt2[0]), Math.max(pt3[0], pt4[0]));
        mViewMBR.ymax = Math.max(Math.max(pt1[1], pt2[1]), Math.max(pt3[1], pt4[1]));
    }

    private Matrix refreshMatrix() {
        // 单次全值移动量
        float translationX = 0, translationY = 0;
        // Relative factor between the previous scale and the current one; it is 1 when the scale
        // did not change.
        mCurrentScaleRatio = 1.0f / mCurrentScale / mLastScale;
        if (EventType.ATMOVING == mEventType) {
            // The translation runs from the target toward the current center; its Y sign is
            // inverted to match the flip applied after this matrix.
            translationX = mCurrentPoint.x - mDestinationPoint.x;
            translationY = mDestinationPoint.y - mCurrentPoint.y; // Y反转
            // Close enough in both axes: the animation ends and the translation is left at the
            // full remainder.
            if (Math.abs(translationX) < 0.5 && Math.abs(translationY) < 0.5) {
                mEventType = EventType.NOOP;
            } else {
                translationX = (mCurrentPoint.x - mDestinationPoint.x) * ATMOVE_FACTOR;
                translationY = (mDestinationPoint.y - mCurrentPoint.y) * ATMOVE_FACTOR;
            }
        } else if (EventType.MOVETO == mEventType) {
            translationX = mCurrentPoint.x - mDestinationPoint.x;
            translationY = mDestinationPoint.y - mCurrentPoint.y; // Y反转
            mEventType = EventType.NOOP;
        } else {
            // Drag mode converts the pixel offset to canvas units; 10 px at scale 0.2 moves the
            // map 2 canvas units.
            translationX = mOffsetPoint.x * mCurrentScale;
            translationY = mOffsetPoint.y * mCurrentScale;
        }

        // Zeroing here ensures a drag offset is applied once, even if several frames render before
        // the next touch event.
        mOffsetPoint.x = 0;
        mOffsetPoint.y = 0;
        // Keeps the center in step with the translation so that later scaling and rotation pivot
        // on the new center.
        mCurrentPoint.x -= translationX;
        mCurrentPoint.y += translationY;

        // Translates to the center, scales, pans, and translates back, so zooming keeps the screen
        // center fixed. With pre-concatenation the points pass through these steps in reverse
        // order.
        mCurrentMatrix.preTranslate(mCurrentPoint.x, -1 * mCurrentPoint.y); // Y反转
        mCurrentMatrix.preScale(mCurrentScaleRatio, mCurrentScaleRatio);
        mCurrentMatrix.preTranslate(translationX, translationY);
        mCurrentMatrix.preTranslate(-mCurrentPoint.x, -1 * -mCurrentPoint.y); // Y反转
        // 添加旋转

        mCurrentMatrix.preTranslate(mCurrentPoint.x, -1 * mCurrentPoint.y); // Y反转
        // Applies only the change in angle since the last refresh, pivoting on the same center.
        mCurrentMatrix.preRotate(mCurrentRotateAngle - mLastRotateAngle);
        mCurrentMatrix.preTranslate(-mCurrentPoint.x, -1 * -mCurrentPoint.y);

        // Records the applied scale and angle so that the next call adds only new changes.
        mLastScale = 1.0f / mCurrentScale;
        mLastRotateAngle = mCurrentRotateAngle;

        // 最终矩阵
        mFinalMatrix = new Matrix(mCurrentMatrix);
        mFinalMatrix.preScale(1, -1); // 添加Y反转
        mFinalMatrix.invert(mInvertMatrix); // 求逆矩阵
        return mFinalMatrix;
    }

    /**
     * 根据当前平移、缩放、旋转值刷新室内图四角反算轮廓，遍历四叉树各层。 确定并放置绘图对象到优先级队列
     *
     * @return 可见渲染对象的数量
     */
    private int refreshVisibleRenderObj() {
        refreshViewBoundbyCurrentMatrix(); // 屏幕矩形反算

        // Rebuilt each frame; this also drops the building object that loadBuilding queued, which
        // returns only if the quadtree query finds it.
        clearRenderQueue(); // 先清除渲染优先级队列
        clearVisiableQueue(); // 再清除可视队列

        mDirtyRectList.clear();
        mVisiableObjList.clear();

        // 反算范围内可见的物体
        Point2dFloat leftbotom = new Point2dFloat(mViewMBR.xmin, mViewMBR.ymin);
        Point2dFloat rightbotom = new Point2dFloat(mViewMBR.xmax, mViewMBR.ymin);
        Point2dFloat leftup = new Point2dFloat(mViewMBR.xmin, mViewMBR.ymax);
        Point2dFloat rightup = new Point2dFloat(mViewMBR.xmax, mViewMBR.ymax);

        final int emax = 4;
        // Every level from 0 to 3 is scanned, because objects can be stored in nodes at any depth.
        for (int l = 0; l < emax; l++) {
            // 算位置
            int lb = locationPoint(leftbotom, mQuadtreeRoot[0], l);
            int rb = locationPoint(rightbotom, mQuadtreeRoot[0], l);
            int lu = locationPoint(leftup, mQuadtreeRoot[0], l);
            int ru = locationPoint(rightup, mQuadtreeRoot[0], l);
            // First node index of level l: 0, 1, 5 and 21 for l = 0..3. Nodes of a level are taken
            // row by row with sidenum nodes per row.
            int startid = countQuadtreeNodes(l - 1);
            final int sidenum = (int) Math.pow(2, l); // 当前层每边的节点数
            int rownum = sidenum;
            int colnum = rownum;
            // 计算落点
            int flagid = -1;
            boolean flag = false;

            // No corner falls inside any node of this level. Either the view misses the map, or it
            // spans the map so that the visible nodes form whole rows or columns.
            if (-1 == lb && -1 == rb && -1 == lu && -1 == ru) {
                // 四个点落在地图外部，不空便是全空（仅[全空]的索引查询）
                if (!mViewMBR.isIntersect(mIndoorMapMBR)) {
                    // A view with no overlap makes the whole frame empty: the method returns
                    // before any paths or icon lists are built.
                    return 0;// 反算矩形与地图边框不相交
                }
                if (mViewMBR.xmin < mIndoorMapMBR.xmin && mViewMBR.xmax > mIndoorMapMBR.xmax) {
                    if (mViewMBR.ymax < mIndoorMapMBR.ymax) {
                        // Rows covered = overlap height / node height + 1, capped at the level's
                        // side. The first node's region supplies the height, assuming all nodes of
                        // a level are the same size.
                        int tyhei = (int) ((mViewMBR.ymax - mIndoorMapMBR.ymin)
                                / mQuadtreeRoot[startid].mMapBoundRect.height() + 1); // 超过时行以当前层的行列数为准
                        if (tyhei > rownum) {
                            tyhei = rownum;
                        }

                        flagid = startid;// 起点为第一行
                        rownum = tyhei; // 保证高度在第一层高度
                        flag = true;
                    } else {
                        int tyhei = (int) ((mIndoorMapMBR.ymax - mViewMBR.ymin)
                                / mQuadtreeRoot[startid].mMapBoundRect.height() + 1); // 超过时行以当前层的行列数为准
                        if (tyhei > rownum) {
                            tyhei = rownum;
                        }

                        // Starts at the row that leaves tyhei rows up to the end of the level.
                        flagid = startid + (rownum - tyhei) * rownum;
                        rownum = tyhei; // 反算高度在最后层
                        flag = true;
                    }
                } else if (mViewMBR.xmax < mIndoorMapMBR.xmax) {
                    int txwid = (int) ((mViewMBR.xmax - mIndoorMapMBR.xmin)
                            / mQuadtreeRoot[startid].mMapBoundRect.width() + 1);
                    if (txwid > colnum) {
                        txwid = colnum;
                    }
                    colnum = txwid;
                    flagid = startid;
                    flag = true;
                } else {
                    // Takes the last txwid columns of each row. At depth 2 with txwid 2, flagid =
                    // 5 + 4 − 2 = 7, and the loop visits 7, 8, 11, 12, 15, 16, 19, 20.
                    int txwid = (int) ((mIndoorMapMBR.xmax - mViewMBR.xmin) / mQuadtreeRoot[startid].mMapBoundRect.width()) + 1;
                    if (txwid > colnum) {
                        txwid = colnum;
                    }
                    colnum = txwid;
                    flagid = startid + rownum - colnum;
                    flag = true;
                }
            }

            // 情况枚举，保证区域完整  N WX Z/A
            if (-1 == lb && -1 == rb && -1 == lu && -1 != ru) {
                flagid = startid;
                rownum = (ru - flagid) / colnum + 1;
                colnum = ru - flagid - (rownum - 1) * colnum + 1;
            } else if (-1 == lb && -1 == rb && -1 != lu && -1 == ru) {
                rownum = (lu - startid) / colnum + 1;
                flagid = lu - (rownum - 1) * colnum;
                colnum = colnum - (lu - startid - (rownum - 1) * colnum);
            } else if (-1 == lb && -1 != rb && -1 == lu && -1 == ru) {
                rownum = colnum - (rb - startid) / colnum;
                colnum = rb - startid - (colnum - rownum) * colnum + 1;
                flagid = rb - colnum + 1;
            } else if (-1 != lb && -1 == rb && -1 == lu && -1 == ru) {
                rownum = colnum - (lb - startid) / colnum;
                colnum = colnum - (lb - startid - (colnum - rownum) * colnum);
                flagid = lb;
            } else if (-1 == lb && -1 != rb && -1 == lu && -1 != ru) {
                rownum = (ru - rb) / colnum + 1;
                colnum = rb - startid - (rb - startid) / colnum * colnum + 1;
                flagid = rb - colnum + 1;
            } else if (-1 != lb && -1 == rb && -1 != lu && -1 == ru) {
                rownum = (lu - lb) / colnum + 1;
                colnum = colnum - (lb - startid - (lb - startid) / colnum * colnum);
                flagid = lb;
            } else if (-1 != lb && -1 != rb && -1 == lu && -1 == ru) {
                rownum = colnum - (lb - startid) / colnum;
                colnum = rb - lb + 1;
                flagid = rb - colnum + 1;
            } else if (-1 == lb && -1 == rb && -1 != lu && -1 != ru) {
                rownum = (lu - startid) / colnum + 1;
                flagid = lu - (rownum - 1) * colnum;
                colnum = ru - lu + 1;
            } else if (!flag) {
                // 反算矩形在层级范围内 Z 宽高值变更
                flagid = lb;
                rownum = (ru - rb) / colnum + 1;
                colnum = ru - lu + 1;
            }

            for (int i = 0; i < rownum; i++) {
                for (int j = 0; j < colnum; j++) {
                    // Node ids are row-major: each row advances by sidenum.
                    int qtid = flagid + i * sidenum + j;
                    ArrayList<IndoorRenderObj> qtnodelist = mQuadtreeRoot[qtid].mRenderObjList;
                    int qtnodelistSize = qtnodelist.size();

                    // When the whole node region is inside the view, its objects are queued
                    // without testing each one.
                    boolean bIsRectContainRect = mViewMBR.isFullyContainRect(mQuadtreeRoot[qtid].mMapBoundRect);
                    for (int k = 0; k < qtnodelistSize; k++) {
                        IndoorRenderObj obj = qtnodelist.get(k);
                        if (bIsRectContainRect) {
                            addToVisiableQueue(obj);
                        } else {
                            // 边框几何有交集,加入可视队列
                            if (obj.mIndoorObj.mMinBoundRect.isIntersect(mViewMBR)) {
                                addToVisiableQueue(obj);
                            }
                        }
                    }
                }
            }
        }

        // 得到可见物体绘图路径及样式,建筑物单独绘制，最后绘制点符号
        int visibleCount = 0;
        int size = mVisiableQueue.size();
        for (int i = 0; i < size; i++) {
            ArrayList<IndoorRenderObj> objcticellist = mVisiableQueue.get(i);

            ArrayList<BezierCategory> objcticelistarray = mRenderPrique.get(i);
            BezierCategory objcticelistarrayelem1 = objcticelistarray.get(0);
            BezierCategory objcticelistarrayelem2 = objcticelistarray.get(1);
            BezierCategory objcticelistarrayelem3 = objcticelistarray.get(2);

            final int objcticeSize = objcticellist.size();
            visibleCount += objcticeSize;
            Map<Integer, Path> bezierToRender = null;
            for (int j = 0; j < objcticeSize; j++) {
                IndoorRenderObj debvic = objcticellist.get(j);
                // Default style from the data; a matching render mode below overrides it when
                // nModelIndex is 0 or more.
                int styleType = debvic.mIndoorObj.mStyleType; // <注意默认样式必须为Normal>

                int size1 = debvic.mIndoorObj.mRenderModeList.size();
                if (size1 > 0 && nModelIndex >= 0) {
                    for (int index = 0; index < size1; index++) {
                        if (nModelIndex == debvic.mIndoorObj.mRenderModeList.get(index).mModeIndex) {
                            styleType = debvic.mIndoorObj.mRenderModeList.get(index).mStyleType; // 样式
                            break;
                        }
                    }
                }

                int mGeoType = debvic.getIndoorGeoType();

                // Geo type 2 goes to the polygon category; types 1 and 0 go to the line category;
                // type 1 also adds an arrow head.
                if (2 == mGeoType) {
                    bezierToRender = objcticelistarrayelem1.mPathHashMap;
                } else if (1 == mGeoType) {
                    bezierToRender = objcticelistarrayelem2.mPathHashMap;
                    // The arrow uses the last two vertices of the first geometry part, so a type 1
                    // line needs at least two points.
                    ArrayList<Point2dFloat> pointlist = debvic.mIndoorObj.mGeometryList.get(0);
                    int listsize = pointlist.size();
                    PointF start = new PointF();
                    start.x = pointlist.get(listsize - 2).x;
                    start.y = pointlist.get(listsize - 2).y;

                    PointF end = new PointF();
                    end.x = pointlist.get(listsize - 1).x;
                    end.y = pointlist.get(listsize - 1).y;
                    // The head is 15 px long with a 100° spread and is built in screen pixels,
                    // which is why doRender draws the arrow category without the map matrix.
                    Path path = generateArrowCapWithStartPoint(start, end, 15, 100);

                    Map<Integer, Path> bezierToRender3 = objcticelistarrayelem3.mPathHashMap;
                    Path tempPath;
                    if (!bezierToRender3.containsKey(styleType)) {
                        tempPath = new Path();
                        bezierToRender3.put(styleType, tempPath);
                    } else {
                        tempPath = bezierToRender3.get(styleType);
                    }

                    tempPath.addPath(path);
                } else if (0 == debvic.getIndoorGeoType()) {
                    bezierToRender = objcticelistarrayelem2.mPathHashMap;
                }

                // Negative style keys are never merged and are therefore never drawn.
                if (styleType >= 0) {
                    Path tempPath;
                    if (!bezierToRender.containsKey(styleType)) {
                        tempPath = new Path();
                        bezierToRender.put(styleType, tempPath);
                    } else {
                        tempPath = bezierToRender.get(styleType);
                    }
                    tempPath.addPath(debvic.mTheshapePath);
                }

                // Uses the final matrix of this frame, so icon and label positions match the
                // current transform.
                debvic.refreshCenterPtInScreen(mFinalMatrix);

                if (2 == debvic.getIndoorRenderType()) {
                    mVisiableObjList.add(debvic);
                } else if (3 == debvic.getIndoorRenderType()) {
                    // 后边需求刷新的图标
                    IndoorRenderUtil.refreshPubBitmapPosition(debvic);
                    // Icons of the selected facility type bypass the overlap test and reserve
                    // their rectangle, so other icons overlapping them are dropped.
                    if (mPubType != null && mPubType.equalsIgnoreCase(((IndoorPub) debvic.mIndoorObj).mStrSNDTType)) {
                        // 选中的配套物无论是否交叉都需要刷入，然后保持高亮
                        mDirtyRectList.add(debvic.mBoundRect);
                        mVisiableObjList.add(debvic);
                    } else {
                        // 判断缩放后图标是否会位于标签之上，仅[新图标是否需要需要刷入]
                        if (isInsertDirtyArea(debvic.mBoundRect)) {
                            mVisiableObjList.add(debvic);
                        }
                    }
                } else if (6 == debvic.getIndoorRenderType()) {
                    // 需求刷新的模型图标
                    IndoorRenderUtil.refreshPubBitmapPosition(debvic);
                    mVisiableObjList.add(debvic);
                }

                // Highlights the function area whose source id matches the view's current search
                // result, and only when that result is marked as a function area.
                if (null != mIndoorView.getSearchPoiObj() && mIndoorView.getSearchPoiObj().mStrID.equals(debvic.mIndoorObj.mStrSourceID)
                        && mIndoorView.getSearchPoiObj().isFunc) {
                    setHighlightFucObj(debvic);
                }

            }
        }

        return visibleCount;
    }

    /**
     * Returns true and reserves the rectangle when it is on screen and meets no reserved
     * rectangle. For example, with a 100 × 100 rectangle already reserved at the origin, a
     * rectangle at (50, 50, 80, 80) is rejected, while one at (150, 0, 180, 30) is accepted and
     * reserved.
     */
    private boolean isInsertDirtyArea(RectF boundRectF) {
        if (null == boundRectF) {
            return false;
        }

        RectF preBoundRect = new RectF(0, 0, mViewWidth, mViewHeight);

        boolean isContain = RectF.intersects(preBoundRect, boundRectF);
        if (!isContain) {
            return false;
        }

        // 判断是否已经在脏区域
        isContain = false;
        for (int j = 0; j < mDirtyRectList.size(); j++) {
            isContain = RectF.intersects(mDirtyRectList.get(j), boundRectF);
            if (isContain) {
                break;
            }
        }

        if (!isContain) {
            mDirtyRectList.add(boundRectF);
        }

        return !isContain;
    }

    /**
     * 四叉树定位函数（深度递归）
     *
     * @param point 待判断的落点
     * @param node  正在遍历节点
     * @param depth 目标深度
     * @return 在[深度]下的节点索引，未找到则返回-1.
     */
    private int locationPoint(Point2dFloat point, QuadtreeNode node, int depth) {
        int returnId = -1;
        if (depth == node.mDepthvalue) {
            if (node.mMapBoundRect.isContainPoint(point)) {
                returnId = node.mIndex;
            }
        } else {
            if (-1 == (returnId = locationPoint(point, node.mChildren[0], depth))) {
                if (-1 == (returnId = locationPoint(point, node.mChildren[1], depth))) {
                    if (-1 == (returnId = locationPoint(point, node.mChildren[2], depth))) {
                        returnId = locationPoint(point, node.mChildren[3], depth);
                    }
                }
            }
        }

        return returnId;
    }

    /**
     * Converts the screen point with the current inverse matrix, then locates it in the tree.
     */
    private int locationScreenPoint(float[] value, QuadtreeNode node, int depth) {
        float[] point = convertScreenPtToCanvasPt(value);
        return locationPoint(new Point2dFloat(point[0], point[1]), node, depth);
    }

    /**
     * 计算四叉树各层节点差量之和 如：前0层节点总数 0，前1层节点总数1，前2层节点总数5
     *
     * @param depth 深度，根节点为0
     * @return 四叉树各层节点差量之和
     */
    private int countQuadtreeNodes(int depth) {
        if (-1 == depth) {
            return 0;
        } else {
            if (0 == depth) {
                return (int) Math.pow(4, depth);
            } else {
                return countQuadtreeNodes(depth - 1) + (int) Math.pow(4, depth);
            }
        }

    }

    /**
     * 遍历四叉树
     *
     * @param treeRoot 开始查找的根节点
     * @return 节点总数
     */
    public int traverseQuadtree(QuadtreeNode treeRoot) {
        int sum = 1;
        if (4 != treeRoot.mDepthvalue + 1) {
            sum = sum + traverseQuadtree(treeRoot.mChildren[0]);
            sum = sum + traverseQuadtree(treeRoot.mChildren[1]);
            sum = sum + traverseQuadtree(treeRoot.mChildren[2]);
            sum = sum + traverseQuadtree(treeRoot.mChildren[3]);
        }

        return sum;
    }

    /**
     * 必须在onDraw函数内调用
     *
     * @param canvas 画布
     * @param ptr    画笔
     */
    public void doRender(Canvas canvas, Paint ptr) {
        LogTimeUtil.tagTimeStart("doRender");
        LogTimeUtil.tagTimeStart("refresh");
        if (isInitOk && mRenderPrique != null) {
            canvas.save();
            // 刷新显示要素
            Matrix matrix = refreshMatrix();
            // setMatrix replaces the whole canvas matrix with the map transform.
            canvas.setMatrix(matrix);

            mVisibleObjCount = refreshVisibleRenderObj();

            LogTimeUtil.tagTimeEnd("refresh");

            LogTimeUtil.tagTimeStart("doExtRender rect");
            doExtRender(canvas, ptr, mCurrentScale);
            LogTimeUtil.tagTimeEnd("doExtRender rect");

            LogTimeUtil.tagTimeStart("rect");
            int priquesize = mVisiableQueue.size();
            mMergerCount = 0;
            for (int i = 0; i < priquesize; i++) {
                if (0 == i) {
                    // 跳过建筑物层
                    continue;
                }

                mMergerCount = mMergerCount + 1;
                ArrayList<BezierCategory> prique = mRenderPrique.get(i);
                int size = prique.size();
                for (int j = 0; j < size; j++) {
                    BezierCategory bezieritems6 = prique.get(j);

                    Object keys[] = bezieritems6.mPathHashMap.keySet().toArray();
                    // Sorting the style keys makes layering within a category deterministic: lower
                    // keys are painted first.
                    Arrays.sort(keys);

                    int stylesize2 = keys.length;
                    for (int k = 0; k < stylesize2; k++) {
                        Object o = keys[k];
                        int stylekey = (Integer) o;
                        Path bezier = bezieritems6.mPathHashMap.get(o);
                        if (stylekey < 0 || bezier == null) {
                            continue;
                        }
                        IndoorStyle style = mStylesheet.getIndoorStyle(stylekey);
                        if (style == null) {
                            continue;
                        }

                        // Fills are antialiased only while no gesture or animation is active; the
                        // outlines below are always antialiased.
                        if (EventType.NOOP != mEventType) {
                            ptr.setAntiAlias(false);
                        } else {
                            ptr.setAntiAlias(true);
                        }

                        ptr.setStyle(Paint.Style.FILL);
                        ptr.setColor(style.mSurfaceColor);
                        // Only the polygon category is filled; lines and arrows are stroked only.
                        if (2 == bezieritems6.mGeoType) {
                            canvas.drawPath(bezier, ptr);
                        }

                        // 拖动过程中
                        if (EventType.NOOP != mEventType && IndoorStylesheet.TYPE.BUILDING.ordinal() != style.mType
                                && IndoorStylesheet.TYPE.FLOOR.ordinal() != style.mType && 2 == bezieritems6.mGeoType) {
                            continue;
                        }

                        // 笔刷轮廓
                        ptr.setAntiAlias(true);
                        ptr.setStyle(Paint.Style.STROKE);
                        ptr.setColor(style.mSurfaceBorderColor);

                        // Arrow paths are already in screen pixels, so the canvas is restored to
                        // its original matrix for a 2 px stroke and then set back to the map
                        // matrix.
                        if (3 == bezieritems6.mGeoType) {
                            // 箭头线段实线
                            canvas.restore();
                            canvas.save();
                            ptr.setStrokeWidth(2);
                            canvas.drawPath(bezier, ptr);
                            canvas.setMatrix(mFinalMatrix);
                        } else {
                            if (1 == bezieritems6.mGeoType) {
                                // 道路边框加粗
                                ptr.setStrokeWidth(2 * mCurrentScale);
                            } else {
                                ptr.setStrokeWidth(style.mBorderWidth * mCurrentScale);
                            }

                            canvas.drawPath(bezier, ptr);
                        }
                    }
                }
            }

            // 内部功能点高亮
            if (null != mVisiableObjList && mVisiableObjList.size() > 0 && null != mSelectObjList && mSelectObjList.size() > 0) {
                for (int i = 0; i < mVisiableObjList.size(); i++) {
                    IndoorRenderObj indoorRenderObj = mVisiableObjList.get(i);
                    if (null == indoorRenderObj) {
                        continue;
                    }
                    String strFuncID = indoorRenderObj.mIndoorObj.mStrFindID; // 当前功能面findid
                    if (TextUtils.isEmpty(strFuncID)) {
                        continue;
                    }
                    boolean isSelectFucId = false;
                    Iterator<String> iteratorID = mSelectObjList.iterator();
                    while (iteratorID.hasNext()) {
                        String strSelectID = iteratorID.next();
                        if (strFuncID.equals(strSelectID)) {
                            isSelectFucId = true;
                            break;
                        }
                    }

                    if (!isSelectFucId) {
                        continue;
                    }

                    // The click style supplies only the border width here; the colors come from
                    // mSelectColor and mBorderColor.
                    IndoorStyle style = mStylesheet.getIndoorStyle(IndoorStylesheet.TYPE.CLICK.ordinal());
                    ptr.setAntiAlias(false);
                    ptr.setStyle(Paint.Style.FILL);
                    ptr.setColor(mSelectColor);
                    ptr.setAlpha((int) (255 * 0.9));
                    canvas.drawPath(indoorRenderObj.mTheshapePath, ptr);

                    // 笔刷轮廓
                    ptr.setAntiAlias(true);
                    ptr.setStyle(Paint.Style.STROKE);
                    ptr.setStrokeWidth(style.mBorderWidth * mCurrentScale);
                    ptr.setColor(mBorderColor);
                    ptr.setAlpha((int) (255 * 0.9));
                    canvas.drawPath(indoorRenderObj.mTheshapePath, ptr);
                }
            }

            // 文字或图形高亮显示
            if (null != mHighlightFucObj) {
                IndoorStyle style = mStylesheet.getIndoorStyle(IndoorStylesheet.TYPE.CLICK.ordinal());
                ptr.setAntiAlias(false);
                ptr.setStyle(Paint.Style.FILL);
                ptr.setColor(style.mSurfaceColor);
                ptr.setAlpha((int) (255 * 0.3));
                canvas.drawPath(mHighlightFucObj.mTheshapePath, ptr);

                // 笔刷轮廓
                ptr.setAntiAlias(true);
                ptr.setStyle(Paint.Style.STROKE);
                ptr.setStrokeWidth(style.mBorderWidth * mCurrentScale);
                ptr.setColor(style.mSurfaceBorderColor);
                ptr.setAlpha((int) (255 * 0.3));
                canvas.drawPath(mHighlightFucObj.mTheshapePath, ptr);
            }

            // Restoring the canvas puts the icons and labels below into screen pixel coordinates.
            ptr.reset();
            canvas.restore();
            LogTimeUtil.tagTimeEnd("rect");

            LogTimeUtil.tagTimeStart("renderExt bitmap");
            drawExtElement(canvas, ptr, mCurrentScale, mCurrentRotateAngle);
            LogTimeUtil.tagTimeEnd("renderExt bitmap");

            // 绘制标注(在最后面)
            LogTimeUtil.tagTimeStart("render bitmap");
            // Icons and labels come last so that they sit above every path; render type decides
            // which drawing method handles each object.
            if (null != mVisiableObjList && mVisiableObjList.size() > 0) {
                for (int i = 0; i < mVisiableObjList.size(); i++) {
                    IndoorRenderObj indoorRenderObj = mVisiableObjList.get(i);
                    if (null != indoorRenderObj) {
                        if (2 == indoorRenderObj.getIndoorRenderType() && !indoorRenderObj.mIndoorObj.isNullType()
                                && !indoorRenderObj.mIndoorObj.isClosedType() && !indoorRenderObj.mIndoorObj.isEmptyType()
                                && !indoorRenderObj.mIndoorObj.isHelpType()) {
                            drawFuncLabel(canvas, ptr, indoorRenderObj);
                        } else if (3 == indoorRenderObj.getIndoorRenderType()) {
                            drawPubBitmap(canvas, ptr, indoorRenderObj);
                        } else if (4 == indoorRenderObj.getIndoorRenderType() && !indoorRenderObj.mIndoorObj.isHelpType()) {
                            drawTextLabel(canvas, ptr, indoorRenderObj);
                        } else if (6 == indoorRenderObj.getIndoorRenderType()) {
                            drawModelPoint(canvas, ptr, indoorRenderObj);
                        }

                    }
                }
            }
            LogTimeUtil.tagTimeEnd("render bitmap");
            LogTimeUtil.tagTimeEnd("doRender");

            LogTimeUtil.printAllTagStat();
        }
    }

    /**
     * Draws the brand icon when one is available, otherwise falls back to a text label.
     */
    private void drawFuncLabel(Canvas canvas, Paint ptr, IndoorRenderObj indoorRenderObj) {
        IndoorFunc indoorFunc = (IndoorFunc) indoorRenderObj.mIndoorObj;
        // 内部功能集,需动态请求logo
        if (null != mImageDownload && !TextUtils.isEmpty(indoorFunc.mStrBrandIconID)) {
            Bitmap bitmap = mImageDownload.getBitmapFromMemCache(indoorFunc.mStrBrandIconID);
            // The cached bitmap is attached once; after that the object keeps its own reference.
            if (null != bitmap && indoorRenderObj.mRenderBitmap == null) {
                // 网络获取到图片
                indoorRenderObj.mRenderBitmap = bitmap;
            }
        }

        if (indoorRenderObj.mRenderBitmap != null) {
            final int preSize = 20; // 最小绘制尺寸20像素
            int bitmapWidth = indoorRenderObj.mRenderBitmap.getWidth();
            int bitmapHeight = indoorRenderObj.mRenderBitmap.getHeight();
            // Icon size in pixels from the object's radius: radius 10 at scale 0.5 gives 40 px.
            // Sizes below 20 px are skipped, and sizes above the bitmap width are capped at that
            // width.
            float targetSize = indoorRenderObj.mMaxRadius * 2 / mCurrentScale;

            if (targetSize < preSize) {
                // 图标尺寸过小时不绘制
                return;
            }

            if (targetSize > bitmapWidth) {
                targetSize = bitmapWidth;
            }

            // Both axes target the same size, so a non-square bitmap is drawn square.
            float scaleX = targetSize / bitmapWidth;
            float scaleY = targetSize / bitmapHeight;
            float startX = indoorRenderObj.mCenterInScreen[0] - bitmapWidth * 0.5f * scaleX;
            float startY = indoorRenderObj.mCenterInScreen[1] - bitmapHeight * 0.5f * scaleY;

            ptr.reset();
            ptr.setAntiAlias(true);
            ptr.setFilterBitmap(true);
            canvas.save();
            // Scales about the top-left drawing point so the bitmap stays centered on
            // mCenterInScreen.
            canvas.scale(scaleX, scaleY, startX, startY);
            canvas.drawBitmap(indoorRenderObj.mRenderBitmap, startX, startY, ptr);
            canvas.restore();
        } else {
            drawTextLabel(canvas, ptr, indoorRenderObj);
        }
    }

    /**
     * Text label variant that reserves 20 px of margin in both directions, caps the size at 100
     * and anchors the baseline with a fixed 36-unit offset.
     */
    private void drawPubTextLabel(Canvas canvas, Paint ptr, IndoorRenderObj indoorRenderObj) {
        final int minSize = 9;

        char[] name = indoorRenderObj.mStrName_zh.toCharArray();
        int zhCount = 0;
        int engCount = 0;
        for (int n = 0; n < name.length; n++) {
            // 英文字符简化处理
            if ((name[n] >= 'A' && name[n] <= 'Z') || (name[n] >= 'a' && name[n] <= 'z')) {
                engCount++;
            } else {
                zhCount++;
            }
        }

        // Two Latin letters count as one full-width character, rounding up: "AB" plus two other
        // characters gives 1 + 2 = 3.
        int textcount = (engCount + 1) / 2 + zhCount;

        float per1 = (indoorRenderObj.mMaxTextWidthRatio) / mCurrentScale / textcount * 1.3f - 20.0f;
        float per2 = (indoorRenderObj.mMaxTextHeightRatio) / mCurrentScale - 20.0f;
        float prefect = Math.min(per1, per2);
        if (prefect <= 0) {
            prefect = per1; // 各值减预留尺寸为负的解决办法
        }

        if (prefect >= 100) {
            prefect = 100;
        }

        if (prefect < minSize) {
            return;
        }

        // 根据当前屏幕状态，刷新标签状态
        int times = (int) (mCurrentRotateAngle / 360);
        float tempRotateAngle = mCurrentRotateAngle + (360 - indoorRenderObj.mTextAngle) - times * 360; // 标签角度
        if (tempRotateAngle > 360) {
            tempRotateAngle = tempRotateAngle - 360;
        }

        if (tempRotateAngle > 90 && tempRotateAngle < 270 || tempRotateAngle < -90 && tempRotateAngle > -270) {
            tempRotateAngle = tempRotateAngle + 180; // 标签顺时针旋转超过180度后（标签角度补偿180度,使文字不倒置）
        }

        ptr.reset();
        ptr.setAntiAlias(true);
        ptr.setSubpixelText(true);
        ptr.setStyle(Paint.Style.FILL);
        ptr.setStrokeWidth(2 * mCurrentScale);
        ptr.setColor(IndoorStylesheet.getTextStyle().mTextColor);
        ptr.setTextSize(prefect);

        float per3 = prefect / indoorRenderObj.mTextSize;
        float ftxtstartx = indoorRenderObj.mCenterInScreen[0] - indoorRenderObj.mNameBoundSize.width() * 0.5f * per3;
        float ftxtstarty = indoorRenderObj.mCenterInScreen[1] + indoorRenderObj.mNameBoundSize.height() - per3 * 36;
        canvas.save();
        canvas.rotate(tempRotateAngle, indoorRenderObj.mCenterInScreen[0], indoorRenderObj.mCenterInScreen[1]);
        canvas.drawText(indoorRenderObj.mStrName_zh, ftxtstartx, ftxtstarty, ptr);
        canvas.restore();
    }

    /**
     * Fits the name inside the object's width and height ratios at the current scale, rotates it
     * to the object's text angle, and skips sizes below 9.
     */
    private void drawTextLabel(Canvas canvas, Paint ptr, IndoorRenderObj indoorRenderObj) {
        final int minSize = 9;
        // 内部功能面默认标注获取
        char[] name = indoorRenderObj.mStrName_zh.toCharArray();
        int zhCount = 0;
        int engCount = 0;
        for (int n = 0; n < name.length; n++) {
            // 英文字符简化处理
            if ((name[n] >= 'A' && name[n] <= 'Z') || (name[n] >= 'a' && name[n] <= 'z')) {
                engCount++;
            } else {
                zhCount++;
            }
        }

        // Latin letters count as half a character, with 3 added before halving: 4 Latin and 2
        // other characters give (4 + 3) / 2 + 2 = 5.
        int textcount = (engCount + 3) / 2 + zhCount;

        // For example a width ratio of 20 at scale 0.1 and a count of 5 gives 200 / 5 × 1.3 − 5 =
        // 47; a height ratio of 3 gives 30, so the size is 30.
        float per1 = (indoorRenderObj.mMaxTextWidthRatio) / mCurrentScale / textcount * 1.3f - 5.0f;
        float per2 = (indoorRenderObj.mMaxTextHeightRatio) / mCurrentScale;
        float prefect = Math.min(per1, per2);
        // If the smaller value is not positive the width value is used instead; a negative result
        // still falls under the minimum and nothing is drawn.
        if (prefect <= 0) {
            prefect = per1; // 各值减预留尺寸为负的解决办法
        }

        if (prefect < minSize) {
            return;
        }

        // 根据当前屏幕状态，刷新标签状态
        int times = (int) (mCurrentRotateAngle / 360);
        float tempRotateAngle = mCurrentRotateAngle + (360 - indoorRenderObj.mTextAngle) - times * 360; // 标签角度
        if (tempRotateAngle > 360) {
            tempRotateAngle = tempRotateAngle - 360;
        }

        // Angles between 90 and 270 (or −90 and −270) are turned by another 180° so the text never
        // reads upside down.
        if (tempRotateAngle > 90 && tempRotateAngle < 270 || tempRotateAngle < -90 && tempRotateAngle > -270) {
            tempRotateAngle = tempRotateAngle + 180; // 标签顺时针旋转超过180度后（标签角度补偿180度,使文字不倒置）
        }

        ptr.reset();
        ptr.setAntiAlias(true);
        ptr.setSubpixelText(true);
        ptr.setStyle(Paint.Style.FILL);
        ptr.setStrokeWidth(2 * mCurrentScale);
        ptr.setColor(IndoorStylesheet.getTextStyle().mTextColor);
        ptr.setTextSize(prefect);

        // per scales the measured bound to the chosen size, so the text is centered horizontally
        // with its baseline half a height below the center.
        float per = prefect / indoorRenderObj.mTextSize;
        float ftxtstartx = indoorRenderObj.mCenterInScreen[0] - indoorRenderObj.mNameBoundSize.width() * 0.5f * per;
        float ftxtstarty = indoorRenderObj.mCenterInScreen[1] + per * (indoorRenderObj.mNameBoundSize.height() * 0.5f);
        canvas.save();
        canvas.rotate(tempRotateAngle, indoorRenderObj.mCenterInScreen[0], indoorRenderObj.mCenterInScreen[1]);
        canvas.drawText(indoorRenderObj.mStrName_zh, ftxtstartx, ftxtstarty, ptr);
        canvas.restore();
    }

    /**
     * Anchors the bitmap bottom-center on the point, so the tip image sits above the location;
     * mRenderBitmap must be set.
     */
    private void drawModelPoint(Canvas canvas, Paint ptr, IndoorRenderObj renderObj) {
        ptr.setAntiAlias(true);
        ptr.setFilterBitmap(true);
        canvas.save();
        float startX = renderObj.mCenterInScreen[0] - renderObj.mRenderBitmap.getWidth() * 0.5f;
        float startY = renderObj.mCenterInScreen[1] - renderObj.mRenderBitmap.getHeight();
        canvas.drawBitmap(renderObj.mRenderBitmap, startX, startY, ptr);
        canvas.restore();
    }

    /**
     * Hidden above scale 0.9. The facility type "AM1013" is shown only when that type is the
     * selected one. Otherwise the icon shrinks as the map zooms out.
     */
    private void drawPubBitmap(Canvas canvas, Paint ptr, IndoorRenderObj indoorRenderObj) {
        final float preScale = 0.9f;
        float currentScale = mCurrentScale;

        // 缩放值超过0.9时隐藏图标；AM1013类型仅在选中该类型时显示
        if (preScale < currentScale || "AM1013".equalsIgnoreCase(((IndoorPub) indoorRenderObj.mIndoorObj).mStrSNDTType)
                && (null == mPubType || !mPubType.equalsIgnoreCase("AM1013"))) {
            return;
        }

        if (indoorRenderObj.mRenderBitmap != null) {
            // The width terms cancel, leaving 1 − currentScale: at scale 0.3 the icon is drawn at
            // 70% of its size.
            float currentScaleRate = indoorRenderObj.mRenderBitmap.getWidth() * (1.0f - currentScale) / indoorRenderObj.mRenderBitmap.getWidth();

            float offsetX = indoorRenderObj.mCenterInScreen[0] - indoorRenderObj.mRenderBitmap.getWidth() * 0.5f * currentScaleRate;
            float offsetY = indoorRenderObj.mCenterInScreen[1] - indoorRenderObj.mRenderBitmap.getHeight() * 0.5f * currentScaleRate;
            ptr.setAntiAlias(true);
            ptr.setFilterBitmap(true);
            canvas.save();
            canvas.scale(currentScaleRate, currentScaleRate, offsetX, offsetY);
            canvas.drawBitmap(indoorRenderObj.mRenderBitmap, offsetX, offsetY, ptr);
            canvas.restore();

            // 当前选择该配套物，则高亮
            String theSelectPoiId = null;
            // A facility matching the view's clicked POI, or of the selected type, gets the marker
            // icon drawn over it at the same size factor.
            TIndoorObject poiObj = mIndoorView.getClickedPoiObj();
            if (null != poiObj) {
                theSelectPoiId = poiObj.mStrID;
            }
            boolean isCurPoi = false;
            if (null != poiObj && TextUtils.equals(theSelectPoiId, indoorRenderObj.mIndoorObj.mStrSourceID)) {
                isCurPoi = true;
            }
            if (isCurPoi || ((null != mPubType) && (mPubType.equalsIgnoreCase(((IndoorPub) indoorRenderObj.mIndoorObj).mStrSNDTType)))) {
                canvas.save();
                Bitmap bitmap = mPubBitmaps.get(88888);
                // The marker is reloaded from assets when the cache entry is missing or has been
                // recycled.
                if (null == bitmap || bitmap.isRecycled()) {
                    bitmap = AssetsManager.getPubImageFromAssetsFile(mContext, "88888" + ".png");
                }

                currentScaleRate = bitmap.getWidth() * (1.0f - currentScale) / bitmap.getWidth();
                offsetX = indoorRenderObj.mCenterInScreen[0] - bitmap.getWidth() * 0.5f * currentScaleRate;
                offsetY = indoorRenderObj.mCenterInScreen[1] - bitmap.getHeight() * 0.5f * currentScaleRate;
                canvas.scale(currentScaleRate, currentScaleRate, offsetX, offsetY);
                canvas.drawBitmap(bitmap, offsetX, offsetY, ptr);
                canvas.restore();
            }
        }
    }

    /**
     * 设置选中的配套设施类型
     *
     * @param assetpath 配套设施类型
     */
    public void setSelectedPubType(String assetpath) {
        mPubType = assetpath;
    }

    /**
     * refreshMatrix treats every value except ATMOVING and MOVETO as drag mode; doRender treats
     * every value except NOOP as an active gesture.
     */
    public enum EventType {NOOP, DRGGING, MOVETO, ROTATING, ZOOMMING, ATMOVING, PINCH}

    /**
     * 开始拖动
     *
     * @param x_offset offset x
     * @param y_offset offset y
     */
    public void dragIndoormapBeginWithOffset(float x_offset, float y_offset) {
        mEventType = EventType.DRGGING;
    }

    /**
     * Rotates the screen offset into map axes using the current angle. At 90° an offset of (10, 0)
     * becomes (0, −10). The offset is applied on the next refreshMatrix.
     */
    public void draggingIndoorMapWithOffset(float x_offset, float y_offset) {
        mOffsetPoint.x = x_offset;
        mOffsetPoint.y = y_offset;

        float newX = (float) (mOffsetPoint.x * Math.cos(mCurrentRotateAngle * Math.PI / 180));
        float newY1 = (float) (-mOffsetPoint.x * Math.sin(mCurrentRotateAngle * Math.PI / 180));

        float newX1 = (float) (mOffsetPoint.y * Math.sin(mCurrentRotateAngle * Math.PI / 180));
        float newY = (float) (mOffsetPoint.y * Math.cos(mCurrentRotateAngle * Math.PI / 180));

        mOffsetPoint.x = newX + newX1;
        mOffsetPoint.y = newY1 + newY;

        // 拖动建筑物内部过程中，点坐标在电子地图中的位置,以便关闭时移动到指定位置
        if (null != mBuildBoundPath) {
            RectF boundRectangle = new RectF();
            mBuildBoundPath.computeBounds(boundRectangle, true);
            if (boundRectangle.contains(mCurrentPoint.x, mCurrentPoint.y)) {
                mDestinationPoint = mCurrentPoint;
                mCurrentInBuildingPoint = mCurrentPoint;
            }
        }
    }

    /**
     * Records the center and applies the last offset only when the center is inside the floor
     * bound; otherwise the event type stays as it was.
     */
    public void dragIndoorMapEndedWithOffset(float x_offset, float y_offset) {
        // 拖动结束后记录点坐标在电子地图中的位置,以便关闭时移动到指定位置
        if (null != mBuildBoundPath) {
            RectF boundRectangle = new RectF();
            mBuildBoundPath.computeBounds(boundRectangle, true);
            if (boundRectangle.contains(mCurrentPoint.x, mCurrentPoint.y)) {
                mDestinationPoint = mCurrentPoint;
                mCurrentInBuildingPoint = mCurrentPoint;
                mEventType = EventType.NOOP;
                draggingIndoorMapWithOffset(x_offset, y_offset);
            }
        }
    }

    // 双指旋转
    public void rotateIndoorMapBegin(float angle_offset) {
        mEventType = EventType.DRGGING;
        mRotateAngleFromGesture = angle_offset;
    }

    /**
     * Adds the change since the previous report: gesture angles 10 then 25 rotate by 15°.
     */
    public void rotatingIndoorMap(float angle_offset) {
        mEventType = EventType.ROTATING;
        mCurrentRotateAngle = mCurrentRotateAngle + angle_offset - mRotateAngleFromGesture;
        mRotateAngleFromGesture = angle_offset;
    }

    public void rotateIndoorMapEnded(float angle_offset) {
        mEventType = EventType.NOOP;
        mCurrentRotateAngle = mCurrentRotateAngle + angle_offset - mRotateAngleFromGesture;
        mRotateAngleFromGesture = angle_offset;
    }

    // 双指scale
    public void scaleIndoorMapBegin(float scale_rate) {
        mEventType = EventType.ZOOMMING;
    }

    /**
     * Dividing by the rate zooms in for rates above 1: rate 2 halves the canvas units per pixel.
     * The result is clamped to the scale range.
     */
    public void beingScaleIndoorMap(float scale_rate) {
        mEventType = EventType.ZOOMMING;
        // 限制在缩放范围内
        if (mCurrentScale / scale_rate < mMaxScale) {
            mCurrentScale = mMaxScale;
        } else {
            if (mCurrentScale / scale_rate > mMinScale) {
                mCurrentScale = mMinScale;
            } else {
                mCurrentScale = mCurrentScale / scale_rate;
            }
        }
    }

    /**
     * Applies the final rate without clamping, unlike the method above.
     */
    public void scaleIndoorMapEnded(float scale_rate) {
        mEventType = EventType.NOOP;
        mCurrentScale = mCurrentScale / scale_rate;
    }

    /**
     * Checks facility and model icons first, then function areas found through the quadtree, then
     * external objects; the highlight is updated to match and the picked object is returned.
     */
    public IndoorRenderObj singleClickIndoorMap(float x_offset, float y_offset) {
        // 内部配套优先
        IndoorRenderObj tmpObj = pickupPubObjAtScreenPoint(x_offset, y_offset);
        if (null != tmpObj) { // 临时功能面变量
            setHighlightFucObj(null);
            return tmpObj;
        } else {
            tmpObj = pickupFuncObjAtScreenPoint(x_offset, y_offset);
            if (null != tmpObj && null != tmpObj.mIndoorObj) {
                // Null, closed, floor-bound and empty-type areas cannot be selected, so clicking
                // them clears the highlight and returns null.
                if (tmpObj.mIndoorObj.isNullType() || tmpObj.mIndoorObj.isClosedType() || tmpObj.mIndoorObj.isFloorBoundType() || tmpObj.mIndoorObj.isEmptyType()) {
                    // 不需高亮无，闭合和标注
                    setHighlightFucObj(null);
                    tmpObj = null;
                } else {
                    setHighlightFucObj(tmpObj);
                }
            } else {
                // 移动面功能点
                tmpObj = handleExtObjectClick(x_offset, y_offset);
                if (null != tmpObj) {
                    setHighlightFucObj(tmpObj);
                } else {
                    setHighlightFucObj(null);
                }
            }
        }
        return tmpObj;
    }

    /**
     * Halves the scale, which doubles the drawn size, within the limits; the position is unchanged
     * and the matrix updates on the next doRender.
     */
    public void doubleClickIndoorMap(float x_offset, float y_offset) {
        // 双击放大一倍，不进行位置处理
        if (mCurrentScale * 0.5 < mMaxScale) {
            mCurrentScale = mMaxScale;
        } else {
            if (mCurrentScale * 0.5 > mMinScale) {
                mCurrentScale = mMinScale;
            } else {
                mCurrentScale = (float) (mCurrentScale * 0.5);
            }
        }
    }

    /**
     * Also forwards the object, or null, to the external renderer so that both layers show the
     * same highlight.
     */
    public void setHighlightFucObj(IndoorRenderObj obj) {
        mHighlightFucObj = obj;
        setExtRenderHightLight(obj);
    }

    /**
     * Hit-tests the screen point against the icon rectangles computed in the last frame; the first
     * facility or model icon in list order wins. Any exception during the scan yields null.
     */
    private IndoorRenderObj pickupPubObjAtScreenPoint(float x_offset, float y_offset) {
        IndoorRenderObj temp = null;
        if (null != mVisiableObjList && !mVisiableObjList.isEmpty()) {
            try {
                for (int i = 0; i < mVisiableObjList.size(); i++) {
                    if (mVisiableObjList.isEmpty()) {
                        break;
                    }

                    temp = mVisiableObjList.get(i);
                    // 配套注记和模型点图标
                    if (((null != temp && 3 == temp.getIndoorRenderType()) || (null != temp && 6 == temp.getIndoorRenderType())) && temp.mBoundRect.contains(x_offset, y_offset)) {
                        break;
                    } else {
                        temp = null;
                    }
                }
            } catch (Exception e) {
                return null;
            }

        }

        return temp;
    }

    /**
     * Searches each depth for the node under the touch, then tests function areas in that node
     * with an even-odd polygon test in canvas space. A point outside the map at any depth returns
     * null at once.
     */
    private IndoorRenderObj pickupFuncObjAtScreenPoint(float x_offset, float y_offset) {
        IndoorRenderObj tmpObj = null;
        float[] screenPt = new float[2];
        screenPt[0] = x_offset;
        screenPt[1] = y_offset;

        if (null == mQuadtreeRoot) {
            return null;
        }

        float[] canvasPt = convertScreenPtToCanvasPt(screenPt);
        final int depth = 4;
        for (int i = 0; i < depth; i++) {
            int index = locationScreenPoint(screenPt, mQuadtreeRoot[0], i);
            if (-1 == index) {
                return null;
            }

            ArrayList<IndoorRenderObj> objList = mQuadtreeRoot[index].mRenderObjList;
            if (null == objList || 0 == objList.size()) {
                continue;
            }

            Iterator<IndoorRenderObj> iterator = objList.iterator();
            while (iterator.hasNext()) {
                tmpObj = iterator.next();
                if (2 == tmpObj.getIndoorRenderType() && null != tmpObj.mPointList) {
                    IndoorLonlat indoorLonlat = new IndoorLonlat(canvasPt[0], canvasPt[1]);
                    if (isTouchPointInPolygon(indoorLonlat, tmpObj.mPointList)) {
                        return tmpObj;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same quadtree walk as the function-area pick, but matching render type 1 outlines.
     */
    public IndoorRenderObj pickupFloorObjAtScreenPoint(float x_offset, float y_offset) {
        IndoorRenderObj tmpObj = null;
        float[] screenPt = new float[2];
        screenPt[0] = x_offset;
        screenPt[1] = y_offset;

        float[] canvasPt = convertScreenPtToCanvasPt(screenPt);
        final int depth = 4;
        for (int i = 0; i < depth; i++) {
            int index = locationScreenPoint(screenPt, mQuadtreeRoot[0], i);
            if (-1 == index) {
                return null;
            }

            ArrayList<IndoorRenderObj> objList = mQuadtreeRoot[index].mRenderObjList;
            Iterator<IndoorRenderObj> iterator = objList.iterator();
            while (iterator.hasNext()) {
                tmpObj = iterator.next();
                if (1 == tmpObj.getIndoorRenderType()) {
                    IndoorLonlat indoorLonlat = new IndoorLonlat(canvasPt[0], canvasPt[1]);
                    if (isTouchPointInPolygon(indoorLonlat, tmpObj.mPointList)) {
                        return tmpObj;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same walk, matching the render type 0 building outline.
     */
    public IndoorRenderObj pickupBuildingObjAtScreenPoint(float x_offset, float y_offset) {
        IndoorRenderObj tmpObj = null;
        float[] screenPt = new float[2];
        screenPt[0] = x_offset;
        screenPt[1] = y_offset;

        float[] canvasPt = convertScreenPtToCanvasPt(screenPt);
        final int depth = 4;
        for (int i = 0; i < depth; i++) {
            int index = locationScreenPoint(screenPt, mQuadtreeRoot[0], i);
            if (-1 == index) {
                return null;
            }

            ArrayList<IndoorRenderObj> objList = mQuadtreeRoot[index].mRenderObjList;
            Iterator<IndoorRenderObj> iterator = objList.iterator();
            while (iterator.hasNext()) {
                tmpObj = iterator.next();
                if (0 == tmpObj.getIndoorRenderType()) {
                    IndoorLonlat indoorLonlat = new IndoorLonlat(canvasPt[0], canvasPt[1]);
                    if (isTouchPointInPolygon(indoorLonlat, tmpObj.mPointList)) {
                        return tmpObj;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 逆变换，屏幕坐标转经纬度值
     *
     * @param screenPt 屏幕上点
     * @return 经纬度
     */
    public double[] convertScreenPtToLonlat(float[] screenPt) {
        if (null == mBuildingRenderObj) {
            return null;
        }

        IndoorBuilding indoor2dBuilding = (IndoorBuilding) (mBuildingRenderObj.mIndoorObj);
        float[] canvasPt = convertScreenPtToCanvasPt(screenPt);
        double[] lonlat = new double[2];
        lonlat[0] = indoor2dBuilding.mLon + canvasPt[0] / indoor2dBuilding.getXmetersPerDeg6() / 1000000.0f; // 经度坐标(左右）
        lonlat[1] = indoor2dBuilding.mLat + canvasPt[1] / indoor2dBuilding.getYmetersPerDeg6() / 1000000.0f; // 纬度坐标（上下）

        return lonlat;
    }

    /***
     * 将经纬度转为屏幕坐标
     *
     * @param lonlat 目标经纬度
     * @return 屏幕上位置
     */
    public float[] convertLonlatToScreenPt(double[] lonlat) {
        if (null == mBuildingRenderObj) {
            return null;
        }

        IndoorBuilding indoor2dBuilding = (IndoorBuilding) (mBuildingRenderObj.mIndoorObj);
        float lonOffset = (float) (lonlat[0] - indoor2dBuilding.mLon);
        float latOffset = (float) (lonlat[1] - indoor2dBuilding.mLat);
        float[] canvasPt = new float[2];
        canvasPt[0] = lonOffset * 1000000 * indoor2dBuilding.getXmetersPerDeg6();
        canvasPt[1] = latOffset * 1000000 * indoor2dBuilding.getYmetersPerDeg6();
        float[] resPoint = convertCanvasPtToScreenPt(canvasPt);

        return resPoint;
    }

    /**
     * 将屏幕坐标转为画布坐标
     *
     * @param screenPt 屏幕坐标
     * @return 画布坐标
     */
    public float[] convertScreenPtToCanvasPt(float[] screenPt) {
        float[] canvasPt = new float[2];
        mInvertMatrix.mapPoints(canvasPt, screenPt);

        return canvasPt;
    }

    /**
     * 将画布坐标转为屏幕坐标
     *
     * @param canvasPt 画布坐标
     * @return 屏幕坐标
     */
    public float[] convertCanvasPtToScreenPt(float[] canvasPt) {
        float[] screenPt = new float[2];
        mFinalMatrix.mapPoints(screenPt, canvasPt);
        return screenPt;
    }

    /**
     * 将画布坐标转为屏幕坐标
     *
     * @param canvasPt 画布坐标
     * @return 屏幕坐标
     */
    public PointF convertCanvasPtToScreenPt(PointF canvasPt) {
        float[] screenPt = new float[2];
        float[] original = new float[2];
        original[0] = canvasPt.x;
        original[1] = canvasPt.y;
        mFinalMatrix.mapPoints(screenPt, original);
        return new PointF(screenPt[0], screenPt[1]);
    }

    /**
     * Starts the eased move toward the object's canvas center; each frame covers a quarter of the
     * remaining distance.
     */
    public void aimAtTargetObj(IndoorRenderObj obj) {
        if (null != obj) {
            mEventType = EventType.ATMOVING;
            float[] ptCanvas = obj.getCenterPointInCanvas();
            mDestinationPoint = new PointF(ptCanvas[0], ptCanvas[1]);
        }
    }

    /**
     * Keeps the caller's PointF as the target, so changing it later changes the destination.
     */
    public void aimAtTargetPoint(PointF pointCanvas) {
        mEventType = EventType.ATMOVING;
        mDestinationPoint = pointCanvas;
    }

    /**
     * Jumps at once: refreshMatrix consumes MOVETO here and resets the mode to NOOP.
     */
    public void moveToCanvasPoint(PointF pointCanvas) {
        mDestinationPoint = pointCanvas;
        mCurrentInBuildingPoint = mCurrentPoint;
        mEventType = EventType.MOVETO;
        refreshMatrix(); // 立即刷新矩阵，使屏幕中心位置随之改变
    }

    /**
     * 清除四叉树
     *
     * @param root           遍历的根节点
     * @param isOnlyBuilding 是否保留建筑物对象
     */
    private void clearQuadtree(QuadtreeNode root, boolean isOnlyBuilding) {
        if (null == root || null == root.mRenderObjList) {
            return;
        }

        // 仅清除渲染对象信息（不释放节点内开辟过的内存）
        int listsize = root.mRenderObjList.size();
        IndoorRenderObj buildingObj = null;
        for (int i = 0; i < listsize; i++) {
            IndoorRenderObj temp = root.mRenderObjList.get(i);
            if (isOnlyBuilding && temp.getIndoorRenderType() == 0) {
                buildingObj = temp;
            }
        }

        root.mRenderObjList.clear();
        if (isOnlyBuilding && buildingObj != null) {
            root.mRenderObjList.add(buildingObj);
        }

        // Depth-3 nodes have no further level, so the recursion stops here.
        if (4 == root.mDepthvalue + 1) {
            return;
        }

        clearQuadtree(root.mChildren[0], isOnlyBuilding);
        clearQuadtree(root.mChildren[1], isOnlyBuilding);
        clearQuadtree(root.mChildren[2], isOnlyBuilding);
        clearQuadtree(root.mChildren[3], isOnlyBuilding);

    }

    /**
     * Used on a floor switch: only the tree is cleared selectively, and only while isInitOk is
     * true. The icon cache is dropped without recycling its bitmaps because they may still be
     * referenced by objects.
     */
    private void clearFloorsRenderData(boolean isOnlyBuilding) {
        if (isInitOk) {
            final int depth = 4;
            for (int i = 0; i < depth; i++) {
                // 清除四叉树渲染数据
                clearQuadtree(mQuadtreeRoot[i], isOnlyBuilding);
            }
        }

        if (null != mDirtyRectList) {
            mDirtyRectList.clear();
        }

        if (null != mVisiableObjList) {
            mVisiableObjList.clear();
        }

        if (null != mPubBitmaps) {
            mPubBitmaps.clear();
            mPubBitmaps = null;
        }
        clearRenderQueue(); // 再清除渲染优先级队列
        clearVisiableQueue(); // 再清除可视队列
    }

    /**
     * Full reset: doRender stops because isInitOk is false, cached bitmaps are recycled, every
     * tree list is emptied including the building, and downloads are cancelled.
     */
    public void clearRenderData() {
        isInitOk = false;

        if (null != mDirtyRectList) {
            mDirtyRectList.clear();
        }

        if (null != mVisiableObjList) {
            mVisiableObjList.clear();
        }

        if (null != mBrandBitmaps) {
            Collection<Bitmap> bitList = mBrandBitmaps.values();
            for (Bitmap bitmap : bitList) {
                if (null != bitmap) {
                    bitmap.recycle();
                }
            }

            mBrandBitmaps.clear();
        }

        if (mPubBitmaps != null) {
            Collection<Bitmap> bitmaps = mPubBitmaps.values();
            for (Bitmap bitmap : bitmaps) {
                if (mPubBitmaps != null) {
                    bitmap.recycle();
                }
            }

            mPubBitmaps.clear();
        }

        if (null != mQuadtreeRoot) {
            final int depth = 4;
            for (int i = 0; i < depth; i++) {
                // 清除四叉树渲染数据
                clearQuadtree(mQuadtreeRoot[i], false);
            }
        }

        clearRenderQueue(); // 再清除渲染优先级队列
        clearVisiableQueue(); // 再清除可视队列

        if (null != mImageDownload) {
            mImageDownload.cancelTask();
            mImageDownload = null;
        }
    }

    /**
     * Same clearing as clearRenderData, but leaves isInitOk unchanged and ignores exceptions while
     * clearing the tree and queues.
     */
    public void destroyCurRender() {
        if (null != mDirtyRectList) {
            mDirtyRectList.clear();
        }

        if (null != mVisiableObjList) {
            mVisiableObjList.clear();
        }

        if (null != mBrandBitmaps) {
            Collection<Bitmap> bitList = mBrandBitmaps.values();
            for (Bitmap bitmap : bitList) {
                bitmap.recycle();
            }

            mBrandBitmaps.clear();
        }

        if (mPubBitmaps != null) {
            Collection<Bitmap> bitmaps = mPubBitmaps.values();
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
            mPubBitmaps.clear();
        }
        try {
            if (null != mQuadtreeRoot) {
                final int depth = 4;
                for (int i = 0; i < depth; i++) {
                    // 清除四叉树渲染数据
                    clearQuadtree(mQuadtreeRoot[i], false);
                }
            }

            clearRenderQueue(); // 再清除渲染优先级队列
            clearVisiableQueue(); // 再清除可视队列
        } catch (Exception e) {
            // 销毁时忽略清理异常
        }

        if (null != mImageDownload) {
            mImageDownload.cancelTask();
            mImageDownload = null;
        }
    }

    /**
     * Empties the merged path maps but keeps the three categories per layer, so
     * refreshVisibleRenderObj can reuse them.
     */
    private void clearRenderQueue() {
        if (null != mRenderPrique) {
            int primqueueSize = mRenderPrique.size();
            for (int p = 0; p < primqueueSize; p++) {
                ArrayList<BezierCategory> priqueue = mRenderPrique.get(p);
                for (BezierCategory bezier : priqueue) {
                    bezier.mPathHashMap.clear();
                }
            }
        }
    }

    private void clearVisiableQueue() {
        if (null != mVisiableQueue) {
            int primqueueSize = mVisiableQueue.size();

            for (int i = 0; i < primqueueSize; i++) {
                ArrayList<IndoorRenderObj> objcticeList = mVisiableQueue.get(i);
                objcticeList.clear();
            }
        }
    }

    /**
     * Even-odd ray cast toward +x: an edge counts when the point's y lies in [min, max) of the
     * edge and the crossing lies to the right. For the square (0,0), (10,0), (10,10), (0,10) and
     * point (5,5), only the edge at x = 10 counts, so the point is inside.
     */
    private boolean isTouchPointInPolygon(IndoorLonlat touchPoint, ArrayList<IndoorLonlat> lonlatList) {
        boolean isInside = false;
        int intersectCount = 0;// 交叉点数量
        IndoorLonlat p1, p2;// 临近顶点
        IndoorLonlat p = touchPoint; // 测试点

        for (int i = 0; i < lonlatList.size(); i++) {
            p1 = lonlatList.get(i);
            p2 = lonlatList.get((i + 1) % lonlatList.size());
            // Horizontal edges are skipped: they cannot cross a horizontal ray, and they would
            // divide by zero below.
            if (p1.mLatitude == p2.mLatitude) {
                continue;
            }

            if (p.mLatitude < Math.min(p1.mLatitude, p2.mLatitude)) {
                continue;
            }

            // The half-open range counts a vertex shared by two edges only once.
            if (p.mLatitude >= Math.max(p1.mLatitude, p2.mLatitude)) {
                continue;
            }

            // 求交点的 X 坐标
            double x = (p.mLatitude - p1.mLatitude) * (p2.mLongitude - p1.mLongitude) / (p2.mLatitude - p1.mLatitude) + p1.mLongitude;
            if (x > p.mLongitude) {
                intersectCount++;
            }
        }

        if (intersectCount % 2 == 1) {
            isInside = true;
        }

        return isInside;
    }

    /**
     * Stores the downloaded brand icon in the memory cache, where drawFuncLabel looks it up, asks
     * the view to redraw, and also saves it through IndoorCache.
     */
    @Override
    public void onImageLoadingEnded(final String imageUri, Bitmap loadedImage) {
        if (null != loadedImage && null != mImageDownload) {
            // 加入静态列表
            mImageDownload.addBitmapToMemoryCache(imageUri, loadedImage);
            // 刷新在地图显示
            mIndoorView.refreshIndoorMap();

            IndoorCache.saveBrandIconToCache(imageUri, loadedImage);
        }
    }

    /**
     * 生成箭头路径
     *
     * @param start   起点
     * @param end     终点
     * @param len     箭头边线长度（像素）
     * @param degrees 箭头整体上下两条边线夹角
     */
    private Path generateArrowCapWithStartPoint(PointF start, PointF end, float len, float degrees) {
        /**
         * 三个点，第三条边线确定
         */
        float[] temp1 = new float[2];
        float[] temp2 = new float[2];
        float[] temp3 = new float[2];
        // Multiplies the map points by the per-deg6 factors into canvas units before mapping them
        // to the screen.
        temp1[0] = end.x * getIndoorBuilding().getXmetersPerDeg6();
        temp1[1] = end.y * getIndoorBuilding().getYmetersPerDeg6();

        temp2[0] = start.x * getIndoorBuilding().getXmetersPerDeg6();
        temp2[1] = start.y * getIndoorBuilding().getYmetersPerDeg6();

        temp1 = convertCanvasPtToScreenPt(temp1);
        temp2 = convertCanvasPtToScreenPt(temp2);

        float fdiatance = (float) (Math.sqrt((temp2[0] - temp1[0]) * (temp2[0] - temp1[0]) + (temp2[1] - temp1[1]) * (temp2[1] - temp1[1])));
        // Caps the wing length at half the segment length: a 20 px segment gets 10 px wings.
        if (len > 0.5 * fdiatance) {
            len = (float) (0.5 * fdiatance);
        }

        /**
         * 基准射线值变换
         */
        float degreesFD = calculateDegreeFromPoint(temp2, temp1);

        /**
         * 两子线段角度
         */
        float degrees1 = 180 + degreesFD - 0.5f * degrees;
        // The wings point back along the line, at 180° ± half the spread from the segment
        // direction: 130° and 230° off it for a 100° spread.
        float degrees2 = 180 + degreesFD + 0.5f * degrees;
        temp2[0] = (float) (temp1[0] + len * Math.cos(degrees1 * Math.PI / 180));
        // Sine is subtracted because screen y grows downward while the angle is measured with y
        // upward.
        temp2[1] = (float) (temp1[1] - len * Math.sin(degrees1 * Math.PI / 180));

        temp3[0] = (float) (temp1[0] + len * Math.cos(degrees2 * Math.PI / 180));
        temp3[1] = (float) (temp1[1] - len * Math.sin(degrees2 * Math.PI / 180));
        Path path = new Path();
        path.moveTo(temp2[0], temp2[1]); // 第一条子线段

        path.lineTo(temp1[0], temp1[1]);
        path.lineTo(temp3[0], temp3[1]);
        return path;
    }

    /**
     * Returns the direction from bgPoint to endPoint in degrees 0–360, counterclockwise with y
     * upward on screen. An end point straight to the right gives 0, and one straight above
     * (smaller y) gives 90.
     */
    private float calculateDegreeFromPoint(float[] bgPoint, float[] endPoint) {
        float disx = Math.abs(endPoint[0] - bgPoint[0]);
        float disy = Math.abs(endPoint[1] - bgPoint[1]);
        // atan2(dx, dy) measures from the vertical; the quadrant branches below turn it into an
        // angle from the +x axis.
        float degreesPoint2 = (float) (Math.atan2(disx, disy) * 180 / Math.PI);

        float degrees = degreesPoint2;
        if (endPoint[1] <= bgPoint[1]) {
            if (endPoint[0] >= bgPoint[0]) {
                degrees = 90 - degreesPoint2;
            } else {
                degrees = degreesPoint2 + 90;
            }
        } else {
            if (endPoint[0] <= bgPoint[0]) {
                degrees = 270 - degreesPoint2;
            } else {
                degrees = degreesPoint2 + 270;
            }
        }

        return degrees;
    }

    /**
     * 给定深度，得到该层四叉树范围的起始id、行数、列数
     *
     * @return 反算矩形与地图不相交返回0，否则返回1
     */
    int getClipRangeBoundInDepth(int depth, Point2dFloat leftbotom, Point2dFloat rightbotom, Point2dFloat leftup, Point2dFloat rightup, int cntperside, int[] idLineAndRow) {
        int flagid = -1;
        int lb = locationPoint(leftbotom, mQuadtreeRoot[0], depth);
        int rb = locationPoint(rightbotom, mQuadtreeRoot[0], depth);
        int lu = locationPoint(leftup, mQuadtreeRoot[0], depth);
        int ru = locationPoint(rightup, mQuadtreeRoot[0], depth);

        int startid = countQuadtreeNodes(depth - 1);
        int rownum = cntperside;
        int colnum = rownum;
        // 计算落点
        boolean flag = false;

        if (-1 == lb && -1 == rb && -1 == lu && -1 == ru) {
            // 四个点落在地图外部，不空返回便是全空（仅[全空]的索引查询）
            if (!mViewMBR.isIntersect(mIndoorMapMBR)) {
                return 0;// 反算矩形与地图边框不相交
            }
            if (mViewMBR.xmin < mIndoorMapMBR.xmin && mViewMBR.xmax > mIndoorMapMBR.xmax) {
                if (mViewMBR.ymax < mIndoorMapMBR.ymax) {
                    int tyhei = (int) ((mViewMBR.ymax - mIndoorMapMBR.ymin) / mQuadtreeRoot[startid].mMapBoundRect.height() + 1); // 超过时行以当前层的行列数为准
                    if (tyhei > rownum) {
                        tyhei = rownum;
                    }

                    flagid = startid;// 起点为第一行
                    rownum = tyhei; // 保证高度在第一层高度
                    flag = true;
                } else {
                    int tyhei = (int) ((mIndoorMapMBR.ymax - mViewMBR.ymin) / mQuadtreeRoot[startid].mMapBoundRect.height() + 1); // 超过时行以当前层的行列数为准
                    if (tyhei > rownum) {
                        tyhei = rownum;
                    }

                    flagid = startid + (rownum - tyhei) * rownum;
                    rownum = tyhei; // 反算高度在最后层
                    flag = true;
                }
            } else if (mViewMBR.xmax < mIndoorMapMBR.xmax) {
                int txwid = (int) ((mViewMBR.xmax - mIndoorMapMBR.xmin) / mQuadtreeRoot[startid].mMapBoundRect.width() + 1);
                if (txwid > colnum) {
                    txwid = colnum;
                }

                colnum = txwid;
                flagid = startid;
                flag = true;
            } else {
                int txwid = (int) ((mIndoorMapMBR.xmax - mViewMBR.xmin) / mQuadtreeRoot[startid].mMapBoundRect.width()) + 1;
                if (txwid > colnum) {
                    txwid = colnum;
                }

                colnum = txwid;
                flagid = startid + rownum - colnum;
                flag = true;
            }
        }

        // 情况枚举，保证区域完整  N WX Z/A
        if (-1 == lb && -1 == rb && -1 == lu && -1 != ru) {
            flagid = startid;
            rownum = (ru - flagid) / colnum + 1;
            colnum = ru - flagid - (rownum - 1) * colnum + 1;
        } else if (-1 == lb && -1 == rb && -1 != lu && -1 == ru) {
            rownum = (lu - startid) / colnum + 1;
            flagid = lu - (rownum - 1) * colnum;
            colnum = colnum - (lu - startid - (rownum - 1) * colnum);
        } else if (-1 == lb && -1 != rb && -1 == lu && -1 == ru) {
            rownum = colnum - (rb - startid) / colnum;
            colnum = rb - startid - (colnum - rownum) * colnum + 1;
            flagid = rb - colnum + 1;
        } else if (-1 != lb && -1 == rb && -1 == lu && -1 == ru) {
            rownum = colnum - (lb - startid) / colnum;
            colnum = colnum - (lb - startid - (colnum - rownum) * colnum);
            flagid = lb;
        } else if (-1 == lb && -1 != rb && -1 == lu && -1 != ru) {
            rownum = (ru - rb) / colnum + 1;
            colnum = rb - startid - (rb - startid) / colnum * colnum + 1;
            flagid = rb - colnum + 1;
        } else if (-1 != lb && -1 == rb && -1 != lu && -1 == ru) {
            rownum = (lu - lb) / colnum + 1;
            colnum = colnum - (lb - startid - (lb - startid) / colnum * colnum);
            flagid = lb;
        } else if (-1 != lb && -1 != rb && -1 == lu && -1 == ru) {
            rownum = colnum - (lb - startid) / colnum;
            colnum = rb - lb + 1;
            flagid = rb - colnum + 1;
        } else if (-1 == lb && -1 == rb && -1 != lu && -1 != ru) {
            rownum = (lu - startid) / colnum + 1;
            flagid = lu - (rownum - 1) * colnum;
            colnum = ru - lu + 1;
        } else if (!flag) {
            // 反算矩形在层级范围内 Z 宽高值变更
            flagid = lb;
            rownum = (ru - rb) / colnum + 1;
            colnum = ru - lu + 1;
        }

        idLineAndRow[0] = flagid;
        idLineAndRow[1] = rownum;
        idLineAndRow[2] = colnum;

        return 1;
    }


    /**
     * Null when the loaded building needs no external rendering; every external call checks for
     * null first.
     */
    private IndoorExtRender mRenderExtManager;

    private void initExtRender(IndoorBuilding indoorBuilding) {

        // Whether external rendering is used is decided by the building's id.
        if (IndoorExtRenderUtil.isNeedExtRender(indoorBuilding.mStrAutonaviPID)) {
            Log.logError("ext initExtRender", "success");

            mRenderExtManager = new IndoorExtRender(mContext);

            // Any image finished by the shared loader triggers a map redraw.
            ImageLoader.createInstance(mContext).setImageLoaderListener(new ImageLoader.ImageLoaderListener() {

                @Override
                public void onImageLoadingFinish(String uri, Bitmap loadedImage) {
                    mIndoorView.refreshIndoorMap();
                }

            });
            mRenderExtManager.init(indoorBuilding.mStrAutonaviPID, indoorBuilding.mLon, indoorBuilding.mLat);
        } else {
            mRenderExtManager = null;
            Log.logError("ext initExtRender", "none");
        }

    }

    private void setExtRenderInfo(IndoorFloor indoorFloor) {
        if (null != mRenderExtManager) {
            mRenderExtManager.setRenderObj(indoorFloor);
        }
    }

    private void refreshExtRenderSelectObj() {
        if (null != mRenderExtManager) {
            // Passes the live selection list, so later changes to it are visible to the external
            // renderer.
            mRenderExtManager.refreshSelectRenderObj(mSelectObjList);
        }
    }

    public void setSelectColor(int selColor, int borderColor) {
        mSelectColor = selColor;
        mBorderColor = borderColor;
    }

    /**
     * Returns the live list, not a copy; changes made through it skip the external-renderer
     * refresh that the setters perform.
     */
    public List<String> getSelectObjList() {
        return mSelectObjList;
    }

    /**
     * Replaces the list reference itself; doRender's highlight pass skips a null list, and
     * addSelectObj recreates one when it is null.
     */
    public void setSelectObjList(List<String> mSelectObjList) {
        this.mSelectObjList = mSelectObjList;
        refreshExtRenderSelectObj();
    }

    /**
     * Duplicate ids are allowed and simply match twice in the highlight scan.
     */
    public void addSelectObj(String id) {
        if (null == mSelectObjList) {
            mSelectObjList = new ArrayList<String>();
        }
        mSelectObjList.add(id);
        refreshExtRenderSelectObj();
    }

    public void clearSelectObj() {
        if (null == mSelectObjList) {
            mSelectObjList = new ArrayList<String>();
        }
        mSelectObjList.clear();
        refreshExtRenderSelectObj();
    }

    private void setExtRenderHightLight(IndoorRenderObj obj) {
        if (null != mRenderExtManager) {
            mRenderExtManager.setHighLightRenderObj(obj);
        }
    }


    /**
     * Runs before the vector layers so that the external content is drawn beneath them. Exceptions
     * are logged and the frame continues.
     */
    private void doExtRender(Canvas canvas, Paint ptr, float useScale) {

        if (null != mRenderExtManager) {
            try {
                LogTimeUtil.tagTimeStart("in ext refresh");
                mRenderExtManager.refreshRenderInfo(mFinalMatrix);
                LogTimeUtil.tagTimeEnd("in ext refresh");

                mRenderExtManager.doRender(canvas, ptr, useScale, mEventType);

            } catch (Exception e) {
                if (null != e) {
                    e.printStackTrace();
                }

                Log.logError("IndoorRender", "doExtRender error!");
            }
        }

    }

    /**
     * Draws the external text and bitmaps in screen space after the canvas has been restored;
     * exceptions are logged and ignored.
     */
    private void drawExtElement(Canvas canvas, Paint ptr, float useScale, float rotateAngel) {
        if (null != mRenderExtManager) {
            try {
                mRenderExtManager.doRenderTextAndBitmap(canvas, ptr, useScale, rotateAngel, mEventType);

            } catch (Exception e) {
                if (null != e) {
                    e.printStackTrace();
                }

                Log.logError("IndoorRender", "drawExtElement error!");
            }
        }
    }

    /**
     * Tests clickable external facility icons against their screen rectangles first, then
     * clickable external polygons in canvas space. It returns null when nothing matches or an
     * exception occurs.
     */
    private IndoorRenderObj handleExtObjectClick(float x_offset, float y_offset) {
        IndoorRenderObj tmpObj = null;
        if (null != mRenderExtManager && null != mRenderExtManager.getExtRenderObj()) {
            try {
                float[] screenPt = new float[2];
                screenPt[0] = x_offset;
                screenPt[1] = y_offset;
                float[] canvasPt = convertScreenPtToCanvasPt(screenPt);
                ArrayList<IndoorExtRenderObj> outExtRenderList = mRenderExtManager.getExtRenderObj();

                // 先匹配配套图标
                for (IndoorExtRenderObj tmpExtRenderObj : outExtRenderList) {
                    if (tmpExtRenderObj.mIsClick) {
                        if (tmpExtRenderObj.isPub()) {
                            if (tmpExtRenderObj.mBoundRect.contains(x_offset, y_offset)) {
                                return tmpExtRenderObj;
                            }
                        }
                    }
                }

                // 再匹配多边形区域
                for (IndoorExtRenderObj tmpExtRenderObj : outExtRenderList) {
                    if (tmpExtRenderObj.mIsClick) {
                        if (!tmpExtRenderObj.isPub()) {
                            IndoorLonlat indoorLonlat = new IndoorLonlat(canvasPt[0], canvasPt[1]);

                            if (isTouchPointInPolygon(indoorLonlat, tmpExtRenderObj.mPointList)) {
                                return tmpExtRenderObj;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (null != e) {
                    e.printStackTrace();
                }

                Log.logError("IndoorRender", "handleExtObjectClick error!");
            }
        }

        return tmpObj;
    }
}
