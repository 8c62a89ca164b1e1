/*
 * Adds string getters for image URL, getToURl, description, id and sequence to IRange's size.
 */
package com.evtemex.template;

public interface IImageBean extends IRange {

	public String getImageUrl();
	
	public String getToURl();
	
	public String getDescription();
	
	public String getId();
	
	public String getSequence();

}
