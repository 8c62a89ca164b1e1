/*
 * Robolectric tests that drive the social-post screens against a canned reply server. Each test
 * first stores JSON replies under API names on AppTestRunner.server(). It then builds an activity
 * from intent extras, pumps the main looper through waitFor until rows, toasts or requests appear,
 * and checks the views and the request fields read back through sent. Replies have to be stored
 * before the activity is built, because setup() already starts the first load; a later put
 * replaces the reply for that API within the same test. Login and the Choreographer pause are
 * static, so tearDown resets both after every test.
 */
package com.evtemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Social posts (publish, list, detail and comments, likers, notifications, home page,
 * follows and fans).
 */
@RunWith(AppTestRunner.class)
public class FeedJobsTest {

    /**
     * Shared payloads: USER is the author, with its id written as the string "42", and POST embeds
     * it as userDO. Tests make variants of POST with replace("\"id\":1", ...). That matches only
     * the post's own id, because lastId has "t" before "Id" and so is not preceded by a quote; for
     * example, replacing with "\"id\":2" yields a second post with id 2 and lastId still 11.
     */
    private static final String USER = "{\"tbUserId\":\"42\",\"tjNick\":\"amy\",\"userType\":1}";
    private static final String POST = "{\"id\":1,\"feedDesc\":\"hello\",\"lastId\":11,\"tbUserId\":42,\"userDO\":" + USER + "}";

    /**
     * Both resets are global: a leftover login or a paused Choreographer would change how the next
     * test's screens load and lay out.
     */
    @org.junit.After
    public void tearDown() {
        com.taobao.login4android.Login.logout();
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
    }

    /**
     * Wraps a data object in the success envelope the client parses: api name, version 1.0 and a
     * SUCCESS ret code. Failing replies are written out in full instead, with a FAIL_BIZ_ERROR
     * code and an empty data object.
     */
    private static String mtop(String api, String data) {
        return "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}";
    }

    /**
     * Polls for at most 500 rounds, each a real 10 ms sleep plus 10 ms of main-looper time, so
     * roughly 5 s in all. The real sleep gives background request threads time to answer, and
     * idling the looper runs their posted callbacks. On timeout it returns without failing, so the
     * assertions that follow report the failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            // The clock goes on with the real one, so that frames (and layout) come as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (done.call()) {
                return;
            }
        }
    }

    /**
     * Returns the "data" field of the last request made to api, which carries the request
     * parameters as a JSON string, so nested quotes arrive backslash-escaped. lastFields is null
     * until a request for api has been seen (see waitForRequest), so call this only after that
     * request is known to have gone out.
     */
    private static String sent(String api) throws Exception {
        return AppTestRunner.server().lastFields(api).get("data");
    }

