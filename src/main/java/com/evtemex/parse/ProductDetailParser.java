/*
 * Turns a product-detail response into a list of ProductDetailBean objects, with the current
 * product first and then each entry of product_list. parse reads the data node and builds the
 * announcement list through getDesc. It then maps each product node through getProductDetail and
 * attaches the same-brand recommendations from data to every product. getProductDetail uses many
 * instance fields as scratch nodes and overwrites its public lists (image URLs, SKU properties,
 * properties, descriptions) on every call, so afterwards they hold only the last product parsed.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ProductDetailBean;
import com.evtemex.bean.ProductDetailBean.Announcement;
import com.evtemex.bean.ProductDetailBean.Category;
import com.evtemex.bean.ProductDetailBean.Gift;
import com.evtemex.bean.ProductDetailBean.Property;
import com.evtemex.bean.ProductDetailBean.PropertyDescription;
import com.evtemex.bean.ProductDetailBean.PropertyDetail;
import com.evtemex.bean.ProductDetailBean.SizeObject;
import com.evtemex.bean.ProductDetailBean.SkuProperty;
import com.evtemex.bean.ProductListBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 商品详情解析类
 */
public class ProductDetailParser extends BaseParse {

	private CXJsonNode json;
	private Context context;
	private CXJsonNode subNode;// 当前商品节点
	private ArrayList<Announcement> announcements;
	private CXJsonNode descNode;
	private CXJsonNode decNode;
	private CXJsonNode descSubNode;
	private CXJsonNode announcementNode;
	private CXJsonNode announcementSubNode;

	private CXJsonNode listSubNode;// 列表商品节点
	private CXJsonNode listSubNodes;
	private CXJsonNode skuNode;
	private CXJsonNode skuNodes;
	private CXJsonNode imageNode;
	private CXJsonNode imageNodes;
	private CXJsonNode propertyNode;
	private CXJsonNode propertyNodes;
	private CXJsonNode descriptionNode;
	private CXJsonNode descriptionNodes;
	private CXJsonNode detailNode;
	private CXJsonNode giftSubNode;
	private CXJsonNode giftNode;
	private CXJsonNode promotionNode;
	private CXJsonNode categoryNode;
	public ArrayList<String> smallUrlList;
	public ArrayList<String> bigUrlList;
	public ProductDetailBean productDetail;
	public SkuProperty skuProperty;
	public Property property;
	public PropertyDescription propertyDescription;
	public PropertyDetail propertyDetail;

	public ArrayList<ProductDetailBean> productDetails;
	public List<SkuProperty> skuPropertyList;
	public ArrayList<Property> properties;
	public ArrayList<PropertyDescription> propertyDescriptions;
	private String imageUrl;
	/**
	 * Starts true and is only ever set to false, in getlists1, after a product has been inserted
	 * next to a matching entry.
	 */
	private boolean flag = true;

	@Override
	public Object parse(Context mContext, CXJsonNode jsonNode)
			throws JSONException, ServerCustomException, MyException {
		json = jsonNode.GetSubNode("data");
		// A null current node means there is no product to show, so parsing stops with MyException
		// carrying the off-shelf message instead of returning an empty list.
		if (json.isNull("current")) {
			throw new MyException("商品已下架");
		} else {
			subNode = json.GetSubNode("current");
			// Must run before setAnnouncement below, because it fills the announcements field;
			// only the current product gets announcements, not the product_list entries.
			getDesc();
			ProductDetailBean product = getProductDetail(subNode);
			// The recommendations are parsed again from data for every product, so each bean holds
			// its own list with the same content.
			product.setBrandrecommand(getBrandrecommands(json));
			product.setAnnouncement(announcements);
			productDetails = new ArrayList<ProductDetailBean>();
			// productDetails was just created empty, so the loop in getlists1 does not run and,
			// while flag is true, the current product is appended as element 0.
			getlists1(product);
			listSubNodes = json.getArray("product_list");
			for (int i = 0; i < listSubNodes.GetArrayLength(); i++) {
				listSubNode = listSubNodes.GetSubNode(i);
				product = getProductDetail(listSubNode);
				product.setBrandrecommand(getBrandrecommands(json));
				productDetails.add(product);
			}
		}
		return productDetails;
	}

