package com.evtemex.gis.dto;

/**
 * 区域信息
 */
public class RegionsDTO {
    /**
     * 区域名称
     */
    public String name;

    /**
     * 区域ID
     */
    public String regionId;

    /**
     * 排序
     */
    public int sortOrder;

    /**
     * 父区域ID
     */
    public String parentId;
}