    /** A user's post list asks for that user's posts and shows them. */
    @Test
    public void freshListShowsPostsOfUser() throws Exception {
        // Two posts, ids 1 and 2, so the list should hold its header plus two rows.
        AppTestRunner.server().put("mtop.taobao.taojie.getFreshThings", mtop("mtop.taobao.taojie.getFreshThings",
                "{\"success\":true,\"freshThings\":[" + POST + "," + POST.replace("\"id\":1", "\"id\":2") + "]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshListActivity.class)
                .putExtra(FreshListActivity.USER_ID_EXTRA, 42L).putExtra(FreshListActivity.MALL_ID_EXTRA, 5L);
        // setup() runs create, start, postCreate, resume and visible, so the first request is
        // already on its way when this returns.
        final FreshListActivity activity = Robolectric.buildActivity(FreshListActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.home_refresh_root)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Greater than 2 because the adapter count includes the list header: header plus
                // two posts is 3.
                return list.getAdapter().getCount() > 2;
            }
        });
        // The long extra 42L is sent as the string "42" inside the encoded data, hence the escaped
        // quotes in the expected text.
        assertTrue(sent("mtop.taobao.taojie.getFreshThings").contains("{\\\"queryUserId\\\":\\\"42\\\"}"));
        // header + 2 posts
        assertEquals(3, list.getAdapter().getCount());
        // Position 0 is the header, so position 1 is the first post (id 1).
        android.view.View post = list.getAdapter().getView(1, null, list);
        // The comment count is labelled, as the view count is.
        assertTrue(findText((android.view.ViewGroup) post.findViewById(R.id.feed_comment_btn), "评论"));
        // Clicking position 1 should open the detail screen with the post's id, 1, as
        // trans_feed_id.
        list.performItemClick(post, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FangleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("trans_feed_id", 0));
    }

    /** A refresh that fails keeps the posts already shown. */
    @Test
    public void freshListKeepsPostsWhenRefreshFails() throws Exception {
        // One post only, so the wrapped adapter below should count exactly 1.
        AppTestRunner.server().put("mtop.taobao.taojie.getFreshThings", mtop("mtop.taobao.taojie.getFreshThings",
                "{\"success\":true,\"freshThings\":[" + POST + "]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshListActivity.class)
                .putExtra(FreshListActivity.USER_ID_EXTRA, 42L).putExtra(FreshListActivity.MALL_ID_EXTRA, 5L);
        final FreshListActivity activity = Robolectric.buildActivity(FreshListActivity.class, intent).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.home_refresh_root);
        // The wrapped adapter excludes the header and footer views, so its count is the number of
        // posts alone.
        final android.widget.ListAdapter posts = ((android.widget.HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
        waitFor(() -> posts.getCount() == 1);
        // The reply is switched to a failure only after the first load has shown its post, so the
        // pull-to-refresh below meets the error.
        AppTestRunner.server().put("mtop.taobao.taojie.getFreshThings",
                "{\"api\":\"mtop.taobao.taojie.getFreshThings\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ_ERROR::failed\"],\"data\":{}}");
        // Pulled down at its top and let go; every reply closes the opened header.
        long now = android.os.SystemClock.uptimeMillis();
        // Eleven events 20 ms apart: a DOWN at y=20, then MOVEs rising 60 px each to y=560 at i=9,
        // and an UP at i=10. Math.min keeps the UP at that same y, so the total pull is 540 px,
        // which is taken to be past the refresh threshold.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, 100, 20 + Math.min(i, 9) * 60, 0));
        }
        // Refreshing starts as soon as the finger is released, before any reply arrives.
        assertTrue(pull.isRefreshing());
        waitFor(() -> !pull.isRefreshing());
        assertTrue(!pull.isRefreshing());
        // The failed refresh must leave the single earlier post in place rather than clear the
        // list.
        assertEquals(1, posts.getCount());
    }

    /** A post's detail shows its comments; a comment written on the reply screen goes to writecomment. */
    @Test
    public void postDetailShowsCommentsAndSendsComment() throws Exception {
        // Detail of post 7 with one comment (id 3), so the list should show exactly one row
        // besides its header and footer views.
        AppTestRunner.server().put("mtop.taobao.taojie.getFreshThingDetailV3", mtop("mtop.taobao.taojie.getFreshThingDetailV3",
                "{\"success\":true,\"freshThing\":" + POST.replace("\"id\":1", "\"id\":7,\"commentCount\":1")
                        + ",\"comments\":[{\"id\":3,\"feedId\":7,\"comment\":\"nice\",\"tjUserDO\":" + USER + "}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FangleDetailActivity.class)
                .putExtra("trans_feed_id", 7L).putExtra("trans_feed_user_id", 42L);
        final FangleDetailActivity activity = Robolectric.buildActivity(FangleDetailActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.fangle_detail_list_view)).getRefreshableView();
        // Waits until at least one row exists beyond the header and footer views, i.e. the
        // comments have been bound.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // A loose check: the request data only has to contain the feed id 7 somewhere.
        assertTrue(sent("mtop.taobao.taojie.getFreshThingDetailV3").contains("7"));
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Tapping the editor opens the reply screen; what is sent there comes back and is posted.
        activity.findViewById(R.id.feed_detail_editor).performClick();
        // The editor does not take input here; it opens ReplyFeedsActivity for a result, and that
        // intent is reused to build the reply screen.
        org.robolectric.shadows.ShadowActivity.IntentForResult reply = shadowOf(activity).getNextStartedActivityForResult();
        ReplyFeedsActivity replyScreen = Robolectric.buildActivity(ReplyFeedsActivity.class, reply.intent).setup().get();
        // Sending with an empty editor only shows the prompt toast, so the next assertion reads
        // that toast and the screen stays open.
        replyScreen.findViewById(R.id.feed_detail_send).performClick();
        assertEquals(activity.getString(R.string.feed_detail_comment_point), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) replyScreen.findViewById(R.id.feed_detail_editor)).setText("great post");
        replyScreen.findViewById(R.id.feed_detail_send).performClick();
        assertTrue(replyScreen.isFinishing());
        // Robolectric does not hand results back between activities on its own, so the reply's
        // result code and intent are passed to the detail screen by hand, which then posts the
        // comment.
        shadowOf(activity).receiveResult(reply.intent, shadowOf(replyScreen).getResultCode(), shadowOf(replyScreen).getResultIntent());
        // writecomment is sent off the main thread after the result arrives, so the test polls
        // until the server has seen it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppTestRunner.server().lastFields("mtop.taobao.taojie.writecomment") != null;
            }
        });
        assertTrue(sent("mtop.taobao.taojie.writecomment").contains("great post"));
    }

    /** A post's detail left for a moment while it loads still shows its comments on return. */
    @Test
    public void postDetailLoadsAfterABriefLeave() throws Exception {
        // Same reply as the detail test above: one comment on post 7.
        AppTestRunner.server().put("mtop.taobao.taojie.getFreshThingDetailV3", mtop("mtop.taobao.taojie.getFreshThingDetailV3",
                "{\"success\":true,\"freshThing\":" + POST.replace("\"id\":1", "\"id\":7,\"commentCount\":1")
                        + ",\"comments\":[{\"id\":3,\"feedId\":7,\"comment\":\"nice\",\"tjUserDO\":" + USER + "}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FangleDetailActivity.class)
                .putExtra("trans_feed_id", 7L).putExtra("trans_feed_user_id", 42L);
        // Built step by step so the screen can be paused and stopped right after resume, while its
        // first load may still be in flight.
        org.robolectric.android.controller.ActivityController<FangleDetailActivity> controller =
                Robolectric.buildActivity(FangleDetailActivity.class, intent).create().start().postCreate(null).resume();
        // Leaving and returning before the load finishes; the comment row must still arrive
        // afterwards.
        controller.pause().stop().restart().start().resume().visible();
        ListView list = listOf(controller.get(), R.id.fangle_detail_list_view);
        waitForRows(list, 1);
        assertEquals(1, rows(list));
    }

    /** The emoji keyboard shows a tab a category and a page of its emoji; a tapped emoji goes into the text, a tapped tab to its page. */
    @Test
    public void emojiKeyboardShowsCategoriesAndTypesTheTappedEmoji() throws Exception {
        // Opened without extras: only the emoji keyboard of the reply screen is exercised.
        ReplyFeedsActivity reply = Robolectric.buildActivity(ReplyFeedsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplyFeedsActivity.class)).setup().get();
        // The emoji grid is built lazily after this click, so the test waits for its view id to
        // exist.
        reply.findViewById(R.id.chatting_biaoqing_btn).performClick();
        waitFor(() -> reply.findViewById(R.id.Emoji_GridView) != null);
        // main_footer holds one tab per emoji category; three are expected.
        assertEquals(3, ((android.view.ViewGroup) reply.findViewById(R.id.main_footer)).getChildCount());
        android.widget.GridView page = (android.widget.GridView) reply.findViewById(R.id.Emoji_GridView);
        // The face category's twelve emoji and the delete key.
        assertEquals(13, page.getAdapter().getCount());
        // Item position 1 of the first page; the view argument is null because the grid's click
        // listener is expected to use only the position.
        page.performItemClick(null, 1, 1);
        assertEquals("😂", ((android.widget.EditText) reply.findViewById(R.id.feed_detail_editor)).getText().toString());
        // A tapped tab turns to its category's page.
        ((android.view.ViewGroup) reply.findViewById(R.id.main_footer)).getChildAt(2).performClick();
        assertEquals(2, ((android.support.v4.view.ViewPager) reply.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /**
     * Unwraps the inner ListView of a PullToRefreshListView found by id; the cast fails if the id
     * names another view type.
     */
    private static ListView listOf(android.app.Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /**
     * Rows that are data rather than decoration, e.g. an adapter count of 3 with one header and
     * one footer gives 1.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Uses at-least, so extra rows also end the wait; tests that need an exact count assert it
     * afterwards.
     */
    private static void waitForRows(final ListView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) >= count;
            }
        });
    }

    /**
     * Ends once the server has recorded any request for api, which makes a following sent(api)
     * call non-null.
     */
    private static void waitForRequest(final String api) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppTestRunner.server().lastFields(api) != null;
            }
        });
    }

    /** The likers of a post are listed; tapping follow on one sends a follow of that user. */
    @Test
    public void likersListedAndFollowed() throws Exception {
        // One liker, user 77 with nick bob, who is shown with a follow button.
        AppTestRunner.server().put("mtop.taobao.taojie.qryWhoLikeThisFeed", mtop("mtop.taobao.taojie.qryWhoLikeThisFeed",
                "{\"success\":true,\"data\":[{\"seqId\":1,\"tbUserId\":77,\"tjNick\":\"bob\",\"countFans\":3}]}"));
        AppTestRunner.server().put("mtop.taobao.taojie.follow", mtop("mtop.taobao.taojie.follow", "{\"success\":true}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshFansListActivity.class)
                .putExtra(FreshFansListActivity.KEY_FEED_ID, 7L);
        FreshFansListActivity activity = Robolectric.buildActivity(FreshFansListActivity.class, intent).setup().get();
        // In this list position 0 is read as the liker's row below, so no header is counted before
        // it.
        ListView list = listOf(activity, R.id.pull_refresh_list);
        waitForRows(list, 1);
        assertTrue(sent("mtop.taobao.taojie.qryWhoLikeThisFeed").contains("7"));
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("bob", ((android.widget.TextView) row.findViewById(R.id.name_view)).getText().toString());
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.follow_button).getVisibility());
        // The click target is follow_area, not the follow_button checked above; the follow request
        // must carry user 77.
        row.findViewById(R.id.follow_area).performClick();
        waitForRequest("mtop.taobao.taojie.follow");
        assertTrue(sent("mtop.taobao.taojie.follow").contains("77"));
    }

    /** Post notifications are listed; a tap opens the post at the comment. A failed answer shows the error. */
    @Test
    public void notificationsListedAndOpenPost() throws Exception {
        // One notification on feed 7 for comment 3; nextPageNo 0 marks it as the last page.
        AppTestRunner.server().put("mtop.taobao.taojie.fresh.getmessage", mtop("mtop.taobao.taojie.fresh.getmessage",
                "{\"success\":true,\"nextPageNo\":0,\"dataList\":[{\"id\":5,\"feedID\":7,\"feedOwnerId\":42,"
                        + "\"commentID\":3,\"hasRead\":true,\"content\":\"hi\",\"messageTemplate\":2}]}"));
        FreshMessageActivity activity = Robolectric.buildActivity(FreshMessageActivity.class).setup().get();
        ListView list = listOf(activity, R.id.pull_refresh_list);
        waitForRows(list, 1);
        // The notification should open the post's detail with both the feed id and the comment id
        // to show.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FangleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7L, next.getLongExtra("trans_feed_id", 0));
        assertEquals(3L, next.getLongExtra("trans_comment_id", 0));

        // Failure case: a fresh screen is built, because the first one has already loaded its
        // list.
        AppTestRunner.server().put("mtop.taobao.taojie.fresh.getmessage",
                "{\"api\":\"mtop.taobao.taojie.fresh.getmessage\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ_ERROR::failed\"],\"data\":{}}");
        FreshMessageActivity failed = Robolectric.buildActivity(FreshMessageActivity.class).setup().get();
        final ListView failedList = listOf(failed, R.id.pull_refresh_list);
        // A footer view appearing is taken as the sign that the failed load has finished, after
        // which the error toast should be the latest one.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return failedList.getFooterViewsCount() > 0;
            }
        });
        assertEquals("获取消息列表失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A user's home page shows the user's name and follow count; the count opens the follows list. */
    @Test
    public void homePageShowsUserAndOpensFollows() throws Exception {
        // User 42 with sex 1 follows 3 users; the count and the sex are both forwarded when the
        // follows list opens.
        AppTestRunner.server().put("mtop.taobao.taojie.getLifeCycleInfo", mtop("mtop.taobao.taojie.getLifeCycleInfo",
                "{\"success\":true,\"data\":{\"followUserCount\":3,\"fansCount\":4,\"userDo\":{\"userId\":42,\"nick\":\"amy\",\"sex\":1}}}"));
        // The user id goes in as a String here, yet the started intent is read back as a long 42L
        // at the end.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .putExtra(HomePageActivity.KEY_TRANS_USER_ID, "42");
        final HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        final android.widget.TextView name = (android.widget.TextView) activity.findViewById(R.id.tv_name);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "amy".equals(name.getText().toString());
            }
        });
        assertEquals("amy", name.getText().toString());
        assertEquals("3", ((android.widget.TextView) activity.findViewById(R.id.home_attention_count)).getText().toString());
        // Tapping the follow-count area opens MyFollowActivity for user 42 and passes the sex 1 on
        // as trans_sex_key.
        activity.findViewById(R.id.home_attention_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyFollowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(42L, next.getLongExtra(HomePageActivity.KEY_TRANS_USER_ID, 0));
        assertEquals(1, next.getIntExtra("trans_sex_key", -1));
    }

    /** Follows of a user are listed from followList; fans from fansList, with the she-text when she has none. */
    @Test
    public void followsAndFansListed() throws Exception {
        // One followed user, bob (77), with isFollow true, so his row shows the already-followed
        // button.
        AppTestRunner.server().put("mtop.taobao.taojie.followList", mtop("mtop.taobao.taojie.followList",
                "{\"success\":true,\"data\":[{\"seqId\":1,\"tbUserId\":77,\"tjNick\":\"bob\",\"isFollow\":true}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFollowActivity.class)
                .putExtra("trans_user_id_key", 42L).putExtra("trans_sex_key", 1);
        MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class, intent).setup().get();
        ListView list = listOf(follows, R.id.pull_refresh_list);
        waitForRows(list, 1);
        assertTrue(sent("mtop.taobao.taojie.followList").contains("42"));
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("bob", ((android.widget.TextView) row.findViewById(R.id.name_view)).getText().toString());
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.has_followed_button).getVisibility());

        // An empty fans list, so the fans screen shows its empty note instead of rows.
        AppTestRunner.server().put("mtop.taobao.taojie.fansList", mtop("mtop.taobao.taojie.fansList",
                "{\"success\":true,\"data\":[]}"));
        // A copy of the follows intent with its class changed keeps the same extras: user 42 and
        // sex 1.
        MyfansActivity fans = Robolectric.buildActivity(MyfansActivity.class,
                new Intent(intent).setClass(RuntimeEnvironment.getApplication(), MyfansActivity.class)).setup().get();
        // Waits for the request first, then for the note text, which is set only after the empty
        // reply is handled.
        waitForRequest("mtop.taobao.taojie.fansList");
        final android.widget.TextView note = (android.widget.TextView) fans.findViewById(R.id.abnormal_note);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return note.getText().length() > 0;
            }
        });
        // With sex 1 in the intent the note is the empty_she string followed directly by
        // fans_empty.
        assertEquals(fans.getString(R.string.empty_she) + fans.getString(R.string.fans_empty), note.getText().toString());
    }

    /**
     * Opens the post editor for mall 5 with tag_id 0, types text and taps publish twice, then
     * waits for any toast. The wait ends on any existing toast, so callers reset ShadowToast
     * before a second call.
     */
    private static FreshNewsActivity publish(String text) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshNewsActivity.class)
                .putExtra("mall_id_key", 5L).putExtra("tag_id", 0);
        FreshNewsActivity activity = Robolectric.buildActivity(FreshNewsActivity.class, intent).setup().get();
        ((android.widget.EditText) activity.findViewById(R.id.activity_feeds_main_text)).setText(text);
        com.evtemex.ui.view.TopBar bar = (com.evtemex.ui.view.TopBar) activity.findViewById(R.id.top_bar);
        // The first tap asks for a store; the second publishes without one.
        bar.getTvRight().performClick();
        // The second tap publishes without a store; the reply only arrives later, hence the toast
        // wait.
        bar.getTvRight().performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return activity;
    }

    /** A text post is sent to createFeed for the mall and the screen closes; a refused post shows why. */
    @Test
    public void publishPost() throws Exception {
        // A successful createFeed reply carrying feed id 9.
        AppTestRunner.server().put("mtop.taobao.taojie.createFeed", mtop("mtop.taobao.taojie.createFeed",
                "{\"success\":true,\"feedId\":9,\"freshThing\":" + POST + "}"));
        FreshNewsActivity activity = publish("my first post");
        String feed = sent("mtop.taobao.taojie.createFeed");
        // Both the text and the mall id 5 must appear in the data; "5" is a loose substring check.
        assertTrue(feed, feed.contains("my first post") && feed.contains("5"));
        // The success toast is matched exactly, including its trailing space.
        assertEquals("发布成功，再来一发吧 ", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Without this reset, publish() would see the previous success toast at once and return
        // before the refused reply is handled.
        org.robolectric.shadows.ShadowToast.reset();
        AppTestRunner.server().put("mtop.taobao.taojie.createFeed", mtop("mtop.taobao.taojie.createFeed",
                "{\"success\":false,\"errorCode\":\"NOT_TALENT\"}"));
        FreshNewsActivity refused = publish("again");
        assertEquals("亲的达人资格已被取消~", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!refused.isFinishing());
    }

    /** The post editor shows its add-photo cell; a tap on it offers the album, which opens the picker. */
    @Test
    public void addPhotoCellOpensPicker() throws Exception {
        // The add-photo flow is exercised with camera permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshNewsActivity.class)
                .putExtra("mall_id_key", 5L).putExtra("tag_id", 0);
        final FreshNewsActivity activity = Robolectric.buildActivity(FreshNewsActivity.class, intent).setup().get();
        // The text box holds the focus, as its layout gives it; Robolectric reads the activity's focus from its shadow.
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        // The add-photo cell exists only after the editor's grid has been built and laid out.
        waitFor(() -> activity.findViewById(R.id.show_choose_popup) != null);
        android.view.View add = activity.findViewById(R.id.show_choose_popup);
        // A nonzero height shows the cell has been laid out before ShopJobs.tap is given the decor
        // view and the cell.
        assertTrue(add.getHeight() > 0);
        com.evtemex.ShopJobs.tap(activity.getWindow().getDecorView(), add);
        // The tap opens a popup window; its sele_image entry is the album choice.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sele_image).performClick();
        assertEquals(com.evtemex.choosepic.ChoosePicActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Returns the text of tv_error, or an empty string while that view does not exist, so callers
     * can compare without a null check.
     */
    private static String errorOf(FeedsDetailActivity activity) {
        android.widget.TextView error = (android.widget.TextView) activity.findViewById(R.id.tv_error);
        return error == null ? "" : error.getText().toString();
    }

    /** The feed detail of a message shows its comments and a like is sent; a feed no longer normal says it is deleted. */
    @Test
    public void feedDetailLikedOrDeleted() throws Exception {
        // Feed 7 with two likes and one comment; likefeed answers with success.
        AppTestRunner.server().put("mtop.taobao.taojie.getFeedDetail", mtop("mtop.taobao.taojie.getFeedDetail",
                "{\"success\":true,\"feed\":{\"id\":7,\"tbUserId\":42,\"likeCount\":2},"
                        + "\"comments\":[{\"id\":3,\"feedId\":7,\"comment\":\"nice\",\"tjUserDO\":" + USER + "}]}"));
        AppTestRunner.server().put("mtop.taobao.taojie.likefeed", mtop("mtop.taobao.taojie.likefeed", "{\"success\":true}"));
        // The screen sizes its pages on every layout pass and asks for another one; frames come one
        // per vsync, as on a device, so that this does not loop.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedsDetailActivity.class)
                .putExtra("trans_feed_id", 7L).putExtra("trans_feed_user_id", 42L);
        // Because the Choreographer is paused, frames only arrive as waitFor advances the clock.
        FeedsDetailActivity activity = Robolectric.buildActivity(FeedsDetailActivity.class, intent).setup().get();
        ListView list = listOf(activity, R.id.feed_detail_list_view);
        waitForRows(list, 1);
        assertEquals(1, rows(list));
        // Liking sends likefeed in the background; the toast marks the reply as handled.
        activity.findViewById(R.id.feed_like_btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertTrue(sent("mtop.taobao.taojie.likefeed").contains("7"));
        assertEquals(activity.getString(R.string.feed_detail_add_like_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // An errorCode of FeedNotNormal must make the screen show feed_detail_has_deleted in
        // tv_error.
        AppTestRunner.server().put("mtop.taobao.taojie.getFeedDetail", mtop("mtop.taobao.taojie.getFeedDetail",
                "{\"success\":false,\"errorCode\":\"FeedNotNormal\"}"));
        // The same intent is reused; only the stored reply differs.
        final FeedsDetailActivity deleted = Robolectric.buildActivity(FeedsDetailActivity.class, intent).setup().get();
        final String text = deleted.getString(R.string.feed_detail_has_deleted);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return errorOf(deleted).equals(text);
            }
        });
        assertEquals(text, errorOf(deleted));
    }

    /** A feed detail left for a moment while it loads still shows its comments on return. */
    @Test
    public void feedDetailLoadsAfterABriefLeave() throws Exception {
        // One comment on feed 7; the paused Choreographer serves the same purpose as in the detail
        // test above.
        AppTestRunner.server().put("mtop.taobao.taojie.getFeedDetail", mtop("mtop.taobao.taojie.getFeedDetail",
                "{\"success\":true,\"feed\":{\"id\":7,\"tbUserId\":42},"
                        + "\"comments\":[{\"id\":3,\"feedId\":7,\"comment\":\"nice\",\"tjUserDO\":" + USER + "}]}"));
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedsDetailActivity.class)
                .putExtra("trans_feed_id", 7L).putExtra("trans_feed_user_id", 42L);
        // Paused and stopped right after the first resume, while the load may still be pending,
        // then brought back before waiting.
        org.robolectric.android.controller.ActivityController<FeedsDetailActivity> controller =
                Robolectric.buildActivity(FeedsDetailActivity.class, intent).create().start().postCreate(null).resume();
        controller.pause().stop().restart().start().resume().visible();
        ListView list = listOf(controller.get(), R.id.feed_detail_list_view);
        waitForRows(list, 1);
        assertEquals(1, rows(list));
    }

    /** Asked for a store, the user picks one from searchTag4NewFeed; the post then carries that store's tag. */
    @Test
    public void publishPostTaggedWithStore() throws Exception {
        // A logged-in user (id 42) is needed here, so the publish tap asks for a store instead of
        // doing something else.
        com.taobao.login4android.Login.standInLogin("amy", "42", "sid42");
        // One store tag, Shop A, with outId 300 and tagId 9, returned for the store search.
        AppTestRunner.server().put("mtop.taobao.taojie.searchTag4NewFeed", mtop("mtop.taobao.taojie.searchTag4NewFeed",
                "{\"success\":true,\"data\":[{\"tagType\":4,\"tagName\":\"Shop A\",\"outId\":300,\"tagId\":9}]}"));
        AppTestRunner.server().put("mtop.taobao.taojie.createFeed", mtop("mtop.taobao.taojie.createFeed",
                "{\"success\":true,\"feedId\":9,\"freshThing\":" + POST + "}"));
        // No tag_id extra here, unlike publish(), so the first tap asks for a store.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshNewsActivity.class).putExtra("mall_id_key", 5L);
        FreshNewsActivity activity = Robolectric.buildActivity(FreshNewsActivity.class, intent).setup().get();
        ((android.widget.EditText) activity.findViewById(R.id.activity_feeds_main_text)).setText("at the shop");
        com.evtemex.ui.view.TopBar bar = (com.evtemex.ui.view.TopBar) activity.findViewById(R.id.top_bar);
        // The first tap shows a dialog; its notice_button_1 starts TagsActivity for a result.
        bar.getTvRight().performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.notice_button_1).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TagsActivity.class.getName(), pick.intent.getComponent().getClassName());

        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, pick.intent).setup().get();
        ListView list = listOf(tags, R.id.pull_refresh_view);
        // Row 0 is "no store".
        waitForRows(list, 2);
        assertTrue(sent("mtop.taobao.taojie.searchTag4NewFeed").contains("5"));
        // Position 1 is Shop A, because row 0 is the "no store" entry.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        // The chosen tag is handed back by hand, since Robolectric does not deliver results
        // between activities.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());

        // With a store now chosen, this tap publishes straight away.
        bar.getTvRight().performClick();
        waitForRequest("mtop.taobao.taojie.createFeed");
        String feed = sent("mtop.taobao.taojie.createFeed");
        // The post data must carry the store's name and its outId 300.
        assertTrue(feed, feed.contains("Shop A") && feed.contains("300"));
    }

    /** Typing '@' opens the shop-manager list of the mall; the one picked is mentioned in the post. */
    @Test
    public void publishPostMentioningManager() throws Exception {
        // A logged-in user (id 42) is needed for the mention and publish flows.
        com.taobao.login4android.Login.standInLogin("amy", "42", "sid42");
        // One manager whose title is Manager Bo and whose seqId is 77; both should end up in the
        // post.
        AppTestRunner.server().put("mtop.taobao.taojie.qryAtStoreAndManager", mtop("mtop.taobao.taojie.qryAtStoreAndManager",
                "{\"success\":true,\"data\":[{\"seqId\":77,\"userId\":5,\"nick\":\"bo\",\"logoUrl\":\"B\",\"title\":\"Manager Bo\"}]}"));
        AppTestRunner.server().put("mtop.taobao.taojie.createFeed", mtop("mtop.taobao.taojie.createFeed",
                "{\"success\":true,\"feedId\":9,\"freshThing\":" + POST + "}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshNewsActivity.class).putExtra("mall_id_key", 5L);
        FreshNewsActivity activity = Robolectric.buildActivity(FreshNewsActivity.class, intent).setup().get();
        android.widget.EditText text = (android.widget.EditText) activity.findViewById(R.id.activity_feeds_main_text);
        text.setText("thanks ");
        // Appending through the Editable fires the editor's text watcher, which starts the manager
        // list for a result.
        text.getText().append("@");
        // The cursor stays after the typed '@'.
        text.setSelection(text.length());
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ForwardShopManagerActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The picker is built from the same intent the editor started, so it carries the mall id
        // 5.
        ForwardShopManagerActivity managers = Robolectric.buildActivity(ForwardShopManagerActivity.class, pick.intent).setup().get();
        // The selected tab's name reads dark enough on the white tab row.
        int selected = ((android.widget.TextView) ((com.evtemex.menu.MainNavigateTabIndicator) managers.findViewById(R.id.id_indicator))
                .getTabView(0).findViewById(R.id.navi_tab_title)).getCurrentTextColor();
        // Color.luminance ranges from 0 (black) to 1 (white); below 0.5 counts as dark. The
        // message shows the color in hex if this fails.
        assertTrue(Integer.toHexString(selected), android.graphics.Color.luminance(selected) < 0.5f);
        final ListView list = (ListView) managers.findViewById(R.id.shop_list);
        // The rows render asynchronously, so the test polls until some row's text reads Manager
        // Bo.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rowOf(list, "Manager Bo") >= 0;
            }
        });
        assertTrue(sent("mtop.taobao.taojie.qryAtStoreAndManager").contains("5"));
        int row = rowOf(list, "Manager Bo");
        // rowOf gives the adapter position, which is used for both the rendered view and the click
        // position.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        shadowOf(activity).receiveResult(pick.intent, shadowOf(managers).getResultCode(), shadowOf(managers).getResultIntent());
        // The mention text uses the manager's title, not the nick.
        assertTrue(text.getText().toString(), text.getText().toString().contains("@Manager Bo"));

        ((com.evtemex.ui.view.TopBar) activity.findViewById(R.id.top_bar)).getTvRight().performClick();
        // The first tap shows the store dialog again; dismissing it makes the second tap publish
        // without a store.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        ((com.evtemex.ui.view.TopBar) activity.findViewById(R.id.top_bar)).getTvRight().performClick();
        waitForRequest("mtop.taobao.taojie.createFeed");
        String feed = sent("mtop.taobao.taojie.createFeed");
        // The post data must carry both the mention's title and its seqId 77.
        assertTrue(feed, feed.contains("Manager Bo") && feed.contains("77"));
    }

    /** Deleting a mention's end mark removes that mention, though a lone '@' follows it. */
    @Test
    public void deletingAMentionMarkRemovesTheMention() throws Exception {
        FreshNewsActivity activity = Robolectric.buildActivity(FreshNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FreshNewsActivity.class).putExtra("mall_id_key", 5L)).setup().get();
        android.widget.EditText text = (android.widget.EditText) activity.findViewById(R.id.activity_feeds_main_text);
        // Indices: '@' is at 3, "Bo" at 4 and 5, the U+2005 space ending the mention at 6, then "
        // and @".
        text.setText("hi @Bo\u2005 and @");
        // Deleting only the end mark at 6 must remove the whole "@Bo" span too, leaving "hi " + "
        // and @". The trailing lone '@' must not open a picker or be touched.
        text.getText().delete(6, 7);
        assertEquals("hi  and @", text.getText().toString());
    }

    /** The goods grid's 没有更多了 after an odd count of goods shows below the last row, not over its goods. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1000dp")
    public void goodsGridEndsBelowItsLastRow() throws Exception {
        // Three goods and hasNext false, so the grid should show its end text after the last good,
        // Pot.
        AppTestRunner.server().put("mtop.taobao.xlife.getmjitemswithtags", mtop("mtop.taobao.xlife.getmjitemswithtags",
                "{\"data\":{\"itemPage\":{\"hasNext\":false,\"data\":[{\"id\":1,\"title\":\"Cup\"},{\"id\":2,\"title\":\"Mug\"},{\"id\":3,\"title\":\"Pot\"}]}}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaojieItemsActivity.class)
                .setData(android.net.Uri.parse("miaojie://items?mallId=9"));
        // The screen takes its mall from the data URI rather than from extras.
        final MiaojieItemsActivity activity = Robolectric.buildActivity(MiaojieItemsActivity.class, intent).setup().get();
        final android.view.View grid = activity.findViewById(R.id.pull_refresh_view);
        // Both texts must exist, so the grid is filled and the end footer is added before
        // positions are read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return com.evtemex.ShopJobs.findText(grid, "没有更多了") != null && com.evtemex.ShopJobs.findText(grid, "Pot") != null;
            }
        });
        int[] end = new int[2];
        int[] pot = new int[2];
        com.evtemex.ShopJobs.findText(grid, "没有更多了").getLocationInWindow(end);
        android.view.View last = com.evtemex.ShopJobs.findText(grid, "Pot");
        last.getLocationInWindow(pot);
        // The end text's top must be at or below the bottom of Pot's view; the message prints both
        // y values.
        assertTrue(end[1] + " < " + pot[1], end[1] >= pot[1] + last.getHeight());
    }

    /**
     * Renders each position afresh with no convertView and returns the first one whose descendants
     * hold a TextView with exactly this text, or -1. A row that is a bare TextView is never
     * matched, because only ViewGroup rows are searched.
     */
    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (row instanceof android.view.ViewGroup && findText((android.view.ViewGroup) row, text)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean findText(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.widget.TextView && text.equals(((android.widget.TextView) child).getText().toString())
                    || child instanceof android.view.ViewGroup && findText((android.view.ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }
}
