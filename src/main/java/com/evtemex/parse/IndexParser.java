/*
 * Parses the home-page response into a new IndexGroup, which is both returned and kept in the
 * public indexGroup field. It takes the "data" sub-node and walks six arrays in turn: FashionHome,
 * HomeImages, HotNews, ImagesAds, Notices and Promotions. Each array becomes a list of beans on
 * the group: IndexBean for the image arrays, IndexNewsBean for the two text arrays, and
 * IndexPromotionBean for promotions. Every node and bean used along the way is an instance field,
 * overwritten on each iteration and on each call.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.IndexGroup;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;
import com.evtemex.tools.Tools;

import java.util.ArrayList;

import org.json.JSONException;

public class IndexParser implements IParser {
    /**
     * Per-element scratch holders, one for each array loop. Each is replaced for every element, so
     * after parse returns it holds the last element read. If that array was empty on this call, it
     * still holds a value left over from an earlier call.
     */
    private IndexGroup.IndexBean fashionHomeBean;
    private IndexGroup.IndexBean homeImagesBean;
    private IndexGroup.IndexNewsBean hotNewsBean;
    private IndexGroup.IndexBean imagesAdsBean;
    private IndexGroup.IndexNewsBean noticesBean;
    /**
     * Replaced at the start of every parse call and returned as the result, so callers can read it
     * either way.
     */
    public IndexGroup indexGroup;
    private IndexGroup.IndexPromotionBean indexPromotion;
    private ArrayList<IndexGroup.IndexPromotionBean> indexPromotionList;
    private CXJsonNode jsonNode;

    /**
     * 每日主推 对像列表
     */
    private ArrayList<IndexGroup.IndexBean> fashionHomeBeanList;
    private CXJsonNode fashionHomeNode;
    /**
     * 每日主推 JSONArray对像
     */
    private CXJsonNode fashionHomeNodes;

    /**
     * 首页 对像列表
     */
    private ArrayList<IndexGroup.IndexBean> homeImagesBeanList;
    private CXJsonNode homeImagesNode;
    private CXJsonNode homeImagesNodes;

    /**
     * 首页 热点新闻 对像列表
     */
    private ArrayList<IndexGroup.IndexNewsBean> hotNewsBeanList;
    private CXJsonNode hotNewsNode;
    private CXJsonNode hotNewsNodes;

    /**
     * 咨询图
     */
    private ArrayList<IndexGroup.IndexBean> imagesAdsBeanList;
    private CXJsonNode imagesAdsNode;
    private CXJsonNode imagesAdsNodes;

    /**
     * 通知对像列表
     */
    private ArrayList<IndexGroup.IndexNewsBean> noticesBeanList;
    private CXJsonNode noticesNode;
    private CXJsonNode noticesNodes;

    private CXJsonNode promotionsNode;
    private CXJsonNode promotionsNodes;
    private CXJsonNode dataNode;

    @Override
    public Object parse(Context mContext, CXJsonNode jsonNode) throws JSONException, ServerCustomException, MyException {

        // A fresh group on each call keeps lists from an earlier parse from being mixed into this
        // one.
        indexGroup = new IndexGroup();
        // All six arrays are looked up under this "data" node, not under the root passed in.
        dataNode = jsonNode.GetSubNode("data");

        // 每日主推 Start---
        fashionHomeNodes = dataNode.getArray("FashionHome");
        // Created before the loop, so an empty FashionHome array still yields an empty list rather
        // than leaving the group's field unset.
        fashionHomeBeanList = new ArrayList<IndexGroup.IndexBean>();
        for (int i = 0; i < fashionHomeNodes.GetArrayLength(); i++) {
            fashionHomeBean = new IndexGroup.IndexBean();
            fashionHomeNode = fashionHomeNodes.GetSubNode(i);
            fashionHomeBean.setId(fashionHomeNode.GetString("id"));
            fashionHomeBean.setImageUrl(fashionHomeNode.GetString("image_url"));
            fashionHomeBean.setTitle(fashionHomeNode.GetString("title"));
            // Only "type" is read as an int; id, image_url and title stay strings.
            fashionHomeBean.setType(fashionHomeNode.GetInt("type"));
            fashionHomeBeanList.add(fashionHomeBean);
        }
        indexGroup.fashionHomeBeanList = fashionHomeBeanList;
        // 每日主推 End---

        // 首页 Start---
        homeImagesNodes = dataNode.getArray("HomeImages");
        // HomeImages elements have the same four keys as FashionHome and fill the same IndexBean
        // type.
        homeImagesBeanList = new ArrayList<IndexGroup.IndexBean>();
        for (int i = 0; i < homeImagesNodes.GetArrayLength(); i++) {
            homeImagesBean = new IndexGroup.IndexBean();
            homeImagesNode = homeImagesNodes.GetSubNode(i);
            homeImagesBean.setId(homeImagesNode.GetString("id"));
            homeImagesBean.setImageUrl(homeImagesNode.GetString("image_url"));
            homeImagesBean.setTitle(homeImagesNode.GetString("title"));
            homeImagesBean.setType(homeImagesNode.GetInt("type"));
            homeImagesBeanList.add(homeImagesBean);
        }
        indexGroup.homeImagesBeanList = homeImagesBeanList;
        // 首页 End---

        // 首页 热点新闻 Start----
        hotNewsNodes = dataNode.getArray("HotNews");
        hotNewsBeanList = new ArrayList<IndexGroup.IndexNewsBean>();
        for (int i = 0; i < hotNewsNodes.GetArrayLength(); i++) {
            // News entries carry only title and content, written straight to public fields rather
            // than through setters.
            hotNewsBean = new IndexGroup.IndexNewsBean();
            hotNewsNode = hotNewsNodes.GetSubNode(i);
            hotNewsBean.title = hotNewsNode.GetString("title");
            hotNewsBean.content = hotNewsNode.GetString("content");
            hotNewsBeanList.add(hotNewsBean);
        }
        indexGroup.hotNewsBeanList = hotNewsBeanList;
        // 首页 热点新闻 End----

        // ImagesAds Start----
        imagesAdsNodes = dataNode.getArray("ImagesAds");
        // ImagesAds uses the same four-key IndexBean mapping as the two image arrays above.
        imagesAdsBeanList = new ArrayList<IndexGroup.IndexBean>();
        for (int i = 0; i < imagesAdsNodes.GetArrayLength(); i++) {
            imagesAdsBean = new IndexGroup.IndexBean();
            imagesAdsNode = imagesAdsNodes.GetSubNode(i);
            imagesAdsBean.setId(imagesAdsNode.GetString("id"));
            imagesAdsBean.setImageUrl(imagesAdsNode.GetString("image_url"));
            imagesAdsBean.setTitle(imagesAdsNode.GetString("title"));
            imagesAdsBean.setType(imagesAdsNode.GetInt("type"));
            imagesAdsBeanList.add(imagesAdsBean);
        }
        indexGroup.imagesAdsBeanList = imagesAdsBeanList;
        // ImagesAds End----

        // 首页Notices Start----
        noticesNodes = dataNode.getArray("Notices");
        // Notices reuse the two-field IndexNewsBean shape of HotNews.
        noticesBeanList = new ArrayList<IndexGroup.IndexNewsBean>();
        for (int i = 0; i < noticesNodes.GetArrayLength(); i++) {
            noticesBean = new IndexGroup.IndexNewsBean();
            noticesNode = noticesNodes.GetSubNode(i);
            noticesBean.title = noticesNode.GetString("title");
            noticesBean.content = noticesNode.GetString("content");
            noticesBeanList.add(noticesBean);
        }
        indexGroup.noticesBeanList = noticesBeanList;
        // 首页Notices End----

        // Promotions Start----
        promotionsNodes = dataNode.getArray("Promotions");
        // Promotions have their own bean with iconImage, id, style, title and type.
        indexPromotionList = new ArrayList<IndexGroup.IndexPromotionBean>();
        for (int i = 0; i < promotionsNodes.GetArrayLength(); i++) {
            indexPromotion = new IndexGroup.IndexPromotionBean();
            promotionsNode = promotionsNodes.GetSubNode(i);
            indexPromotion.iconImage = promotionsNode.GetString("iconImage");
            indexPromotion.id = promotionsNode.GetString("id");

            // "style" arrives as a string and is stored as the int that Tools.getIntColor returns
            // for it.
            indexPromotion.style = Tools.getIntColor(promotionsNode.GetString("style"));
            indexPromotion.title = promotionsNode.GetString("title");
            indexPromotion.type = promotionsNode.GetInt("type");
            indexPromotionList.add(indexPromotion);
        }
        // The promotions list goes into indexPromotionBeanList, which is named differently from
        // the local variable.
        indexGroup.indexPromotionBeanList = indexPromotionList;

        // Promotions End----

        return indexGroup;
    }
}
