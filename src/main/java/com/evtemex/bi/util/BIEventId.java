/*
 * Holds the event_id strings written into BI log entries, as public constants grouped by screen or
 * feature, so callers pass these names rather than raw numbers. Several names share one value, so
 * a logged id alone does not tell which of those names was used.
 */
package com.evtemex.bi.util;

/**
 * 
 * bi日志中的event_id，使用String类型。
 */
public class BIEventId {

	/**
	 * Ids in this first group run 200001 to 200006, with 页面浏览 declared further down taking 200005.
	 */
	public static final String 弹出push消息 = "200001";
	public static final String 点击push消息进入 = "200002";
	public static final String 系统后台挂起 = "200003";
	public static final String 系统结束挂起 = "200004";
	public static final String app启动 = "200006";

	/**
	 * 统计事件 用于统计app或页面的开始和结束
	 */
	public static final String PAGESTART = "20086";
	/**
	 * PAGESTART, PAGEEND and APPSTART are five characters long while the other ids here are six,
	 * so any code matching ids must compare the exact string.
	 */
	public static final String PAGEEND = "20087";
	public static final String APPSTART = "20088";

	/**
	 * These ids use the 2800xx form, but declaration order does not follow id order: 点击余额 is
	 * 280004 and is declared before 点击积分 at 280002.
	 */
	public static final String 登录注册按钮 = "280001";
	public static final String 点击余额 = "280004";
	public static final String 点击积分 = "280002";
	public static final String 点击银元 = "280003";
	public static final String 我的收藏按钮 = "280005";
	public static final String 最近浏览按钮 = "280006";
	public static final String 银泰会员中心 = "280007";
	public static final String 待支付订单 = "280008";
	public static final String 全部订单 = "280009";
	public static final String 我的优惠券 = "280010";
	public static final String 我的银泰卡 = "280011";
	public static final String 地址管理 = "280012";
	public static final String 消息中心 = "280013";
	public static final String 退换货申请 = "280014";
	public static final String 设置支付密码 = "280015";
	public static final String 清除缓存 = "280016";
	public static final String 客服电话 = "280017";
	public static final String 更多 = "280018";
	public static final String 退出登录 = "280019";
	public static final String 待收货订单 = "280021";
	public static final String 绑定手机号 = "280022";
	public static final String 我的电子小票 = "280023";
	public static final String 银泰护照 = "280024";
	public static final String 点击注册按钮 = "280025";

	/**
	 * 注册登录相关
	 */
	public static final String 注册按钮 = "280101";
	/**
	 * Ids in this group are not in declaration order: 忘记密码 is 280104, while 登录提交, declared further
	 * down, is 280102.
	 */
	public static final String QQ登录 = "280105";
	public static final String 微信登录 = "280109";
	public static final String 忘记密码 = "280104";

	public static final String 支付宝登录 = "280106";
	public static final String 新浪微博登录 = "280107";
	public static final String 银泰贵宾卡账号登录 = "280108";

	public static final String 注册页_获取验证码 = "280201";
	public static final String 提交注册 = "280202";
	public static final String 登录提交 = "280102";

	public static final String 找回密码_获取验证码 = "282301";
	public static final String 找回密码_提交密码 = "282302";

	public static final String 验证原手机号 = "282201";
	public static final String 验证新手机号 = "282202";

	/**
	 * 地址管理
	 */
	public static final String 提交地址 = "280901";

	/**
	 * 修改支付密码
	 */
	public static final String 提交修改 = "281001";
	public static final String 提交密码 = "281101";
	public static final String 获取验证码 = "281102";
	public static final String 提交手机验证 = "281103";

	/**
	 * 消息中心
	 */
	public static final String 删除 = "281002";
	public static final String 编辑 = "281901";
	public static final String 全部标记为已读 = "281902";
	public static final String 点击消息详情 = "281903";

	public static final String 提交反馈 = "281401";

	public static final String 赐好评 = "281201";

	/**
	 * 页面浏览 takes 200005, between 系统结束挂起 at 200004 and app启动 at 200006.
	 */
	public static final String 页面浏览 = "200005";

	public static final String 随便逛逛 = "260108";

	public static final String 待收货订单_查看订单详情 = "282102";
	public static final String 确认收货 = "282101";

	public static final String 立即支付 = "280501";
	public static final String 取消订单 = "280504";
	public static final String 查看物流 = "280502";
	public static final String 全部订单_立即支付 = "280401";
	public static final String 全部订单_查看物流 = "280403";
	public static final String 查看订单详情 = "280402";
	public static final String 订单详情_查看商品详情 = "280503";
	public static final String 待支付订单_立即支付 = "280301";
	public static final String 待支付订单_查看订单详情 = "280302";

	public static final String 扫一扫 = "290101";

	public static final String 相册扫一扫 = "290102";

	public static final String 购物车页面_编辑 = "260001";

	public static final String 全选 = "260005";

	public static final String 完成 = "260003";

	public static final String 购物车页面_删除 = "260002";

	public static final String 去结算 = "260006";

	public static final String 购物车查看商品详情 = "260007";
	
	
	/**
	 * 商品模块元素
	 */
	public static final String 模板元素 = "300000";
	public static final String 商品模板元素 = "300001";
	public static final String 下拉刷新 = "300002";
	
	public static final String 网址拦截 = "300004";

	public static final String 摇一摇 = "290201";

	public static final String 查看摇到的奖品 = "290202";
	/**
	 * 继续购物 is 281803 and is declared after 查看订单 at 281804.
	 */
	public static final String 去支付 = "281801";
	public static final String 支付结果 = "281802";
	public static final String 查看订单 = "281804";
	public static final String 继续购物 = "281803";

