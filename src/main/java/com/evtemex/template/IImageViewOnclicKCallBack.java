/*
 * Callback that receives an IImageBean; IModelView keeps one for its subclasses.
 */
package com.evtemex.template;

public interface IImageViewOnclicKCallBack {
	
	public void callBack(IImageBean imgBean);
	
}
