/*
 * Converts a shopping-cart response into a ShopcarBean. It reads the ShoppingCartInfo success and
 * fail messages first, then the cart totals, then each product group. For each group it builds a
 * gift list and an item list, and every item also carries its promotion categories, announcements
 * and its position within the group. Gifts are tagged "0" and items "1" in typeString, and after
 * all groups are built they are flattened into cart.items. Most intermediate nodes are instance
 * fields that each loop overwrites, so parse calls on one instance share that state. A static
 * helper reads a stream as GBK text.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ShopcarBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;
import com.evtemex.tools.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;

public class ShopCarParser implements IParser
{
    private ShopcarBean cart; // 购物车实体类
    private CXJsonNode promotionsNode;// 活动和标签
    private CXJsonNode descNode;// 公告描述
    private CXJsonNode descSubNode;
    private CXJsonNode promotionsNodes;// 活动和标签
    private CXJsonNode announcementNode;// 活动和公告
    private CXJsonNode announcementSubNode;// 活动和公告
    private CXJsonNode descNodes;// 活动和标签
    private CXJsonNode failNode;
    private CXJsonNode successNode;// 成功提示
    private CXJsonNode successNodes;// 成功提示集合

    private ShopcarBean.Productgroup productGroup;
    private ShopcarBean.Item item;

    private CXJsonNode ShoppingCartInfoNode;

    private CXJsonNode giftCxJsonNode;// 赠品

    private CXJsonNode giftListNodes;// 赠品集合

    private CXJsonNode itemListNodes; // Item集合

    private CXJsonNode itemCxJsonNode;// 单个对象

    @Override
    public Object parse(Context mContext, CXJsonNode cxJsonNode) throws JSONException, ServerCustomException,
            MyException
    {
        CXJsonNode node = cxJsonNode.GetSubNode("data");
        cart = new ShopcarBean();

        ShoppingCartInfoNode = node.GetSubNode("ShoppingCartInfo");
        ShopcarBean.ShoppingCartInfo info = new ShopcarBean.ShoppingCartInfo();
        // success comes as an array, and each entry contributes only its content text, in array
        // order.
        successNodes = ShoppingCartInfoNode.getArray("success");
        
        //获取成功信息提示
        if (successNodes != null)
        {
            ArrayList<ShopcarBean.Success> successList = new ArrayList<ShopcarBean.Success>();
            for (int i = 0; i < successNodes.GetArrayLength(); i++) {
            	ShopcarBean.Success success = new ShopcarBean.Success();
            	successNode = successNodes.GetSubNode(i);
            	success.content = successNode.GetString("content");
            	successList.add(success);
            } 
            info.successList = successList;
        }
        
        //获取失败信息提示
        failNode = ShoppingCartInfoNode.GetSubNode("fail");
        if (failNode != null)
        {
        	ShopcarBean.Fail fail = new ShopcarBean.Fail();
            fail.content = failNode.GetString("content");
            fail.id = failNode.GetString("id");
            fail.type = failNode.GetInt("type");
            info.fail = fail;
        }
        cart.shoppingCartInfo = info;
        
        
        // The pattern keeps two decimals and at least one integer digit, so 5 becomes "5.00" and
        // 0.5 becomes "0.50". amount and discount are stored as these strings, while freight stays
        // an int.
        DecimalFormat df = new DecimalFormat("##0.00");
        cart.amount = df.format(node.GetDouble("amount"));// 金额
        cart.discount = df.format(node.GetDouble("discount"));// 优惠
        cart.itemcount = node.GetInt("itemcount");
        cart.warning = node.GetString("warning"); // 错误提示信息
        cart.freight = node.GetInt("freight"); // 运费
        cart.freightdiscount = node.GetString("freightdiscount"); // 免邮信息提示
        CXJsonNode array = node.getArray("productgroup"); // Productgroup集合
        for (int i = 0; i < array.GetArrayLength(); i++)
        {
            CXJsonNode productgroupList = array.GetSubNode(i);// 单个对象
            productGroup = new ShopcarBean.Productgroup();

            // title and msg pass through StringUtil.stringFilter before storage and are later
            // copied onto every item of the group.
            productGroup.title = StringUtil.stringFilter(productgroupList.GetString("title"));
            productGroup.activeid = productgroupList.GetString("activeid");
            productGroup.msg = StringUtil.stringFilter(productgroupList.GetString("msg"));

            giftListNodes = productgroupList.getArray("giftlist");// 赠品集合
            // 赠品
            productGroup.giftList = new ArrayList<ShopcarBean.Item>();
            for (int k = 0; k < giftListNodes.GetArrayLength(); k++)
            {
                ShopcarBean.Item item = new ShopcarBean.Item();
                giftCxJsonNode = giftListNodes.GetSubNode(k);// item集合
                item.imgurl = giftCxJsonNode.GetString("imageurl");
                item.itemcode = giftCxJsonNode.GetString("itemcode");
                item.name = giftCxJsonNode.GetString("name");
                // Gifts are marked "0" and read only image, code and name. Their image key is
                // "imageurl", whereas regular items use "imgurl".
                item.typeString = "0";
                productGroup.giftList.add(item);
            }

            itemListNodes = productgroupList.getArray("itemlist"); // Item集合
            productGroup.items = new ArrayList<ShopcarBean.Item>();
            for (int j = 0; j < itemListNodes.GetArrayLength(); j++)
            {
                // Regular items reuse the item field, unlike the local variable used for gifts;
                // each pass still creates a new object.
                item = new ShopcarBean.Item();
                itemCxJsonNode = itemListNodes.GetSubNode(j);// item集合
                item.count = itemCxJsonNode.GetInt("count");// 数量
                item.discount = itemCxJsonNode.GetString("discount");// 优惠
                item.imgurl = itemCxJsonNode.GetString("imgurl");// 图片路径
                item.itemcode = itemCxJsonNode.GetString("itemcode");// 商品码
                item.name = itemCxJsonNode.GetString("name");// 商品名
                item.price = itemCxJsonNode.GetString("price");// 商品价格
                item.style = itemCxJsonNode.GetString("style");
                item.size = itemCxJsonNode.GetString("size");
                item.color = itemCxJsonNode.GetString("color");
                item.evtemexPrice = itemCxJsonNode.GetString("yintaiprice");
                item.maxallowcount = itemCxJsonNode.GetInt("maxallowcount");// 最大允许数量
                item.status = itemCxJsonNode.GetInt("status");
                item.shelfstatus = itemCxJsonNode.GetBoolean("shelfstatus");
                // A missing or null isSelected counts as selected, so items default to flag true.
                if (itemCxJsonNode.isNull("isSelected"))
                    item.flag = true;
                else
                    item.flag = itemCxJsonNode.GetBoolean("isSelected");
                item.typeString = "1";
                item.promotionTitle = productGroup.title;
                // 显示活动标题
                item.promotionTitleTip = productGroup.msg;

                if (j == 0)
                {
                    // 当前是第一个就显示标题
                    item.isFirst = true;
                }
                // Because promotions may be absent, item.categorys is assigned only when the array
                // exists. Otherwise it keeps whatever value the Item class gives it.
                promotionsNodes = itemCxJsonNode.getArray("promotions");
                ArrayList<ShopcarBean.Category> aa = new ArrayList<ShopcarBean.Category>();
                if (promotionsNodes != null)
                {
                    for (int k = 0; k < promotionsNodes.GetArrayLength(); k++)
                    {
                        ShopcarBean.Category category = new ShopcarBean.Category();
                        ArrayList<String> listValue = new ArrayList<String>();
                        promotionsNode = promotionsNodes.GetSubNode(k);
                        category.setName(promotionsNode.GetString("name"));
                        // Each promotion's desc is a list of plain strings, collected in order
                        // into the category's value list.
                        descNodes = promotionsNode.getArray("desc");
                        for (int k2 = 0; k2 < descNodes.GetArrayLength(); k2++)
                        {
                            listValue.add(descNodes.GetString(k2));
                        }
                        category.setListValue(listValue);
                        aa.add(category);
                    }
                    item.categorys = aa;
                }

                // item.announcements is set on every item, to an empty list when the array has no
                // entries.
                ArrayList<ShopcarBean.Announcement> as = new ArrayList<ShopcarBean.Announcement>();
                announcementNode = itemCxJsonNode.getArray("announcement");
                for (int s = 0; s < announcementNode.GetArrayLength(); s++)
                {
                    announcementSubNode = announcementNode.GetSubNode(s);
                    ShopcarBean.Announcement announcement = new ShopcarBean.Announcement();
                    announcement.setName(announcementSubNode.GetString("name"));
                    announcement.setUrl(announcementSubNode.GetString("url"));
                    descNode = announcementSubNode.getArray("desc");
                    ArrayList<String> ary = new ArrayList<String>();
                    for (int k = 0; k < descNode.GetArrayLength(); k++)
                    {
                        ary.add(descNode.GetString(k));
                    }
                    announcement.setDesc(ary);
                    as.add(announcement);
                }

                item.announcements = as;

                // itemGroupPosition records where an item sits in its group: 0 for a lone item,
                // otherwise 1 for the first, 3 for the last and 2 for any in between. Three items
                // get 1, 2, 3, and two items get 1, 3.
                if (1 == itemListNodes.GetArrayLength()) // 只有一条
                {
                    item.itemGroupPosition = 0;
                }
                else if (1 < itemListNodes.GetArrayLength())
                {
                    if (j == 0)
                    {
                        item.itemGroupPosition = 1;
                    }
                    if (j > 0 && j < (itemListNodes.GetArrayLength() - 1)) // 中间
                    {
                        item.itemGroupPosition = 2;
                    }
                    if (j == (itemListNodes.GetArrayLength() - 1)) // 最后
                    {
                        item.itemGroupPosition = 3;
                    }
                }

                productGroup.items.add(item);
                // The flag is updated only while it is still true. The first item whose status is
                // not 1 sets it false, and later items cannot set it back, so it stays true only
                // if it starts true and every item has status 1.
                if (cart.isSellout) // 有一个不为1 就全部变成有货状态
                {
                    if (item.status == 1)
                    {
                        cart.isSellout = true;
                    }
                    else
                    {
                        cart.isSellout = false;
                    }
                }
            }
            // Groups are added in response order, and that order carries into cart.items below.
            cart.productgroups.add(productGroup);
        }

        // Flattens the groups into one list, each group's items followed by its gifts: group A
        // items, A gifts, group B items, B gifts. The entries are the same Item objects held in
        // the groups.
        for (int i = 0; i < cart.productgroups.size(); i++)
        {
            cart.items.addAll(cart.productgroups.get(i).items);
            cart.items.addAll(cart.productgroups.get(i).giftList);
        }
        return cart;
    }

    /**
     * Reads the stream line by line as GBK and joins the lines without their line breaks, so two
     * lines "a" and "b" become "ab". An IOException is printed, and whatever was read before it is
     * returned.
     */
    public static String InputStreamToString(InputStream instream)
    {
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(instream, "GBK"));
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
            }
            reader.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return sb.toString();
    }
}
