/*
 * Robolectric tests that drive the shop's screens and background service against the local stub
 * server from AppTestRunner. Each test registers canned answers by method name with put, builds a
 * screen or service, and runs the main looper with ShopJobs.waitFor until a condition holds. It
 * then checks views, started intents, saved preferences or the fields the stub last received for a
 * method. Answers are registered before the screen is built, so they are in place when its first
 * request arrives. upload stores bytes on the stub server and returns their URL, for pictures or
 * an APK.
 */
package com.evtemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.adapter.SaleNewAdapter;
import com.evtemex.jump.JumpDispatcher;
import com.evtemex.jump.bean.JumpType;
import com.evtemex.jump.bean.JumpURI;
import com.evtemex.module.ad.AdAppStartActivity;
import com.evtemex.module.ad.utils.AdCacheBean;
import com.evtemex.module.ad.utils.AdUtils;
import com.evtemex.module.search.adapter.SearchEListViewAdapter;
import com.evtemex.module.search.ui.SearchNewActivity;
import com.evtemex.parse.KillNewParser;
import com.evtemex.tools.CXJsonNode;
import com.evtemex.tools.Constant;
import com.evtemex.tools.FileUtils;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/**
 * The online-shop line: splash, background login, guide and start-up ad, style
 * pages, app upgrade, categories, brands, search, product lists, topics and flash sales.
 */
@RunWith(AppTestRunner.class)
public class ShopJobsTest {

    /**
     * Runs before every test. A request cache kept from an earlier test could answer a request
     * without reaching the stub, and this test's answers would then be ignored.
     */
    @Before
    public void setUp() throws Exception {
        ShopJobs.freshCache();
    }

