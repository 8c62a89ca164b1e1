/*
 * Serializable base for the module data beans that tags each bean with its ModuleType. The tag
 * stays null until setTypeEnum is called.
 */
package com.evtemex.module.goodsreturned.view.bean;

import com.evtemex.module.goodsreturned.view.ModuleType;

import java.io.Serializable;

public class BaseModuleViewInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	protected ModuleType moduleType=null;
	
	public  ModuleType getTypeEnum()
	{
		return moduleType;
	}
	
	public void setTypeEnum(ModuleType type)
	{
		moduleType=type;
	}
}
