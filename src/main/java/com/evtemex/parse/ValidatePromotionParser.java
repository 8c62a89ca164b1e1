/*
 * Reads the "data" object of a promotion-validation reply into a new Promotion, copying six string
 * fields and an integer status. It returns that Promotion and also keeps it in the public
 * promotion field.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.Promotion;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class ValidatePromotionParser implements IParser {

	private CXJsonNode validatePromotionData;
	public Promotion promotion;

	@Override
	public Object parse(Context mContext, CXJsonNode jsonData) throws JSONException,
			ServerCustomException, MyException {
		validatePromotionData = jsonData.GetSubNode("data");
		promotion = new Promotion();
		// If any read throws, copying stops at that point. Later fields keep their defaults, and
		// the partly filled Promotion is still returned without an error.
		try {
			promotion.promotion_activitymsg = validatePromotionData
					.GetString("name");

			promotion.promotion_nummsg = validatePromotionData
					.GetString("code");

			promotion.promotion_openmsg = validatePromotionData
					.GetString("activetime");

			promotion.promotion_typemsg = validatePromotionData
					.GetString("desc");

			promotion.promotion_roadmsg = validatePromotionData
					.GetString("channel");

			promotion.promotion_timemsg = validatePromotionData
					.GetString("validtime");
			
			promotion.promotion_status = validatePromotionData.GetInt("status");
		} catch (Exception e) {

		}
		return promotion;
	}

}