	/**
	 * Reads data.brandrecommand into list items, passing each field through
	 * StringUtil.stringFilter. A null array yields an empty list. A JSONException partway through
	 * is logged, and the items read before it are still returned.
	 */
	private ArrayList<ProductListBean.ProductListItem> getBrandrecommands(
			CXJsonNode subNode) {
		ArrayList<ProductListBean.ProductListItem> productListItems = new ArrayList<ProductListBean.ProductListItem>();
		ProductListBean productListBean = new ProductListBean();
		try {
			if (!subNode.isNull("brandrecommand")) {
				CXJsonNode brandrecommandCXJsonNode = subNode
						.getArray("brandrecommand");
				for (int i = 0; i < brandrecommandCXJsonNode.GetArrayLength(); i++) {
					CXJsonNode itemCXJsonNode = brandrecommandCXJsonNode
							.GetSubNode(i);
					// ProductListItem is an inner class and needs an outer ProductListBean, so one
					// is created per call and shared by all items.
					ProductListBean.ProductListItem productListItem = productListBean.new ProductListItem();
					productListItem.setName(StringUtil
							.stringFilter(itemCXJsonNode.GetString("name")));
					productListItem.setProductCode(StringUtil
							.stringFilter(itemCXJsonNode.GetString("itemcode")));
					productListItem.setImageUrl(StringUtil
							.stringFilter(itemCXJsonNode
									.GetString("smallimageurl")));
					productListItem.setBigimageurl(StringUtil
							.stringFilter(itemCXJsonNode
									.GetString("bigimageurl")));
					productListItem.setEvtemexPrice(StringUtil
							.stringFilter(itemCXJsonNode.GetString("yt_price")));
					productListItem.setPrice(StringUtil
							.stringFilter(itemCXJsonNode.GetString("price")));
					productListItems.add(productListItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			YTLog.e("商品详情页解析同品牌推荐列表数据出错");
		}
		return productListItems;
	}

	/**
	 * Maps one product node to a bean, and any JSONException from a read outside the weburl try
	 * propagates to parse and aborts the whole response. Prices are formatted with two decimals:
	 * 12.5 becomes "12.50" and 0.5 becomes "0.50".
	 */
	private ProductDetailBean getProductDetail(CXJsonNode subNode)
			throws JSONException {
		ProductDetailBean productDetail = new ProductDetailBean();
		// skuPropertyList and propertyDetail are recreated on each call, so products never share
		// these objects, but the fields keep pointing at the last product's objects.
		skuPropertyList = new ArrayList<SkuProperty>();
		propertyDetail = productDetail.new PropertyDetail();
		ArrayList<Category> categories = new ArrayList<Category>();
		DecimalFormat df = new DecimalFormat("##0.00");

		productDetail.setItemCode(subNode.GetString("itemcode"));
		productDetail.setName(subNode.GetString("name"));
		productDetail.setPrice(df.format(subNode.GetDouble("price")));
		productDetail.setEvtemexPrice(df.format(subNode.GetDouble("yt_price")));
		productDetail.setScore(subNode.GetInt("score"));
		productDetail.setBrand(subNode.GetString("brand"));
		productDetail.setInstock(subNode.GetBoolean("instock"));
		productDetail.setIsfavorite(subNode.GetBoolean("isfavorite"));
		productDetail.setProductdetailhtml(StringUtil.stringFilter(subNode.GetString("productdetailhtml")));
		productDetail.setProductparameterhtml(StringUtil.stringFilter(subNode
				.GetString("productparameterhtml")));
		productDetail.setPpatr(subNode.GetString("ppatr"));
		productDetail.setPpata(subNode.GetString("ppata"));
		productDetail.setAirrate(subNode.GetString("airrate"));
		productDetail.setFinalprice(subNode.GetString("finalprice"));
		productDetail.setProducttype(subNode.GetString("producttype"));
		productDetail.setSeckillid(StringUtil.stringFilter(subNode
				.GetString("seckillid")));
		productDetail.setLeftTime(subNode.GetInt("remain"));
		// weburl is optional: any exception while reading it is swallowed and the web URL stays
		// unset.
		try {
			productDetail.setWebUrl(subNode.GetString("weburl"));
		} catch (Exception e) {
		}
		productDetail.setLeftNum(subNode.GetString("leftcount"));
		giftNode = subNode.getArray("gift");
		ArrayList<Gift> g = new ArrayList<Gift>();
		for (int i = 0; i < giftNode.GetArrayLength(); i++) {
			Gift gift = new Gift();
			giftSubNode = giftNode.GetSubNode(i);
			gift.setImageurl(giftSubNode.GetString("imageurl"));
			gift.setItemcode(giftSubNode.GetString("itemcode"));
			gift.setName(giftSubNode.GetString("name"));
			g.add(gift);
		}
		productDetail.setGifts(g);
		promotionNode = subNode.getArray("promotions");
		// Categories are set only when promotions is non-null; otherwise the bean keeps its
		// default. Each promotion's desc strings become that category's listValue.
		if (promotionNode != null) {
			for (int i = 0; i < promotionNode.GetArrayLength(); i++) {
				Category category = productDetail.new Category();
				ArrayList<String> listValue = new ArrayList<String>();
				categoryNode = promotionNode.GetSubNode(i);
				category.setName(categoryNode.GetString("name"));
				category.setPromotionid(StringUtil.stringFilter(categoryNode
						.GetString("promotionid")));
				category.setIsgoto(categoryNode.GetBoolean("isgoto"));
				decNode = categoryNode.getArray("desc");
				for (int j = 0; j < decNode.GetArrayLength(); j++) {
					listValue.add(decNode.GetString(j));
				}
				category.setListValue(listValue);
				categories.add(category);
			}
			productDetail.setCategories(categories);
		}
		imageNodes = subNode.getArray("small_img_urls");
		smallUrlList = new ArrayList<String>();
		for (int i = 0; i < imageNodes.GetArrayLength(); i++) {
			smallUrlList.add(imageNodes.GetString(i));
		}
		productDetail.setSmallUrlList(smallUrlList);

		imageNodes = subNode.getArray("large_img_urls");
		bigUrlList = new ArrayList<String>();
		for (int i = 0; i < imageNodes.GetArrayLength(); i++) {
			bigUrlList.add(imageNodes.GetString(i));
		}

		productDetail.setBigUrlList(bigUrlList);
		skuNodes = subNode.getArray("sku_property");
		for (int i = 0; i < skuNodes.GetArrayLength(); i++) {
			skuProperty = productDetail.new SkuProperty();
			skuNode = skuNodes.GetSubNode(i);
			skuProperty.setName(skuNode.GetString("name"));
			skuProperty.setValue(skuNode.GetString("value"));
			// A literal text value of "null" from the server is stored as an empty URL.
			if ("null".equals(skuNode.GetString("url"))) {
				skuProperty.setUrl("");
			} else {
				skuProperty.setUrl(skuNode.GetString("url"));
			}
			skuPropertyList.add(skuProperty);
		}
		productDetail.setSkuPropertyList(skuPropertyList);

		detailNode = subNode.GetSubNode("property_detail");
		propertyNodes = detailNode.getArray("properties");
		properties = new ArrayList<Property>();
		for (int i = 0; i < propertyNodes.GetArrayLength(); i++) {
			property = productDetail.new Property();

			propertyNode = propertyNodes.GetSubNode(i);
			property.setName(propertyNode.GetString("name"));
			property.setValue(propertyNode.GetString("value"));
			properties.add(property);
		}
		propertyDetail.setProperties(properties);

		descriptionNodes = detailNode.getArray("property_descriptions");
		propertyDescriptions = new ArrayList<PropertyDescription>();
		for (int i = 0; i < descriptionNodes.GetArrayLength(); i++) {
			propertyDescription = productDetail.new PropertyDescription();
			descriptionNode = descriptionNodes.GetSubNode(i);
			// The entry named 尺寸说明 becomes the size object with an extracted image URL; every
			// other entry goes into propertyDescriptions.
			if ("尺寸说明".equals(descriptionNode.GetString("name"))) {
				SizeObject size = productDetail.new SizeObject();
				size.setName(descriptionNode.GetString("name"));
				String desc = descriptionNode.GetString("description");
				// the last src="..." in the description is taken as the size image
				String[] temp = desc.trim().split("src=\"");
				// Reset for each entry so that a description without src=" leaves the URL null.
				// Example: '<img src="a.jpg"><img src="b.jpg">' splits into three pieces, and the
				// loop from index 1 cuts each at the next quote, giving "a.jpg" and then "b.jpg",
				// so "b.jpg" is kept.
				imageUrl = null;
				for (int ii = 1; ii < temp.length; ii++) {
					imageUrl = temp[ii].split("\"")[0];
				}
				size.setImageUrl(imageUrl);
				propertyDetail.setSize(size);
			} else {
				propertyDescription.setName(descriptionNode.GetString("name"));
				propertyDescription.setDescription(descriptionNode
						.GetString("description"));
				propertyDescriptions.add(propertyDescription);
			}
		}
		propertyDetail.setPropertyDescriptions(propertyDescriptions);
		productDetail.setPropertyDetail(propertyDetail);
		return productDetail;
	}

	/**
	 * Fills the announcements field from data.announcement, copying each entry's name, url and
	 * desc strings; an empty array gives an empty list.
	 */
	private void getDesc() throws JSONException {
		announcements = new ArrayList<Announcement>();
		announcementNode = json.getArray("announcement");
		for (int i = 0; i < announcementNode.GetArrayLength(); i++) {
			announcementSubNode = announcementNode.GetSubNode(i);
			Announcement announcement = new Announcement();
			announcement.setName(announcementSubNode.GetString("name"));
			announcement.setUrl(announcementSubNode.GetString("url"));
			descNode = announcementSubNode.getArray("desc");
			ArrayList<String> s = new ArrayList<String>();
			for (int j = 0; j < descNode.GetArrayLength(); j++) {
				s.add(descNode.GetString(j));
			}
			announcement.setDesc(s);
			announcements.add(announcement);
		}
	}

	/**
	 * Inserts product before the first entry whose first SKU value equals product's first SKU
	 * value, and otherwise appends it when flag is true. Comparing needs product to have at least
	 * one SKU property, because get(0) is called on its list.
	 */
	private void getlists1(ProductDetailBean product) {
		ArrayList<String> value = new ArrayList<String>();
		ArrayList<String> temp = new ArrayList<String>();
		for (int i = 0; i < productDetails.size(); i++) {
			if (productDetails.get(i).getSkuPropertyList().size() > 0) {
				if (product.getSkuPropertyList().get(0).getValue()
						.equals(productDetails.get(i).getSkuPropertyList()
								.get(0).getValue())) {
					// Inserting at i shifts the matched entry one place right; the break stops the
					// loop from running over the shifted list.
					productDetails.add(i, product);
					flag = false;
					break;
				}

			}
		}
		if (flag) {
			productDetails.add(product);
		}
	}
}
