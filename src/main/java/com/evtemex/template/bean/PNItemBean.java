/*
 * Plain holder for one page-navigation entry: a label, the id of the floor it jumps to, and a
 * selected flag that callers toggle through the shared selection interface.
 */
package com.evtemex.template.bean;

import com.evtemex.template.interfaces.IDataPageNavigationItem;

public class PNItemBean implements IDataPageNavigationItem {

    private String name;
    private boolean isSelected;
    /**
     * Returned by getJumpFloorID, so this template id is the entry's jump target.
     */
    private String templateId;

    public PNItemBean(String name, String templateId, boolean isSelected) {
        this.name = name;
        this.templateId = templateId;
        this.isSelected = isSelected;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getJumpFloorID() {
        return templateId;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }
}
