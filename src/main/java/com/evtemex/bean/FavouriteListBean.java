package com.evtemex.bean;

import com.evtemex.tools.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 收藏夹商品列表Bean 
 */
public class FavouriteListBean implements Serializable {
	/**
	 * Paging counters sit alongside the current page's favourites.
	 */
	public ArrayList<productBean> favoriteList;
	public int recordcount;
	public int pagecount;
	public int curpage;
	public int pagesize;

	public static class productBean implements Serializable {
		public String favorie_timemsg;//收藏时间
		public String favorie_namemsg;//名字信息
		public String favorie_codemsg;//产品itemcode码
		public String favorite_tag;//是否有货,空为有货
		public String spreadprice;//为空，不展示；
		public String collectprice;// 商品的原价
		public String favorie_yintaimoneymsg;
		public String favorite_imgurl;//商品图片的url
		public boolean favorite_click;//标示是否能点击s
		public int state;
		
		/**
		 * True only when spreadprice is non-empty and StringUtil.nullToEmpty of it is neither "0.00" nor
		 * "0". Empty or null gives false.
		 */
		public boolean isStraightDown() {
			if (!StringUtil.isEmpty(spreadprice) && !"0.00".equals(StringUtil.nullToEmpty(spreadprice)) && !"0".equals(StringUtil.nullToEmpty(spreadprice))) {
				return true;
			}
			return false;
		}
	}
}
