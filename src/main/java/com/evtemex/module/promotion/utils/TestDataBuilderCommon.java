package com.evtemex.module.promotion.utils;

import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.Random;

/**
 * Helpers shared by the sample-data builders of the debug screens.
 */
public class TestDataBuilderCommon {

	private static final Random RANDOM = new Random();

	/**
	 * Marks the response as a successful reply and returns it.
	 */
	public static <T extends BasicResponse> T setBasicResponseSuccess(T response) {
		response.setErrCode(BasicResponse.CODE_SUCCESS);
		return response;
	}

	/**
	 * A random number from min up to, but not including, max.
	 */
	public static int getRandomNumber(int max, int min) {
		return min + RANDOM.nextInt(max - min);
	}

	/**
	 * A sample jump URL: a web page, which opens in the in-app web view.
	 */
	public static String getJumpUrl() {
		return "http://m.example.com/index.html";
	}
}
