package com.valreria.doctor.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Articles and reviews: pages of 10, load more at the bottom, a short or empty page ends
 * paging, pull to refresh starts it again; an article row opens the web page.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesCommentsTest {
    private static final String ARTICLES = "POST /doctor/article/list";
    private static final String COMMENTS = "POST /order/comment";
    private FakeServer mServer;

    @Before
    public void setUp() {
        mServer = TestSupport.server();
        ProfileTest.signIn();
    }

    /**
     * Waits until the server got n list calls and the screen has taken the last answer (its
     * progress dialog is gone). A call beyond n makes it time out.
     */
    private void load(final FragmentActivity activity, final String key, final int n) {
        TestSupport.idle(0);
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (f != null) {
                        return false;
                    }
                }
                return Collections.frequency(mServer.requests(), key) == n;
            }
        });
    }

    private FragmentActivity open(Class<? extends Activity> screen, String key) {
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(screen).setup().get();
        load(activity, key, 1);
        return activity;
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list_view);
    }

    /** Scrolls to the last row and lets the list come to rest, then waits as load does. */
    private void scrollToEnd(FragmentActivity activity, String key, int n) {
        ListView list = list(activity);
        list.setSelection(list.getCount() - 1);
        TestSupport.idle(0);
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        load(activity, key, n);
    }

    @Test
    public void articlesPageOnScrollAndOpenInTheBrowser() {
        FragmentActivity activity = open(ArticleListActivity.class, ARTICLES);
        assertEquals(10, list(activity).getCount());
        scrollToEnd(activity, ARTICLES, 2);
        assertEquals(12, list(activity).getCount());
        scrollToEnd(activity, ARTICLES, 2);

        list(activity).performItemClick(list(activity).getChildAt(0), 0, 0);
        Intent web = TestSupport.nextStarted();
        assertEquals("http://www.app.example/article/1.html", web.getStringExtra("url"));
        assertEquals("高血压的日常管理", web.getStringExtra("title"));
    }

    @Test
    public void reviewsPageOnScroll() {
        FragmentActivity activity = open(CommentActivity.class, COMMENTS);
        assertTrue(TestSupport.texts(activity).contains("医生很耐心，讲解很清楚。"));
        scrollToEnd(activity, COMMENTS, 2);
        assertEquals(12, list(activity).getCount());
        scrollToEnd(activity, COMMENTS, 2);
    }

    /** With exactly 10 items the second page is empty; a pull to refresh must page again. */
    @Test
    public void refreshRestartsPagingAfterAnEmptyPage() {
        String[] keys = {ARTICLES, COMMENTS};
        String[] names = {"articles", "comments"};
        Class<?>[] screens = {ArticleListActivity.class, CommentActivity.class};
        for (int i = 0; i < 2; i++) {
            JsonArray all = mServer.state().getAsJsonArray(names[i]);
            all.remove(11);
            all.remove(10);
            FragmentActivity activity = open(screens[i].asSubclass(Activity.class), keys[i]);
            scrollToEnd(activity, keys[i], 2);
            scrollToEnd(activity, keys[i], 2);
            ((SwipeRefreshLayout.OnRefreshListener) activity).onRefresh();
            load(activity, keys[i], 3);
            scrollToEnd(activity, keys[i], 4);
            assertEquals(10, list(activity).getCount());
        }
    }
}
