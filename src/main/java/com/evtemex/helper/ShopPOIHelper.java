/*
 * Creates shop POI sub views for a template type by looking up a view class in a static table and
 * building it reflectively through its Context constructor. Several types share a class: VIPPOINT
 * and FOOD map to the double coupon view, and CONTAINER_MORE, SEPARATE_VIEW and EMPTY map to the
 * placeholder view.
 */
package com.evtemex.helper;

import android.content.Context;

import com.evtemex.model.shoppoi.ShopPOITemplateType;
import com.evtemex.presenter.shoppoi.IShopPOISubView;
import com.evtemex.view.shoppoi.template.DefShopPOISubView;
import com.evtemex.view.shoppoi.template.FreshEmptyView;
import com.evtemex.view.shoppoi.template.ShopPOIDoubleCouponView;
import com.evtemex.view.shoppoi.template.ShopPOIDoubleProductView;
import com.evtemex.view.shoppoi.template.ShopPOIHeaderView;
import com.evtemex.view.shoppoi.template.ShopPOIPlaceHolderView;
import com.evtemex.view.shoppoi.template.ShopPOITitleView;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class ShopPOIHelper {

	private static HashMap<ShopPOITemplateType, Class> templateViewMap = new HashMap<>();

	static {
		templateViewMap.put(ShopPOITemplateType.HEADER,
				ShopPOIHeaderView.class);
		templateViewMap.put(ShopPOITemplateType.PRODUT,
				ShopPOIDoubleProductView.class);
		templateViewMap
				.put(ShopPOITemplateType.VIPPOINT, ShopPOIDoubleCouponView.class);
		templateViewMap.put(ShopPOITemplateType.FOOD, ShopPOIDoubleCouponView.class);
		templateViewMap.put(ShopPOITemplateType.FRESH, DefShopPOISubView.class);
		templateViewMap
				.put(ShopPOITemplateType.FRESH_EMPTY, FreshEmptyView.class);
		templateViewMap.put(ShopPOITemplateType.CONTAINER_TITLE,
				ShopPOITitleView.class);
		templateViewMap.put(ShopPOITemplateType.CONTAINER_MORE,
				ShopPOIPlaceHolderView.class);
		templateViewMap.put(ShopPOITemplateType.SEPARATE_VIEW,
				ShopPOIPlaceHolderView.class);
		templateViewMap.put(ShopPOITemplateType.EMPTY,
				ShopPOIPlaceHolderView.class);
	}

	public static IShopPOISubView createSubView(Context context,
			ShopPOITemplateType viewType) {
		try {
			// Any failure gives the default view: an unmapped or null type, a class with no
			// Context constructor, an exception during construction, or an object that is not an
			// IShopPOISubView; setAccessible lets non-public constructors be used.
			Class clazz = templateViewMap.get(viewType);
			if (clazz != null) {
				Constructor constructor = clazz
						.getDeclaredConstructor(Context.class);
				constructor.setAccessible(true);
				Object object = constructor.newInstance(context);
				if (object instanceof IShopPOISubView) {
					return (IShopPOISubView) object;
				}
			}
		} catch (Exception e) {
		}
		// The fallback is built with the application context, while mapped views get the context
		// passed in.
		return new DefShopPOISubView(context.getApplicationContext());
	}
}
