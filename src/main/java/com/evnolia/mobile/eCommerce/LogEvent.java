package com.evnolia.mobile.eCommerce;

import com.evnolia.mobile.EvnoliaEventLogger;

import java.util.HashMap;

/**
 * Each event helper builds one map and passes it to logEvent, which drops null or "" values, so an
 * empty placeholder simply leaves that field out of the request. The "param" value carries the
 * event code: e100 for home, e200 for category pages, e300 for product detail, e400 for cart-style
 * events and e500 for order confirmation.
 */
public class LogEvent extends EvnoliaEventLogger
{

	// HOME
	/**
	 * This is a home event.Call this method whenever the user is on the home page.
	 */
	public static void home()
	{
		// Sends e100 with level 1 and section 1 and no other fields.
		homeWithParameter("e100");
	}
	/**
	 * This is a category event.Call this method whenever the user is at level 1 category.       
	 * @param categoryID This is the id of the category.
	 */
	public static void category(String categoryID)  
	{
		// Level 1 with only catid set. The empty subcategory IDs are dropped before sending.
		categoryEvents("1", categoryID, "", "");
	}
	/**
	 * This is a subcategory event.Call this method whenever the user is at level 2 subcategory.  
	 * @param subcat1ID This is the id of the level1 subcategory.
	 * @param categoryID This is the id of the level1 category.
	 */
	public static void subCategory(String subcat1ID,String categoryID)  
	{
		// Takes the subcategory first and the category second, the reverse of the order
		// categoryEvents expects.
		categoryEvents("2", categoryID, subcat1ID, "");
	}
	/**
	 * This is a subcategory event.Call this method whenever the user is at level 2 subcategory.  
	 * @param subcat1ID This is the id of the level1 subcategory.
	 */
	public static void subCategory(String subcat1ID)  
	{
		// The category is left empty, so only subcat1id goes out with level 2.
		subCategory(subcat1ID,"");
	}
	/**
	 * This is a sub sub category event.Call this method whenever the user is at level 3 subcategory.  
	 * @param subcat2ID This is the id of the level2 subcategory.
	 * @param subcat1ID This is the id of the level1 subcategory.
	 * @param categoryID This is the id of the level1 category.
	 */
	public static void subSubCategory(String subcat2ID,String subcat1ID,String categoryID)
	{
		// Takes the deepest ID first. The arguments are reordered into catid, subcat1id and
		// subcat2id.
		categoryEvents("3", categoryID, subcat1ID, subcat2ID);
	}
	/**
	 * This is a subsubcategory event.Call this method whenever the user is at level 3 subcategory.  
	 * @param subcat2ID This is the id of the level2 subcategory.
	 */
	public static void subSubCategory(String subcat2ID)
	{
		// Only subcat2id is sent, together with level 3.
		subSubCategory(subcat2ID,"","");
	}
	/**
	 * The level string is sent as given. Callers pass "1" to "3" to match how many IDs they fill
	 * in, but nothing checks that the two agree.
	 */
	static void categoryEvents(String level,String categoryID,String subcat1ID,String subcat2ID)  
	{
		HashMap<String, String> evnoliaEventLogHashMap=new HashMap<String, String>();
		evnoliaEventLogHashMap.put("param","e200");
		evnoliaEventLogHashMap.put("level",level);
		evnoliaEventLogHashMap.put("section", "1");
		evnoliaEventLogHashMap.put("catid", categoryID);
		evnoliaEventLogHashMap.put("subcat1id", subcat1ID);
		evnoliaEventLogHashMap.put("subcat2id",subcat2ID);
		logEvent(evnoliaEventLogHashMap);
	}
	/**
	 * This is a product detail page event.Call this method whenever the user is on product detail page.       
	 * @param landingPage This is url of the page brought up when an item is clicked.
	 * @param productID This is the unique product ID of the product
	 * @param categoryID This is the id of the category 
	 * @param subCategoryID This is the id of the subcategory 
	 * @param subSubCategoryID This is the id of the subsubcategory 
	 * @param productName This is the name of the product
	 * @param imageLink This is the image url of the product
	 * @param origPrice This is the original price of the product before discount 
	 * @param discountedPrice This is the discounted price of the product
	 * @param currency This is the currency code in ISO 4217 standard format
	 * @param misc1 This is the miscellaneous field
	 * @param misc2 This is the miscellaneous field
	 * @param misc3 This is the miscellaneous field

	 */
	public static void productDetail(String productID,String productName,String imageLink,String origPrice,String discountedPrice,String currency,String categoryID,String subCategoryID,String subSubCategoryID,String landingPage,String misc1,String misc2,String misc3)   
	{
		// The argument order differs from the Javadoc order, and landingPage is the tenth
		// argument. The original price goes out as "old" and the discounted price as "new". Every
		// field is a string, so prices are passed through exactly as the caller formats them.
		HashMap<String, String> evnoliaEventLogHashMap=new HashMap<String, String>();
		evnoliaEventLogHashMap.put("param","e300");
		evnoliaEventLogHashMap.put("level","1");
		evnoliaEventLogHashMap.put("section", "1");
		evnoliaEventLogHashMap.put("catid", categoryID);
		evnoliaEventLogHashMap.put("subcat1id", subCategoryID);
		evnoliaEventLogHashMap.put("subcat2id",subSubCategoryID);
		evnoliaEventLogHashMap.put("pid", productID);
		evnoliaEventLogHashMap.put("lp", landingPage);
		evnoliaEventLogHashMap.put("pname", productName);
		evnoliaEventLogHashMap.put("image", imageLink);
		evnoliaEventLogHashMap.put("old", origPrice);
		evnoliaEventLogHashMap.put("new", discountedPrice);
		evnoliaEventLogHashMap.put("currency", currency);
		evnoliaEventLogHashMap.put("misc1", misc1);
		evnoliaEventLogHashMap.put("misc2", misc2);
		evnoliaEventLogHashMap.put("misc3", misc3);
		logEvent(evnoliaEventLogHashMap);
	}
	/**
	 * This is a product detail page event.Call this method whenever the user is on product detail page.       
	 * @param landingPage This is url of the page brought up when an item is clicked.
	 * @param productID This is the unique product ID of the product
	 * @param categoryID This is the id of the category 
	 * @param subCategoryID This is the id of the subcategory 
	 * @param subSubCategoryID This is the id of the subsubcategory 
	 * @param productName This is the name of the product
	 * @param imageLink This is the image url of the product
	 * @param origPrice This is the original price of the product before discount 
	 * @param discountedPrice This is the discounted price of the product
	 * @param currency This is the currency code in ISO 4217 standard format
	 */
	public static void productDetail(String productID,String productName,String imageLink,String origPrice,String discountedPrice,String currency,String categoryID,String subCategoryID,String subSubCategoryID,String landingPage)   
	{
		// The misc fields are empty, so misc1 to misc3 are not sent.
		productDetail(productID, productName, imageLink, origPrice, discountedPrice, currency, categoryID, subCategoryID, subSubCategoryID, landingPage, "", "", "");
	}
	/**
	 * This is a producty detail page event.Call this method whenever the user is on product detail page.       
	 * @param productID This is the unique product ID of the product
	 */
	public static void productDetail(String productID)
	{
		// Only pid is sent, alongside param, level and section.
		productDetail(productID,"","","","","","","","","","","","");
	}

