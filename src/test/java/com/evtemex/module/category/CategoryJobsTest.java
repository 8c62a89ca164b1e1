/*
 * Checks the category screen. On start it fetches the top-level list and then requests the
 * children of the first entry. The top-level entries fill a left ListView and the child groups
 * fill a right ExpandableListView. The cache is reset before each test, so the screen must ask the
 * stubbed gateway again. One test traces the success path; the other stubs a failure and expects
 * the server's message in an alert, with no left adapter set.
 */
package com.evtemex.module.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.evtemex.AppTestRunner;
import com.evtemex.ShopJobs;
import com.evtemex.R;
import com.evtemex.module.category.bean.Category;
import com.evtemex.module.category.ui.CategoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The category screen asks the shop gateway for its tree and shows what it answers.
 */
@RunWith(AppTestRunner.class)
public class CategoryJobsTest {

    @Before
    public void setUp() throws Exception {
        // Without this, categories kept by an earlier test could be shown instead of the stubbed
        // ones.
        ShopJobs.freshCache();
    }

    @Test
    public void categoryTreeShowsStoredCategoriesAndLoadsChildrenOfTheFirst() throws Exception {
        // Two categories, Shoes (11) and Bags (12). The extra closing brace at the end closes the
        // object that the OK prefix opens.
        AppTestRunner.server().put("products.category.getcategory",
                ShopJobs.OK + "{\"data\":[{\"id\":\"11\",\"name\":\"Shoes\"},{\"id\":\"12\",\"name\":\"Bags\"}]}}");
        // Child reply for category 11. It has one recommended child, an empty brand list and an
        // empty more list, while the brand group carries its own name.
        AppTestRunner.server().put("products.category.getchildcategory", ShopJobs.OK + "{\"id\":\"11\",\"name\":\"Shoes\","
                + "\"recommend\":{\"name\":\"\",\"categoryrecommend\":[{\"categoryid\":\"111\",\"name\":\"Boots\",\"jumpurl\":\"\",\"imageurl\":\"\"}]},"
                + "\"brand\":{\"name\":\"Top brands\",\"brandrecommend\":[]},"
                + "\"more\":{\"name\":\"\",\"categorymore\":[]}}}");
        final CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        final ListView left = (ListView) activity.findViewById(R.id.category_lv_show);
        final ExpandableListView right = (ExpandableListView) activity.findViewById(R.id.category_elv_show);
        // The right adapter is set only after the second request returns, so waiting on it covers
        // both calls.
        ShopJobs.waitFor(() -> right.getExpandableListAdapter() != null);

        assertEquals(2, left.getAdapter().getCount());
        assertEquals("Bags", ((Category) left.getAdapter().getItem(1)).getName());
        // The child request names the first stored category, id 11, and the activity keeps that id
        // as its current one.
        assertEquals("11", AppTestRunner.server().lastFields("products.category.getchildcategory").get("categoryid"));
        assertEquals("11", activity.getCategoryId());
        // recommend group keeps the local name, brand group takes the server's
        assertEquals(3, right.getExpandableListAdapter().getGroupCount());
        // Only the recommend group has a child, Boots.
        assertEquals(1, right.getExpandableListAdapter().getChildrenCount(0));
        // The reply's recommend name is empty, and the group shows the local string instead.
        assertEquals(activity.getString(R.string.category_recommend),
                ((com.evtemex.module.category.bean.CategoryGroup) right.getExpandableListAdapter().getGroup(0)).getName());
        assertEquals("Top brands",
                ((com.evtemex.module.category.bean.CategoryGroup) right.getExpandableListAdapter().getGroup(1)).getName());
    }

    @Test
    public void failedAnswerShowsTheServerMessageAndNoList() throws Exception {
        AppTestRunner.server().put("products.category.getcategory",
                ShopJobs.failed("category service down"));
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // A failed reply is reported in a dialog, so its appearance marks that the answer was
        // handled.
        ShopJobs.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("category service down", shadowOf(dialog).getMessage().toString());
        // With no adapter on the left list, nothing from the failed reply was listed.
        assertNull(((ListView) activity.findViewById(R.id.category_lv_show)).getAdapter());
    }
}
