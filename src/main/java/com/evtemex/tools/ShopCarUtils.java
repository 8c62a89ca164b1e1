/*
 * Keeps the shopping cart as a Gson JSON array of ShopCarDataBean under one key in a private
 * SharedPreferences file, reached through a lazily created singleton. Each mutator reads the
 * string, parses it, changes the list in memory and writes the whole list back through setShopCar.
 * An empty stored string means no cart; readers then return null, 0 or false, and mutators do
 * nothing. Two static helpers decide from a product's status and shelf flag whether it can be
 * bought and counted as selected.
 */
package com.evtemex.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtemex.bean.ShopCarDataBean;
import com.evtemex.bean.ShopcarBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarUtils {

	private static ShopCarUtils cxShare;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private static Context mContext;

	private ShopCarUtils(Context mContext) {
		ShopCarUtils.mContext = mContext;
		mSharedPreferences = mContext.getSharedPreferences(Constant.SHOPCAR,
				Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}

	/**
	 * Synchronized so concurrent first calls create one instance; later contexts are ignored once
	 * it exists.
	 */
	public static synchronized ShopCarUtils getInstance(Context context) {
		if (cxShare == null) {
			cxShare = new ShopCarUtils(context);
		}
		return cxShare;
	}

	public void setShopCar(List<ShopCarDataBean> shopcars) {
		Gson gson = new Gson();
		String jsonStr = gson.toJson(shopcars);
		// commit writes synchronously before returning; every change to the cart ends here.
		mSharedPreferences.edit().putString("shopcars", jsonStr).commit();
	}

	public List<ShopCarDataBean> getShopCar() {
		Gson gson = new Gson();
		String userStr = mSharedPreferences.getString("shopcars", "");
		// An empty string, never written or set by clearAllShopCar, yields null rather than an
		// empty list.
		if (!userStr.equals("")) {
			List<ShopCarDataBean> retList = gson.fromJson(userStr,
					new TypeToken<List<ShopCarDataBean>>() {
					}.getType());
			return retList;
		} else {
			return null;
		}
	}

	/**
	 * Adds count to each entry whose code matches item and overwrites its selected flag, or
	 * appends a new entry if none matches. For example, an entry with count 2 plus count 3 becomes
	 * 5. Returns true once a list is written.
	 */
	public boolean addShopCar(String item,int count,boolean isselect) {
		Gson gson = new Gson();
		String userStr = mSharedPreferences.getString("shopcars", "");
		boolean flag = false;
		boolean isWrite = false;
		if (!userStr.equals("")) {
			List<ShopCarDataBean> retList = gson.fromJson(userStr, new TypeToken<List<ShopCarDataBean>>() {
			}.getType());
			for (int i = 0; i < retList.size(); i++) {
				if (retList.get(i).getItemCode().equals(item) || retList.get(i).getItemCode() == item) {
					int icount = retList.get(i).getCount();
					icount = icount + count;
					retList.get(i).setSelect(isselect);
					retList.get(i).setCount(icount);
					flag = true;
				} 
			}
			if(flag == false){
				ShopCarDataBean s = new ShopCarDataBean();
				s.setCount(count);
				s.setSelect(isselect);
				s.setItemCode(item);
				retList.add(s);
			}
			if (retList != null) {
				isWrite = true;
				setShopCar(retList);
			} else {
				isWrite = false;
			}
		}else{
			List<ShopCarDataBean> retList = new ArrayList<ShopCarDataBean>();
			ShopCarDataBean s = new ShopCarDataBean();
			s.setCount(count);
			s.setSelect(isselect);
			s.setItemCode(item);
			retList.add(s);
			if (retList != null) {
				isWrite = true;
				setShopCar(retList);
			} else {
				isWrite = false;
			}
		}
		return isWrite;
	}

	/**
	 * Flips the selected flag of each matching entry, so two calls restore the original state.
	 */
	public void editShopCar(String item) {
		Gson gson = new Gson();
		String userStr = mSharedPreferences.getString("shopcars", "");
		if (!userStr.equals("")) {
			List<ShopCarDataBean> retList = gson.fromJson(userStr, new TypeToken<List<ShopCarDataBean>>() {
			}.getType());
			for (int i = 0; i < retList.size(); i++) {
				if (retList.get(i).getItemCode().equals(item) || retList.get(i).getItemCode() == item) {
					boolean flag = retList.get(i).isSelect();
					flag = !flag;
					retList.get(i).setSelect(flag);
				}
			}
			if (retList != null) {
				setShopCar(retList);
			} 
		}
	}
	/**
	 * Unlike editShopCar, sets an explicit value and stops at the first entry whose code equals
	 * item.
	 */
	public void editShopCarItemSelected(String item, boolean isSelected) {
		Gson gson = new Gson();
		String userStr = mSharedPreferences.getString("shopcars", "");
		if (!userStr.equals("")) {
			List<ShopCarDataBean> retList = gson.fromJson(userStr, new TypeToken<List<ShopCarDataBean>>() {
			}.getType());
			for (int i = 0; i < retList.size(); i++) {
				if (retList.get(i).getItemCode().equals(item)) {
					retList.get(i).setSelect(isSelected);
					break;
				}
			}
			if (retList != null) {
				setShopCar(retList);
			} 
		}
	}

	/**
	 * Replaces the quantity instead of adding to it as addShopCar does.
	 */
	public void editShopCarNum(String item, int count) {
		Gson gson = new Gson();
		String userStr = mSharedPreferences.getString("shopcars", "");
		if (!userStr.equals("")) {
			List<ShopCarDataBean> retList = gson.fromJson(userStr, new TypeToken<List<ShopCarDataBean>>() {
			}.getType());
			for (int i = 0; i < retList.size(); i++) {
				if (retList.get(i).getItemCode().equals(item) || retList.get(i).getItemCode() == item) {
					retList.get(i).setCount(count);
				}
			}
			if (retList != null) {
				setShopCar(retList);
			} 
		}
	}

	public void deleteShopCar(String item) {
		Gson gson = new Gson();
		String userStr = mSharedPreferences.getString("shopcars", "");
		if (!userStr.equals("")) {
			List<ShopCarDataBean> retList = gson.fromJson(userStr, new TypeToken<List<ShopCarDataBean>>() {
			}.getType());
			for (int i = 0; i < retList.size(); i++) {
				if (retList.get(i).getItemCode().equals(item) || retList.get(i).getItemCode() == item) {
					retList.remove(i);
				}
			}
			if (retList != null) {
				setShopCar(retList);
			} 
		} 
	}

	/**
	 * Keeps only unselected entries; a fully selected cart is stored as an empty JSON array, not
	 * the empty string.
	 */
	public void clearShopCar() {
		Gson gson = new Gson();
		String userStr = mSharedPreferences.getString("shopcars", "");
		if (!userStr.equals("")) {
			List<ShopCarDataBean> retList = gson.fromJson(userStr, new TypeToken<List<ShopCarDataBean>>() {
			}.getType());
			List<ShopCarDataBean> endList = new ArrayList<ShopCarDataBean>();
			for (int i = 0; i < retList.size(); i++) {
				if (!retList.get(i).isSelect()) {
					endList.add(retList.get(i));
				} 
			}
			if (endList != null) {
				setShopCar(endList);
			} 
		}
	}

	/**
	 * Stores the empty string, which every reader treats as no cart.
	 */
	public void clearAllShopCar() {
		mSharedPreferences.edit().putString("shopcars", "").commit();
	}

	/**
	 * True only if every entry is selected. An empty stored string gives false, but a stored empty
	 * list gives true because no entry fails the check.
	 */
	public Boolean getShopCarisCheck() {
		Gson gson = new Gson();
		Boolean flag = true;
		String userStr = mSharedPreferences.getString("shopcars", "");
		if (!userStr.equals("")) {
			List<ShopCarDataBean> retList = gson.fromJson(userStr, new TypeToken<List<ShopCarDataBean>>() {
			}.getType());
			for (int i = 0; i < retList.size(); i++) {
				if (!retList.get(i).isSelect()) {
					flag = false;
					break;
				}
			}
		} else {
			flag = false;
		}
		return flag;
	}

	public void setShopCarAllSelect(boolean flag) {
		Gson gson = new Gson();
		String userStr = mSharedPreferences.getString("shopcars", "");
		if (!userStr.equals("")) {
			List<ShopCarDataBean> retList = gson.fromJson(userStr, new TypeToken<List<ShopCarDataBean>>() {
			}.getType());
			for (int i = 0; i < retList.size(); i++) {
				retList.get(i).setSelect(flag);
			}
			if (retList != null) {
				setShopCar(retList);
			} 
		}
	}

	/**
	 * Maps item code to count for selected entries; a repeated code keeps the later count. Returns
	 * null when nothing is stored, but an empty map when nothing is selected.
	 */
	public Map<String, Integer> getShopCarAllSelect() {
		Gson gson = new Gson();
		Map<String, Integer> shop = new HashMap<String, Integer>();
		String userStr = mSharedPreferences.getString("shopcars", "");
		if (!userStr.equals("")) {
			List<ShopCarDataBean> retList = gson.fromJson(userStr, new TypeToken<List<ShopCarDataBean>>() {
			}.getType());
			for (int i = 0; i < retList.size(); i++) {
				if (retList.get(i).isSelect) {
					shop.put(retList.get(i).getItemCode(), retList.get(i).getCount());
				}
			}
			return shop;
		}
		return null;
	}

	/**
	 * Returns at the first selected entry, so it reports whether any entry is selected.
	 */
	public boolean checkSelect() {
		Gson gson = new Gson();
		String userStr = mSharedPreferences.getString("shopcars", "");
		if (!userStr.equals("")) {
			List<ShopCarDataBean> retList = gson.fromJson(userStr, new TypeToken<List<ShopCarDataBean>>() {
			}.getType());
			for (int i = 0; i < retList.size(); i++) {
				if (retList.get(i).isSelect) {
					return true;
				}
			}
		}
		return false;
			

	}

	/**
	 * Sums counts of all entries whatever their selection: counts 2 and 3 with only the first
	 * selected give 5 here but 2 from getShopCarAllSelectedNum.
	 */
	public int getShopCarAllSelectNum() {
		Gson gson = new Gson();
		int num = 0;
		String userStr = mSharedPreferences.getString("shopcars", "");
		if (!userStr.equals("")) {
			List<ShopCarDataBean> retList = gson.fromJson(userStr, new TypeToken<List<ShopCarDataBean>>() {
			}.getType());
			for (int i = 0; i < retList.size(); i++) {
				num = num + retList.get(i).getCount();
			}
			return num;
		}
		return 0;
	}

	public int getShopCarAllSelectedNum() {
		Gson gson = new Gson();
		int num = 0;
		String userStr = mSharedPreferences.getString("shopcars", "");
		if (!userStr.equals("")) {
			List<ShopCarDataBean> retList = gson.fromJson(userStr, new TypeToken<List<ShopCarDataBean>>() {
			}.getType());
			for (int i = 0; i < retList.size(); i++) {
				if (retList.get(i).isSelect) {
					num = num + retList.get(i).getCount();
				}
			}
			return num;
		}
		return 0;
	}

	/**
	 * Unavailable when off the shelf or when status is anything but 0: status 0 on the shelf is
	 * buyable, status 1 on the shelf is not.
	 */
	public static boolean isDisableBuyProduct(int productStatus, boolean shelfStatus) {
		return ! shelfStatus || productStatus != 0;
	}

	/**
	 * Selected only when flagged and still buyable, so unavailable items drop out even if flagged.
	 */
	public static boolean isProductSelected(ShopcarBean.Item item) {
			return item.flag && !isDisableBuyProduct(item.status, item.shelfstatus);
	}
}
