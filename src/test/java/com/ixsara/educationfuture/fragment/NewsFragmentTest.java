/*
 * Logs in a staff user and switches MainActivity to bottom-bar child 2. It then checks that the
 * web view there loaded the server base from the school.server system property, and that the page
 * fetched from that address lists the school.
 */
package com.ixsara.educationfuture.fragment;

import static com.ixsara.educationfuture.activity.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.galtalin.baselib.views.bottombar.BottomBarLayout;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.activity.MainTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news tab shows the news site, the server's home page. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void newsTabLoadsTheNewsPage() throws Exception {
        MainTestSupport.logIn("wangqiang", "Staff2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomBarLayout) main.findViewById(R.id.bottom_bar_layout)).getChildAt(2).performClick();
        // The web view exists only after the tab's fragment has created its view.
        waitFor(() -> main.findViewById(R.id.web_view) != null);
        WebView web = main.findViewById(R.id.web_view);
        // The loaded URL must equal the base exactly, with no path or query added.
        assertEquals(System.getProperty("school.server"), shadowOf(web).getLastLoadedUrl());
        assertTrue(MainTestSupport.page(shadowOf(web).getLastLoadedUrl()).contains("<li>湖滨实验小学</li>"));
    }
}