	/**
	 * This is a shopping cart event.Call this method whenever user has exceeded a particular action on shopping cart.       
	 * @param productID1 This is the product ID of first product in the shopping cart
	 * @param quantity1 This is the quantity of first product ID in the shopping cart
	 * @param productID2 This is the product ID of second product in the shopping cart
	 * @param quantity2 This is the quantity of second product ID in the shopping cart
	 * @param productID3 This is the product ID of third product in the shopping cart
	 * @param quantity3 This is the quantity of third product ID in the shopping cart
	 * @param currency This is the currency code in ISO 4217 standard format
	 * @param price1 This is the price of the product ID 1 in the shopping cart
	 * @param price2 This is the price of the product ID 2 in the shopping cart
	 * @param price3 This is the price of the product ID 3 in the shopping cart
	 * @param cat1 This is the category of the product ID 1 in the shopping cart
	 * @param cat2 This is the category of the product ID 2 in the shopping cart
	 * @param cat3 This is the category of the product ID 3 in the shopping cart
	 * @param misc1 This is the miscellaneous field
	 * @param misc2 This is the miscellaneous field
	 * @param misc3 This is the miscellaneous field
	 */
	public static void shoppingCart(String productID1,String quantity1,String productID2,String quantity2,String productID3,String quantity3,String currency,String price1,String price2,String price3,String cat1,String cat2,String cat3,String misc1,String misc2,String misc3)   
	{
		// A cart event with level 1 and section 1. Here quantities are interleaved with product
		// IDs, unlike in cartEvents.
		shoppingCartEvent("1", "1", productID1, quantity1, productID2, quantity2, productID3, quantity3, currency, price1, price2, price3, cat1, cat2, cat3,misc1,misc2,misc3);
	}
	/**
	 * This is a shopping cart event.Call this method whenever user has exceeded a particular action on shopping cart.       
	 * @param productID1 This is the product ID of first product in the shopping cart
	 * @param quantity1 This is the quantity of first product ID in the shopping cart
	 * @param productID2 This is the product ID of second product in the shopping cart
	 * @param quantity2 This is the quantity of second product ID in the shopping cart
	 * @param productID3 This is the product ID of third product in the shopping cart
	 * @param quantity3 This is the quantity of third product ID in the shopping cart
	 * @param currency This is the currency code in ISO 4217 standard format
	 */
	public static void shoppingCart(String productID1,String quantity1,String productID2,String quantity2,String productID3,String quantity3,String currency)   
	{
		// Prices, categories and misc fields are empty, so only IDs, quantities and currency are
		// sent.
		shoppingCart(productID1, quantity1, productID2, quantity2, productID3, quantity3, currency, "", "", "", "", "", "", "", "", "");
	}
	/**
	 * This is a order review event.Call this method whenever user has exceeded a particular action on order review.       
	 * @param productID1 This is the product ID of first product in the order review
	 * @param quantity1 This is the quantity of first product ID in the order review
	 * @param productID2 This is the product ID of second product in the order review
	 * @param quantity2 This is the quantity of second product ID in the order review
	 * @param productID3 This is the product ID of third product in the order review
	 * @param quantity3 This is the quantity of third product ID in the order review
	 * @param currency This is the currency code in ISO 4217 standard format
	 */
	public static void orderReview(String productID1,String quantity1,String productID2,String quantity2,String productID3,String quantity3,String currency)
	{
		// Order review uses e400 with level 2 in section 1.
		shoppingCartEvent("2", "1", productID1, quantity1, productID2, quantity2, productID3, quantity3, currency,"","","","","","","","","");
	}

