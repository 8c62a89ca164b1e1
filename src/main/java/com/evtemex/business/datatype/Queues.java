/*
 * Four text fields with no behavior.
 */
package com.evtemex.business.datatype;

public class Queues {
	public String firstText;
	public String secondText;
	public String thirdText;
	public String fourthText;
}
