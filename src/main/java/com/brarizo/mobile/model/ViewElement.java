/*
 * Plain data record for one on-screen control: its bounds, alpha, visibility and path from the
 * root view.
 */
package com.brarizo.mobile.model;

import java.util.List;

/**
 * 页面上的一个控件：位置、大小、透明度、可见性和从根视图到它的路径。
 */
public class ViewElement {

	public String id;

	public int x;

	public int y;

	public int width;

	public int height;

	public float alpha;

	public boolean visible;

	public List path;
}
