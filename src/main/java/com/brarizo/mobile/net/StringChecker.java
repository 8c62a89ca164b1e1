package com.brarizo.mobile.net;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 用于检测手机信息
 * 
 */
public final class StringChecker {

	/**
	 * 检查除出现次数最多的字符外，其余字符是否多于两个
	 * 
	 * @param string
	 *            字符串
	 * @return 其余字符是否多于两个
	 */
	public static boolean hasVariedChars(String string) {
		try {
			if (string == null || "".equals(string))
				return false;

			char[] charArray = string.toCharArray();
			// 排序
			char target = charArray[0];
			Arrays.sort(charArray);
			Map<Character, Integer> charMap = new HashMap<Character, Integer>();
			charMap.put(target, 0);

			// 检查连续的相同字符
			for (int i = 0; i < charArray.length; i++) {
				if (target == charArray[i]) {
					charMap.put(target, charMap.get(target) + 1);
				}
				else {
					charMap.put(charArray[i], 1);
				}
				target = charArray[i];
			}

			// 统计连续最多的字符数量

			int maxValue = 0;

			for (Iterator<Character> it = charMap.keySet().iterator(); it.hasNext();) {
				char key = it.next();

				int value = charMap.get(key);

				if (value > maxValue)
					maxValue = value;
			}

			if (charArray.length - maxValue > 2)
				return true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;

	}

}
