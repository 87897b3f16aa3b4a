/*
 * Opens OrderDetailActivity either by tapping a row in the orders list through the OrdersTest
 * helpers or from an intent with extra_id, waits with shown until content is visible and refresh
 * has stopped, then checks its texts. serverOrder finds an order in the server's live JSON state,
 * so the test can add attachments or disable voip between requests and read back the unread flag
 * and call_sid list. Waits poll server state or the request log because loads, read marks and
 * calls all finish asynchronously.
 */
package com.valreria.doctor.mainpage;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.data.entity.Order;
import com.valreria.doctor.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import static com.valreria.doctor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An order opened from the list shows its details and attachments and becomes read on the
 * server, in the list and in the counts; a phonecall order's button places the call on the server
 * or shows the refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * Kept for state() and requests(), both read while the detail screen runs.
     */
    private FakeServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Linear search by id; a missing id fails the test with the id as message.
     */
    private JsonObject serverOrder(String id) {
        for (JsonElement e : server.state().getAsJsonArray("orders")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    private static OrderDetailActivity shown(final OrderDetailActivity detail) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both are needed: content can be visible while a load is still refreshing, and
                // texts read then may be stale.
                return detail.allContentView.getVisibility() == View.VISIBLE
                        && !detail.mSwipeRefreshLayout.isRefreshing();
            }
        });
        return detail;
    }

    private static void assertShows(OrderDetailActivity detail, String... texts) {
        assertTrue(TestSupport.texts(detail).toString(), TestSupport.texts(detail).containsAll(Arrays.asList(texts)));
    }

    @Test
    public void clinicOrderFromTheListShowsWithAttachmentsAndBecomesRead() {
        final MainPageFragment page = OrdersTest.ordersTab(OrdersTest.signIn());
        // With 10 rows loaded, row 3 is order_6 and still unread.
        OrdersTest.awaitOrders(page, 10);
        Order row = OrdersTest.row(page, 3);
        assertEquals("order_6", row.id);
        assertTrue(row.unread);
        JsonArray pics = new JsonArray();
        pics.add(new JsonPrimitive("http://img.app.example/a.jpg"));
        pics.add(new JsonPrimitive("http://img.app.example/b.jpg"));
        // Added to the server before the tap, so the detail load returns two images and the
        // recycler shows 2 items.
        serverOrder("order_6").add("attachments", pics);
        OrdersTest.tap(page, 3);

        OrderDetailActivity detail = shown((OrderDetailActivity) TestSupport.follow());
        assertShows(detail, "挂号预约详情", "王小明", "男", "45岁", "待就诊", "张明", "复诊，调整降压药。",
                "示例第一人民医院(总院)门诊楼3层 心内科诊室");
        // schedule is in seconds; ×1000 gives the milliseconds SimpleDateFormat takes, e.g.
        // 1700000000 becomes 1700000000000.
        long schedule = serverOrder("order_6").get("schedule").getAsLong() * 1000L;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(schedule) + " 上午", detail.time.getText().toString());
        // The call button is hidden for a clinic order.
        assertEquals(View.GONE, detail.phonecall.getVisibility());
        assertEquals(2, detail.recyclerView.getAdapter().getItemCount());
        // The read mark is sent in the background, so poll the server state; afterwards the row
        // object held by the list also reads as read.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !serverOrder("order_6").get("unread").getAsBoolean();
            }
        });
        assertFalse(row.unread);

        // A refresh reloads the counts, which must now reflect the one order just read.
        page.onRefresh();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "图文 1　门诊 0　电话 2".equals(page.mNewOrder.getText().toString());
            }
        });
    }

    @Test
    public void phonecallButtonPlacesTheCallOrShowsTheRefusal() {
        // Only a session is needed here; the order is opened straight from an intent.
        OrdersTest.session();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("extra_id", "order_11");
        OrderDetailActivity detail = shown(Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get());
        assertShows(detail, "电话问诊详情", "通话患者", "10分钟", "请在预约时间保持手机畅通，平台将为您回拨患者电话。", "回拨患者");
        assertTrue(detail.phonecall.isEnabled());
        // The call-state listener reports idle when it registers and the order loads again; that
        // reply must be in before the call, or it puts the old button text back.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two POST /order/id requests mean the first load and the reload after the idle
                // report have both been sent.
                return Collections.frequency(server.requests(), "POST /order/id") == 2;
            }
        });
        TestSupport.settle(300);
        detail.phonecall.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "正在呼叫，请留意来电".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A placed call changes the button text and adds exactly one call_sid on the server.
        assertEquals("呼叫中", detail.phonecall.getText().toString());
        JsonObject voip = serverOrder("order_11").getAsJsonObject("voip");
        assertEquals(1, voip.getAsJsonArray("call_sid").size());

        // With voip disabled on the server the next press is refused with a dialog, and call_sid
        // stays at one entry.
        voip.addProperty("enable", false);
        detail.phonecall.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && "当前不能回拨".equals(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            }
        });
        assertEquals(1, voip.getAsJsonArray("call_sid").size());
    }
}
