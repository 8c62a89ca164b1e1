/*
 * Answers whether a mall id is in the V3 mall list held by PersonalModel, through a lazily created
 * single instance.
 */
package com.evtemex.manager;

import com.evtemex.model.PersonalModel;

/**
 * 判断是否是V3逻辑的商场
 */
public class MallHomeManager {

    public static MallHomeManager instance;

    public static MallHomeManager getInstance() {
        if (instance == null) {
            instance = new MallHomeManager();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public boolean isV3Mall(long id) {
        // False when the list is absent.
        return (PersonalModel.getInstance().getV3MallArray() != null && PersonalModel.getInstance().getV3MallArray()
            .contains(id)) ? true : false;
    }

}
