/*
 * Upload body: the queued event maps and the common fields, serialised together by Gson.
 */
package com.evtemex.bi.android.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class EvtemexBiUploadBean {
	
	public ArrayList<HashMap<String, Object>> event_params;
	public CommBean comm;
	
	
	
}
