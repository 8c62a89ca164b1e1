/*
 * Queries a mall's rights filtered by category, as snapshots or as instances, by sending the
 * caller's request to one of two endpoints with the class to parse into, such as
 * AllRightsSnapshotsData. Its model holds the rights list, the plus-rights list, the category
 * tabs, the category to show and a banner; DPlusRights is also the element type used by
 * AllDPlusRightsSnapshotsService.
 */
package com.evtemex.leaguer.business.datamanager;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 按分类查询权益，包括加 + 权益信息
 */
public class RightsByCategoryService {

	/**
	 * getRightsSnapshotsByCategory 接口，
	 * 按分类查询权益快照
	 * @param request
	 * @param response
	 * @param callback
	 */
	public static void queryRightsSnapshotsByCategory(RequestParameter request,
			final Class response, CallBack callback) {
		QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_member_getRightsSnapshotsByCategory, request, callback,
				response);
	}

	/**
	 * getRightsInstancesByCategory 接口，
	 * 按分类查询权益实例
	 * @param request
	 * @param response
	 * @param callback
	 */
	public static void queryRightsInstancesByCategory(RequestParameter request,
			final Class response, CallBack callback) {
		// Same shape as the snapshot query; only the endpoint differs, so the method called
		// decides whether instances or snapshots come back.
		QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_member_getRightsInstancesByCategory, request, callback,
				response);
	}


	/**
	 * templateId is a boxed Long left null by default, so unlike mallId and category, which
	 * default to 0, it can stay unset.
	 */
	public static class AllRightsSnapshotsRequest extends RequestParameter {
		/** 群组id */
		public long mallId = 0;
		/** 模板id */
		public Long templateId = null;
		/**
		 * 权益种类
		 * */
		public int category = 0;
	}

	public static class AllRightsSnapshotsData implements Keep,Serializable{
		public AllRightsSnapshotsModel model;
	}

	public static class AllRightsSnapshotsModel implements Keep,Serializable{
		/**
		 * 权益列表
		 */
		public List<DPlusRights> rights;

		/**
		 * 加 + 权益信息
		 */
		public List<DPlusRights> dplus;

		/** 分类列表 */
		public List<RightsByCategoryService.Category> categories;

		/** 展示的分类 */
		public String category;

		public Banner banner;
	}

	/** 权益详情 */
	public static class DPlusRights implements Keep,Serializable {
		/** 权益快照id */
		public long rightsSnapShotId;
		/** 权益实例ID */
		public long instanceId;
		/** 权益名称 */
		public String name;
		/** 副标题 */
		public String subtitle;
		/** 对应权益logo */
		public String logoUrl;
		/** 对应权益图片 */
		public String picUrl;
		/** 对应权益支付类型 */
		public int payType;
		/** 对应权益价格 */
		public long origPrice;
		/**
		 * 对应金额价格
		 * */
		public long moneyAmount;
		/** 对应加+价格 */
		public long pointAmout;
		/** 对应所属店铺 */
		public String storeName;
		/** 对应是否new */
		public int isNew;
		/** 对应总数量 */
		public int totalNum;
		/** 对应剩余数量 */
		public int surplusNum;
		/**
		 * 是否为权益实例
		 */
		public boolean isInstance;
		/** 权益类型 */
		public int type;
	}

	/**
	 * Both fields are strings, and the model's category field is a string too, so the category to
	 * show is the same kind of value as Category.category.
	 */
	public static class Category implements Keep,Serializable {
		/**
		 * 显示的类别
		 */
		public String category;
		/**
		 * 显示的名称
		 */
		public String name;


	}

	public static class Banner implements Keep,Serializable {
		/**
		 * 图片
		 */
		public String pic;
		/**
		 * 跳转连接
		 */
		public String url;
		/**
		 * 名称
		 */
		public String name;
	}

}
