/*
 * One node of a fixed-depth quadtree whose nodes sit level by level in a flat array: depth d holds
 * 4^d nodes in rows of 2^d, and depth 3 is the leaf level. setChildren links a node to its four
 * children in the next level's slice, numbers them and splits this node's map bounds into
 * quarters; insertRenderObj then walks down and stores each render object in the deepest node
 * whose bounds fully contain its mMinBoundRect. mDepthvalue is never raised here, so the caller
 * sets it on each node and gives the root index 0 and its bounds before linking.
 */
package com.autonavi.indoor2d.sdk.render;

import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.rendergeodef.Rect2dFloat;

import java.util.ArrayList;

public class QuadtreeNode {

    int mIndex; // 对应的数组中的位置

    int mDepthvalue; // 节点深度

    public static final int LB = 0;

    public static final int RB = 1;

    public static final int LT = 2;

    public static final int RT = 3;

    /**
     * Array positions of the four children in the flat level array; all 0 on a leaf or after
     * clear.
     */
    int[] mArrChildrenIndex;

    /**
     * Indexed by the LB, RB, LT and RT constants; LB gets the min-x, min-y quarter, RB max-x,
     * min-y, LT min-x, max-y and RT max-x, max-y.
     */
    public QuadtreeNode[] mChildren;

    public Rect2dFloat mMapBoundRect;

    /**
     * Objects held by this node itself; an inner node keeps only those that no single child fully
     * contains.
     */
    public ArrayList<IndoorRenderObj> mRenderObjList;

    public QuadtreeNode() {
        // 默认起始为-1，避免重叠为0的root位置
        this.mIndex = -1;
        this.mDepthvalue = 0;
        this.mArrChildrenIndex = new int[4];
        this.mChildren = new QuadtreeNode[4];
        this.mMapBoundRect = new Rect2dFloat();
        this.mRenderObjList = new ArrayList<IndoorRenderObj>();
    }

    /**
     * pNodeSize must be the array index where the child level starts, and pLevelArr must already
     * hold a node at each computed index or the lookups throw.
     */
    public void setChildren(final int pNodeSize, QuadtreeNode[] pLevelArr) {
        if (4 == this.mDepthvalue + 1) // 最底层，没有子节点
        {
            mArrChildrenIndex[0] = 0;
            mArrChildrenIndex[1] = 0;
            mArrChildrenIndex[2] = 0;
            mArrChildrenIndex[3] = 0;

            mChildren[0] = null;
            mChildren[1] = null;
            mChildren[2] = null;
            mChildren[3] = null;

        } else {
            final int startindex = pNodeSize;// 子节点层的起始索引

            // Subtracting 4^depth from the child-level start gives the start of this node's own
            // level, leaving this node's position within that level.
            int relativeIndex = (int) (this.mIndex - (startindex - Math.pow(4, this.mDepthvalue)));
            if (this.mIndex == 0) // 根节点相对索引为0
            {
                relativeIndex = 0;
            }

            // 可见depth为0时相应地为2
            final int nextlineSize = (int) Math.pow(2, this.mDepthvalue + 1);

            // offset is this level's row width and nextlineSize the child row width; xx is this
            // node's row, yy its column. Example: depth 1, child level starting at 5, index 3
            // gives relative 3 - (5 - 4) = 2, offset 2, xx 1, yy 0, so LB = 1*4*2 + 0 + 5 = 13, RB
            // 14, LT 13 + 4 = 17, RT 18.
            int offset = (int) (nextlineSize * 0.5);// 1 2 4
            int xx = relativeIndex / offset;
            int yy = relativeIndex - (xx * offset);
            // Child row 2*xx starts 2*xx rows of width 2*offset into the child level, and the
            // child column is 2*yy.
            int tmpIndex = xx * 4 * offset + yy * 2 + startindex;
            mArrChildrenIndex[QuadtreeNode.LB] = tmpIndex;
            mArrChildrenIndex[QuadtreeNode.RB] = mArrChildrenIndex[QuadtreeNode.LB] + 1;
            mArrChildrenIndex[QuadtreeNode.LT] = nextlineSize + mArrChildrenIndex[QuadtreeNode.LB];
            mArrChildrenIndex[QuadtreeNode.RT] = mArrChildrenIndex[QuadtreeNode.LT] + 1;

            // 将其与树一一对应
            mChildren[QuadtreeNode.LB] = pLevelArr[mArrChildrenIndex[QuadtreeNode.LB]];
            mChildren[QuadtreeNode.RB] = pLevelArr[mArrChildrenIndex[QuadtreeNode.RB]];
            mChildren[QuadtreeNode.LT] = pLevelArr[mArrChildrenIndex[QuadtreeNode.LT]];
            mChildren[QuadtreeNode.RT] = pLevelArr[mArrChildrenIndex[QuadtreeNode.RT]];

            // 更新子节点的索引
            mChildren[QuadtreeNode.LB].mIndex = mArrChildrenIndex[QuadtreeNode.LB];
            mChildren[QuadtreeNode.RB].mIndex = mArrChildrenIndex[QuadtreeNode.RB];
            mChildren[QuadtreeNode.LT].mIndex = mArrChildrenIndex[QuadtreeNode.LT];
            mChildren[QuadtreeNode.RT].mIndex = mArrChildrenIndex[QuadtreeNode.RT];

            // 更新每个childrennode的 mapboundrect
            final float xmin = this.mMapBoundRect.xmin;
            final float xmax = this.mMapBoundRect.xmax;
            final float ymin = this.mMapBoundRect.ymin;
            final float ymax = this.mMapBoundRect.ymax;
            final float midpointx = xmin + this.mMapBoundRect.width() * 0.5f;
            final float midpointy = ymin + this.mMapBoundRect.height() * 0.5f;
            // Children are updated in place with setData, keeping their existing rect objects.
            this.mChildren[QuadtreeNode.LB].mMapBoundRect.setData(xmin, ymin, midpointx, midpointy);
            this.mChildren[QuadtreeNode.RB].mMapBoundRect.setData(midpointx, ymin, xmax, midpointy);
            this.mChildren[QuadtreeNode.LT].mMapBoundRect.setData(xmin, midpointy, midpointx, ymax);
            this.mChildren[QuadtreeNode.RT].mMapBoundRect.setData(midpointx, midpointy, xmax, ymax);

        }
    }

