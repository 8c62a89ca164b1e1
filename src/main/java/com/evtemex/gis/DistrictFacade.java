package com.evtemex.gis;

import com.evtemex.gis.dto.RegionsDTO;

import java.util.List;

/**
 * 区域接口
 */
public interface DistrictFacade {

    /**
     * 根据区域父ID查询区域信息
     *
     * @param regionId 区域父ID
     */
    List<RegionsDTO> queryRegionsByParentId(String regionId);

}
