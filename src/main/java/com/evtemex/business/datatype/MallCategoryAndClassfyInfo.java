/*
 * Holds one entry that is either a mall store category or a building zone. categoryPubType records
 * which kind it is, and the matching object goes in mallCategoryInfo or classfyInfo. Unlike most
 * types here, its fields are private and reached through plain getters and setters.
 */
package com.evtemex.business.datatype;

import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 *分类或分区
 */
public class MallCategoryAndClassfyInfo implements Keep, Serializable {

    /**
     * The setters never check this type against the object that is set, so callers must keep the
     * two consistent.
     */
    private int categoryPubType; // 类型：店铺分类或楼宇分区
    private MallCategoryInfo mallCategoryInfo; // 商场分类对象
    private ClassfyInfo classfyInfo; // 商场分区对象

    public int getCategoryPubType() {
        return categoryPubType;
    }

    public void setCategoryPubType(int categoryPubType) {
        this.categoryPubType = categoryPubType;
    }

    public MallCategoryInfo getMallCategoryInfo() {
        return mallCategoryInfo;
    }

    public void setMallCategoryInfo(MallCategoryInfo mallCategoryInfo) {
        this.mallCategoryInfo = mallCategoryInfo;
    }

    public ClassfyInfo getClassfyInfo() {
        return classfyInfo;
    }

    public void setClassfyInfo(ClassfyInfo classfyInfo) {
        this.classfyInfo = classfyInfo;
    }
}