	/**
	 * Covers all e400 events. The level and section pairs are: cart 1/1, order review 2/1, payment
	 * mode selection 3/1, wishlist 1/2 and favourites 1/3. Order ID and order price are always
	 * empty, so orderid and orderprice never appear on e400 events. The interleaved ID and
	 * quantity arguments are reordered into cartEvents' order of three IDs followed by three
	 * quantities.
	 */
	static void shoppingCartEvent(String level,String section,String productID1,String quantity1,String productID2,String quantity2,String productID3,String quantity3,String currency,String price1,String price2,String price3,String cat1,String cat2,String cat3,String misc1,String misc2,String misc3)  
	{
		cartEvents("e400", level, section, "", "", productID1, productID2, productID3, quantity1, quantity2, quantity3, currency, price1, price2, price3, cat1, cat2, cat3,misc1,misc2,misc3);
	}
	/**
	 * This is a paymentModeSelection event.Call this method whenever user has exceeded a particular action on paymentModeSelection.       
	 * @param productID1 This is the product ID of first product in the payment mode selection
	 * @param quantity1 This is the quantity of first product ID in the payment mode selection
	 * @param productID2 This is the product ID of second product in the payment mode selection
	 * @param quantity2 This is the quantity of second product ID in the payment mode selection
	 * @param productID3 This is the product ID of third product in the payment mode selection
	 * @param quantity3 This is the quantity of third product ID in the payment mode selection
	 * @param currency This is the currency code in ISO 4217 standard format
	 */
	public static void paymentModeSelection(String productID1,String quantity1,String productID2,String quantity2,String productID3,String quantity3,String currency)
	{
		// Payment mode selection uses e400 with level 3 in section 1.
		shoppingCartEvent("3", "1", productID1, quantity1, productID2, quantity2, productID3, quantity3, currency,"","","","","","","","","");
	}
	/**
	 * This is a wishlist event.Call this method whenever user has exceeded a particular action on wishlist.       
	 * @param productID1 This is the product ID of first product in the wishlist
	 * @param quantity1 This is the quantity of first product ID in the wishlist
	 * @param productID2 This is the product ID of second product in the wishlist
	 * @param quantity2 This is the quantity of second product ID in the wishlist
	 * @param productID3 This is the product ID of third product in the wishlist
	 * @param quantity3 This is the quantity of third product ID in the wishlist
	 * @param currency This is the currency code in ISO 4217 standard format
	 */
	public static void wishlist(String productID1,String quantity1,String productID2,String quantity2,String productID3,String quantity3,String currency)   
	{
		// Wishlist shares e400 and level 1 with the cart, so only section 2 tells them apart.
		shoppingCartEvent("1", "2", productID1, quantity1, productID2, quantity2, productID3, quantity3, currency,"","","","","","","","","");
	}
	/**
	 * This is a favourites event.Call this method whenever user has exceeded a particular action on favourites.       
	 * @param productID1 This is the product ID of first product in the favourites
	 * @param quantity1 This is the quantity of first product ID in the favourites
	 * @param productID2 This is the product ID of second product in the favourites
	 * @param quantity2 This is the quantity of second product ID in the favourites
	 * @param productID3 This is the product ID of third product in the favourites
	 * @param quantity3 This is the quantity of third product ID in the favourites
	 * @param currency This is the currency code in ISO 4217 standard format
	 */
	public static void favourites(String productID1,String quantity1,String productID2,String quantity2,String productID3,String quantity3,String currency)   
	{
		// Favourites shares e400 and level 1 with the cart, so only section 3 tells them apart.
		shoppingCartEvent("1", "3", productID1, quantity1, productID2, quantity2, productID3, quantity3, currency,"","","","","","","","","");
	}

