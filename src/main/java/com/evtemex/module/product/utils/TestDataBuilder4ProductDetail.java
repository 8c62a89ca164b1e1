/*
 * Builds fixed sample responses for product-detail screens: logistics data, outfit goods and
 * recommended goods. The logistics builder nests helpers: an item made by the per-position
 * builder, five product children, and six identical express steps. The response is then passed to
 * TestDataBuilderCommon.setBasicResponseSuccess. The two goods builders each make six items whose
 * names end in the loop index 0 to 5, and they create inner-class items through a throwaway outer
 * instance. Two generic helpers make lists, and one of them fills its list through reflection.
 */
package com.evtemex.module.product.utils;

import com.evtemex.module.logisticsinfo.requestdata.LogisticsInfoResponse;
import com.evtemex.module.product.request.GetRecommendGoodsResponse;
import com.evtemex.module.product.request.GoodsCollocationResponse;
import com.evtemex.module.promotion.utils.TestDataBuilderCommon;
import com.evtemex.tools.YTLog;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class TestDataBuilder4ProductDetail {
    
    public static LogisticsInfoResponse getResponse(){
        LogisticsInfoResponse response = new LogisticsInfoResponse();
        response.responseData = getResponseData();
        // The result of setBasicResponseSuccess is returned, not the local response object.
        return TestDataBuilderCommon.setBasicResponseSuccess(response);
    }
    
    private static LogisticsInfoResponse.ResponseData getResponseData(){
        LogisticsInfoResponse.ResponseData data = new LogisticsInfoResponse.ResponseData(); 
        // The item comes from the single-item overload with position 1, so for example
        // expressnumber becomes "1315646" + 1 = "13156461".
        data.item = getResponseListItemData(1);
        ArrayList<LogisticsInfoResponse.ChildData1> childlist = new ArrayList<LogisticsInfoResponse.ChildData1>();
        for (int j = 0; j < 5; j++) {
            LogisticsInfoResponse.ChildData1 childData1 = new LogisticsInfoResponse.ChildData1();
            childData1.name = "ONLY100%有机棉铆钉装饰女短袖T恤";
            childlist.add(childData1);
        }
        data.list1 = childlist;
        return data;
    }
    
    private static ArrayList<LogisticsInfoResponse.ListItemData> getResponseListItemData(){
        ArrayList<LogisticsInfoResponse.ListItemData> list = new ArrayList<LogisticsInfoResponse.ListItemData>();
        for (int i = 0; i < 5; i++) {
            list.add(getResponseListItemData(i));
        }
        return list;
    }
    
    /**
     * The position is appended to each text field. For pos 3, reciverphone becomes "01000000000"
     * followed by "3".
     */
    private static LogisticsInfoResponse.ListItemData getResponseListItemData(int pos){
        LogisticsInfoResponse.ListItemData bean = new LogisticsInfoResponse.ListItemData();
        bean.expresscompany = "顺风快递" + pos;
        bean.expressnumber = "1315646" + pos;
        bean.reciverphone = "01000000000" + pos;
        ArrayList<LogisticsInfoResponse.ChildData1> childlist = new ArrayList<LogisticsInfoResponse.ChildData1>();
        // Five identical product children are attached to every item.
        for (int j = 0; j < 5; j++) {
            LogisticsInfoResponse.ChildData1 data = new LogisticsInfoResponse.ChildData1();
            data.name = "ONLY100%有机棉铆钉装饰女短袖T恤";
            childlist.add(data);
        }
        bean.products = childlist;
        bean.expresssteps = getResponseChildDataList();
        return bean;
    }
    
    private static ArrayList<LogisticsInfoResponse.ChildData> getResponseChildDataList(){
        ArrayList<LogisticsInfoResponse.ChildData> list = new ArrayList<LogisticsInfoResponse.ChildData>();
        // Six step entries are built, and all of them hold the same text and time.
        for (int i = 0; i < 6; i++) {
            list.add(getResponseChildData(i));
        }
        return list;
    }
    
    private static LogisticsInfoResponse.ChildData getResponseChildData(int postion){
        LogisticsInfoResponse.ChildData returnBean = new LogisticsInfoResponse.ChildData();
        returnBean.step = "北京邮政速递处百子湾营业部";
        returnBean.steptime = "2014-11-27 15:52";
        return returnBean;
    }

    /**
     * 获取list<T>
     * @param t
     * @return
     */
    public <T> ArrayList<T>  getList(T t){
        ArrayList<T> list;
        try{
            list = new ArrayList<T>();
            // A fresh object of t's runtime class is created. It is not a copy of t, and the class
            // needs an accessible no-argument constructor.
            T a = (T)t.getClass().newInstance();
            list.add(a);
        }
        catch(Exception e){
            YTLog.e(e);
            // Any reflection failure is logged and turns the result into null, not an empty list.
            list = null;
        }
        return list;
    }

    public static <T> T getService(Method method){
        Class<T> clazz = null;
        T t;
        try{
            t = clazz.newInstance();
        }
        catch(Exception e){
            YTLog.e(e);
            t = null;
        }
        return t;
    }

    /**
     * 获取list<T>
     */
    public static <E> ArrayList<E>  newArrayList(){
        // The element type is inferred from the assignment target.
        return new ArrayList<E>();
    }

    public static GoodsCollocationResponse getGoodsCollocationResponse(){
        GoodsCollocationResponse response = new GoodsCollocationResponse();
        ArrayList<GoodsCollocationResponse.ResponseData> pList = new ArrayList<GoodsCollocationResponse.ResponseData>();
        GoodsCollocationResponse.ResponseData pBean = new GoodsCollocationResponse.ResponseData();
        pBean.id = "0";
        pBean.description = "subTitle";
            ArrayList<GoodsCollocationResponse.SpuDTO> cList = new ArrayList<GoodsCollocationResponse.SpuDTO>();
            for (int i = 0; i < 6; i++) {
                // SpuDTO is an inner class, so each item needs its own outer response. The item is
                // added to cList only.
                GoodsCollocationResponse.SpuDTO cBean = new GoodsCollocationResponse().new SpuDTO();
                cBean.code = "05-00F-0104";
                cBean.imageUrl = "http://img.example/product/05/00F/0102/LargeImage/2010921614490.jpg"; 
                cBean.price = "19999";
                cBean.name = "耐克男士短袖T恤" + i;
                cList.add(cBean);
            }
            // The only group gets id "0", and its six goods have names ending in 0 through 5.
            pBean.spus = cList;
        pList.add(pBean);
        response.data = pList;
        return response;
    }

    public static GetRecommendGoodsResponse getGetRecommendGoodsResponse(){
        GetRecommendGoodsResponse response = new GetRecommendGoodsResponse();
        ArrayList<GetRecommendGoodsResponse.ResponseData> pList = new ArrayList<GetRecommendGoodsResponse.ResponseData>();
           for (int i = 0; i < 6; i++) {
                // ResponseData is an inner class, so a separate outer response is made for each
                // item. Only the outer response built at the top receives the list.
                GetRecommendGoodsResponse.ResponseData cBean = new GetRecommendGoodsResponse().new ResponseData();  
                cBean.itemName = "耐克男士短袖T恤" + i;
                cBean.itemSku = "05-00F-0104";
                cBean.imageUrl = "http://img.example/product/05/00F/0102/LargeImage/2010921614490.jpg";  
                cBean.salePrice = "19999";
                pList.add(cBean);
            } 
        response.data = pList;
        return response;
    }

}
