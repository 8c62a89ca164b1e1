/*
 * Serializable data holder for one description entry: name, note-block map, status and validity
 * flag.
 */
package com.evtemex.business;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.Map;

/**
 * 
 * 优惠品牌说明，具体条目
 *
 */
public class DescItemsInfo implements Keep, Serializable {
	public String name;
	public Map<String, String> noteBlocks;
	public String status;
	public boolean valid;
}
