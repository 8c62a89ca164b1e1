/*
 * Sends group-buying analytics events by filling a HashMap of string keys and passing it to the
 * inherited logEvent; home instead passes its stage code to homeWithParameter. Each method fixes a
 * stage code, g100 to g400, and all but home also set level and section to "1". The two cart
 * stages share cartEvents, which takes its arguments by position, so callers must keep its order.
 */
package com.evnolia.mobile.groupBuying;

import com.evnolia.mobile.EvnoliaEventLogger;

import java.util.HashMap;

public class LogEvent extends EvnoliaEventLogger {
	
	//g100 is the home event
	
	public static void home()
	{
		homeWithParameter("g100");
	}
	
	/**
	 * Logs the details of a group buying deal.
	 */
	public static void deals(String dealID, String dealName, String originalPrice, String discountedPrice, String landingPage, String imageLink, String dealEndTime, String city, String subArea1, String subArea2, String currency, String misc1) {
		// Every call writes the same fifteen keys; a null argument is stored as a null value,
		// since HashMap accepts null.
		HashMap <String, String> evnoliaEventLogHashMap=new HashMap <String, String>();
		evnoliaEventLogHashMap.put("param", "g200");
		evnoliaEventLogHashMap.put("level","1");
		evnoliaEventLogHashMap.put("section", "1");
		evnoliaEventLogHashMap.put("dealid", dealID);
		evnoliaEventLogHashMap.put("dname", dealName);
		evnoliaEventLogHashMap.put("old", originalPrice);
		evnoliaEventLogHashMap.put("new", discountedPrice);
		evnoliaEventLogHashMap.put("lp", landingPage);
		evnoliaEventLogHashMap.put("image", imageLink);
		evnoliaEventLogHashMap.put("end", dealEndTime);
		evnoliaEventLogHashMap.put("city", city);
		evnoliaEventLogHashMap.put("subarea1", subArea1);
		evnoliaEventLogHashMap.put("subarea2", subArea2);
		evnoliaEventLogHashMap.put("curr", currency);
		evnoliaEventLogHashMap.put("misc1", misc1);
		logEvent(evnoliaEventLogHashMap);
	}
	/*
	 * Log shopping cart event
	 */
	public static void shoppingCart(String dealID, String city, String subArea1, String subArea2, String currency)
	{
		// The cart stage has no order yet, so orderID and orderPrice go in as "" in slots eight
		// and nine.
		cartEvents("g300","1", "1", dealID, city, subArea1, subArea2,"","", currency );
	}

	/**
	 * Shared builder for the g300 and g400 stages. It always writes all ten keys, so callers pass
	 * "" for any value they lack.
	 */
	static void cartEvents(String stage, String level, String section, String dealID, String city, String subArea1, String subArea2, String orderID, String orderPrice, String currency) 
	{
		HashMap <String, String> evnoliaEventLogHashMap=new HashMap <String, String>();
		evnoliaEventLogHashMap.put("param",stage);
		evnoliaEventLogHashMap.put("level",level);
		evnoliaEventLogHashMap.put("section", section);
		// Order fields use the keys orderid and orderprice here, while the hotel and travel
		// loggers use oid and op.
		evnoliaEventLogHashMap.put("orderid", orderID);
		evnoliaEventLogHashMap.put("orderprice", orderPrice);
		evnoliaEventLogHashMap.put("dealid", dealID);
		evnoliaEventLogHashMap.put("city", city);
		evnoliaEventLogHashMap.put("subarea1", subArea1);
		evnoliaEventLogHashMap.put("subarea2", subArea2);
		evnoliaEventLogHashMap.put("curr", currency);
		logEvent(evnoliaEventLogHashMap);
	}
	
	/*
	 * Log Order confirmation event
	 */
	public static void orderConfirmation(String dealID, String orderID, String orderPrice, String city, String subArea1, String subArea2, String currency)
	{
		// The public signature takes orderID and orderPrice right after dealID; here they move to
		// slots eight and nine to match cartEvents.
		cartEvents("g400","1", "1", dealID, city, subArea1, subArea2,orderID,orderPrice, currency );
	}
}
