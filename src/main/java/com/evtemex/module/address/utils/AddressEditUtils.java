/*
 * Provides helpers for the address form: phone validation, a length count that weights Chinese
 * characters double, and lookups over IMatchValue lists used by the region pickers. Matching
 * compares exact getMatchValue strings, getArray turns the same lists into short labels, and
 * getRegionsResponse repackages any IRegions list as a RegionsResponse.
 */
package com.evtemex.module.address.utils;

import com.evtemex.MyApplication;
import com.evtemex.R;
import com.evtemex.module.address.bean.RegionsBean;
import com.evtemex.module.address.interfaces.IMatchValue;
import com.evtemex.module.address.interfaces.IRegions;
import com.evtemex.module.address.request.RegionsResponse;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

import java.util.ArrayList;
import java.util.List;

public class AddressEditUtils {

	// 无匹配值
	public static final int NO_MATCH = -1;

	/**
	 * Returns "1" for a valid mobile number and "2" for a landline. Otherwise it returns a
	 * localized message: the empty-phone text for blank input, the correct-number text for bad
	 * numbers starting with 1, and the generic wrong-number text for everything else.
	 */
	public static String checkPhone(String phone) {
		String resultEmpty = MyApplication.instance().getString(
				R.string.address_no_phone);

		String result = MyApplication.instance().getString(
				R.string.address_phone_wrong_and_repeat_input);

		String resultNG1 = MyApplication.instance().getString(
				R.string.address_input_right_phone);
		if (!StringUtil.isBlank(phone)) {
			String firstKey = phone.substring(0, 1);
			// 检查是否为11位手机号码
			if (phone.startsWith("1")) {
				if (StringUtil.isPhone(phone)) {
					result = "1";
				} else {
					result = resultNG1;
				}
			} else if ("2".equals(firstKey) || "3".equals(firstKey)
					|| "4".equals(firstKey) || "5".equals(firstKey)
					|| "6".equals(firstKey) || "7".equals(firstKey)
					|| "8".equals(firstKey) || "9".equals(firstKey)) {
				// Handles a local number with no area code, which must be 7 or 8 digits; for
				// example, "8123456" gives "2".
				if (StringUtil.isNumeric(phone)
						&& (phone.length() == 7 || phone.length() == 8)) {
					result = "2";
				}
			} else if ("0".equals(firstKey) && phone.contains("-")) {
				int firstIndex = phone.indexOf("-");
				String quhao = phone.substring(0, firstIndex);
				String gudingYihaoHouYi = phone.substring(firstIndex + 1,
						phone.length());

				if ((quhao.length() == 3 || quhao.length() == 4)
						&& (gudingYihaoHouYi.length() == 7 || gudingYihaoHouYi
								.length() == 8)) {

					if (StringUtil.isNumeric(quhao)
							&& StringUtil.isNumeric(gudingYihaoHouYi)) {
						result = "2";
					}
				}
			}

		} else {
			result = resultEmpty;
		}
		return result;
	}

	/**
	 * 中文占1个长度,英文及其他占半个长度
	 * 
	 * @param value
	 * @return
	 */
	public static int countLength(String value) {
		int result = 0;
		if (!StringUtil.isBlank(value)) {

			int repCnt = 0;
			int engCnt = 0;
			for (int i = 0; i < value.length(); i++) {
				char tmpC = value.charAt(i);
				// 19968 to 40959 is U+4E00 to U+9FFF, the CJK Unified Ideographs block.
				if (tmpC >= 19968 && tmpC <= 40959) {
					repCnt += 1;
				} else {
					engCnt += 1;
				}
			}
			// Other characters count as half, using integer division. For example, "北京ab c" has 2
			// Chinese characters and 3 others, so the result is 2 + 3/2 = 3.
			result = repCnt + (engCnt / 2);
		}

		return result;
	}

	/**
	 * 对应值的位置,无匹配时返回NO_MATCH
	 * 
	 * @param data
	 * @param value
	 * @return
	 */
	public static int matchValueIndex(List<? extends IMatchValue> data,
			String value) {
		int result = NO_MATCH;
		// A null or empty list or value gives NO_MATCH. Null items are skipped, and the first
		// exact, case-sensitive match wins.
		if (CListUtil.isNotEmpty(data) && StringUtil.isNotEmpty(value)) {
			int size = data.size();
			IMatchValue item;
			for (int i = 0; i < size; i++) {
				item = data.get(i);
				if (item != null) {
					if (value.equals(item.getMatchValue())) {
						result = i;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 根据字符串查询
	 * 
	 * @param data
	 * @param value
	 * @return
	 */
	public static boolean matchValue(List<? extends IMatchValue> data,
			String value) {
		return matchValueIndex(data, value) != -1;
	}

	/**
	 * 获取province String[]<br>
	 * 获取city String[]<br>
	 * 
	 * @param data
	 * @return
	 */
	public static String[] getArray(List<? extends IMatchValue> data) {
		String[] array;
		if (CListUtil.isNotEmpty(data)) {
			int size = data.size();
			array = new String[size];

			IMatchValue item;
			String value;
			for (int i = 0; i < size; i++) {
				item = data.get(i);
				if (item != null) {
					if (StringUtil.isNotEmpty(item.getMatchValue())) {
						value = item.getMatchValue();
						// Labels longer than three characters are cut to three plus a dot, so
						// "内蒙古自治区" becomes "内蒙古.". Null items and empty values leave a null slot,
						// so indexes still line up with data.
						if (value.length() > 3) {
							value = value.substring(0, 3) + ".";
						}
						array[i] = value;
					}
				}
			}
		} else {
			array = null;
		}
		return array;
	}

	/**
	 * 字符串中是否包含非中文
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isNoMatchHanzi(String value) {
		boolean result = false;
		if (StringUtil.isNotEmpty(value)) {
			for (int i = 0; i < value.length(); i++) {
				char tmpC = value.charAt(i);
				// Uses the same range as countLength; any character outside it makes the result
				// true, and null or empty input returns false.
				if (!(tmpC >= 19968 && tmpC <= 40959)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public static GatewayBasicResponse getRegionsResponse(int code,
			List<? extends IRegions> data) {
		RegionsResponse result = new RegionsResponse();
		result.setReqCode(code);
		// Sets the same fixed error code on every built response, while reqCode echoes the
		// caller's code.
		result.setErrCode(32544);
		List<RegionsBean> list = new ArrayList<RegionsBean>();
		for (int i = 0; i < data.size(); i++) {
			IRegions regions = data.get(i);
			// Drops null entries, so positions in the result can shift from the input. Only the id
			// and the name are copied.
			if (regions != null) {
				RegionsBean regionsBean = new RegionsBean();
				regionsBean.regionId = regions.getRegionId();
				regionsBean.name = regions.getName();
				list.add(regionsBean);
			}
		}
		result.setData(list);
		return result;
	}
}