    public boolean isFullyContainRect(Rect2dFloat pRect) {
        return this.mMapBoundRect.isFullyContainRect(pRect);
    }

    public boolean isContainPoint(Point2dFloat pPtInMapScr) {
        return this.mMapBoundRect.isContainPoint(pPtInMapScr);
    }

    /**
     * 将渲染对象插入到完全包含其边界的最深节点，返回该节点的索引
     */
    public int insertRenderObj(IndoorRenderObj pIndoorRenderObj) {
        int index = -1;
        // Reads the box written by IndoorRenderObj.generatePathWithXmetersPerDeg6, so the path
        // must be generated before insertion.
        Rect2dFloat mRect = pIndoorRenderObj.mIndoorObj.mMinBoundRect;

        if (4 == this.mDepthvalue + 1) // 最底层直接存放
        {
            // A leaf stores the object whether or not its bounds contain it.
            this.mRenderObjList.add(pIndoorRenderObj);
            index = this.mIndex;
        } else {
            // Children are tried in LB, RB, LT, RT order and the first full container wins; an
            // object straddling a midpoint stays in this node. The result is the mIndex of the
            // node that stored it.
            if (this.mChildren[QuadtreeNode.LB].isFullyContainRect(mRect)) {
                index = this.mChildren[QuadtreeNode.LB].insertRenderObj(pIndoorRenderObj);

            } else if (this.mChildren[QuadtreeNode.RB].isFullyContainRect(mRect)) {
                index = this.mChildren[QuadtreeNode.RB].insertRenderObj(pIndoorRenderObj);
            } else if (this.mChildren[QuadtreeNode.LT].isFullyContainRect(mRect)) {
                index = this.mChildren[QuadtreeNode.LT].insertRenderObj(pIndoorRenderObj);
            } else if (this.mChildren[QuadtreeNode.RT].isFullyContainRect(mRect)) {
                index = this.mChildren[QuadtreeNode.RT].insertRenderObj(pIndoorRenderObj);
            } else {
                this.mRenderObjList.add(pIndoorRenderObj);

                index = this.mIndex;
            }
        }

        return index;
    }

    public void clear() {
        // Unlinks the children and empties the list but keeps mIndex, mDepthvalue and
        // mMapBoundRect.
        mArrChildrenIndex[0] = 0;
        mArrChildrenIndex[1] = 0;
        mArrChildrenIndex[2] = 0;
        mArrChildrenIndex[3] = 0;

        mChildren[0] = null;
        mChildren[1] = null;
        mChildren[2] = null;
        mChildren[3] = null;
        if (this.mRenderObjList != null) {
            this.mRenderObjList.clear();
        }
    }

    /**
     * 更新每个childrennode的 mapboundrect
     */
    public void setChildrenMapBound(int pParentindex) {
        // Same quarter split as setChildren, but each child gets a new Rect2dFloat instead of an
        // in-place update; the children must already be linked.
        if (4 != this.mDepthvalue + 1) {
            final float xmin = this.mMapBoundRect.xmin;
            final float xmax = this.mMapBoundRect.xmax;
            final float ymin = this.mMapBoundRect.ymin;
            final float ymax = this.mMapBoundRect.ymax;
            // 获取当前的中点坐标
            final float midpointx = xmin + this.mMapBoundRect.width() * 0.5f;
            final float midpointy = ymin + this.mMapBoundRect.height() * 0.5f;
            this.mChildren[QuadtreeNode.LB].mMapBoundRect = new Rect2dFloat(xmin, ymin, midpointx,
                    midpointy);
            this.mChildren[QuadtreeNode.RB].mMapBoundRect = new Rect2dFloat(midpointx, ymin, xmax,
                    midpointy);
            this.mChildren[QuadtreeNode.LT].mMapBoundRect = new Rect2dFloat(xmin, midpointy,
                    midpointx, ymax);
            this.mChildren[QuadtreeNode.RT].mMapBoundRect = new Rect2dFloat(midpointx, midpointy,
                    xmax, ymax);

        }
    }

}
