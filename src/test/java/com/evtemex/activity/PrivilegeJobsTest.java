/*
 * Robolectric tests drive the privilege screens against canned answers stored per API name with
 * put and fail, and check the request fields read back through sent. The user screen fills a grid
 * of base privileges and a list of mall privileges, and a tapped grid item starts a detail screen
 * chosen by its offerType. One test feeds that started intent into the base detail screen to cover
 * the whole path. Each answer is stored before its activity is built, and waitFor holds each test
 * until the views reach the awaited state under the paused main looper.
 */
package com.evtemex.activity;

import static com.evtemex.activity.ParkingJobsTest.fail;
import static com.evtemex.activity.ParkingJobsTest.put;
import static com.evtemex.activity.ParkingJobsTest.sent;
import static com.evtemex.activity.ParkingJobsTest.text;
import static com.evtemex.activity.ParkingJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Privileges: my privileges, and the detail of one with the malls it holds in.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrivilegeJobsTest {

    @Test
    public void myPrivilegesListAndOpenTheirDetails() throws Exception {
        // Two base privileges with offerType 1 and 2 let one test cover both detail screens; one
        // mall privilege fills the list below the grid.
        put("mtop.taobao.taojie.myPrivilege", "{\"mall_word\":\"2 malls\",\"basePrivileges\":[{\"id\":5,\"offerType\":1,\"title\":\"Free parking\"},"
                + "{\"id\":6,\"offerType\":2,\"title\":\"Coupon\"}],\"mallPrivileges\":[{\"poi\":{\"name\":\"Mall A\"},\"privileges\":[]}]}");
        Activity activity = Robolectric.buildActivity(PrivilegeUserActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.privilege_base_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("2 malls", text(activity, R.id.privilege_mall_disc));
        // The wrapped list adapter holds one row more than the answer's single mall privilege, so
        // one is taken off the count before comparing.
        assertEquals(1, ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_view)).getRefreshableView().getAdapter().getCount() - 1);

        // Building item 0's view and clicking it starts the screen for offerType 1, carrying that
        // item's id of 5 as an extra.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivilegeBaseActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5L, detail.getLongExtra("trans_privilege_id_key", 0));
        // getNextStartedActivity consumes each intent in turn, so the second click's intent is
        // read only after the first one was taken above.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(PrivilegeMallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The detail answer must be stored before the base screen is built, since that screen asks
        // for the detail while it starts.
        put("mtop.taobao.taojie.privilegeDetail", "{\"privilege\":{\"id\":5,\"title\":\"Free parking\",\"priDesc\":\"2 hours\",\"note\":\"n\","
                + "\"poiList\":[{\"name\":\"Mall A\"},{\"name\":\"Mall B\"}]}}");
        // Reusing the intent from the grid click passes id 5 through the same extra the real tap
        // sets.
        final Activity base = Robolectric.buildActivity(PrivilegeBaseActivity.class, detail).setup().get();
        final ListView malls = ((PullToRefreshListView) base.findViewById(R.id.pull_refresh_view)).getRefreshableView();
        // With two malls in poiList the adapter reaches 4 rows, so any change to the rows around
        // the mall list changes this number.
        waitFor(() -> malls.getAdapter().getCount() == 4);
        assertEquals("Free parking", text(base, R.id.priv_base_name));
        assertEquals("2 hours", text(base, R.id.priv_base_disc));
        // Confirms the detail request carried the id taken from the intent rather than a default.
        assertEquals(5L, sent("mtop.taobao.taojie.privilegeDetail").getLongValue("id"));
    }

    @Test
    public void aFailedAnswerSaysSo() throws Exception {
        // The failing answer is set up before creation so the very first load fails.
        fail("mtop.taobao.taojie.myPrivilege");
        final Activity activity = Robolectric.buildActivity(PrivilegeUserActivity.class).setup().get();
        // The note is empty until the failure arrives, so waiting on its length avoids reading it
        // too early.
        waitFor(() -> text(activity, R.id.abnormal_note).length() > 0);
        assertEquals(activity.getString(R.string.privilege_user_get_failed), text(activity, R.id.abnormal_note));
        assertTrue(activity.findViewById(R.id.abnormal_note).isShown());
    }

    @Test
    public void aMallPrivilegeShowsItsMall() throws Exception {
        put("mtop.taobao.taojie.privilegeDetail", "{\"privilege\":{\"id\":6,\"title\":\"Coupon\",\"priDesc\":\"10 off\",\"note\":\"n\","
                + "\"poiList\":[{\"name\":\"Mall A\",\"address\":\"Road 1\",\"posX\":120.1,\"posY\":30.2}]}}");
        // The mall screen is opened directly with an id extra of 6, with no list screen in
        // between.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivilegeMallActivity.class).putExtra("trans_privilege_id_key", 6L);
        final Activity activity = Robolectric.buildActivity(PrivilegeMallActivity.class, intent).setup().get();
        waitFor(() -> "Coupon".equals(text(activity, R.id.priv_mall_name)));
        assertEquals("Road 1", text(activity, R.id.priv_mall_mall_addr));
        assertEquals(6L, sent("mtop.taobao.taojie.privilegeDetail").getLongValue("id"));
    }

    @Test
    public void myPrivilegesLoadTheNextPage() throws Exception {
        put("mtop.taobao.taojie.myPrivilege", "{\"mall_word\":\"1 mall\",\"basePrivileges\":[{\"id\":5,\"offerType\":1,\"title\":\"Free parking\"}],"
                + "\"mallPrivileges\":[{\"poi\":{\"name\":\"Mall A\"},\"privileges\":[]}]}");
        final PrivilegeUserActivity activity = Robolectric.buildActivity(PrivilegeUserActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.privilege_base_grid);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // The first page is asked from offset 0.
        assertEquals(0, sent("mtop.taobao.taojie.myPrivilege").getIntValue("start"));
        activity.onLoadMore(null);
        // After one load-more the offset is 10 even though the first answer held one base
        // privilege, so the offset does not follow the number of items received.
        waitFor(() -> sent("mtop.taobao.taojie.myPrivilege").getIntValue("start") == 10);
    }

    @Test
    public void aMallPrivilegeWithoutMallsIgnoresTheWayThere() throws Exception {
        // An empty poiList leaves the mall screen with no mall to route to.
        put("mtop.taobao.taojie.privilegeDetail", "{\"privilege\":{\"id\":7,\"title\":\"Gift\",\"priDesc\":\"d\",\"note\":\"n\",\"poiList\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivilegeMallActivity.class).putExtra("trans_privilege_id_key", 7L);
        final Activity activity = Robolectric.buildActivity(PrivilegeMallActivity.class, intent).setup().get();
        // Waits for the latest dialog to close, which marks the detail answer as handled before
        // the tap.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.priv_mall_go).performClick();
        // With no mall the tap starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
