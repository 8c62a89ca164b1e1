/*
 * Robolectric tests for the IM chat screen reached through a tbNick link, and for the post
 * editor's emoji panel. The chat test logs in, adds a contact and a conversation holding a post
 * card from that contact, lets NavBlankActivity turn the link into a ChattingActivity intent, then
 * builds that screen to check its title, sending, the listed rows and the card's tap. The find
 * helper walks the view tree both to pick views and to gather visible texts in tree order.
 * tearDown logs out after each test.
 */
package com.evtemex.im;

import static com.evtemex.ShopJobs.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.activity.FangleDetailActivity;
import com.evtemex.activity.FreshNewsActivity;
import com.evtemex.activity.NavBlankActivity;
import com.taobao.login4android.Login;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A chat opened from a tbNick link shows the chat screen with the app's customizations.
 */
@RunWith(AppTestRunner.class)
public class ChatJobsTest {

    /**
     * Logs out after each test, so the login made in the chat test does not carry into the next
     * test.
     */
    @After
    public void tearDown() {
        Login.logout();
    }

    /**
     * Depth-first walk that skips any view not VISIBLE together with its whole subtree. It returns
     * the first match in pre-order (the view itself, then its children in order), but still visits
     * every child so that texts, when given, receives the text of each visible TextView that is
     * not a Button, in the same order.
     */
    private static <T extends View> T find(View view, Class<T> type, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (texts != null && view instanceof TextView && !(view instanceof Button)) {
            texts.add(((TextView) view).getText().toString());
        }
        T found = type.isInstance(view) ? type.cast(view) : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T child = find(((ViewGroup) view).getChildAt(i), type, texts);
                // An earlier match is kept; a later child's match only fills an empty slot.
                found = found != null ? found : child;
            }
        }
        return found;
    }

    /**
     * The chat with bob, who shared a post card before, shows the title and name the chat
     * customizations give, the card and what the user sends; a tap on the card opens the post.
     */
    @Test
    public void chatOpensWithCustomizations() throws Exception {
        // The app login comes before the IM login, and the kit is read only after logIn.
        Login.standInLogin("amy", "42", "sid42");
        IMLoginHelper.getInstance().logIn();
        YWIMKit kit = IMLoginHelper.getInstance().getIMKit();
        YWConversation bob = kit.getIMCore().getConversationService().createConversationIfNotExist(
                kit.getIMCore().getContactManager().addContact("bob", kit.getIMCore().getAppKey()));
        // A message from the contact whose body is a post card with id 5; that id is what a tap on
        // the card must pass on.
        bob.sendMessage(new YWMessage(bob.getConversationId(), "bob",
                new YWMessageBody("{\"picUrl\":\"\",\"content\":\"Spring sale\",\"address\":\"\",\"id\":5,\"type\":\"timeline\",\"ownerId\":77}"), true));

        // The link is given NavBlankActivity as its class, so that screen decides which screen to
        // start next.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("miaojie://im/chat?tbNick=bob"))
                .setClass(RuntimeEnvironment.getApplication(), NavBlankActivity.class);
        Activity nav = Robolectric.buildActivity(NavBlankActivity.class, link).setup().get();
        Intent next = shadowOf(nav).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches and lays out the chat views, and the idle runs the work the screen
        // posted.
        Activity chat = Robolectric.buildActivity(ChattingActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("bob", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        View page = chat.findViewById(android.R.id.content);
        // The first visible EditText and the first visible Button in tree order are the input
        // field and its send button.
        find(page, EditText.class, null).setText("hello bob");
        find(page, Button.class, null).performClick();
        List<String> rows = new ArrayList<String>();
        // Texts are collected only inside the ScrollView; buttons are left out, so the rows read:
        // contact name, card content, sent text.
        find(find(page, ScrollView.class, null), View.class, rows);
        assertEquals("[bob, Spring sale, hello bob]", rows.toString());
        // Index 0 of the loaded list is the card message, so the sent text is index 1.
        assertEquals("hello bob", bob.getMessageLoader().getLoadedList().get(1).getMessageBody().getContent());

        // The click listener sits on an ancestor of R.id.content, so the walk climbs to the
        // nearest view that has one.
        View card = chat.findViewById(R.id.content);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent post = shadowOf(chat).getNextStartedActivity();
        assertEquals(FangleDetailActivity.class.getName(), post.getComponent().getClassName());
        // 5L comes from the card's "id":5.
        assertEquals(5L, post.getLongExtra("trans_feed_id", 0));
    }

    /**
     * The post editor's emoji panel: with the keyboard up, the face button swaps it for the panel,
     * which stays, shows its category tabs and a worded delete key that takes back an emoji.
     */
    @Test
    public void postEditorEmojiPanelStaysWithTabsAndDeleteKey() throws Exception {
        // The editor is opened with mall id 5 and tag id 0.
        Activity editor = Robolectric.buildActivity(FreshNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FreshNewsActivity.class).putExtra("mall_id_key", 5L).putExtra("tag_id", 0)).setup().visible().get();
        View window = editor.findViewById(android.R.id.content);
        // The keyboard takes the lower part of the window, then goes down for the panel.
        window.setPadding(0, 0, 0, window.getHeight() / 2);
        // 200 ms of looper time lets the layout take in the raised padding before the face button
        // is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        editor.findViewById(R.id.lt_exp).performClick();
        window.setPadding(0, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The second child of main_footer is the panel; a visible rect on screen means it stayed
        // after the keyboard went down.
        assertTrue(((ViewGroup) editor.findViewById(R.id.main_footer)).getChildAt(1).getGlobalVisibleRect(new Rect()));
        GridView page = (GridView) editor.findViewById(R.id.Emoji_GridView);
        // Item 0 puts an emoji into the text before the delete key is checked.
        page.performItemClick(null, 0, 0);
        assertTrue(findText(page, "删除").isShown());
        // The last item of the page, at getCount() - 1, is the delete key, and one press empties
        // the text again.
        page.performItemClick(null, page.getCount() - 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) editor.findViewById(R.id.activity_feeds_main_text)).getText().toString());
    }
}
