/*
 * Drives the orders tab of MainActivity against the fake backend, signing in through the same
 * session path as login and then waiting on the tab's list and refresh spinner. Helpers map order
 * indices to ListView positions by skipping header views, so each count and lookup sees only order
 * rows. The paging test scrolls to the end to trigger each cursor request, then counts "POST
 * /order/cursor" requests to check that an exhausted list asks for no more. Other tests edit the
 * server's "orders" state to force failed or empty loads, tap rows and inspect the started intent,
 * or hold the server's lock to keep a reply pending while the activity is destroyed.
 */
package com.valreria.doctor.mainpage;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.Order;
import com.valreria.doctor.data.entity.User;
import com.valreria.doctor.data.response.LoginByMobileResponse;
import com.valreria.doctor.main.MainActivity;
import com.valreria.doctor.server.FakeServer;
import com.valreria.doctor.service.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The orders tab pages newest first with the unread counts per service until the server
 * has no more, refreshes from the top, recovers from a failed load; a consult row opens
 * the chat with its patient, clinic and phonecall rows the order detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Reassigned before each test from TestSupport.server(); tests read its request log and edit
     * its JSON state.
     */
    private FakeServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Builds the session as LoginActivity does and opens the tabs it starts. */
    public static MainActivity signIn() {
        // The login call starts an activity and follow() yields it; the cast holds only if that
        // activity is MainActivity.
        session();
        return (MainActivity) TestSupport.follow();
    }

    /** The session as LoginActivity builds it; the tabs it starts are left unopened. */
    static void session() {
        // toBlocking().first() waits for the login reply, so every field copied below is set
        // before the account manager sees the user.
        LoginByMobileResponse r = HmDataService.getInstance().loginByMobile("13800138000", "doctor123")
                .toBlocking().first();
        User u = new User();
        u.id = r.data.doctor.id;
        u.name = r.data.doctor.name;
        u.mobile = "13800138000";
        u.token = r.data.session_token;
        u.imId = r.data.doctor.imId;
        u.imPwd = r.data.doctor.imPwd;
        AccountManager.getInstance().login(RuntimeEnvironment.getApplication(), u);
    }

    static MainPageFragment ordersTab(MainActivity main) {
        // Tabs are looked up by tag and "0" is the orders tab; findFragmentByTag returns null if
        // that tab has not been added yet.
        return (MainPageFragment) main.getSupportFragmentManager().findFragmentByTag("0");
    }

    /** Waits until the list shows n orders and the spinner is off. */
    static void awaitOrders(final MainPageFragment page, final int n) {
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both checks are needed because a count alone can match a stale list mid-refresh;
                // after a pull to refresh there are 10 rows both before and after the reload.
                return !page.mSwipeRefreshLayout.isRefreshing() && rows(page) == n;
            }
        });
    }

    static int rows(MainPageFragment page) {
        // The adapter count includes header views, such as the sticky spacer and the empty view
        // when it is shown. With one header and 11 adapter items this gives 10 orders.
        return page.mListView.getAdapter().getCount() - page.mListView.getHeaderViewsCount();
    }

    static Order row(MainPageFragment page, int i) {
        // Order i sits at list position headers + i; with one header, order 0 is at position 1.
        return (Order) page.mListView.getItemAtPosition(page.mListView.getHeaderViewsCount() + i);
    }

    static void tap(MainPageFragment page, int i) {
        int at = page.mListView.getHeaderViewsCount() + i;
        // No row view is passed, and the id is set equal to the position.
        page.mListView.performItemClick(null, at, at);
    }

    /** Scrolls to the last row and lets the list come to rest, as a fling does. */
    private static void scrollToEnd(ListView list) throws Exception {
        // setSelection jumps to the last position, headers included, without any scroll-state
        // change, so the idle state is delivered by hand below.
        list.setSelection(list.getCount() - 1);
        TestSupport.idle(100);
        // The listener the list holds is read by reflection so it gets the same SCROLL_STATE_IDLE
        // a real fling ends with.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void pagesToTheEndWithUnreadCountsThenRefreshes() throws Exception {
        MainActivity main = signIn();
        MainPageFragment page = ordersTab(main);
        // The first page holds 10 orders, with order_1 at the top.
        awaitOrders(page, 10);
        assertEquals("order_1", row(page, 0).id);
        assertEquals("图文 1　门诊 1　电话 2", page.mNewOrder.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.newMsg).getVisibility());

        scrollToEnd(page.mListView);
        // The second page adds 6, for 16 in all; index 10 is its first row.
        awaitOrders(page, 16);
        assertEquals("order_10", row(page, 10).id);
        assertEquals("order_16", row(page, 15).id);

        scrollToEnd(page.mListView);
        // A third scroll finds nothing more, which shows up as a toast rather than as new rows.
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有更多订单了".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // This snapshots the cursor requests made so far. A further scroll after the end must
        // leave this count unchanged, and settle(300) gives any stray request time to arrive.
        int calls = Collections.frequency(server.requests(), "POST /order/cursor");
        scrollToEnd(page.mListView);
        TestSupport.settle(300);
        assertEquals(calls, Collections.frequency(server.requests(), "POST /order/cursor"));

        // A refresh starts again from the first page, and paging works again afterwards, so
        // reaching the end earlier does not block later pages.
        page.onRefresh();
        awaitOrders(page, 10);
        scrollToEnd(page.mListView);
        awaitOrders(page, 16);
    }

    @Test
    public void aFailedLoadShowsTheEmptyViewAndARefreshRecovers() {
        // With "orders" removed the load fails; the array is kept so it can be restored below.
        JsonArray orders = server.state().remove("orders").getAsJsonArray();
        MainPageFragment page = ordersTab(signIn());
        // This waits for the error dialog the failed load shows.
        TestSupport.waitForDialogMessage();
        // The sticky header's spacer plus the empty view.
        assertEquals(2, page.mListView.getHeaderViewsCount());

        server.state().add("orders", orders);
        page.onRefresh();
        awaitOrders(page, 10);
        // A single header again means the empty view was removed once orders arrived.
        assertEquals(1, page.mListView.getHeaderViewsCount());
    }

    @Test
    public void anEmptyRefreshClearsTheRowsAndShowsTheEmptyView() {
        MainPageFragment page = ordersTab(signIn());
        awaitOrders(page, 10);
        // JsonObject.add replaces the seeded "orders" array with an empty one.
        server.state().add("orders", new JsonArray());
        page.onRefresh();
        awaitOrders(page, 0);
        assertEquals("暂无订单", ShadowToast.getTextOfLatestToast());
        assertEquals(2, page.mListView.getHeaderViewsCount());
    }

    @Test
    public void rowsOpenTheChatOrTheOrderDetail() {
        MainPageFragment page = ordersTab(signIn());
        awaitOrders(page, 10);
        // Row 0 is a consult order, so tapping it starts the chat with its patient.
        tap(page, 0);
        Intent chat = TestSupport.nextStarted();
        assertEquals("com.valreria.doctor.conversation.ChatActivity", chat.getComponent().getClassName());
        assertEquals("patient_1", chat.getStringExtra("extra_buddy_id"));

        // Rows 1 and 3 are a phonecall and a clinic order.
        for (int i : new int[]{1, 3}) {
            tap(page, i);
            Intent detail = TestSupport.nextStarted();
            assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(row(page, i).id, detail.getStringExtra("extra_id"));
        }
        // Position 0 is a header, not an order, so tapping it starts nothing.
        page.mListView.performItemClick(null, 0, 0);
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void leavingWhileTheOrdersLoadDropsTheirReply() {
        // Only the session is built here, so the intent login started is still pending for the
        // builder below.
        session();
        ActivityController<MainActivity> main;
        // The backend replacement answers only once the tabs are gone.
        synchronized (server) {
            // The server is locked, so the order request it sends cannot be answered yet.
            main = Robolectric.buildActivity(MainActivity.class, TestSupport.nextStarted()).setup();
            // The spinner being on shows that the first load is in flight.
            assertTrue(ordersTab(main.get()).mSwipeRefreshLayout.isRefreshing());
            TestSupport.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return server.requests().contains("POST /order/cursor");
                }
            });
            // The activity is torn down before the lock is released, so the order reply arrives
            // after the tabs are gone.
            main.pause().stop().destroy();
        }
        // Any throwable raised while the late reply is handled is collected, and none is expected.
        List<Throwable> crashes = TestSupport.crashesDuring(new Runnable() {
            public void run() {
                TestSupport.settle(500);
            }
        });
        assertEquals(Collections.<Throwable>emptyList(), crashes);
    }
}