	/**
	 * This is a order confirmation event.Call this method whenever user has successfully completed the payment for his order.       
	 * @param orderID This is the order ID
	 * @param orderPrice This is the total order price for all the products bought by user
	 * @param productID1 This is the product ID of first product in the order confirmation
	 * @param quantity1 This is the quantity of first product ID in the order confirmation
	 * @param productID2 This is the product ID of second product in the order confirmation
	 * @param quantity2 This is the quantity of second product ID in the order confirmation
	 * @param productID3 This is the product ID of third product in the order confirmation
	 * @param quantity3 This is the quantity of third product ID in the order confirmation
	 * @param currency This is the currency code in ISO 4217 standard format
	 * @param price1 This is the price of the product ID 1 in the order confirmation
	 * @param price2 This is the price of the product ID 2 in the order confirmation
	 * @param price3 This is the price of the product ID 3 in the order confirmation
	 * @param cat1 This is the category of the product ID 1 in the order confirmation
	 * @param cat2 This is the category of the product ID 2 in the order confirmation
	 * @param cat3 This is the category of the product ID 3 in the order confirmation
	 * @param misc1 This is the miscellaneous field
	 * @param misc2 This is the miscellaneous field
	 * @param misc3 This is the miscellaneous field
	 */
	public static void orderConfirmation(String orderID,String orderPrice,String productID1,String productID2,String productID3,String quantity1,String quantity2,String quantity3,String currency,String price1,String price2,String price3,String cat1,String cat2,String cat3,String misc1,String misc2,String misc3)   
	{
		// Uses e500 with level 1 and section 1. Unlike the e400 helpers, this signature takes all
		// three product IDs before the three quantities, and order ID and order price are sent
		// only here.
		cartEvents("e500", "1", "1", orderID, orderPrice, productID1, productID2, productID3, quantity1, quantity2, quantity3, currency, price1, price2, price3, cat1, cat2, cat3,misc1,misc2,misc3);
	}
	/**
	 * This is a order confirmation event.Call this method whenever user has successfully completed the payment for his order.       
	 * @param orderID This is the order ID
	 * @param orderPrice This is the total order price for all the products bought by user
	 * @param productID1 This is the product ID of first product in the order confirmation
	 * @param productID2 This is the product ID of second product in the order confirmation
	 * @param productID3 This is the product ID of third product in the order confirmation
	 * @param currency This is the currency code in ISO 4217 standard format
	 */
	public static void orderConfirmation(String orderID,String orderPrice,String productID1,String productID2,String productID3,String currency)
	{
		// The quantities are empty, so no quantity1 to quantity3 fields are sent, only the IDs,
		// order ID, order price and currency.
		orderConfirmation(orderID, orderPrice, productID1, productID2, productID3,"","","",currency, "", "", "", "", "", "", "", "", "");
	}
	/**
	 * This is a order confirmation event.Call this method whenever user has successfully completed the payment for his order.       
	 * @param orderID This is the order ID
	 * @param orderPrice This is the total order price for all the products bought by user
	 * @param productID1 This is the product ID of first product in the order confirmation
	 * @param quantity1 This is the quantity of first product ID in the order confirmation
	 * @param productID2 This is the product ID of second product in the order confirmation
	 * @param quantity2 This is the quantity of second product ID in the order confirmation
	 * @param productID3 This is the product ID of third product in the order confirmation
	 * @param quantity3 This is the quantity of third product ID in the order confirmation
	 * @param currency This is the currency code in ISO 4217 standard format
	 */
	public static void orderConfirmation(String orderID,String orderPrice,String productID1,String productID2,String productID3,String quantity1,String quantity2,String quantity3,String currency)
	{
		// Only prices, categories and misc fields are left empty.
		orderConfirmation(orderID, orderPrice, productID1, productID2, productID3,quantity1,quantity2,quantity3,currency, "", "", "", "", "", "", "", "", "");
	}
	/**
	 * Fills all 21 keys, with a numbered suffix 1 to 3 for each product slot. Any null or "" value
	 * is skipped in logEvent, so callers may pass "" for unused slots. Keys are fixed here, so the
	 * map never holds duplicate entries.
	 */
	public static void cartEvents(String stage,String level,String section,String orderID,String orderPrice,String productID1,String productID2,String productID3,String quantity1,String quantity2,String quantity3,String currency,String price1,String price2,String price3,String cat1,String cat2,String cat3,String misc1,String misc2,String misc3)   
	{
		HashMap<String, String> evnoliaEventLogHashMap=new HashMap<String, String>();
		evnoliaEventLogHashMap.put("param",stage);
		evnoliaEventLogHashMap.put("level",level);
		evnoliaEventLogHashMap.put("section", section);
		evnoliaEventLogHashMap.put("pid1", productID1);
		evnoliaEventLogHashMap.put("quantity1", quantity1);
		evnoliaEventLogHashMap.put("catid1", cat1);
		evnoliaEventLogHashMap.put("price1", price1);
		evnoliaEventLogHashMap.put("pid2", productID2);
		evnoliaEventLogHashMap.put("quantity2", quantity2);
		evnoliaEventLogHashMap.put("catid2", cat2);
		evnoliaEventLogHashMap.put("price2", price2);
		evnoliaEventLogHashMap.put("pid3", productID3);
		evnoliaEventLogHashMap.put("quantity3", quantity3);
		evnoliaEventLogHashMap.put("catid3", cat3);
		evnoliaEventLogHashMap.put("price3", price3);
		evnoliaEventLogHashMap.put("orderid", orderID);
		evnoliaEventLogHashMap.put("orderprice", orderPrice);
		evnoliaEventLogHashMap.put("currency", currency);
		evnoliaEventLogHashMap.put("misc1", misc1);
		evnoliaEventLogHashMap.put("misc2", misc2);
		evnoliaEventLogHashMap.put("misc3", misc3);
		logEvent(evnoliaEventLogHashMap);
	}

}
