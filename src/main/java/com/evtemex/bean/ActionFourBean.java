/*
 * Holds two lists for one page: topic banners with image, message texts, sort and target, and hot
 * products with name, item code, price and image. Prices are kept as text, as every other field
 * is.
 */
package com.evtemex.bean;

import java.util.ArrayList;

public class ActionFourBean {
 public ArrayList<topics> topicList;
 public ArrayList<hotproduct> hotproductList;
 public static class topics {
	 public String title;
	 public String  leftmessage;
	 public String  rightmessage;
	 public String  topmessage;
	 public String  image_url;
	 public String  rootmessage;
	 public String  parament;
	 public String  sort;
	 public String  offtime;
	 public String  id;
	 public String  targetfunctionid;	
}
 
 public static class hotproduct {
	 public String name;
	 public String itemcode;
	 public String  price;
	 public String  image_url;
	 public String  targetfunctionid;	
}
 
 
}
