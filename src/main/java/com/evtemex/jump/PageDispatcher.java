/*
 * Turns a JumpURI into a screen change and returns a numeric status code. Outbound H5 links are
 * opened in an external browser with an ACTION_VIEW intent. Every other jump type first goes
 * through checkJump, which takes the login and close flags from JumpDispatcher and its
 * required-parameter check from checkParams. If that passes, JumpUtil builds an Intent for the
 * page class that JumpDispatcher maps to the type. appendLocalParam then adds client-side extras
 * before JumpUtil starts the activity.
 */
package com.evtemex.jump;

import android.content.Intent;
import android.net.Uri;

import com.evtemex.BaseActivity;
import com.evtemex.InputGuideCodeActivity;
import com.evtemex.MyApplication;
import com.evtemex.R;
import com.evtemex.bean.DealCenterSubmitBean;
import com.evtemex.common.ShopcartHelper;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.html5.utils.SchemeParser;
import com.evtemex.html5.utils.TransfersLog;
import com.evtemex.jump.bean.CheckResult;
import com.evtemex.jump.bean.JumpType;
import com.evtemex.jump.bean.JumpURI;
import com.evtemex.jump.util.JumpUtil;
import com.evtemex.module.paychoice.PayChoiceActivity;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 页面跳转分发器
 * 
 * @className: PageDispatcher
 * 
 */
public class PageDispatcher implements IJumpDispatcher {

    /**
     * 网站链接key
     */
    public final static String KEY_BROWSERURL="url";

    /**
     * Shared dispatcher, created by the first getInstance call and returned by every later call.
     */
    private static PageDispatcher instance = null;

    private PageDispatcher(){
    }

    public static PageDispatcher getInstance(){

        if (instance == null){
            instance = new PageDispatcher();
        }

        return instance;
    }



