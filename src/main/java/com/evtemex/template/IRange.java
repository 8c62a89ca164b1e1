/*
 * Supplies an image's width and height as floats.
 */
package com.evtemex.template;

public interface IRange {

	public float getImgWidth();

	public float getImgHeight();

}
