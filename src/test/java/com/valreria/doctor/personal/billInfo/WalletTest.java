/*
 * Robolectric tests of the wallet screen: the six-digit query code, the month's income per
 * service, month paging and the month detail with its filters. setUp moves every seeded order into
 * the current month, except two orders that go into the previous one, so the totals are known:
 * 270.00 this month and 80.00 last month. signIn is called inside each test, so a test can seed
 * the server's code first; BankCardTest also uses signIn, waitFor and text. Every wait polls the
 * looper until a text, a toast or a list count appears.
 */
package com.valreria.doctor.personal.billInfo;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.Order;
import com.valreria.doctor.data.entity.User;
import com.valreria.doctor.data.response.LoginByMobileResponse;
import com.valreria.doctor.personal.ContentActivity;
import com.valreria.doctor.server.FakeServer;
import com.valreria.doctor.service.AccountManager;
import com.valreria.doctor.widget.wheelChooser.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wallet: the security code (set, then checked), the month's income per service as summed by
 * the server, month paging, the settlement rules, and the month detail with its filters.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The value the server stores once the code 123456 has been set; the second test seeds it so
     * that the doctor already has a code.
     */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
    private FakeServer mServer;
    /**
     * Set in setUp to the 15th of last month at 10:00; the detail test uses its year and month to
     * drive the date wheels.
     */
    private final Calendar mLast = Calendar.getInstance();

    /**
     * Signs the seeded doctor in as LoginActivity does, then loads the profile as the profile tab
     * does before the wallet opens.
     */
    static void signIn() {
        LoginByMobileResponse res = HmDataService.getInstance().loginByMobile("13800138000", "doctor123")
                .toBlocking().first();
        // Only the id and the token are set, which is all that the wallet requests need from the
        // session.
        User user = new User();
        user.id = res.data.doctor.id;
        user.token = res.data.session_token;
        AccountManager.getInstance().login(RuntimeEnvironment.getApplication(), user);
        // Takes the intent that login starts, so later nextStarted calls only see intents started
        // by the test.
        TestSupport.nextStarted();
        HmDataService.getInstance().getInfo(true).toBlocking().first();
    }

    /**
     * Runs the looper until the activity shows the text.
     */
    static void waitFor(final Activity activity, final String text) {
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Runs the looper for 20 ms on each poll, so that replies and delayed steps can be
                // handled.
                TestSupport.idle(20);
                // Also matches the latest toast, so a message shown only as a toast still ends the
                // wait.
                return TestSupport.texts(activity).contains(text)
                        || text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Runs the looper until the list holds count orders, the last being lastId.
     */
    private static void waitCount(final ListView list, final int count, final String lastId) {
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count is checked first, so getItemAtPosition(count - 1) is only reached once
                // that position exists.
                return list.getCount() == count && lastId.equals(((Order) list.getItemAtPosition(count - 1)).id);
            }
        });
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * All orders on the 15th of this month at 10:00, except order_16 (consult, done, 30) and
     * order_8 (clinic, done, 50), which move to last month.
     */
    @Before
    public void setUp() {
        mServer = TestSupport.server();
        // Day 15 exists in every month, so moving back one month keeps both dates inside their own
        // months.
        mLast.set(Calendar.DAY_OF_MONTH, 15);
        mLast.set(Calendar.HOUR_OF_DAY, 10);
        // The schedule is stored in seconds, so the millisecond time is divided by 1000.
        long now = mLast.getTimeInMillis() / 1000;
        mLast.add(Calendar.MONTH, -1);
        for (JsonElement e : mServer.state().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            // matches needs the whole id, so only order_16 and order_8 qualify, and not for
            // example order_160.
            boolean last = o.get("id").getAsString().matches("order_(16|8)");
            o.addProperty("schedule", last ? mLast.getTimeInMillis() / 1000 : now);
        }
    }

    @Test
    public void firstVisitSetsTheCodeThenShowsTheMonthsIncomeAndItsOrders() {
        // Signing in here, and not in setUp, leaves the second test room to seed a code before
        // login.
        signIn();
        BillInfoActivity bill = Robolectric.buildActivity(BillInfoActivity.class).setup().get();
        assertEquals("请设置6位数字查询密码", text(bill, R.id.title_tv));
        EditText code = (EditText) bill.findViewById(R.id.password_et);
        code.setText("123456");
        // Gives the screen time to move from the set step to the confirm step.
        TestSupport.idle(600);
        assertEquals("请再次输入数字查询密码", text(bill, R.id.title_tv));
        code.setText("654321");
        assertEquals("两次密码不同,请重试", text(bill, R.id.title_tv));
        // After a mismatch the code is set again and then confirmed, which stores it and loads the
        // month.
        code.setText("123456");
        TestSupport.idle(600);
        code.setText("123456");
        // 270.00 is 120 + 50 + 100, the done orders of the three services.
        waitFor(bill, "270.00");
        assertEquals(MD5_123456, mServer.state().get("securityCode").getAsString());
        // Done orders only: consult 4 (120), clinic 1 (50), phone 2 (100).
        String month = new SimpleDateFormat("yyyy年MM月").format(Calendar.getInstance().getTime());
        assertTrue(TestSupport.texts(bill).containsAll(Arrays.asList(month + "\n订单总量 (7) 共计收入 (元)",
                "图文咨询(4)", "¥120.00元", "诊疗预约(1)", "¥50.00元", "电话问诊(2)")));
        View next = bill.findViewById(R.id.month_after_text);
        // The current month is the latest one, so the next-month control is disabled.
        assertFalse(next.isClickable());
        bill.findViewById(R.id.month_before_text).performClick();
        // Last month holds only order_16 (30) and order_8 (50): 80.00.
        waitFor(bill, "80.00");
        assertTrue(next.isClickable());
        next.performClick();
        waitFor(bill, "270.00");
        assertFalse(next.isClickable());

        ListView rows = (ListView) bill.findViewById(R.id.detail_lv);
        // The tips icon sits inside the list and opens the settlement rules.
        rows.findViewById(R.id.tips_iv).performClick();
        Activity rules = TestSupport.follow();
        assertTrue(rules instanceof ContentActivity && TestSupport.texts(rules).contains("结算规则"));
        bill.findViewById(R.id.credit_card_tv).performClick();
        // With no card bound, the card row opens the add-card form.
        assertEquals(AddCreditActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // Position 2 is the clinic row, as the detail title confirms.
        rows.performItemClick(null, 2, 2);
        Activity detail = TestSupport.follow();
        waitFor(detail, "诊疗预约-收入明细");
        ListView list = (ListView) detail.findViewById(R.id.income_detail_lv);
        // Four clinic orders this month, the last being order_10; the status filter below narrows
        // them to one.
        waitCount(list, 4, "order_10");
        detail.findViewById(R.id.filter_status_bt).performClick();
        ((ListView) detail.findViewById(R.id.filter_type_lv)).performItemClick(null, 2, 2);
        assertEquals("已就诊", text(detail, R.id.filter_status_tv));
        waitCount(list, 1, "order_7");

        // Last month through the wheels keeps the status filter.
        detail.findViewById(R.id.filter_time_bt).performClick();
        ((WheelView) detail.findViewById(R.id.wheel_view_first))
                .setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - mLast.get(Calendar.YEAR));
        ((WheelView) detail.findViewById(R.id.wheel_view_second)).setCurrentItem(mLast.get(Calendar.MONTH));
        detail.findViewById(R.id.btn_finish).performClick();
        // The detail title writes the month without a leading zero, for example 2024年3月.
        waitFor(detail, mLast.get(Calendar.YEAR) + "年" + (mLast.get(Calendar.MONTH) + 1) + "月");
        // Only order_8 matches last month with the 已就诊 filter still applied.
        waitCount(list, 1, "order_8");
    }

    @Test
    public void laterVisitChecksTheCodeAndAWrongCodeIsNoNetworkFailure() {
        // Seeding the stored code and the doctor's flag makes the screen ask for the existing code
        // instead of a new one.
        mServer.state().addProperty("securityCode", MD5_123456);
        mServer.state().getAsJsonObject("doctor").addProperty("securityCode", true);
        signIn();
        BillInfoActivity bill = Robolectric.buildActivity(BillInfoActivity.class).setup().get();
        assertEquals("请输入6位数字查询密码", text(bill, R.id.title_tv));
        EditText code = (EditText) bill.findViewById(R.id.password_et);
        code.setText("654321");
        waitFor(bill, "查询密码错误,请重试");
        // The server's message for the wrong code appears in a dialog.
        assertEquals("安全码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A wrong code is not treated as a network failure, so the retry view stays hidden.
        assertEquals(View.GONE, bill.findViewById(R.id.no_net_view).getVisibility());
        assertTrue(TestSupport.texts(bill).contains("忘记密码？重新设置"));

        code.setText("123456");
        waitFor(bill, "270.00");

        // Saved so that the fake server's address can be restored after the offline step.
        String url = System.getProperty("valreria.server");
        // A failed month load shows the retry view; a tap reloads and does not ask for a new code.
        System.setProperty("valreria.server", "http://127.0.0.1:1");
        bill.findViewById(R.id.month_before_text).performClick();
        waitFor(bill, "网络异常，点击重试");
        System.setProperty("valreria.server", url);
        bill.findViewById(R.id.no_net_view).performClick();
        waitFor(bill, "80.00");
        assertFalse(TestSupport.texts(bill).contains("网络异常，点击重试"));
        // The retry does not send the doctor back to setting a new code.
        assertFalse(text(bill, R.id.title_tv).startsWith("请设置"));

        // From a 31st the months still step one at a time.
        Calendar at = ReflectionHelpers.getField(bill, "mCalendar");
        // March 31 of last year, a month in which no seeded orders fall.
        at.set(at.get(Calendar.YEAR) - 1, Calendar.MARCH, 31);
        bill.findViewById(R.id.month_before_text).performClick();
        // Moving back from March 31 must show February of that year, with no orders.
        waitFor(bill, at.get(Calendar.YEAR) + "年02月\n订单总量 (0) 共计收入 (元)");
        bill.findViewById(R.id.month_after_text).performClick();
        // Moving forward again must return to March, one month each way.
        waitFor(bill, at.get(Calendar.YEAR) + "年03月\n订单总量 (0) 共计收入 (元)");
    }
}
