/*
 * Uploads one parking record by turning it into a JSON string and sending it as a single request
 * field; AddParkLocusBusinessListener reports the outcome to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.evtemex.business.datatype.ParkRecordInfo;

import mtopsdk.mtop.domain.MtopResponse;

public class AddParkLocusBusiness extends MTopBusiness {
	public AddParkLocusBusiness(Handler handler,Context context) {
		super(false,true,new AddParkLocusBusinessListener(handler,context));
	}
	
	public void addParkLocus(ParkRecordInfo parkRecordInfo){
		MtopTaobaoTaojieAddParkLocusRequest mtopTaobaoTaojieAddParkLocusRequest = new MtopTaobaoTaojieAddParkLocusRequest();
		// fastjson maps the record's properties to a JSON object, and the reply is read as a plain
		// MtopResponse with no typed data.
		mtopTaobaoTaojieAddParkLocusRequest.pojoJson = JSONObject.toJSON(parkRecordInfo).toString();
		request(mtopTaobaoTaojieAddParkLocusRequest,MtopResponse.class);
	}

}
