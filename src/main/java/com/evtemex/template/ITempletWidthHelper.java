/*
 * Caches an int width per template name and image index; clear drops every entry.
 */
package com.evtemex.template;

public interface ITempletWidthHelper {

	public int getImageViewWidth(String templeteName, int imgViewIndex);

	public void setImageViewWidth(String templeteName, int imgViewIndex,
			int imgWidth);

	public void clear();
}
