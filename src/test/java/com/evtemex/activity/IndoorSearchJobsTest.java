/*
 * Exercises the in-building search screen. Each test serves a building and opens the search with
 * its poi id, mall id 5 and floor 1. It then checks the facility grid, the keyword result list, or
 * that the screen closes when the served data is not usable. Item clicks are read back from the
 * next started intent, whose extras carry the chosen IndoorSearchResult and the floor on to
 * IndoorMapActivity.
 */
package com.evtemex.activity;

import static com.evtemex.activity.IndoorMapJobsTest.building;
import static com.evtemex.activity.IndoorMapJobsTest.serveBuilding;
import static com.evtemex.activity.SearchJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.request.IndoorServer;
import com.evtemex.AppTestRunner;
import com.evtemex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Search in a building, its facility grid and keyword search opening the map.
 */
@RunWith(AppTestRunner.class)
public class IndoorSearchJobsTest {

    @After
    public void tearDown() {
        // Cleared after every test so the property set while serving one building does not reach
        // the next test.
        System.clearProperty(IndoorServer.SERVER_PROPERTY);
    }

    /**
     * SEARCH_FLOOR 1 is handed on unchanged to the map intent, as both map tests check.
     */
    private IndoorSearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorSearchActivity.class);
        intent.putExtra(IndoorSearchActivity.SEARCH_POIID, "B0TEST");
        intent.putExtra("INDOOR_ALI_MALL_ID", 5L);
        intent.putExtra("SEARCH_FLOOR", 1);
        return Robolectric.buildActivity(IndoorSearchActivity.class, intent).setup().get();
    }

    @Test
    public void facilityGridListsTheBuildingsFacilitiesAndOpensTheMap() throws Exception {
        serveBuilding(building());
        final IndoorSearchActivity search = open();
        final GridView grid = (GridView) search.findViewById(R.id.activity_indoor_search_gridview);
        // The facility grid lists the building's toilet once the data is loaded.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));

        // The item listener only needs the position, so a null view is passed for item 0.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(IndoorMapActivity.class.getName(), next.getComponent().getClassName());
        // The first grid item's type code must survive serialization in the SEARCH_OBJ extra.
        assertEquals("AM1004", ((IndoorSearchResult) next.getSerializableExtra("SEARCH_OBJ")).mSndtType);
        assertEquals("B0TEST", next.getStringExtra("INDOOR_GAODE_MALL_ID"));
        assertEquals(1, next.getIntExtra("SEARCH_FLOOR", 0));
    }

    @Test
    public void keywordSearchFindsTheShopAndOpensTheMapThere() throws Exception {
        serveBuilding(building());
        final IndoorSearchActivity search = open();
        final GridView grid = (GridView) search.findViewById(R.id.activity_indoor_search_gridview);
        // Only the adapter is awaited here, so the keyword search runs after the building data has
        // loaded.
        assertTrue(waitFor(() -> grid.getAdapter() != null));
        EditText edit = (EditText) search.findViewById(R.id.indoor_search_edittext);
        // The user types and presses the keyboard's search key.
        edit.setText("星巴克");
        // The test checks the list right after the editor action with no wait, so the search must
        // complete synchronously.
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) search.findViewById(R.id.indoor_search_result_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Exactly one shop in the served building matches the keyword.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(IndoorMapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("星巴克", ((IndoorSearchResult) next.getSerializableExtra("SEARCH_OBJ")).mName);
        assertEquals(1, next.getIntExtra("SEARCH_FLOOR", 0));

        // A keyword with no match hides the result list again instead of showing an empty one.
        edit.setText("无此店");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aBuildingWithoutDataClosesTheSearch() throws Exception {
        // These bytes are not a usable building, and the search is expected to finish itself.
        serveBuilding(new byte[] {2, 0, 0, 0, 0});
        final IndoorSearchActivity search = open();
        assertTrue(waitFor(search::isFinishing));
    }
}
