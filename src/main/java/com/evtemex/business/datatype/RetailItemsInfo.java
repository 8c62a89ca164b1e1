/*
 * One page of retail items with a hasNext flag, a paging key, a total count and an extra object
 * carrying a search hint.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class RetailItemsInfo implements Keep, Serializable {
	public static class ExtraInfo implements Keep, Serializable {
		public String searchHint;
	}

	public ArrayList<RetailItem> data;
	public boolean hasNext;
	public String nextPagingKey;
	public int totalCount;
	public ExtraInfo extraData;
}