	/**
	 * Checkout ids run 281601 to 281608 in order, except 添加地址, which uses 281701.
	 */
	public static final String 选择地址 = "281601";
	public static final String 选择支付方式 = "281602";
	public static final String 选择送货时间 = "281603";
	public static final String 发票信息 = "281604";
	public static final String 添加地址 = "281701";
	public static final String 使用优惠券 = "281605";
	public static final String 使用银元余额 = "281606";
	public static final String 结算中心_查看商品详情 = "281607";
	public static final String 提交订单 = "281608";

	/**
	 * 搜索框 is 200101 and 首页扫一扫 is 200102; both differ from the 2901xx ids of 扫一扫 and 相册扫一扫.
	 */
	public static final String 首页扫一扫 = "200102";
	public static final String 搜索框 = "200101";

	public static final String 首页图标 = "200104";
	public static final String 焦点轮播图 = "200103";
	public static final String 特卖图标 = "200105";
	public static final String 分类图标 = "200106";
	public static final String 购物车图标 = "200107";
	public static final String 我的银泰图标 = "200108";

	/**
	 * 其它
	 */
	public static final String 取消按钮 = "200202";
	
	public static final String 提交搜索 = "200201";
	public static final String 点击搜索历史 = "200203";
	public static final String 点击搜索联想词 = "200204";
	public static final String 热门搜索词 = "200205";
	public static final String 热门品牌词 = "200206";

	public static final String 点击热搜商品 = "200207";

	/**
	 * This group, the 自定义商品列表 group and the unprefixed group below reuse the same five values
	 * 210001 to 210005 for matching actions; for example 筛选, 特卖品牌商品列表_筛选 and 自定义商品列表_筛选 all log
	 * 210003.
	 */
	public static final String 特卖品牌商品列表_排序 = "210002";
	public static final String 特卖品牌商品列表_图片模式 = "210004";
	public static final String 特卖品牌商品列表_加载分页 = "210005";
	public static final String 特卖品牌商品列表_筛选 = "210003";
	public static final String 特卖品牌商品列表_查看商品详情 = "210001";

	public static final String 自定义商品列表_查看商品详情 = "210001";

	public static final String 自定义商品列表_筛选 = "210003";
	public static final String 自定义商品列表_排序 = "210002";

	public static final String 自定义商品列表_图片模式 = "210004";

	public static final String 自定义商品列表_加载分页 = "210005";

	public static final String 筛选 = "210003";
	public static final String 排序 = "210002";
	public static final String 查看商品详情 = "210001";
	public static final String 图片模式 = "210004";
	public static final String 加载分页 = "210005";

	public static final String 品牌故事 = "210006";

	/**
	 * 活动相关数据
	 */
	public static final String 本期秒杀 = "220101";// 与查看规则的id相同

	public static final String 查看规则 = "220101";
	public static final String 下期预告 = "220003";
	public static final String 分类页签 = "220002";
	public static final String 全部分类页签 = "220001";
	public static final String 特卖品牌 = "240004";

	/**
	 * 商品详情页
	 */

	public static final String 查看大图 = "250001";

	public static final String 请选择颜色尺码 = "250002";

	public static final String 分享按钮 = "250003";

	public static final String 收藏 = "250004";

	public static final String 点击促销标签 = "250005";

	public static final String 立即购买 = "250006";

	public static final String 加入购物车 = "250007";

	public static final String 图文介绍页签 = "250008";

	public static final String 海淘需知 = "250009";

	public static final String 商品参数页签 = "250010";

	public static final String 同品牌推荐页签 = "250011";

	/**
	 * These tab ids share the 2400xx block with 特卖品牌, which is declared above as 240004.
	 */
	public static final String 正在进行页签 = "240001";
	public static final String 即将开始页签 = "240002";

	public static final String 抢购规则页签 = "240003";

	/**
	 * Coupon ids share the 2806xx block: 验证新优惠券 280601 and 查看品牌明细 280602 are declared below the
	 * three tabs 280603 to 280605.
	 */
	public static final String 可使用页签 = "280603";
	public static final String 已使用页签 = "280604";
	public static final String 已过期页签 = "280605";

	public static final String 验证新优惠券 = "280601";
	public static final String 查看品牌明细 = "280602";
	
	/**
	 * 商品详情页上拉加载更多内容
	 */
	public static final String 商品详情页上拉加载更多内容= "250013";
	
	/**
	 * 商品详情页_确认购买
	 */
	public static final String 商品详情页_确认购买= "250015";
	
	/**
	 * 商品详情页_确认添加
	 */
	public static final String 商品详情页_确认添加= "250016";
	
	
	/**
	 * 点击商品品牌链接
	 */
	public static final String 点击商品品牌链接="250017";
	
	
	/**
	 * 商品详情页推荐商品
	 */
	public static final String 点击推荐商品="250012";
	/**
	 * 商品详情页跳转购物车
	 */
	public static final String 进入购物车按钮="250014";
	
	
	/**
	 * 变更选择 is 260004, the one 2600xx id declared apart from the shopping-cart ids near 去结算.
	 */
	public static final String 变更选择="260004";
	
	
	/**
	 * 分类点击
	 */
	public static final String 点击一级分类 ="270001";
	
	public static final String 点击二级分类 ="270002";
	
	public static final String 点击三级分类 ="270003";
	
	public static final String 点击分类广告 ="270004";
	
	public static final String 点击推荐类目 ="270005";
	
	public static final String 点击推荐品牌 ="270006";
	
	public static final String 点击更多类目 ="270007";
	
	/**
	 * 秒杀频道_加载分页 is in the 2200xx block with 下期预告, 分类页签 and 全部分类页签, which are declared earlier.
	 */
	public static final String 秒杀频道_加载分页 = "220004";
	
}
