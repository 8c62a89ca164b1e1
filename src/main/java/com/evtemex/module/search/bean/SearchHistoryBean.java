/*
 * Search history entry whose equality depends on name alone, so entries sharing a name but
 * differing in id or jumpUrl compare equal.
 */
package com.evtemex.module.search.bean;

public class SearchHistoryBean {

	public String id;
	
	public String jumpUrl;
	
	public String name;

	@Override
	public boolean equals(Object o) {
		
		if (o != null && o instanceof SearchHistoryBean){
			SearchHistoryBean temp = (SearchHistoryBean)o;
			if (this.name.equals(temp.name)){
				return true;
			}
		}
		return false;
	}
	 
}
