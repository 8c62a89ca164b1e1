/*
 * Turns a response into an ActionFiveBean that holds four ActionBanner groups. The groups are read
 * from the arrays "maintheme", "newexpress", "staritem" and "brandarea" under "data". Each group
 * gets one ActionBanner1 per array element, and ten string fields are copied into each one. The
 * groups are appended in that fixed order, so ActionItems index 0 is maintheme and index 3 is
 * brandarea. The bean and the groups are also kept in instance fields, and every call replaces
 * them with new objects.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ActionFiveBean;
import com.evtemex.bean.ActionFiveBean.ActionBanner;
import com.evtemex.bean.ActionFiveBean.ActionBanner1;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class HaitaoParser implements IParser {

	/**
	 * Holds the bean built by the most recent call to parse, and the same object is returned.
	 */
	private ActionFiveBean actionFiveBean;
	/**
	 * The four group fields are reset on every call. actionBanner1 is maintheme, actionBanner is
	 * newexpress, actionBanner2 is staritem and actionBanner3 is brandarea, so the numbers in the
	 * names do not match the groups' order.
	 */
	private ActionBanner actionBanner1;
	private ActionBanner actionBanner;
	private ActionBanner actionBanner3;
	private ActionBanner actionBanner2;

	@Override
	public Object parse(Context mContext, CXJsonNode jsonRoot)
			throws JSONException, ServerCustomException, MyException {
		// A new bean and a new list are made on each call, so entries from an earlier response
		// never carry over.
		actionFiveBean = new ActionFiveBean();
		actionFiveBean.ActionItems = new ArrayList<ActionBanner>();

		CXJsonNode dataNode = jsonRoot.GetSubNode("data");

		// 主题馆
		CXJsonNode maintheme = dataNode.getArray("maintheme");
		// apppagearea carries the JSON key the group was read from, so the group can be identified
		// by name as well as by its position in ActionItems.
		actionBanner1 = new ActionBanner();
		actionBanner1.apppagearea = "maintheme";
		actionBanner1.sublist = new ArrayList<ActionBanner1>();
		// An empty array leaves sublist empty, but the group is still appended below. So
		// ActionItems holds four entries whenever parse returns normally.
		for (int i = 0; i < maintheme.GetArrayLength(); i++) {

			ActionBanner1 actionBanner1_item = new ActionBanner1();

			// Only areadatatype is guarded. If reading it throws, the trace is printed, the field
			// keeps its default and the remaining fields are still read. A failure in any of the
			// later field reads is not caught and propagates out of parse.
			try {
				actionBanner1_item.areadatatype = maintheme.GetSubNode(i)
						.GetString("areadatatype");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// GetSubNode(i) is called again for each field, and every one of those calls names the
			// same element i.
			actionBanner1_item.id = maintheme.GetSubNode(i).GetString("id");
			actionBanner1_item.image_url = maintheme.GetSubNode(i).GetString(
					"image_url");
			actionBanner1_item.title = maintheme.GetSubNode(i).GetString(
					"title");
			actionBanner1_item.sort = maintheme.GetSubNode(i).GetString("sort");
			actionBanner1_item.targetfunctionid = maintheme.GetSubNode(i)
					.GetString("targetfunctionid");
			actionBanner1_item.parament = maintheme.GetSubNode(i).GetString(
					"parament");
			actionBanner1_item.topmessage = maintheme.GetSubNode(i).GetString(
					"topmessage");
			actionBanner1_item.leftmessage = maintheme.GetSubNode(i).GetString(
					"leftmessage");
			actionBanner1_item.rootmessage = maintheme.GetSubNode(i).GetString(
					"rootmessage");
			actionBanner1_item.rightmessage = maintheme.GetSubNode(i)
					.GetString("rightmessage");

			actionBanner1.sublist.add(actionBanner1_item);
		}
		// Appended after its loop, so maintheme becomes index 0.
		actionFiveBean.ActionItems.add(actionBanner1);

		// 全球好货
		CXJsonNode newexpress = dataNode.getArray("newexpress");
		// The newexpress group goes into the field named actionBanner and becomes index 1.
		actionBanner = new ActionBanner();
		actionBanner.apppagearea = "newexpress";
		actionBanner.sublist = new ArrayList<ActionBanner1>();
		for (int i = 0; i < newexpress.GetArrayLength(); i++) {

			// maintheme_item here holds a newexpress element. The same local name is reused in the
			// staritem and brandarea loops.
			ActionBanner1 maintheme_item = new ActionBanner1();

			try {
				maintheme_item.areadatatype = newexpress.GetSubNode(i)
						.GetString("areadatatype");
			} catch (Exception e) {
				e.printStackTrace();
			}

			maintheme_item.id = newexpress.GetSubNode(i).GetString("id");
			maintheme_item.image_url = newexpress.GetSubNode(i).GetString(
					"image_url");
			maintheme_item.title = newexpress.GetSubNode(i).GetString("title");
			maintheme_item.sort = newexpress.GetSubNode(i).GetString("sort");
			maintheme_item.targetfunctionid = newexpress.GetSubNode(i)
					.GetString("targetfunctionid");
			maintheme_item.parament = newexpress.GetSubNode(i).GetString(
					"parament");
			maintheme_item.topmessage = newexpress.GetSubNode(i).GetString(
					"topmessage");
			maintheme_item.leftmessage = newexpress.GetSubNode(i).GetString(
					"leftmessage");
			maintheme_item.rootmessage = newexpress.GetSubNode(i).GetString(
					"rootmessage");
			maintheme_item.rightmessage = newexpress.GetSubNode(i).GetString(
					"rightmessage");
			actionBanner.sublist.add(maintheme_item);
		}

		actionFiveBean.ActionItems.add(actionBanner);

		// 超人气
		CXJsonNode staritem = dataNode.getArray("staritem");
		// staritem uses actionBanner2 and becomes index 2.
		actionBanner2 = new ActionBanner();
		actionBanner2.apppagearea = "staritem";
		actionBanner2.sublist = new ArrayList<ActionBanner1>();
		for (int i = 0; i < staritem.GetArrayLength(); i++) {

			ActionBanner1 maintheme_item = new ActionBanner1();

			try {
				maintheme_item.areadatatype = staritem.GetSubNode(i)
						.GetString("areadatatype");
			} catch (Exception e) {
				e.printStackTrace();
			}

			maintheme_item.id = staritem.GetSubNode(i).GetString("id");
			maintheme_item.image_url = staritem.GetSubNode(i).GetString(
					"image_url");
			maintheme_item.title = staritem.GetSubNode(i).GetString("title");
			maintheme_item.sort = staritem.GetSubNode(i).GetString("sort");
			maintheme_item.targetfunctionid = staritem.GetSubNode(i)
					.GetString("targetfunctionid");
			maintheme_item.parament = staritem.GetSubNode(i).GetString(
					"parament");
			maintheme_item.topmessage = staritem.GetSubNode(i).GetString(
					"topmessage");
			maintheme_item.leftmessage = staritem.GetSubNode(i).GetString(
					"leftmessage");
			maintheme_item.rootmessage = staritem.GetSubNode(i).GetString(
					"rootmessage");
			maintheme_item.rightmessage = staritem.GetSubNode(i).GetString(
					"rightmessage");
			actionBanner2.sublist.add(maintheme_item);

		}

		actionFiveBean.ActionItems.add(actionBanner2);

		// 品牌库
		CXJsonNode brandarea = dataNode.getArray("brandarea");
		// brandarea uses actionBanner3 and becomes index 3, the last group.
		actionBanner3 = new ActionBanner();
		actionBanner3.apppagearea = "brandarea";
		actionBanner3.sublist = new ArrayList<ActionBanner1>();
		for (int i = 0; i < brandarea.GetArrayLength(); i++) {

			ActionBanner1 maintheme_item = new ActionBanner1();

			try {
				maintheme_item.areadatatype = brandarea.GetSubNode(i)
						.GetString("areadatatype");
			} catch (Exception e) {
				e.printStackTrace();
			}

			maintheme_item.id = brandarea.GetSubNode(i).GetString("id");
			maintheme_item.image_url = brandarea.GetSubNode(i).GetString(
					"image_url");
			maintheme_item.title = brandarea.GetSubNode(i).GetString("title");
			maintheme_item.sort = brandarea.GetSubNode(i).GetString("sort");
			maintheme_item.targetfunctionid = brandarea.GetSubNode(i)
					.GetString("targetfunctionid");
			maintheme_item.parament = brandarea.GetSubNode(i).GetString(
					"parament");
			maintheme_item.topmessage = brandarea.GetSubNode(i).GetString(
					"topmessage");
			maintheme_item.leftmessage = brandarea.GetSubNode(i).GetString(
					"leftmessage");
			maintheme_item.rootmessage = brandarea.GetSubNode(i).GetString(
					"rootmessage");
			maintheme_item.rightmessage = brandarea.GetSubNode(i).GetString(
					"rightmessage");
			actionBanner3.sublist.add(maintheme_item);
		}
		actionFiveBean.ActionItems.add(actionBanner3);
		// The returned object stays referenced by the actionFiveBean field until the next call
		// replaces it.
		return actionFiveBean;

	}

}
