package com.evtemex.home.ui;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.ShopJobs;
import com.evtemex.template.bean.TemplateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * P2: the CMS-template home page of the online-shop line.
 */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        ShopJobs.freshCache();
    }

    private static ListAdapter homeAdapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The home page asks for page 1 of its template and lists the banner row, then the templates. */
    @Test
    public void homeListsBannerAndTemplatesOfThePage() throws Exception {
        AppTestRunner.server().put("products.template.getpage", ShopJobs.ok("{\"pageindex\":1,\"pagecount\":1,"
                + "\"bannerlist\":[{\"sort\":\"1\",\"imgid\":\"i1\",\"jumpurl\":\"\",\"imgurl\":\"\"}],"
                + "\"templatelist\":[{\"templateid\":7,\"templatename\":\"Floor one\",\"templatetype\":\"FloorSpace\",\"items\":[]}]}"));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.home_listview);
        ShopJobs.waitFor(() -> homeAdapter(list).getCount() > 0);

        assertEquals("1", AppTestRunner.server().lastFields("products.template.getpage").get("pageindex"));
        assertEquals(2, homeAdapter(list).getCount());
        assertEquals("Floor one", ((TemplateInfo) homeAdapter(list).getItem(1)).getTemplateName());
    }
}
