package com.evtemex.template;

/**
 * Only some constants have a view in ModeViewSwitch, and the rest render as the empty layout.
 * Names passed to valueOf must match the constant spelling exactly.
 */
public enum TemplateType {
	Banner, // 广告位
	FloorHead, // 楼层标题
	FloorFoot, // 楼层尾部
	FloorSpace, // 楼层间隔


	OneImg, // 一份图片模板 100 %


	TwoImgAverage, // 1/2 1/2 ----
	TwoImgLeftBigger, // 2/3 1/3 --
	TwoImgRightBigger, // 1/3 2/3 --- 

	ThreeImgAbreast, // 1/3 1/3 1/3 ---
	ThreeImgLeftOne, // 1/1+2/2 ---
	ThreeImgLeftTwo, // 2/2+1/1 ---


	FourImgAbreast, // 1/4 1/4 1/4 1/4 ---


	FourImgLeftOne, // 1/1+3/3 ----
	FourImgLeftThree,// 3/3+1/1 ----


	ProductSecKill, // 限时秒杀
	ProductDoubleColumn, // 瀑布流双列
	ProductSingleColumn, // 瀑布流单列
	ProductSingleRow, // 商品一行

	FuncAreaFourImg, // 功能区域4张图
	FuncAreaFiveImg, // 功能区域5张图


	CarouselFigure, // 轮播图 Banner
	FiveImgAbreast, // 5个图片并排
	ImgAndProduct, // 一个相关图一个相关商品
	MessageBanner, // 消息banner
	PageNavigation, // 页面导航
	EMPTY;
}
