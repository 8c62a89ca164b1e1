/*
 * Turns a feed item into styled, clickable text for a TextView, and supports writing mentions in
 * an editor. bindFeedText and bindFeedTextWithIcon build "#topic# description", colour the topic
 * and each mention, and attach click handlers. Each handler logs an event through TBSUtil and then
 * opens a topic list, a shop or user page, or the feed detail. A mention is stored as "@name"
 * followed by the atEndMarker character; parseAtModels reads the JSON mention list and
 * findAtRanges finds each token in the text. FreshAtTextWatcher asks its callback for a mention
 * when "@" is typed, and deleting a marker removes the whole mention; retainCheckedAt then prunes
 * the mention list to the tokens still present.
 */
package com.evtemex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtemex.R;
import com.evtemex.activity.FangleDetailActivity;
import com.evtemex.activity.FreshListActivity;
import com.evtemex.activity.HomePageActivity;
import com.evtemex.activity.ShopDetailActivity;
import com.evtemex.business.datatype.FreshThingsInfo;
import com.evtemex.model.FreshAtModels;
import com.evtemex.ui.view.LocalLinkMovement;
import com.evtemex.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FreshHelper {
    /**
     * @用户起始符号
     */
    public static final String atSign = "@";
    /**
     * @用户结束标志，用来方便查找@符号
     */
    public static final String atEndMarker = "\u2005";
    /**
     * 话题文字的前景色
     */
    public static final int topicHighlightColor = R.color.fresh_topic_highlt_color;
    /**
     * 话题文字的背景色
     */
    public static final int topicBackgroundColor = R.color.fresh_topic_bg_color;

    /**
     * 话题模式：两个#之间的文字作为话题名称，如 #话题#
     */
    public static final Pattern topicPattern = Pattern.compile("#([^\\#|.]{1,100})#");

    /**
     * Matches a finished mention: "@", then 1 to 30 characters that are not "@", then atEndMarker.
     * retainCheckedAt relies on it, so there a name longer than 30 characters never matches and
     * its model is dropped.
     */
    public static final Pattern atPattern = Pattern.compile("@([^\\@]{1,30})" + atEndMarker);

    /**
     * Editor callback; FreshAtTextWatcher calls onAtPerson right after a single "@" is typed, and
     * only when a callback has been set.
     */
    public interface AtPersonCallBack {
        public void onAtPerson();

        public void onGetAtResult(List<FreshAtModels.Model> models, boolean isTopic);
    }

    /**
     * Passes skipTage -1, which never equals the skip condition, so the topic click span is always
     * attached.
     */
    public static void bindFeedText(final TextView v, final FreshThingsInfo info, final Object page) {
        bindFeedText(v, info, -1, page);
    }

    /**
     * Lays spans over the built string: a colour and an optional TopicSpanClick on the topic, a
     * colour and an AtSpanClick on each mention range from findAtRanges, and a DetailClcikSpan
     * object over the whole text. A second DetailClcikSpan becomes the view's own click listener.
     */
    public static void bindFeedText(final TextView v, final FreshThingsInfo info, int skipTage, final Object page) {
        // The view is hidden only when both parts are missing; a topic with an empty description
        // still shows "#topic# ".
        if (info == null || (info.topic == null && TextUtils.isEmpty(info.feedDesc))) {
            v.setVisibility(View.GONE);
            return;
        }
        String contentOriginal = info.feedDesc;
        if (!TextUtils.isEmpty(contentOriginal)) {
            // The alternation tries "\r\n" first, so existing CRLF pairs stay single:
            // "a\nb\r\nc\rd" becomes "a\r\nb\r\nc\r\nd".
            contentOriginal = contentOriginal.replaceAll("\r\n|\n|\r", "\r\n");
        }
        final Context context = v.getContext();

        StringBuilder sb = new StringBuilder();
        if (info.topic != null) {
            sb.append("#" + info.topic + "# ");
        }
        if (!TextUtils.isEmpty(contentOriginal)) {
            sb.append(contentOriginal);
        }

        String content = sb.toString();
        SpannableString spanContent = new SpannableString(content);
        v.setMovementMethod(LocalLinkMovement.getSharedInstance());

        if (info.topic != null) {
            // Only the first match is styled. Because the topic prefix starts the string, it is
            // that match whenever the topic name fits topicPattern (1 to 100 characters with no
            // "#", "|" or ".").
            Matcher m = topicPattern.matcher(content);
            if (m.find()) {
                spanContent.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(topicHighlightColor)),
                        m.start(), m.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                // 不跳转 当前图片已打上tag
                if (skipTage <= 0 || skipTage != info.tagId) {
                    // tags partials
                    TopicSpanClick tcl = new TopicSpanClick(v.getContext(), info, page);
                    // The colour is always applied, but the click span is left off when skipTage
                    // equals this feed's tag. For example, skipTage 7 with info.tagId 7 leaves the
                    // topic inert, while -1 or 0 always attaches the span.
                    spanContent.setSpan(tcl, m.start(), m.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

            }
        }

        // at partials
        String info_ = info.atInfo;
        if (!TextUtils.isEmpty(info_)) {
            // parseAtModels returns null for malformed JSON; the mention styling is then skipped
            // and the rest of the text still renders.
            FreshAtModels models = parseAtModels(info_);
            if (models != null) {
                // Range ends are exclusive, matching setSpan; a token at [3, 8) colours characters
                // 3 to 7.
                Map<int[], FreshAtModels.Model> ranges = findAtRanges(content, models);
                if (ranges.size() > 0) {
                    Iterator<Map.Entry<int[], FreshAtModels.Model>> it = ranges.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<int[], FreshAtModels.Model> entry = it.next();
                        int key[] = entry.getKey();
                        FreshAtModels.Model v_ = entry.getValue();
                        // Each mention gets the same highlight colour as the topic, plus an
                        // AtSpanClick that opens that model's shop or user page.
                        spanContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(topicHighlightColor)),
                                key[0], key[1], Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        AtSpanClick span = new AtSpanClick(v.getContext(), v_, info, page);
                        spanContent.setSpan(span,
                                key[0], key[1], Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }

        spanContent.setSpan(new DetailClcikSpan(v.getContext(), info, page), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        v.setVisibility(View.VISIBLE);
        // setText comes after every span is set, so the view shows the finished SpannableString.
        v.setText(spanContent);
        // Clicking the view itself logs FreshNewsFeedEnter and opens the feed detail.
        v.setOnClickListener(new DetailClcikSpan(v.getContext(), info, page));
    }

    /**
     * 带图标前缀的帖子文字
     */
    public static void bindFeedTextWithIcon(final TextView v, final FreshThingsInfo info, final Object page) {
        // Uses the same hide rule and content building as bindFeedText, but adds a leading icon
        // and has no skipTage check, so the topic click span is always attached.
        if (info == null || (info.topic == null && TextUtils.isEmpty(info.feedDesc))) {
            v.setVisibility(View.GONE);
            return;
        }

        String contentOriginal = info.feedDesc;
        if (!TextUtils.isEmpty(contentOriginal)) {
            contentOriginal = contentOriginal.replaceAll("\r\n|\n|\r", "\r\n");
        }
        final Context context = v.getContext();

        StringBuilder sb = new StringBuilder();
        if (info.topic != null) {
            sb.append("#" + info.topic + "# ");
        }
        if (!TextUtils.isEmpty(contentOriginal)) {
            sb.append(contentOriginal);
        }

        String content = sb.toString();

        SpannableString spanContent = null;

        // image
        Drawable drawable = v.getContext().getResources().getDrawable(R.drawable.ic_poi_guess_fresh);
        // The icon replaces one placeholder space placed before the text. offset is then 1 (0
        // without a drawable), and every index found in content is shifted by it.
        if (drawable != null) {

            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            int textSize = (int) v.getTextSize();

            // 按文字大小等比缩放图标
            if (textSize != height) {
                // Keeps the aspect ratio at the text height and multiplies before dividing so
                // integer maths loses less. A 40x30 icon at text size 45 becomes 45*40/30 = 60
                // wide and 45 high.
                width = textSize * width / height;
            }
            spanContent = new SpannableString(" " + content);
            drawable.setBounds(0, 0, width, textSize);
            ImageSpan span = new ImageSpan(drawable);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the image span, which
            // covers only the placeholder at index 0.
            spanContent.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanContent = new SpannableString(content);
        }
        // With the icon, offset = (content length + 1) - content length = 1; a topic matched at
        // [0, 7) in content is styled at [1, 8).
        int offset = spanContent.length() - content.length();
        // Shows the text early; the setText at the end sets it again once all spans are in place.
        v.setText(spanContent);

        v.setMovementMethod(LocalLinkMovement.getSharedInstance());

        if (info.topic != null) {
            Matcher m = topicPattern.matcher(content);
            if (m.find()) {
                spanContent.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(topicHighlightColor)),
                        m.start() + offset, m.end() + offset, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                // tags partials
                TopicSpanClick tcl = new TopicSpanClick(v.getContext(), info, page);
                spanContent.setSpan(tcl, m.start() + offset, m.end() + offset, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            }
        }

        // at partials
        {
            String info_ = info.atInfo;
            if (!TextUtils.isEmpty(info_)) {
                FreshAtModels models = parseAtModels(info_);
                if (models != null) {
                    // Ranges are searched in content, not spanContent, which is why offset is
                    // added to both ends below.
                    Map<int[], FreshAtModels.Model> ranges = findAtRanges(content, models);
                    if (ranges.size() > 0) {
                        Iterator<Map.Entry<int[], FreshAtModels.Model>> it = ranges.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<int[], FreshAtModels.Model> entry = it.next();
                            int key[] = entry.getKey();
                            FreshAtModels.Model v_ = entry.getValue();
                            spanContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(topicHighlightColor)),
                                    key[0] + offset, key[1] + offset, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            AtSpanClick span = new AtSpanClick(v.getContext(), v_, info, page);
                            spanContent.setSpan(span,
                                    key[0] + offset, key[1] + offset, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }
        }

        // click
        spanContent.setSpan(new DetailClcikSpan(v.getContext(), info, page), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        v.setVisibility(View.VISIBLE);
        v.setText(spanContent);
        v.setOnClickListener(new DetailClcikSpan(v.getContext(), info, page));
    }

    /**
     * 进入详情的埋点
     */
    private static void trackFeedEnter(FreshThingsInfo info, Object page) {
        // Each value becomes a String through + "" because Properties, being a Hashtable, rejects
        // null values; a null topic is therefore logged as "null". The shop and owner ids are
        // added only when their objects exist.
        Properties properties = new Properties();
        properties.put("mallId", info.mallId + "");
        if (info.poiInfo != null) {
            properties.put("shopId", info.poiInfo.id + "");
        }
        properties.put("feedId", info.id + "");
        if (info.userDO != null) {
            properties.put("feedOwner", info.userDO.tbUserId + "");
        }
        properties.put("topicId", info.tagId + "");
        properties.put("topicName", info.topic + "");
        TBSUtil.ctrlClickedWithLocation(page, "FreshNewsFeedEnter", properties);
    }

    /**
     * topic 点击详情
     */
    static class TopicSpanClick extends ClickableSpan {

        private FreshThingsInfo info;
        private Context context;
        private Object page;

        public TopicSpanClick(Context context, FreshThingsInfo info, Object page) {
            this.info = info;
            this.context = context;
            this.page = page;
        }

        /**
         * Left empty so the default ClickableSpan link colour and underline are not drawn; the
         * ForegroundColorSpan set on the same range supplies the colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View widget) {
            // With a null feed the tap does nothing. Otherwise it logs FreshNewsFeedTopicEnter
            // with the same keys as the detail event, then opens FreshListActivity for this mall
            // and tag, titled with the topic.
            if (info != null) {
                Properties properties = new Properties();
                properties.put("mallId", info.mallId + "");
                if (info.poiInfo != null) {
                    properties.put("shopId", info.poiInfo.id + "");
                }
                properties.put("feedId", info.id + "");
                if (info.userDO != null) {
                    properties.put("feedOwner", info.userDO.tbUserId + "");
                }
                properties.put("topicId", info.tagId + "");
                properties.put("topicName", info.topic + "");
                TBSUtil.ctrlClickedWithLocation(page, "FreshNewsFeedTopicEnter", properties);

                Intent intent = new Intent(context, FreshListActivity.class);
                intent.putExtra("mallId", info.mallId);
                intent.putExtra("tagId", info.tagId);
                intent.putExtra("title", info.topic);
                context.startActivity(intent);
            }

        }
    }


    /**
     * 详情入口
     */
    public static class DetailClcikSpan implements View.OnClickListener {

        private Context context;
        private FreshThingsInfo info;
        /**
         * Defaults to false; only the four-argument constructor sets it, and it reaches the detail
         * page as trans_to_comment.
         */
        private boolean transToComment = false;
        private Object page;

        public DetailClcikSpan(Context context, FreshThingsInfo info, Object page) {
            this.context = context;
            this.info = info;
            this.page = page;
        }

        public DetailClcikSpan(Context context, FreshThingsInfo info, Object page, boolean transToComment) {
            this.context = context;
            this.info = info;
            this.transToComment = transToComment;
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // Unlike the other click handlers, info is not null-checked here, so it must be
            // non-null.
            Properties properties = new Properties();
            properties.put("mallId", info.mallId + "");
            if (info.poiInfo != null) {
                properties.put("shopId", info.poiInfo.id + "");
            }
            properties.put("feedId", info.id + "");
            if (info.userDO != null) {
                properties.put("feedOwner", info.userDO.tbUserId + "");
            }
            properties.put("topicId", info.tagId + "");
            properties.put("topicName", info.topic + "");
            TBSUtil.ctrlClickedWithLocation(page,"FreshNewsFeedEnter",properties);

            // The logged feedOwner comes from userDO.tbUserId, while the extra trans_feed_user_id
            // comes from info.tbUserId. shop_id is sent only when poiInfo exists.
            Intent intent = new Intent(context, FangleDetailActivity.class);
            intent.putExtra("mall_id", info.mallId);
            if (info.poiInfo != null) {
                intent.putExtra("shop_id", info.poiInfo.id);
            }
            intent.putExtra("trans_to_comment", transToComment);
            intent.putExtra("trans_feed_id", info.id);
            intent.putExtra("trans_feed_user_id", info.tbUserId);
            context.startActivity(intent);
        }
    }

    /**
     * For each edit the callbacks run in the order before, on, after. beforeTextChanged records
     * the kind of edit in textAdded, atDeleting and mentionStart, and the other two callbacks act
     * on that recorded state.
     */
    public static class FreshAtTextWatcher implements TextWatcher {

        /**
         * Index of the deleted marker character, which after the deletion is also the end of the
         * leftover mention text.
         */
        private int mentionStart;
        private boolean textAdded;
        private boolean atDeleting = false;
        private Context context;
        private AtPersonCallBack callback;

        public FreshAtTextWatcher setContext(Context context) {
            this.context = context;
            return this;
        }

        public FreshAtTextWatcher setCallback(AtPersonCallBack callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Worked case: in "hi @Bo" plus marker, deleting the marker at index 6 sets
            // mentionStart to 6. Afterwards the last "@" before it is at 3 and no marker comes
            // earlier, so [3, 6) is removed, leaving "hi ".
            if (atDeleting) {
                String text = s.toString();
                int pos = text.lastIndexOf("@", mentionStart - 1);
                int posEnd = text.lastIndexOf("\u2005", mentionStart - 1);
                // Acts only when the last '@' before the deleted marker has no marker between them.
                if (pos > posEnd) {
                    // This replace re-enters the watcher, but the removed text is not the marker,
                    // so atDeleting turns false and nothing more is removed.
                    s.replace(pos, mentionStart, "");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // after == 0 means the edit only removes characters; a replacement or insertion takes
            // the else branch.
            if (after == 0) {
                textAdded = false;
                CharSequence remindAt = s.subSequence(start, start + count);
                String strRemind = remindAt.toString();

                // Only deleting exactly the single marker character counts; deleting it together
                // with neighbouring text does not trigger mention removal.
                if (strRemind.equals(atEndMarker)) {
                    atDeleting = true;
                    mentionStart = start;
                } else {
                    atDeleting = false;
                }
            } else {
                textAdded = true;
                atDeleting = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // count == 1 limits this to one inserted character, so pasting text that contains "@"
            // does not call onAtPerson.
            if (textAdded && count == 1) {
                CharSequence addedText = s.subSequence(start, start + count);
                String strInput = addedText.toString();
                strInput = strInput.replaceAll("\0", "");
                if (strInput.equals("@") && callback != null) {
                    callback.onAtPerson();
                }
            }
        }
    }

    public static class AtSpanClick extends ClickableSpan {
        private FreshAtModels.Model model;
        private Context context;
        private FreshThingsInfo thingsInfo;
        private Object page;

        public AtSpanClick(Context context, FreshAtModels.Model model, FreshThingsInfo info, Object page) {
            this.model = model;
            this.context = context;
            this.thingsInfo = info;
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            Intent intent = null;
            // Type 0 is a shop, opened by store id; type 1 is a user, opened by user id. Any other
            // type builds no intent, so the tap neither logs nor navigates.
            if (model.getType() == 0) {
                intent = new Intent();
                intent.setClass(context, ShopDetailActivity.class);
                intent.putExtra("shop_id_key", Long.valueOf(model.getStoreId()));
            } else if (model.getType() == 1) {
                intent = new Intent();
                intent.setClass(context, HomePageActivity.class);
                intent.putExtra("trans_user_id_key", model.getUserId());

            }
            if (intent != null) {

                // Logging needs the feed, but with a null thingsInfo the page still opens. atType
                // and atId follow the same split: 0 is a shop, otherwise a user.
                if (thingsInfo != null) {
                    Properties properties = new Properties();
                    properties.put("mallId", thingsInfo.mallId + "");
                    if (thingsInfo.poiInfo != null) {
                        properties.put("shopId", thingsInfo.poiInfo.id + "");
                    }
                    properties.put("feedId", thingsInfo.id + "");
                    if (thingsInfo.userDO != null) {
                        properties.put("feedOwner", thingsInfo.userDO.tbUserId + "");
                    }
                    properties.put("atType", (model.getType() == 0 ? "shop" + "" : "user" + ""));
                    properties.put("atId", model.getType() == 0 ? model.getStoreId() + "" : model.getUserId() + "");
                    properties.put("topicId", thingsInfo.tagId + "");
                    properties.put("topicName", thingsInfo.topic + "");
                    TBSUtil.ctrlClickedWithLocation(page, "FreshNewsFeedAtEnter", properties);
                }
                context.startActivity(intent);
            }
        }

        /**
         * Empty for the same reason as in TopicSpanClick: the colour comes from the separate
         * ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    public static class UserSpanClick extends ClickableSpan {
        private String userId;
        private Context context;
        private Object page;

        public UserSpanClick(String userId, Context context, Object page) {
            this.userId = userId;
            this.context = context;
            this.page = page;
        }

        /**
         * Opens the user's home page with the same extra key as AtSpanClick's user case; this
         * handler does no logging.
         */
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(context, HomePageActivity.class);
            intent.putExtra("trans_user_id_key", userId);
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }

    /**
     * Returns null for null or empty text and for anything fastjson cannot turn into
     * FreshAtModels, because every exception is swallowed; callers check for null.
     */
    public static FreshAtModels parseAtModels(final String atText) {
        FreshAtModels models = null;
        if (!TextUtils.isEmpty(atText)) {
            try {
                models = JSON.parseObject(atText, FreshAtModels.class);
            } catch (Exception e) {
            }
        }
        return models;
    }

    /**
     * Maps each occurrence of each qualifying user token, then each store token, to its model as a
     * {start, end} pair with an exclusive end. int arrays use identity equality, so the same range
     * found for two models yields two entries, and a lookup with a new array never hits; iterate
     * the entries instead.
     */
    public static Map<int[], FreshAtModels.Model> findAtRanges(String content, FreshAtModels models) {
        Map<int[], FreshAtModels.Model> ranges = new HashMap<int[], FreshAtModels.Model>();
        // Returns an empty map when models is null or both of its lists are null or empty.
        if (models == null || !((models.getStore() != null && models.getStore().size() > 0)
                || (models.getUser() != null && models.getUser().size() > 0))) {
            return ranges;
        }

        int greenFrom = -1;
        if (models.getUser() != null && models.getUser().size() > 0) {
            greenFrom = 0;
            for (FreshAtModels.Model model : models.getUser()) {
                // Only models accepted by FreshAtModels.Model.isExactly are searched.
                if (FreshAtModels.Model.isExactly(model)) {
                    String at = buildAtToken(model.getUserName());
                    // After a model's loop greenFrom is -1, which indexOf treats as 0, so each
                    // model's search starts at the beginning of content.
                    while ((greenFrom = content.indexOf(at, greenFrom)) != -1) {
                        // The array initializer runs left to right: the first element takes the
                        // match start, then greenFrom += length stores the exclusive end and moves
                        // the search past this match. In "@Bo"+marker+" hi @Bo"+marker, the
                        // 4-character token yields [0, 4) and [8, 12).
                        ranges.put(new int[]{greenFrom, greenFrom += at.length()}, model);
                    }
                }
            }
        }

        if (models.getStore() != null && models.getStore().size() > 0) {
            greenFrom = 0;
            for (FreshAtModels.Model model : models.getStore()) {
                if (FreshAtModels.Model.isExactly(model)) {
                    String at = buildAtToken(model.getStoreName());
                    while ((greenFrom = content.indexOf(at, greenFrom)) != -1) {
                        ranges.put(new int[]{greenFrom, greenFrom += at.length()}, model);
                    }
                }
            }
        }
        return ranges;
    }

    public static boolean isAtOnly(String content, FreshAtModels models) {
        if (models == null || !((models.getStore() != null && models.getStore().size() > 0)
                || (models.getUser() != null && models.getUser().size() > 0))) {
            return false;
        }

        int greenFrom = -1;
        // Counts lengths rather than positions, so any space or other text between mentions makes
        // the total fall short and the result false.
        int atLen = 0;
        if (models.getUser() != null && models.getUser().size() > 0) {
            greenFrom = 0;
            for (FreshAtModels.Model model : models.getUser()) {
                if (FreshAtModels.Model.isExactly(model)) {
                    String at = buildAtToken(model.getUserName());
                    while ((greenFrom = content.indexOf(at, greenFrom)) != -1) {
                        greenFrom += at.length();
                        atLen += at.length();
                    }
                }
            }
        }

        if (models.getStore() != null && models.getStore().size() > 0) {
            greenFrom = 0;
            for (FreshAtModels.Model model : models.getStore()) {
                if (FreshAtModels.Model.isExactly(model)) {
                    String at = buildAtToken(model.getStoreName());
                    while ((greenFrom = content.indexOf(at, greenFrom)) != -1) {
                        greenFrom += at.length();
                        atLen += at.length();
                    }
                }
            }
        }

        return atLen > 0 && atLen == content.length();
    }

    public static String buildAtToken(String at) {
        return atSign + at + atEndMarker;
    }

    /**
     * Marks each model whose token equals a complete atPattern match in content, removes unmarked
     * models from both lists in place, and returns whether any model remains. The caller's models
     * object is changed. Both lists must be non-null, since their sizes are read without checks.
     */
    public static boolean retainCheckedAt(String content, FreshAtModels models) {
        if (models == null || (models.getStore().size() == 0 && models.getUser().size() == 0)) {
            return false;
        }

        Matcher m = atPattern.matcher(content);
        while (m.find()) {
            boolean found = false;
            if (models.getStore().size() > 0) {
                for (FreshAtModels.Model model : models.getStore()) {
                    // A match is tried against stores first and falls back to users only when no
                    // store token equals it; the first equal model in list order is the one
                    // marked.
                    if (m.group().equals(buildAtToken(model.getStoreName()))) {
                        found = true;
                        model.setChecked(true);
                        break;
                    }
                }
            }
            if (!found && models.getUser().size() > 0) {
                for (FreshAtModels.Model model : models.getUser()) {
                    if (m.group().equals(buildAtToken(model.getUserName()))) {
                        found = true;
                        model.setChecked(true);
                        break;
                    }
                }
            }
        }


        // setChecked is only ever set to true here, so a model that is already checked on entry is
        // kept even when its token no longer appears.
        if (models.getStore().size() > 0) {
            Iterator<FreshAtModels.Model> iterator = models.getStore().iterator();
            while (iterator.hasNext()) {
                FreshAtModels.Model model = iterator.next();
                if (!model.isChecked()) {
                    iterator.remove();
                }
            }
        }

        if (models.getUser().size() > 0) {
            Iterator<FreshAtModels.Model> iterator = models.getUser().iterator();
            while (iterator.hasNext()) {
                FreshAtModels.Model model = iterator.next();
                if (!model.isChecked()) {
                    iterator.remove();
                }
            }
        }

        return models.getStore().size() != 0 || models.getUser().size() != 0;
    }


}
