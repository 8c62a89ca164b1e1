/*
 * Sends flight analytics events: home sends t100 through homeWithParameter, and search (t200),
 * flightReview (t300) and flightConfirmation (t400) all reach the shared flights builder, which
 * writes sixteen keys and calls logEvent. The shorter search and flightReview overloads delegate
 * to the eleven-argument form, filling absent optional fields with "" so every event carries the
 * same key set. Order fields are filled only by the confirmation stage.
 */
package com.evnolia.mobile.travel;

import com.evnolia.mobile.EvnoliaEventLogger;

import java.util.HashMap;

public class LogEvent extends EvnoliaEventLogger
{
	//t100 is the home event
	public static void home()
	{
		EvnoliaEventLogger.homeWithParameter("t100");
	}
	
	public static void search(String source, String destination, String onwardDate, String returnDate,String adultCount, String childrenCount, String infantCount,String currency){
		// Fills travelClass, misc1 and misc2 with "", so a call with only the eight core fields
		// logs the misc1, misc2 and misc3 keys as empty strings.
		search(source, destination, onwardDate, returnDate,adultCount,childrenCount,infantCount,currency,"","","");
		
	}
	
	public static void search(String source, String destination, String onwardDate, String returnDate,String adultCount, String childrenCount, String infantCount,String currency, String travelClass){
		// Only misc1 and misc2 are defaulted; for example travelClass "X" ends up under the key
		// misc1, and the misc2 and misc3 keys are empty.
		search(source, destination, onwardDate, returnDate,adultCount,childrenCount,infantCount,currency,travelClass,"","");
		
	}
	/**
	 * Logs a flight search.
	 * @param source
	 * @param destination
	 * @param onwardDate
	 * @param returnDate
	 * @param adultCount
	 * @param childrenCount
	 * @param infantCount
	 * @param currency
	 * @param travelClass
	 * @param misc1
	 * @param misc2
	 */
	public static void search(String source, String destination, String onwardDate, String returnDate,String adultCount, String childrenCount, String infantCount,String currency, String travelClass, String misc1, String misc2)
	{
		// Search has no order yet, so orderID and orderPrice are sent as "" under oid and op.
		flights("t200","1","1",source, destination,  onwardDate, returnDate, adultCount, childrenCount, infantCount, currency, travelClass, misc1, misc2, "", "");
	}
	
	public static void flightReview(String source, String destination, String onwardDate, String returnDate,String adultCount, String childrenCount, String infantCount,String currency)
	{
		// Same defaulting as the eight-argument search, but reaching stage t300.
		flightReview(source, destination, onwardDate, returnDate,adultCount, childrenCount, infantCount,currency,"","","");
		
	}
	public static void flightReview(String source, String destination, String onwardDate, String returnDate,String adultCount, String childrenCount, String infantCount,String currency, String travelClass)
	{
		flightReview(source, destination, onwardDate, returnDate,adultCount, childrenCount, infantCount,currency,travelClass,"","");
		
	}
	
	public static void flightReview(String source, String destination, String onwardDate, String returnDate,String adultCount, String childrenCount, String infantCount,String currency, String travelClass, String misc1, String misc2)
	{
		// Differs from the eleven-argument search only in the stage code t300.
		flights("t300","1","1",source, destination,  onwardDate, returnDate, adultCount, childrenCount, infantCount, currency, travelClass, misc1, misc2, "", "");
	}
	
	public static void flightConfirmation(String source, String destination, String onwardDate, String returnDate,String adultCount, String childrenCount, String infantCount,String currency, String travelClass, String orderID, String orderPrice )
	{
		// Confirmation takes no misc values, so the misc2 and misc3 keys are always empty for
		// t400, while travelClass still lands in misc1.
		flights("t400","1","1",source, destination,  onwardDate, returnDate, adultCount, childrenCount, infantCount, currency, travelClass, "", "", orderID, orderPrice);
	}
	
	static void flights(String stage, String level, String section, String source, String destination, String onwardDate, String returnDate,String adultCount, String childrenCount, String infantCount,String currency, String travelClass, String misc1, String misc2, String orderID, String orderPrice )
	{
		 //travelClass is sent as misc1, misc1 as misc2 and misc2 as misc3
		HashMap <String, String> evnoliaEventLogHashMap=new HashMap <String, String>();
		evnoliaEventLogHashMap.put("param",stage);
		evnoliaEventLogHashMap.put("level",level);
		evnoliaEventLogHashMap.put("section", section);
		evnoliaEventLogHashMap.put("src",source);
		evnoliaEventLogHashMap.put("dest",destination);
		evnoliaEventLogHashMap.put("doj",onwardDate);
		evnoliaEventLogHashMap.put("rd",returnDate);
		evnoliaEventLogHashMap.put("ad",adultCount);
		evnoliaEventLogHashMap.put("ch",childrenCount);
		evnoliaEventLogHashMap.put("inf",infantCount);
		evnoliaEventLogHashMap.put("curr",currency);
		evnoliaEventLogHashMap.put("misc1",travelClass);
		evnoliaEventLogHashMap.put("misc2", misc1);
		evnoliaEventLogHashMap.put("misc3", misc2);
		evnoliaEventLogHashMap.put("oid", orderID);
		evnoliaEventLogHashMap.put("op", orderPrice);
		// Called through the class name, which reaches the same inherited static method the other
		// loggers call unqualified.
		EvnoliaEventLogger.logEvent(evnoliaEventLogHashMap);
	}
}
