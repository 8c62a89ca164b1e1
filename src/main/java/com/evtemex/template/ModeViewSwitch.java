/*
 * Maps each TemplateType to the class name of the BasicModelView subclass that renders it, and
 * builds that view on demand. The static table is filled once when the class loads. getModeView
 * looks up the name, loads the class by reflection and calls its constructor that takes a Context.
 * getViewClassNameByTemplateName only returns the name. A type without an entry, or any reflection
 * failure, makes getModeView return a DLayout1Empty instead of null.
 */
package com.evtemex.template;

import android.content.Context;

import com.evtemex.template.ui.BasicModelView;
import com.evtemex.template.ui.DLayout1Average;
import com.evtemex.template.ui.DLayout1Empty;
import com.evtemex.template.ui.DLayout2AverageByDivide;
import com.evtemex.template.ui.DLayout3AverageByDivide;
import com.evtemex.template.ui.DLayout4AverageByDivide;
import com.evtemex.template.ui.DLayout5AverageByDivide;
import com.evtemex.template.ui.DLayoutBanner;
import com.evtemex.template.ui.DLayoutFloorFoot;
import com.evtemex.template.ui.DLayoutFloorHead;
import com.evtemex.template.ui.DLayoutFloorSpace;
import com.evtemex.template.ui.DLayoutFuncArea4;
import com.evtemex.template.ui.DLayoutFuncArea5;
import com.evtemex.template.ui.DLayoutLeft1Right2;
import com.evtemex.template.ui.DLayoutLeft2Right1;
import com.evtemex.template.ui.DLayoutPageNavigation;
import com.evtemex.template.ui.DLayoutProduct1Column;
import com.evtemex.template.ui.DLayoutProduct1Row;
import com.evtemex.template.ui.DLayoutProduct2Column;
import com.evtemex.template.ui.DLayoutProductHAdapterView;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class ModeViewSwitch {

	/**
	 * Stores class names rather than Class objects, so getModeView resolves them with
	 * Class.forName on every call. 18 enum constants have entries; the rest, such as Banner,
	 * MessageBanner and EMPTY, map to null.
	 */
	private static HashMap<TemplateType, String> modeViews = new HashMap<TemplateType, String>();

	static {
		// 楼层标题
		modeViews.put(TemplateType.FloorHead, DLayoutFloorHead.class.getName());
		// 楼层尾部
		modeViews.put(TemplateType.FloorFoot, DLayoutFloorFoot.class.getName());
		// 楼层间隔模板
		modeViews.put(TemplateType.FloorSpace,
				DLayoutFloorSpace.class.getName());

		// 一份图片模板 100 %
		modeViews.put(TemplateType.OneImg, DLayout1Average.class.getName());
		// 两份图片模板 50% 50%
		modeViews.put(TemplateType.TwoImgAverage,
				DLayout2AverageByDivide.class.getName());
		// 三份图片模板 33% 33% 33%
		modeViews.put(TemplateType.ThreeImgAbreast,
				DLayout3AverageByDivide.class.getName());
		// 四份图片模板 25% 25% 25% 25%
		modeViews.put(TemplateType.FourImgAbreast,
				DLayout4AverageByDivide.class.getName());
		// 左一右二
		modeViews.put(TemplateType.ThreeImgLeftOne,
				DLayoutLeft1Right2.class.getName());
		// 左二右一
		modeViews.put(TemplateType.ThreeImgLeftTwo,
				DLayoutLeft2Right1.class.getName());
		// 五份图片模板
		modeViews.put(TemplateType.FiveImgAbreast,
				DLayout5AverageByDivide.class.getName());
		// 功能区域4张图
		modeViews.put(TemplateType.FuncAreaFourImg,
				DLayoutFuncArea4.class.getName());
		// 功能区域5张图
		modeViews.put(TemplateType.FuncAreaFiveImg,
				DLayoutFuncArea5.class.getName());

		// 商品一行模式
		modeViews.put(TemplateType.ProductSingleRow,
				DLayoutProduct1Row.class.getName());
		// 商品瀑布流模式单列
		modeViews.put(TemplateType.ProductSingleColumn,
				DLayoutProduct1Column.class.getName());
		// 商品瀑布流模式双列
		modeViews.put(TemplateType.ProductDoubleColumn,
				DLayoutProduct2Column.class.getName());
		
		// 图片和商品
		modeViews.put(TemplateType.ImgAndProduct,
				DLayoutProductHAdapterView.class.getName());
		// 轮播图
		modeViews.put(TemplateType.CarouselFigure, DLayoutBanner.class.getName());
		
		// 页面导航
		modeViews.put(TemplateType.PageNavigation, DLayoutPageNavigation.class.getName());
	}

	/**
	 * Returns null for a null or empty name without touching the enum. Otherwise
	 * TemplateType.valueOf needs the exact, case-sensitive constant name and throws
	 * IllegalArgumentException for any other string. For example, "OneImg" yields
	 * DLayout1Average's name, while "Banner" is a valid constant with no entry and yields null.
	 */
	public static String getViewClassNameByTemplateName(String templateName) {
		return StringUtil.isEmpty(templateName) ? null : modeViews
				.get(TemplateType.valueOf(templateName));
	}

	public static BasicModelView getModeView(Context context, TemplateType key) {
		try {
			// A null key or an unmapped type gives null here and falls through to the empty layout
			// below.
			String className = modeViews.get(key);
			if (className != null) {
				Class<?> clazz = Class.forName(className);
				// The view class must declare a constructor taking exactly one Context; without
				// one, NoSuchMethodException is thrown and the fallback is used.
				Constructor<?> defCon = clazz
						.getDeclaredConstructor(Context.class);
				// Lets non-public constructors be invoked as well.
				defCon.setAccessible(true);
				// If the mapped class is not a BasicModelView, this cast throws
				// ClassCastException, which the catch below also absorbs.
				return (BasicModelView) defCon.newInstance(context);
			}
		} catch (Exception ex) {
			// Covers a missing class, a missing constructor, a constructor exception wrapped in
			// InvocationTargetException and a bad cast; each is only logged.
			YTLog.e(ex.toString());
		}
		// The fallback is built with the application context, while mapped views get the caller's
		// context as passed.
		return new DLayout1Empty(context.getApplicationContext());
	}
}
