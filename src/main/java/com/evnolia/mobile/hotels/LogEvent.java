/*
 * Sends hotel analytics events: home passes h100 to the inherited homeWithParameter, and the four
 * page methods (search h200, detail h300, booking h400, confirmation h500) all feed the shared
 * hotels builder, which writes fourteen keys and calls logEvent. Stages before confirmation pass
 * "" for fields they lack, so every event carries the same key set.
 */
package com.evnolia.mobile.hotels;

import com.evnolia.mobile.EvnoliaEventLogger;

import java.util.HashMap;

public class LogEvent extends EvnoliaEventLogger 
	{
		
		
		//h100 is the home event
		public static void home()
		{
			homeWithParameter("h100");
		}
		
		//Logs the hotel search page
		public static void searchPage(String city, String checkInDate, String checkOutDate, String roomCount, String adultCount, String childrenCount,String currency, String misc1)
		{
			// Search has no hotel or order yet, so hotelID, orderID and orderPrice are "". Here
			// currency comes before misc1 in the public signature, while the detail, booking and
			// confirmation methods take misc1 before currency.
			hotels("h200","1", "1", city, checkInDate, checkOutDate, roomCount,adultCount,childrenCount,"",misc1,"","",currency);
		}
		
		public static void hotelDetail(String city, String checkInDate, String checkOutDate, String roomCount, String adultCount, String childrenCount, String hotelID, String misc1,String currency)
		{
			hotels("h300","1", "1", city, checkInDate, checkOutDate, roomCount,adultCount,childrenCount,hotelID,misc1,"","",currency);
		}
		
		public static void hotelBooking(String city, String checkInDate, String checkOutDate, String roomCount, String adultCount, String childrenCount, String hotelID, String misc1,String currency)
		{
			// Identical to hotelDetail apart from the stage code h400.
			hotels("h400","1", "1", city, checkInDate, checkOutDate, roomCount,adultCount,childrenCount,hotelID,misc1,"","",currency);
		}
		
		public static void hotelConfirmation(String city, String checkInDate, String checkOutDate, String roomCount, String adultCount, String childrenCount, String hotelID, String orderID,String orderPrice, String misc1, String currency)
		{
			hotels("h500","1", "1", city, checkInDate, checkOutDate, roomCount,adultCount,childrenCount,hotelID,misc1,orderID,orderPrice, currency);
		}
		
		static void hotels(String stage, String level, String section, String city, String checkInDate, String checkOutDate, String roomCount, String adultCount, String childrenCount,String hotelID, String misc1,String orderID,String orderPrice,String currency)
		{
			HashMap <String, String> evnoliaEventLogHashMap=new HashMap <String, String>();
			evnoliaEventLogHashMap.put("param", stage);
			evnoliaEventLogHashMap.put("level",level);
			evnoliaEventLogHashMap.put("section", section);
			evnoliaEventLogHashMap.put("city",city);
			evnoliaEventLogHashMap.put("indate",checkInDate);
			evnoliaEventLogHashMap.put("outdate",checkOutDate);
			evnoliaEventLogHashMap.put("rooms",roomCount);
			evnoliaEventLogHashMap.put("ad",adultCount);
			evnoliaEventLogHashMap.put("ch",childrenCount);
			evnoliaEventLogHashMap.put("hotelid",hotelID);
			evnoliaEventLogHashMap.put("misc1",misc1);
			// Order values use the short keys oid and op, as the travel logger does.
			evnoliaEventLogHashMap.put("oid", orderID);
			evnoliaEventLogHashMap.put("op", orderPrice);
			evnoliaEventLogHashMap.put("curr",currency);
			logEvent(evnoliaEventLogHashMap);
		}
}