    /** The splash fetches the key pair, keeps it, and opens the guide on a first run. */
    @Test
    public void splashStoresKeysAndOpensTheGuideOnFirstRun() throws Exception {
        // The answer carries both keys. waitFor stops once secretkey is saved, and the extra 2 s
        // of looper time lets any delayed step the splash posts, such as opening the next screen,
        // come due before the checks.
        AppTestRunner.server().put("sys.public.getkey",
                ShopJobs.ok("{\"app_data\":{\"appkey\":\"key-1\",\"secretkey\":\"secret-1\"}}"));
        // setup() takes the activity through create, start and resume, as a launch would.
        final WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Mode 0 is MODE_PRIVATE, so this reads the same "publicfile" preferences the app writes.
        final SharedPreferences pref = activity.getSharedPreferences("publicfile", 0);
        // waitFor gives up quietly after 500 rounds of 10 ms, about 5 s. A missing answer
        // therefore shows up as a failed assertion below, not as a timeout.
        ShopJobs.waitFor(() -> pref.getString("secretkey", "").length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("key-1", pref.getString("appkey", ""));
        // getNextStartedActivity removes the next started intent from the shadow's queue and
        // returns null when there is none.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // A finishing splash shows that it called finish after handing over to the guide.
        assertTrue(activity.isFinishing());
    }

    /** A key without its secret stops on an error dialog instead of going on. */
    @Test
    public void splashWithoutSecretKeyStopsOnAnError() throws Exception {
        // Only appkey is present. The missing secretkey is what should stop the splash.
        AppTestRunner.server().put("sys.public.getkey", ShopJobs.ok("{\"app_data\":{\"appkey\":\"key-1\"}}"));
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShopJobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The same 2 s as in the first test, so a delayed hand-over would have happened by now if
        // the splash still went on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // No screen may have been started while the error dialog is up.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** The background service activates the device, then logs in with the Alipay wallet's auth code. */
    @Test
    public void serviceActivatesTheDeviceThenLogsInWithTheWalletCode() throws Exception {
        // Activation answers with the device uid, which is stored under Constant.UID.
        AppTestRunner.server().put("customer.active", ShopJobs.ok("{\"uid\":\"uid-3\"}"));
        // Written out by hand instead of with ShopJobs.ok, because userId sits in the envelope
        // beside data, where ok cannot put it.
        AppTestRunner.server().put("customer.alipay.login", "{\"statusCode\":200,\"isSuccessful\":true,\"description\":\"\","
                + "\"userId\":\"user-9\",\"data\":{\"message\":\"\",\"address\":{\"name\":\"Li\",\"mobile\":\"138\"},\"user\":{}}}");
        // The extras that carry the wallet's auth code and ids into the service.
        Intent intent = new Intent().putExtra("auth_code", "code-1").putExtra("alipay_user_id", "ali-1").putExtra("app_id", "app-1");
        // create() then startCommand(0, 1) delivers the intent to onStartCommand with flags 0 and
        // start id 1.
        EvteMexService service = Robolectric.buildService(EvteMexService.class, intent).create().startCommand(0, 1).get();
        final SharedPreferences pref = service.getSharedPreferences("publicfile", 0);
        // The user id is saved only after the login answer, the second of the two calls, so
        // waiting on it covers both calls.
        ShopJobs.waitFor(() -> pref.getString(Constant.USER_USERID, "").length() > 0);

        assertEquals("uid-3", pref.getString(Constant.UID, ""));
        // lastFields gives the form fields of the last request for a method. Activation must send
        // switch=1.
        assertEquals("1", AppTestRunner.server().lastFields("customer.active").get("switch"));
        assertEquals("code-1", AppTestRunner.server().lastFields("customer.alipay.login").get("auth_code"));
        assertEquals("user-9", pref.getString(Constant.USER_USERID, ""));
        // The auth code is also kept on its own in the "alipy_wallet_info" preferences.
        assertEquals("code-1", service.getSharedPreferences("alipy_wallet_info", 0).getString("auth_code", ""));
    }

    /** The guide hides its dots on the last page, whose button marks the guide seen and opens home. */
    @Test
    public void guideLastPageOpensHomeAndIsNotShownAgain() throws Exception {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The guide's pages live in this ViewPager.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.banner_viewpager);
        // Item 4 is taken as the last page. The dot row must be hidden there.
        pager.setCurrentItem(4);
        // Idling runs the page-change callbacks that hide the dots.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.banner_dotlayout).getVisibility());

        // The pager keeps several page views as children, each with its own guideTxt. The loop
        // takes the first one that is visible, which the test expects to be the last page's
        // button. If none is visible, enter stays null and the click below throws.
        View enter = null;
        for (int i = 0; i < pager.getChildCount() && enter == null; i++) {
            View button = pager.getChildAt(i).findViewById(R.id.guideTxt);
            if (button.getVisibility() == View.VISIBLE) {
                enter = button;
            }
        }
        // performClick runs the button's listener directly, without touch events.
        enter.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.evtemex.home.ui.HomeActivity.class.getName(), next.getComponent().getClassName());
        // GUIDE_PAGE set to true is what keeps the guide from showing again.
        assertTrue(com.evtemex.tools.SharedPreferencesTools.getInstance(activity).getBoolean(Constant.GUIDE_PAGE));
    }

    /** The start-up ad counts down to home; a tap on it opens home with the ad's link. */
    @Test
    public void startAdCountsDownToHomeAndCarriesItsLinkWhenTapped() throws Exception {
        // Wall-clock milliseconds, because the ads' start and end dates are compared with them.
        long now = System.currentTimeMillis();
        AdUtils.handleAdAppStartResponse(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"data\":["
                + "{\"adid\":\"old\",\"adimg\":\"\",\"adgotourl\":\"old://\",\"startdate\":1,\"enddate\":2},"
                + "{\"adid\":\"a1\",\"adimg\":\"\",\"adgotourl\":\"shop://topic/5\",\"isskip\":true,"
                + "\"startdate\":" + (now - 60000) + ",\"enddate\":" + (now + 600000) + "}]}", AdCacheBean.class));
        // This first screen is left alone so that its countdown runs out.
        AdAppStartActivity waiting = Robolectric.buildActivity(AdAppStartActivity.class).setup().get();
        // After 2 s of looper time the timer must read "1" and nothing may have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1", ((TextView) waiting.findViewById(R.id.timer_tv)).getText().toString());
        assertEquals(null, shadowOf(waiting).getNextStartedActivity());
        // One more second ends the countdown and opens home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent home = shadowOf(waiting).getNextStartedActivity();
        assertEquals(com.evtemex.home.ui.HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home reached by the countdown gets no ad link.
        assertFalse(home.hasExtra("app_start_ad_jump_url"));

        // A second screen, built from the same cached ad, is tapped at once, before its countdown
        // ends.
        AdAppStartActivity tapped = Robolectric.buildActivity(AdAppStartActivity.class).setup().get();
        tapped.findViewById(R.id.ad_iv).performClick();
        // The tap must hand a1's link to home under app_start_ad_jump_url.
        assertEquals("shop://topic/5", shadowOf(tapped).getNextStartedActivity().getStringExtra("app_start_ad_jump_url"));
    }

    /** A style page asks for its style and lists the style items of the answer. */
    @Test
    public void stylePageListsItsItems() throws Exception {
        // Two style items answer the request, so the list should have two rows.
        AppTestRunner.server().put("products.homepage.style", ShopJobs.ok("{\"styleitems\":["
                + "{\"name\":\"Street\",\"index\":1,\"type\":1,\"search_condition\":\"s1\",\"styleitems\":[]},"
                + "{\"name\":\"Office\",\"index\":2,\"type\":1,\"search_condition\":\"s2\",\"styleitems\":[]}],"
                + "\"styletagitems\":[]}"));
        // The style name travels as the "stylename" extra and comes back as the request field of
        // the same name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleActivity.class).putExtra("stylename", "Street");
        StyleActivity activity = Robolectric.buildActivity(StyleActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.style_lv);
        // The adapter is set only once the answer has arrived, so its presence marks the load as
        // done.
        ShopJobs.waitFor(() -> list.getAdapter() != null);

        assertEquals("Street", AppTestRunner.server().lastFields("products.homepage.style").get("stylename"));
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * A topic's 百货 tile opens the department store on its own, which lists the departments of
     * the answer with their category pictures; a finger on 楼层导购 opens the floors, and a floor
     * moves the list to its department.
     */
    @Test
    public void departmentStoreFromATopicListsDepartmentsAndMovesToAFloor() throws Exception {
        // One topic with a single module of type "6", the tile that opens the department store.
        AppTestRunner.server().put("products.specialtopic.styleone", ShopJobs.ok("{\"page_count\":1,\"current_page\":1,"
                + "\"topics\":[{\"topicstype\":\"1\",\"titlegroup\":{},\"modules\":[{\"imageurl\":\"\",\"price\":\"0\",\"type\":\"6\",\"type_argu\":\"\"}]}]}"));
        // A blank 3×2 PNG made with the JVM's ImageIO. Its width of 3 later shows that the real
        // picture was downloaded and decoded.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(3, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        // Builds the departments' JSON array. The first entry opens it with "[" and each later one
        // with ",". After Shoes the text is "[{…Shoes…}", after Bags it is "[{…Shoes…},{…Bags…}".
        // Each department's floor text is "<name> sale", and its single category picture is a
        // freshly uploaded copy of the PNG.
        StringBuilder answer = new StringBuilder();
        for (String name : new String[]{"Shoes", "Bags", "Toys", "Books"}) {
            answer.append(answer.length() == 0 ? "[" : ",").append("{\"name\":\"").append(name).append("\",\"activemessage\":\"")
                    .append(name).append(" sale\",\"activeitems\":[],\"categoryitems\":[{\"categoryurl\":\"").append(upload(name + ".png", png.toByteArray()))
                    .append("\",\"search_condition\":\"c\",\"type\":1,\"type_argu\":\"c\"}]}");
        }
        // The closing bracket completes the array started in the loop.
        AppTestRunner.server().put("products.homepage.general", ShopJobs.ok(answer + "]"));
        ActionOneActivity topic = Robolectric.buildActivity(ActionOneActivity.class, new Intent()
                .putExtra(ActionOneActivity.KEY_TOPICID, "t-6")).setup().get();
        final ListView topics = (ListView) topic.findViewById(R.id.action_one_listview);
        // The topic list has an adapter once the styleone answer has loaded.
        ShopJobs.waitFor(() -> topics.getAdapter() != null);
        // Row 0 is built straight from the adapter and its action_rely view clicked. The intent
        // this starts is used to build the store below.
        topics.getAdapter().getView(0, null, topics).findViewById(R.id.action_rely).performClick();
        // Building the store from the intent the topic started gives it exactly the extras the app
        // passes.
        GeneralActivity store = Robolectric.buildActivity(GeneralActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        final View window = store.getWindow().getDecorView();
        // Waits until Shoes is shown and its row's left picture is 3 pixels wide, that is, the
        // uploaded PNG has been fetched and decoded.
        ShopJobs.waitFor(() -> ShopJobs.findText(window, "Shoes") != null && ((android.widget.ImageView) ((View) ShopJobs.findText(window, "Shoes")
                .getParent()).findViewById(R.id.general_iv_left)).getDrawable().getIntrinsicWidth() == 3);

        // The Shoes text's parent is its department row, and that row's parent is the department
        // ListView.
        View shoes = (View) ShopJobs.findText(window, "Shoes").getParent();
        ListView departments = (ListView) shoes.getParent();
        assertEquals(3, ((android.widget.ImageView) shoes.findViewById(R.id.general_iv_left)).getDrawable().getIntrinsicWidth());
        // A tap through the decor view reaches the title's right button as a finger would, through
        // the normal touch handling.
        ShopJobs.tap(window, store.findViewById(R.id.titlelayout_righttv));
        // The floors open in a PopupWindow, which the application shadow keeps as its latest
        // popup.
        View floors = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ShopJobs.waitFor(() -> ShopJobs.findText(floors, "Toys sale") != null);
        ListView stairs = (ListView) floors.findViewById(R.id.general_lv_stair);
        // Clicks the Toys row at the position and id 3 the floor list reports for it. The
        // departments must then scroll so that Toys, index 2 of Shoes, Bags, Toys, Books, is the
        // first visible row.
        stairs.performItemClick(ShopJobs.findText(floors, "Toys sale"), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, departments.getFirstVisiblePosition());
        // A whole back press, down then up, is sent so that handlers acting on either event see
        // it. The store must then be finishing.
        store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(store.isFinishing());
    }

    /** The forced upgrade downloads the APK with progress and hands it to the installer. */
    @Test
    public void forcedUpgradeDownloadsTheApkAndOpensTheInstaller() throws Exception {
        // 20000 zero bytes stand for the package. Only their count is checked after the download.
        byte[] apk = new byte[20000];
        String url = upload("app.apk", apk);
        // The download target under the app's disk directory, which VersionActivity gets as a
        // path.
        File path = FileUtils.getDiskDir(RuntimeEnvironment.getApplication(), "evtemex/apk/app.apk");
        Intent intent = VersionActivity.getCallingIntent(RuntimeEnvironment.getApplication(), url, path.getPath());
        final VersionActivity activity = Robolectric.buildActivity(VersionActivity.class, intent).setup().get();
        final TextView progress = (TextView) activity.findViewById(R.id.progressNum);
        // peek leaves the intent in the queue, so getNextStartedActivity below still finds it.
        ShopJobs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The progress text doubles as the failure message, so a failure shows what was last
        // displayed.
        assertTrue(progress.getText().toString(), progress.getText().toString().startsWith("100%"));
        assertEquals(apk.length, path.length());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is given a content URI, not a file path.
        assertEquals("content", install.getData().getScheme());
    }

    /** The older category screen lists the top categories of the answer. */
    @Test
    public void olderCategoryScreenListsTopCategories() throws Exception {
        // Women and Men have parent_id 0 and Dresses has parent_id 1, so only the first two are
        // expected as groups.
        AppTestRunner.server().put("products.category.getcategory", ShopJobs.ok("["
                + "{\"name\":\"Women\",\"search_condition\":\"c1\",\"icon\":\"\",\"parent_id\":0,\"type\":1},"
                + "{\"name\":\"Dresses\",\"search_condition\":\"c11\",\"icon\":\"\",\"parent_id\":1,\"type\":1},"
                + "{\"name\":\"Men\",\"search_condition\":\"c2\",\"icon\":\"\",\"parent_id\":0,\"type\":1}]"));
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.category_new_expandList);
        ShopJobs.waitFor(() -> list.getExpandableListAdapter() != null);

        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
    }

    /**
     * The brand screen embeds the index, which lists the brands of the answer under their
     * groups; its title button turns to the letter page.
     */
    @Test
    public void brandScreenListsBrandGroupsAndTurnsToTheLetterPage() throws Exception {
        AppTestRunner.server().put("products.brand.getbrandlist", ShopJobs.ok("["
                + "{\"group\":\"A\",\"brands\":[{\"search_condition\":\"b1\",\"logo\":\"\",\"name\":\"Acme\"}]},"
                + "{\"group\":\"B\",\"brands\":[{\"search_condition\":\"b2\",\"logo\":\"\",\"name\":\"Bolt\"}]}]"));
        BrandActivity activity = Robolectric.buildActivity(BrandActivity.class).setup().get();
        // The embedded page's decor view is a root of its own, so its views are looked up in it.
        final ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
        // The embedded page's views sit under the container's first child, so they are looked up
        // there.
        ShopJobs.waitFor(() -> ((ListView) container.getChildAt(0).findViewById(R.id.brand_lv_index)).getAdapter() != null);

        ListView index = (ListView) container.getChildAt(0).findViewById(R.id.brand_lv_index);
        // One row per group (A and B), not per brand.
        assertEquals(2, index.getAdapter().getCount());
        // getView(1, …) builds group B's row to read its title.
        View group = index.getAdapter().getView(1, null, index);
        assertEquals("B", ((TextView) group.findViewById(R.id.brand_tv_title)).getText().toString());

        TextView switchButton = (TextView) activity.findViewById(R.id.titlelayout_righttv);
        // At first the button offers the by-letter page. After the click it offers the by-brand
        // page.
        assertEquals(activity.getString(R.string.title_rightbtn_seekbar_bychar), switchButton.getText().toString());
        switchButton.performClick();
        // The letter page replaces the index in the container, so the wait needs both the view and
        // its adapter before the checks.
        ShopJobs.waitFor(() -> container.getChildAt(0).findViewById(R.id.brand_lv_letter) != null
                && ((ListView) container.getChildAt(0).findViewById(R.id.brand_lv_letter)).getAdapter() != null);
        ListView letters = (ListView) container.getChildAt(0).findViewById(R.id.brand_lv_letter);
        assertEquals(activity.getString(R.string.title_rightbtn_seekbar_bybrand), switchButton.getText().toString());
        assertEquals(2, letters.getAdapter().getCount());
    }

    /** A brand list that the server refuses shows the page's reload view. */
    @Test
    public void refusedBrandListShowsTheReloadView() throws Exception {
        // A 500 envelope with isSuccessful false and the given description.
        AppTestRunner.server().put("products.brand.getbrandlist", ShopJobs.failed("no brands"));
        BrandIndexActivity activity = Robolectric.buildActivity(BrandIndexActivity.class).setup().get();
        final View fail = activity.findViewById(R.id.load_faillayout);
        ShopJobs.waitFor(() -> fail.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, fail.getVisibility());
        // The body must be hidden while the reload view shows.
        assertFalse(activity.findViewById(R.id.body_layout).getVisibility() == View.VISIBLE);
    }

    /** The search page the app opens shows the hot words of the answer; a hot word opens its results. */
    @Test
    public void searchHotWordOpensItsResults() throws Exception {
        // One hot word, Scarf, with no jump URL.
        AppTestRunner.server().put("home.getcmssearch", ShopJobs.ok("{\"hotwordlist\":[{\"word\":\"Scarf\",\"jumpurl\":\"\"}],"
                + "\"hotbrandlist\":[],\"hotproductlist\":[]}"));
        // The fully qualified name is needed because the unqualified SearchActivity in this
        // package is the older search screen.
        final com.evtemex.module.search.ui.SearchActivity activity = Robolectric.buildActivity(
                com.evtemex.module.search.ui.SearchActivity.class).setup().get();
        final View words = activity.findViewById(R.id.search_elv_show);
        ShopJobs.waitFor(() -> ShopJobs.findText(words, "Scarf") != null);

        // The hot word's parent is the AdapterView that lists it, and its item click at position 0
        // is what a tap on the word triggers.
        View word = ShopJobs.findText(words, "Scarf");
        ((AdapterView<?>) word.getParent()).performItemClick(word, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        // The word is passed on as the "keyword" extra of the product list.
        assertEquals("Scarf", next.getStringExtra("keyword"));
    }

    /** The older home's search box opens the older search, whose typed keyword the product list sends. */
    @Test
    public void olderHomeSearchBoxSendsATypedKeyword() throws Exception {
        // An empty page is enough. The test only follows the keyword.
        AppTestRunner.server().put("products.GetSearchPage", ShopJobs.ok("[]"));
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        // A tap on the home search box starts the older search screen, which is built from that
        // intent.
        ShopJobs.tap(home.getWindow().getDecorView(), home.findViewById(R.id.home_new_search));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The search page request marks the screen as loaded before typing.
        ShopJobs.waitFor(() -> AppTestRunner.server().lastFields("products.GetSearchPage") != null);
        assertTrue(AppTestRunner.server().lastFields("products.GetSearchPage") != null);

        ((EditText) search.findViewById(R.id.keyword)).setText("Silk");
        // The OK button sends the typed keyword on to the product list.
        ShopJobs.tap(search.getWindow().getDecorView(), search.findViewById(R.id.seartch_tv_ok));
        // Only the request matters here. The product list must put the keyword into the JSON of
        // its "data" field.
        Robolectric.buildActivity(ProductListActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        // lastFields is checked for null before get, so the wait does not fail before the first
        // products.getlist request has been sent.
        ShopJobs.waitFor(() -> AppTestRunner.server().lastFields("products.getlist") != null
                && AppTestRunner.server().lastFields("products.getlist").get("data").contains("\"keyword\":\"Silk\""));
        assertTrue(AppTestRunner.server().lastFields("products.getlist").get("data").contains("\"keyword\":\"Silk\""));
    }

    /** The older search's hot tag of type 13 opens the sign-up for a user who has not logged in. */
    @Test
    public void olderSearchLoginTagOpensTheSignUp() throws Exception {
        // One group, Hot, with a single tag of type 13 named Join.
        AppTestRunner.server().put("products.GetSearchPage", ShopJobs.ok("[{\"title\":\"Hot\","
                + "\"tags\":[{\"id\":\"1\",\"name\":\"Join\",\"style\":\"\",\"type\":13}]}]"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final View tags = search.findViewById(R.id.serch_llyt);
        ShopJobs.waitFor(() -> ShopJobs.findText(tags, "Join") != null);

        // No user has logged in during this test, so the tag should lead to sign-up.
        ShopJobs.findText(tags, "Join").performClick();
        assertEquals(RegisterFindPwdActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** The newer search page groups history, hot words, brands and products of the answer. */
    @Test
    public void newerSearchGroupsHotWordsAndBrands() throws Exception {
        // Two hot words, one brand and no products.
        AppTestRunner.server().put("home.getcmssearch", ShopJobs.ok("{\"hotwordlist\":[{\"word\":\"Scarf\",\"jumpurl\":\"\"},"
                + "{\"word\":\"Belt\",\"jumpurl\":\"\"}],\"hotbrandlist\":[{\"brandname\":\"Acme\",\"brandid\":\"b1\",\"jumpurl\":\"\"}],"
                + "\"hotproductlist\":[]}"));
        SearchNewActivity activity = Robolectric.buildActivity(SearchNewActivity.class).setup().get();
        final ExpandableListView groups = (ExpandableListView) activity.findViewById(R.id.search_elv_show);
        ShopJobs.waitFor(() -> groups.getExpandableListAdapter() != null);

        SearchEListViewAdapter adapter = (SearchEListViewAdapter) groups.getExpandableListAdapter();
        // Four groups: history, hot words, brands and products. By index 1 to 3 they hold 2, 1 and
        // 0 children.
        assertEquals(4, adapter.getGroupCount());
        assertEquals(2, adapter.getChildDataCount(1));
        assertEquals(1, adapter.getChildDataCount(2));
        assertEquals(0, adapter.getChildDataCount(3));
    }

    /** A category's product list sends its condition and shows the record count. */
    @Test
    public void categoryProductListShowsItsProducts() throws Exception {
        // record_count 2 is shown as "2款" under the list.
        AppTestRunner.server().put("products.getlist", ShopJobs.ok("{\"page_count\":1,\"current_page\":1,"
                + "\"record_count\":2,\"product_list\":[{\"name\":\"Red dress\",\"itemcode\":\"p1\"},"
                + "{\"name\":\"Blue dress\",\"itemcode\":\"p2\"}]}"));
        final ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class,
                categoryIntent()).setup().get();
        final TextView count = (TextView) activity.findViewById(R.id.text_bottom);
        // The count text changes only after the answer has been shown, so it marks the load as
        // done.
        ShopJobs.waitFor(() -> "2款".equals(count.getText().toString()));

        assertEquals("2款", count.getText().toString());
        // query_string must begin with c11, the searchCondition from categoryIntent. The
        // open-ended match allows text after it.
        assertTrue(AppTestRunner.server().lastFields("products.getlist").get("data").contains("\"query_string\":\"c11"));
    }

    /** A finger on 价格 in the sort row, above the list, asks for the list again in price order. */
    @Test
    public void priceInTheSortRowSortsTheProductList() throws Exception {
        AppTestRunner.server().put("products.getlist", ShopJobs.ok("{\"page_count\":1,\"current_page\":1,"
                + "\"record_count\":2,\"product_list\":[{\"name\":\"Red dress\",\"itemcode\":\"p1\"},"
                + "{\"name\":\"Blue dress\",\"itemcode\":\"p2\"}]}"));
        final ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class,
                categoryIntent()).setup().get();
        final TextView count = (TextView) activity.findViewById(R.id.text_bottom);
        ShopJobs.waitFor(() -> "2款".equals(count.getText().toString()));

        // The tap goes through the decor view, so the sort row's touch handling decides what the
        // tap hits.
        ShopJobs.tap(activity.getWindow().getDecorView(), activity.findViewById(R.id.pricebarbg));
        // order_type "3" is the price order. The first request is already logged, so lastFields is
        // not null here.
        ShopJobs.waitFor(() -> AppTestRunner.server().lastFields("products.getlist").get("data").contains("\"order_type\":\"3\""));

        assertTrue(AppTestRunner.server().lastFields("products.getlist").get("data").contains("\"order_type\":\"3\""));
    }

    /** An empty first page shows the empty tip instead of a list. */
    @Test
    public void emptyProductListShowsTheEmptyTip() throws Exception {
        // page_count 0 and an empty product_list make an empty first page.
        AppTestRunner.server().put("products.getlist", ShopJobs.ok("{\"page_count\":0,\"current_page\":1,"
                + "\"record_count\":0,\"product_list\":[]}"));
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, categoryIntent()).setup().get();
        final View empty = activity.findViewById(R.id.empty_ll);
        ShopJobs.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.product_list_content_empty_tip),
                ((TextView) activity.findViewById(R.id.empty_tip_tv)).getText().toString());
    }

    /** A style-one topic asks for its id and lists its topics. */
    @Test
    public void topicListsItsTopics() throws Exception {
        // Two topics, the second with no modules. Both must still get a row.
        AppTestRunner.server().put("products.specialtopic.styleone", ShopJobs.ok("{\"page_count\":1,\"current_page\":1,"
                + "\"topics\":[{\"topicstype\":\"1\",\"titlegroup\":{\"imageurl\":\"\",\"type\":\"1\",\"type_argu\":\"x\"},"
                + "\"modules\":[{\"imageurl\":\"\",\"price\":\"9.90\",\"type\":\"2\",\"type_argu\":\"sku-1\"}]},"
                + "{\"topicstype\":\"1\",\"titlegroup\":{},\"modules\":[]}]}"));
        // The topic id and title travel as extras under ActionOneActivity's keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionOneActivity.class)
                .putExtra(ActionOneActivity.KEY_TOPICID, "t-5").putExtra(ActionOneActivity.KEY_TITLE, "Spring");
        ActionOneActivity activity = Robolectric.buildActivity(ActionOneActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.action_one_listview);
        ShopJobs.waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        // The topic id must be sent as the "id" field.
        assertEquals("t-5", AppTestRunner.server().lastFields("products.specialtopic.styleone").get("id"));
    }

    /** A style-three topic opened by a type-16 link shows the four modules of its second section side by side. */
    @Test
    public void styleThreeTopicShowsItsSecondSectionInOneRow() throws Exception {
        // Four modules of type "2", which the second section must lay out in one row.
        String modules = "[{\"imageurl\":\"\",\"type\":\"2\",\"type_argu\":\"s1\"},{\"imageurl\":\"\",\"type\":\"2\",\"type_argu\":\"s2\"},"
                + "{\"imageurl\":\"\",\"type\":\"2\",\"type_argu\":\"s3\"},{\"imageurl\":\"\",\"type\":\"2\",\"type_argu\":\"s4\"}]";
        // The four modules are in topicstwo, the second section. topicsone is empty.
        AppTestRunner.server().put("products.specialtopic.stylethree", ShopJobs.ok("{\"topicsone\":{\"titlegroup\":{},\"modules\":[]},"
                + "\"topicstwo\":{\"titlegroup\":{},\"modules\":" + modules + "}}"));
        // The host only serves to open the topic the way a link does. Its own style name does not
        // matter.
        StyleActivity host = Robolectric.buildActivity(StyleActivity.class, new Intent().putExtra("stylename", "x")).setup().get();
        // A link of type "16" with argument "t-3" should start the style-three topic.
        host.startNewActivity(0, "16", "t-3", host, 0, null);
        ActiontThreeActivity activity = Robolectric.buildActivity(ActiontThreeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ViewGroup second = (ViewGroup) activity.findViewById(R.id.actionthree_titlegroup_two_lily);
        // Four children in the second section mean that the answer has been laid out.
        ShopJobs.waitFor(() -> second.getChildCount() == 4);

        assertEquals("t-3", AppTestRunner.server().lastFields("products.specialtopic.stylethree").get("id"));
        // Equal tops of the first and the fourth module place them in the same row.
        assertEquals(second.getChildAt(0).getTop(), second.getChildAt(3).getTop());
    }

    /** The flash sale lists the current sale; a tapped item opens its product with the sale id. */
    @Test
    public void flashSaleItemOpensItsProduct() throws Exception {
        // The single item is in progress ("status" "1"), with item code sku-3 and sale id k-1.
        AppTestRunner.server().put("sale.getlimittimebuylist", ShopJobs.ok("{\"category\":[{\"name\":\"Shoes\",\"cid\":\"7\"}],"
                + "\"killgroup\":{\"titile\":\"Now\",\"items\":[{\"itemcodee\":\"sku-3\",\"status\":\"1\","
                + "\"price\":\"100\",\"killprice\":\"50\",\"name\":\"Boot\",\"id\":\"k-1\",\"leftsec\":\"60\"}]}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KillNewActivity.class).putExtra("from", "home");
        KillNewActivity activity = Robolectric.buildActivity(KillNewActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.killnew_list);
        ShopJobs.waitFor(() -> list.getAdapter() != null);

        // Opened with from=home, the screen must ask for secKillType 0.
        assertEquals("0", AppTestRunner.server().lastFields("sale.getlimittimebuylist").get("secKillType"));
        // An item click at position 0, with no view, stands for a tap on the first row.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.evtemex.product.ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sku-3", next.getStringExtra("sku"));
        assertEquals("k-1", next.getStringExtra("seckillid"));
        // The status "1" of the answer reaches the product page as the int 1.
        assertEquals(1, next.getIntExtra("status", 0));
    }

    /** The special-sale screen, opened by its jump, puts the sale list it loads on its first page. */
    @Test
    public void specialSaleShowsItsLoadedSaleList() throws Exception {
        // The jump is started from a home screen, and its intent builds the sale screen.
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        JumpDispatcher.dispatchDefaultScheme(home, new JumpURI(JumpType.SpecialSell));
        SaleNewActivity sale = Robolectric.buildActivity(SaleNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // The first page's list is set up with a SaleNewAdapter even though this test registers no
        // answer.
        assertTrue(((ListView) sale.findViewById(R.id.contentList1)).getAdapter() instanceof SaleNewAdapter);
    }

    /** With sale categories loaded, a tapped sale tab stays on its own page. */
    @Test
    public void saleTabStaysOnItsPage() throws Exception {
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        JumpDispatcher.dispatchDefaultScheme(home, new JumpURI(JumpType.SpecialSell));
        SaleNewActivity sale = Robolectric.buildActivity(SaleNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The parsed categories are fed in straight away, without a request. The two categories,
        // Shoes and Bags, give the screen a second page to move to.
        sale.inflateContentViews(new KillNewParser().parse(sale, new CXJsonNode(new JSONObject("{\"data\":{\"category\":[{\"name\":\"Shoes\"},"
                + "{\"name\":\"Bags\"}],\"killgroup\":{\"items\":[{\"name\":\"Boots\",\"killprice\":\"9\"}]}}}"))));
        // Idling lets the views built from the parsed data be laid out before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        ShopJobs.tap(sale.getWindow().getDecorView(), sale.findViewById(R.id.salebarbg2));
        // One second of looper time lets any paging scroll finish before the current item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Item 1 is the page of the second tab, salebarbg2.
        assertEquals(1, ((ViewPager) sale.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** The sale tabs read in one row above the sale list, and a tapped tab loads its own sales. */
    @Test
    public void saleTabsSitAboveTheListAndATabLoadsItsSales() throws Exception {
        // Two tags. Brands has bargaintagtype 4, which should be sent back when it is tapped.
        AppTestRunner.server().put("products.getbargainheader", ShopJobs.ok("{\"title\":\"Deals\",\"list\":["
                + "{\"bargaintagname\":\"Today's\",\"bargaintagtype\":1},{\"bargaintagname\":\"Brands\",\"bargaintagtype\":4}]}"));
        // One sale activity, Coats, for every limitbuy request.
        AppTestRunner.server().put("products.limitbuy", ShopJobs.ok("{\"page_count\":1,\"current_page\":1,"
                + "\"activityinfo\":[{\"activitylist\":[{\"id\":1,\"name\":\"Coats\",\"discount\":\"5\",\"leftsecond\":\"60\"}]}]}"));
        LimitBuyActivity activity = Robolectric.buildActivity(LimitBuyActivity.class).setup().get();
        final View list = activity.findViewById(R.id.data_lv);
        // Coats in the list shows that the first tab's sales have loaded.
        ShopJobs.waitFor(() -> ShopJobs.findText(list, "Coats") != null);
        View tabs = activity.findViewById(R.id.tab_lv);

        // Tabs above the list means their bottom edge does not go below the top of the list's
        // parent.
        assertTrue(tabs.getBottom() <= ((View) list.getParent()).getTop());
        ((View) ShopJobs.findText(tabs, "Brands").getParent().getParent()).performClick();
        // The Brands tab must ask for its own sales with type "4".
        ShopJobs.waitFor(() -> "4".equals(AppTestRunner.server().lastFields("products.limitbuy").get("type")));
        assertEquals("4", AppTestRunner.server().lastFields("products.limitbuy").get("type"));
    }

    /** A refused bargain header shows the server's message in the empty view. */
    @Test
    public void refusedBargainHeaderShowsTheServerMessage() throws Exception {
        // The description of the refused answer is the text the empty view should show.
        AppTestRunner.server().put("products.getbargainheader", ShopJobs.failed("no bargains today"));
        LimitBuyActivity activity = Robolectric.buildActivity(LimitBuyActivity.class).setup().get();
        final TextView tip = (TextView) activity.findViewById(R.id.empty_tip_tv);
        ShopJobs.waitFor(() -> "no bargains today".equals(tip.getText().toString()));

        assertEquals("no bargains today", tip.getText().toString());
        // The empty view must be visible, not only carry the text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_ll).getVisibility());
    }

    /** The extras that the category screen gives a product list. */
    private static Intent categoryIntent() {
        // Mirrors the category screen's extras for Dresses: condition c11 under parent 1, opened
        // from the category screen.
        return new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("searchCondition", "c11").putExtra("titleContent", "Dresses")
                .putExtra("categoryParentId", "1").putExtra("from", "category");
    }

    /**
     * Stores bytes on the stub server under the given name and returns the URL it answers with.
     * The names used here are plain, such as "Shoes.png" and "app.apk", so they go into the query
     * string as they are.
     */
    static String upload(String name, byte[] bytes) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppTestRunner.server().getUrl()
                + "/__upload?name=" + name).openConnection();
        // Setting doOutput makes HttpURLConnection send the body, turning the request into a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        // The stream is closed before the answer is read, which ends the body.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(bytes);
        }
        // getInputStream sends the request and waits for the answer, which is read whole as UTF-8.
        String answer = new String(connection.getInputStream().readAllBytes(), "UTF-8");
        // Cuts the URL out of the JSON answer, from the first "http" up to the last quote. For an
        // answer whose last string value is "http…", the result is that value without its quotes.
        // An answer with no "http" makes indexOf return −1, and substring then throws.
        return answer.substring(answer.indexOf("http"), answer.lastIndexOf('"'));
    }
}
