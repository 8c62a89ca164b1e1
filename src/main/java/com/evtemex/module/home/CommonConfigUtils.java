/*
 * Keeps a list of regular-expression whitelist rules in two places: SharedPreferences, as a JSON
 * string array, and a static cache of compiled Patterns. Saving writes both, clearing empties
 * both, and reading refills the cache from the stored JSON whenever the cache is null or empty.
 * matchesWhiteListRules tests a string against each cached rule and succeeds on the first partial
 * match.
 */
package com.evtemex.module.home;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evtemex.module.common.utils.ListUtils;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.UGson;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class CommonConfigUtils  {

    private static final String KEY_WHITELISTRULES = "whiteListRules";

    /**
     * Shared by all callers; null or empty means it is rebuilt from storage on the next read.
     */
    private static ArrayList<Pattern> mWhiteListRules = null;

    public static ArrayList<Pattern> getWhiteListRulesPattern(Context con) {
        // An empty cache is reloaded on every call, so while nothing is stored each call reads
        // SharedPreferences again.
        if(ListUtils.isEmptyList(mWhiteListRules) && con!=null ){
            String jsonStr = SharedPreferencesTools.getInstance(con).getString(KEY_WHITELISTRULES);
            if(StringUtil.isNotEmpty(jsonStr)){
                try {
                    ArrayList<String> ruleList = UGson.toObjectList(jsonStr,new TypeToken<ArrayList<String>>(){}.getType());
                    mWhiteListRules = strList2PatternList(ruleList);
                }catch (Exception ev){
                    YTLog.e(ev);
                }
            }
        }
        return mWhiteListRules;
    }

    public static void saveWhiteListRules(Context con, ArrayList<String> ruleList) {
        if(con != null && ListUtils.isNotEmptyList(ruleList)){
            // Patterns are compiled outside the try, so an invalid rule throws
            // PatternSyntaxException to the caller before anything is cached or saved.
            mWhiteListRules = strList2PatternList(ruleList);
            try{
                SharedPreferencesTools.getInstance(con).putString(KEY_WHITELISTRULES, UGson.toJson(ruleList));
            } catch (Exception ev) {
                YTLog.e(ev);
            }
        }

    }

    public static void clearWhiteListRules(Context con) {
        if(con != null){
            SharedPreferencesTools.getInstance(con).putString(KEY_WHITELISTRULES,"");
        }
        mWhiteListRules = null;
    }

    public static boolean matchesWhiteListRules(Context con,String str){
        if(con != null && StringUtil.isNotEmpty(str)){
            ArrayList<Pattern> whiteListRules = getWhiteListRulesPattern(con);
            if(ListUtils.isNotEmptyList(whiteListRules)){
                for(int index = 0 ; index < whiteListRules.size() ; index++){
                    Pattern rule = whiteListRules.get(index);
                    // find() accepts a match anywhere in str, so a rule must use ^ and $ to
                    // require the whole string.
                    if(rule != null && (rule.matcher(str)).find()){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static ArrayList<Pattern> strList2PatternList(ArrayList<String> ruleList) {
        ArrayList<Pattern> returnList = new ArrayList<Pattern>();
        if(ListUtils.isNotEmptyList(ruleList)){
            for(String rule : ruleList){
                // Entries that fail StringUtil.isNotEmpty are skipped, so the result can be
                // shorter than ruleList or empty.
                if(StringUtil.isNotEmpty(rule)){
                    returnList.add(Pattern.compile(rule));
                }
            }
        }
        return returnList;
    }
}