    /**
     * Returns 400000003 when the type's required parameters are missing; otherwise the code comes
     * from the browser launch or from JumpUtil.startActivity.
     */
    @Override
    public int dispatch(BaseActivity context, JumpURI jumpUri) {
        if(JumpType.OutLinkH5==jumpUri.getJumpType()){
            return jump2Browser(context,jumpUri);
        }else{
            CheckResult result=checkJump(jumpUri);
            if(result!=null&&result.isParamExist()){
                // The target activity class is looked up by jump type, and the server parameters
                // are turned into the Intent by JumpUtil.
                Intent jumpIntent=JumpUtil.parseJumpParams2Intent(context,JumpDispatcher.getJumpPagesMap().get(jumpUri.getJumpType()), jumpUri.getParamMap());
                // Local extras are added after parsing because some branches read extras the parse
                // step has just set, such as Customlistid and waybillNumberId.
                jumpIntent=appendLocalParam(jumpIntent,jumpUri);
                return JumpUtil.startActivity(context,jumpIntent,result);
            }else{
                return 400000003;
            }
        }
    }
    /**
     *每个子activity对应的,通过后台参数不能解析到烦恼intent中,需要总端添加
     * @param jumpUri
     * @return
     */
    private Intent appendLocalParam(Intent jumpIntent, JumpURI jumpUri){
        // With a null intent, URI or jump type, the intent is returned unchanged, so parse
        // failures pass straight through to startActivity.
        if(jumpIntent!=null&&jumpUri!=null&&jumpUri.getJumpType()!=null){
            JumpType jumpType=jumpUri.getJumpType();
            if(JumpType.MyOrderList==jumpType){
                jumpIntent.putExtra("order_type","7");
            }else{
                // The four list and search types first get type-specific flags, then the shared
                // block below copies any non-empty searchCondition, fbrandId, title and keyword
                // params over them.
                if(JumpType.CustomProductList==jumpType||JumpType.PromotionProductList==jumpType||JumpType.AutoProductList==jumpType||JumpType.SearchResult==jumpType){
                    if(JumpType.PromotionProductList==jumpType){
                        jumpIntent.putExtra("from","promotionlist");
                    }else if(JumpType.CustomProductList==jumpType){
                        jumpIntent.putExtra("productlist_flag", true);
                        // Fixed default; it is replaced at the searchCondition step below whenever
                        // the params carry a non-empty searchCondition.
                        jumpIntent.putExtra("searchCondition", "589404");
                        String customID=StringUtil.nullToEmpty(jumpIntent.getStringExtra("Customlistid"));
                        // The keyword defaults to the custom list id: Customlistid=12 with no
                        // keyword param gives keyword "12", but keyword=shoes in the params
                        // overrides it with "shoes".
                        jumpIntent.putExtra("keyword", customID);
                    }
                    else if(JumpType.SearchResult==jumpType){
                        jumpIntent.putExtra("from","searchPage");
                    }
                    HashMap<String, String> params=jumpUri.getParamMap();
                    if(params!=null){
                        String searchCondition=params.get("searchCondition");
                        if(!StringUtil.isEmpty(searchCondition)){
                            jumpIntent.putExtra("searchCondition", searchCondition);
                        }
                        
                        String fBrandId=params.get("fbrandId");
                        if(!StringUtil.isEmpty(fBrandId)){
                            jumpIntent.putExtra("fbrandId", fBrandId);
                        }
                        String title=params.get("title");
                        if(!StringUtil.isEmpty(title)){
                            // The server's title key is stored under the extra name titleContent.
                            jumpIntent.putExtra("titleContent", title);
                        }
                        String keyword=params.get("keyword");
                        if(!StringUtil.isEmpty(keyword)){
                            jumpIntent.putExtra("keyword", keyword);
                        }
                    }
                    
                    
                }
                else if(JumpType.LimitBuyProductList==jumpType){
                    HashMap<String, String> params=jumpUri.getParamMap();
                    if(params!=null){
                        // Copied as-is, so a missing bargainid puts a null extra; checkParams
                        // normally requires it for this type.
                        jumpIntent.putExtra("bargainid", params.get("bargainid"));
                    }
                }
                else if(JumpType.InnerH5==jumpType){
                    HashMap<String, String> params=jumpUri.getParamMap();
                    if(params!=null){
                        // The bottom navigation bar is hidden only when the param map is non-null.
                        jumpIntent.putExtra(BaseWebviewActivity.BOTTOMBAR_INTENT_KEY, false);//web页面不显示底部导航
                    }
                }
                else if(JumpType.OrderSubmitInfo==jumpType){
                    HashMap<String, String> params=jumpUri.getParamMap();
                    if(params!=null){
                        // The submit bean is parsed from the whole JumpURI, not just the param
                        // map, and is attached only if parsing produced one.
                        DealCenterSubmitBean dsBean=SchemeParser.parse2SubmitBean(jumpUri);
                        if(dsBean!=null){
                            jumpIntent.putExtra("subimtOrder", dsBean);
                        }
                    }
                }
                else if(JumpType.ShopCart==jumpType){
                    // The cart page needs no server params; its URL always comes from
                    // ShopcartHelper.
                    jumpIntent.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY,ShopcartHelper.getShopcartUrl());
                }
                else if(JumpType.LogisticsView==jumpType){
                    jumpIntent.putExtra("titlecontent",MyApplication.instance().getString(R.string.logisticsinfo_detail));
                    // Re-putting the waybill and order ids through nullToEmpty makes both extras
                    // non-null strings even if parsing left them out.
                    jumpIntent.putExtra("waybillNumberId",StringUtil.nullToEmpty(jumpIntent.getStringExtra("waybillNumberId")));
                    jumpIntent.putExtra("express_orderid",StringUtil.nullToEmpty(jumpIntent.getStringExtra("express_orderid")));
                }
                else if(JumpType.AddAddress==jumpType){
                    jumpIntent.putExtra("typeid","3");
                }
                else if(JumpType.ViewBigPicture==jumpType){
                    HashMap<String, String> params=jumpUri.getParamMap();
                    if(params!=null){
                        // A comma-separated list is split into URLs: "a.jpg,b.jpg" becomes a
                        // two-element list. A blank value skips this whole branch, so no image
                        // extras are set.
                        String imgUrlAll=StringUtil.nullToEmpty(params.get("imgUrlList"));
                        if(!StringUtil.isBlank(imgUrlAll)){
                            String[] imgUrlArray=null;
                            if(imgUrlAll.contains(",")){
                                imgUrlArray=imgUrlAll.split(",");
                            }else{
                                imgUrlArray=new String[]{imgUrlAll};
                            }
                            ArrayList<String> imgUrlList = new ArrayList<String>(imgUrlArray.length);
                            for(String imgUrl:imgUrlArray){
                                imgUrlList.add(imgUrl);
                            }
                            // A missing or non-numeric defaultIndex is logged and leaves the index
                            // at 0.
                            int defaultIndex=0;
                            try {
                                defaultIndex=Integer.valueOf(params.get("defaultIndex"));
                            } catch (Exception e) {
                                TransfersLog.e(e);
                            }
                            // An out-of-range index falls back to the first image: with 2 images
                            // and defaultIndex 5, the index becomes 0.
                            if(defaultIndex>=imgUrlList.size()){
                                defaultIndex=0;
                            }
                            jumpIntent.putExtra("INTENT_KEY_IMG_INDEX", defaultIndex);
                            jumpIntent.putExtra("INTENT_KEY_IMG", imgUrlList);
                            // The source-page extra is the ProductDetailActivity class name only
                            // when there is more than one image, and an empty string otherwise.
                            jumpIntent.putExtra("INTENT_KEY_FROM", imgUrlList.size()>1?ProductDetailActivity.class.getName():"");//大图预览时,如果是多图,需要传递此参数为上一个来源页面名
                        }
                    }
                }
                else if(JumpType.ViewBindPhoneNo==jumpType){
                    HashMap<String, String> params=jumpUri.getParamMap();
                    if(params!=null){
                        jumpIntent.putExtra("INTENT_KEY_BIND_PHONE", StringUtil.nullToEmpty(params.get("phoneNo")));
                    }
                }
                else if(JumpType.InputGuideCode==jumpType){
                    HashMap<String, String> params=jumpUri.getParamMap();
                    if(params!=null){
                        jumpIntent.putExtra(InputGuideCodeActivity.INTENT_DATA_ORDER_ID_KEY, StringUtil.nullToEmpty(params.get("orderID")));
                    }
                }
                else if(JumpType.ChoosePayType==jumpType){
                    HashMap<String, String> params=jumpUri.getParamMap();
                    if(params!=null){
                        jumpIntent.putExtra(PayChoiceActivity.INTENT_KEY_ORDER_ID, StringUtil.nullToEmpty(params.get("orderID")));
                        jumpIntent.putExtra(PayChoiceActivity.INTENT_KEY_CURRENT_PAY_CODE, StringUtil.nullToEmpty(params.get("payCode")));
                    }
                }
                else if(JumpType.SetPayPwd==jumpType){
                    HashMap<String, String> params=jumpUri.getParamMap();
                    // Only a numeric type is handled. 1 means the password already exists and 0
                    // means it must be set. Any other number sets neither flag but still passes
                    // the phone number.
                    if(params!=null&&StringUtil.isNumeric(params.get("type"))){
                        int type=Integer.valueOf(params.get("type"));
                        if(type==1){
                            jumpIntent.putExtra("INTENT_KEY_IS_SET_PAY_PASSWORD", false);
                        }else if(type==0){
                            jumpIntent.putExtra("INTENT_KEY_IS_SET_PAY_PASSWORD", true);
                        }
                        jumpIntent.putExtra("INTENT_KEY_PHONE", StringUtil.nullToEmpty(params.get("phoneNo")));	
                    }
                }
                else if(JumpType.Register==jumpType || JumpType.ForgetPwd==jumpType){
                    HashMap<String, String> params=jumpUri.getParamMap();
                    if(params!=null){
                        // Register and ForgetPwd share this branch and pass phoneNo under the same
                        // extra key.
                        jumpIntent.putExtra("INTENT_KEY_IS_PHONE", StringUtil.nullToEmpty(params.get("phoneNo")));
                    }
                }
            }
        }
        return jumpIntent;
    }

    /**
     * 跳转至外部浏览器
     * @param context
     * @param jumpUri
     * @return
     */
    private int jump2Browser(BaseActivity context, JumpURI jumpUri) {
        // A null context or URI is reported as 400000004, separate from the missing-parameter
        // code.
        if (context == null || jumpUri == null) {
            return 400000004;
        }
        if(JumpType.OutLinkH5==jumpUri.getJumpType()){
            Intent jumpIntent=new Intent();// jump to browser, need action and
            // url
            jumpIntent.setAction(android.content.Intent.ACTION_VIEW);
            // A missing url param returns the same 400000003 code that dispatch uses for failed
            // parameter checks.
            if(!JumpUtil.paramExist(jumpUri.getParamMap(), KEY_BROWSERURL)){
                return 400000003;
            }
            String url=StringUtil.nullToEmpty(jumpUri.getParamMap().get(KEY_BROWSERURL));
            if(!url.toLowerCase().startsWith("http://")&&!url.toLowerCase().startsWith("https://")){
                url="http://"+url;
            }
            Uri content_url = Uri.parse(url);
            jumpIntent.setData(content_url);
            context.startActivity(jumpIntent);

        }

        // 0 is also returned for non-OutLinkH5 types without starting anything; dispatch only
        // calls this method for OutLinkH5.
        return 0;
    }

    /**
     * Builds a fresh CheckResult on each call. Its login and close flags come from
     * JumpDispatcher's per-type tables, and the parameter flag comes from checkParams. It returns
     * null only for a null URI.
     */
    @Override
    public CheckResult checkJump(JumpURI jumpUri) {
        if(jumpUri==null){
            return null;
        }
        boolean needLogin=JumpDispatcher.checkNeedLogin(jumpUri.getJumpType());
        boolean needClose=JumpDispatcher.checkNeedClose(jumpUri.getJumpType());
        boolean paramExist=checkParams(jumpUri);
        CheckResult result=new CheckResult(needClose,needLogin,paramExist,jumpUri.getJumpType());
        return result;
    }

    /**
     * 检查后台参数是否有效
     * @param jumpUri
     * @return
     */
    private static boolean checkParams(JumpURI jumpUri){
        if(jumpUri==null||jumpUri.getJumpType()==null){
            return false;
        }
        JumpType jumpType=jumpUri.getJumpType();
        HashMap<String, String> paramsMap=jumpUri.getParamMap();
        // Types not listed below need no params and always pass; listed types pass only if
        // JumpUtil.paramExist accepts every named key in the map.
        boolean paramExist=true;// defaultly true,except some pages need params
        if(JumpType.OrderDetial==jumpType){
            paramExist=JumpUtil.paramExist(paramsMap, "orderid");
        }else if(JumpType.MessageDetial==jumpType){
            paramExist=JumpUtil.paramExist(paramsMap, "messageid","messagetype");
        }
        else if(JumpType.SecKillDetial==jumpType){
            paramExist=JumpUtil.paramExist(paramsMap,"sku","seckillid");
        }
        else if(JumpType.GeneralProductDetial==jumpType){
            paramExist=JumpUtil.paramExist(paramsMap,"sku");
        }
        else if(JumpType.InnerH5==jumpType){
            // An inner H5 jump requires the web view's load-URL key, the same key the shop cart
            // branch fills locally.
            paramExist=JumpUtil.paramExist(paramsMap,BaseWebviewActivity.LOADURL_INTENT_KEY);
        }
        else if(JumpType.CustomProductList==jumpType){
            paramExist=JumpUtil.paramExist(paramsMap,"Customlistid","showtype");
        }
        else if(JumpType.PromotionProductList==jumpType){
            paramExist=JumpUtil.paramExist(paramsMap,"searchCondition","showtype");
        }
        else if(JumpType.AutoProductList==jumpType){
            paramExist=JumpUtil.paramExist(paramsMap,"searchCondition","showtype");
        }
        else if(JumpType.SearchResult==jumpType){
            // A search result jump requires both showtype and keyword; appendLocalParam later
            // copies the keyword into the intent.
            paramExist=JumpUtil.paramExist(paramsMap,"showtype","keyword");
        }
        else if(JumpType.LimitBuyProductList==jumpType){
            paramExist=JumpUtil.paramExist(paramsMap,"bargainid");
        }
        else if(JumpType.LogisticsView==jumpType){
            // Both ids are required here even though appendLocalParam also falls back to empty
            // strings for them.
            paramExist=JumpUtil.paramExist(paramsMap,"waybillNumberId","express_orderid");
        }
        
        return paramExist;
    }
}
