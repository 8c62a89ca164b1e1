/*
 * Holds two template code strings as shared public constants.
 */
package com.evtemex.action;

/**
 * 活动常量
 */
public class ActionConstants {

	public static final String TEMPLATE_2012 = "2012";
	public static final String TEMPLATE_2013 = "2013";
}
