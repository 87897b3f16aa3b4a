/*
 * Robolectric tests of binding and unbinding a bank card, run against a fresh fake server after
 * WalletTest.signIn, which also loads the doctor's profile. form opens the add-card screen with
 * the number, city and branch filled in and no bank chosen. A bind's effect is checked both on
 * screen and in the server's bankCard object and bankCardBind flag. After a bind, follow moves to
 * the card-info screen, where the unbind confirmation dialog is driven through its buttons.
 */
package com.valreria.doctor.personal.billInfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.server.FakeServer;
import com.valreria.doctor.widget.wheelChooser.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.valreria.doctor.personal.billInfo.WalletTest.text;
import static com.valreria.doctor.personal.billInfo.WalletTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Bank card: binding through the form (16-19 digits, a bank from the wheel), the masked card,
 * and unbinding only after confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    private FakeServer mServer;

    @Before
    public void setUp() {
        mServer = TestSupport.server();
        WalletTest.signIn();
    }

    /**
     * The card record in the fake server's state; an unbind clears its number and keeps its bank.
     */
    private JsonObject card() {
        return mServer.state().getAsJsonObject("bankCard");
    }

    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The bank is left unset, so the tests choose one through the wheel or hit the missing-bank
     * check.
     */
    private Activity form(String number) {
        Activity add = Robolectric.buildActivity(AddCreditActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.number_et)).setText(number);
        ((EditText) add.findViewById(R.id.city_et)).setText("北京");
        ((EditText) add.findViewById(R.id.account_branch_tv)).setText("朝阳支行");
        return add;
    }

    @Test
    public void bindACardThenUnbindItAfterConfirming() {
        Activity add = form("6222021234567890123");
        // The holder's name comes from the profile loaded by signIn; waiting for it means the form
        // has filled in.
        waitFor(add, "张明");
        // The 19 digits 6222021234567890123 are shown in groups of four: 6222 0212 3456 7890 123.
        assertEquals("6222 0212 3456 7890 123", text(add, R.id.number_et));
        // A digit typed over another keeps all the others.
        EditText number = (EditText) add.findViewById(R.id.number_et);
        // Index 5 of the formatted text is the first digit after the first space ("0"); replacing
        // it must not shift the other digits or the spaces.
        number.getText().replace(5, 6, "9");
        assertEquals("6222 9212 3456 7890 123", text(add, R.id.number_et));
        number.getText().replace(5, 6, "0");
        assertEquals("6222 0212 3456 7890 123", text(add, R.id.number_et));
        tap(add, R.id.bank_ll);
        ((WheelView) add.findViewById(R.id.wheel_view_first)).setCurrentItem(3);
        tap(add, R.id.btn_finish);
        assertEquals("中国建设银行", text(add, R.id.bank_tv));
        tap(add, R.id.commit_tv);
        waitFor(add, "银行卡已绑定");
        assertTrue(add.isFinishing() && BillInfoActivity.hasBindCard);
        // The server gets the bare digits, without the display spaces.
        assertEquals("6222021234567890123", card().get("card").getAsString());

        Activity info = TestSupport.follow();
        // Only the first and last four digits are shown: 6222021234567890123 becomes 6222 ****
        // 0123.
        waitFor(info, "6222 **** 0123");
        assertEquals("中国建设银行", text(info, R.id.bank_tv));
        tap(info, R.id.unbind_tv);
        // The negative button cancels, so the card stays bound.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.settle(300);
        assertTrue(mServer.state().get("bankCardBind").getAsBoolean());
        tap(info, R.id.unbind_tv);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(info, "银行卡已解绑");
        assertTrue(info.isFinishing());
        assertFalse(mServer.state().get("bankCardBind").getAsBoolean() || BillInfoActivity.hasBindCard);
        assertEquals("", card().get("card").getAsString());
        assertEquals("中国建设银行", card().get("bank").getAsString());
    }

    @Test
    public void cardNeedsABankAnd16To19DigitsAndAFailedUnbindKeepsIt() {
        Activity add = form("622202123456789");
        tap(add, R.id.commit_tv);
        // The bank is checked before the number, so this 15-digit entry first gets the
        // missing-bank toast.
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        tap(add, R.id.bank_tv);
        // Confirms the wheel without moving it; the server check further down shows that this
        // picks 中国工商银行.
        tap(add, R.id.btn_finish);
        tap(add, R.id.commit_tv);
        // 15 digits is one below the 16-digit minimum.
        assertEquals("银行卡号过短,请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.number_et)).setText("62220212345678901234");
        tap(add, R.id.commit_tv);
        assertEquals("银行卡号过长,请重新输入", ShadowToast.getTextOfLatestToast());
        TestSupport.settle(300);
        // Neither refused length sent a request to the server.
        assertFalse(mServer.requests().contains("POST /doctor/private"));
        ((EditText) add.findViewById(R.id.number_et)).setText("6222021234567890");
        tap(add, R.id.commit_tv);
        waitFor(add, "银行卡已绑定");
        assertEquals("中国工商银行", card().get("bank").getAsString());

        // A failed unbind keeps the card.
        Activity info = TestSupport.follow();
        waitFor(info, "6222 **** 7890");
        // Nothing listens on port 1 of the local host, so the unbind request fails.
        System.setProperty("valreria.server", "http://127.0.0.1:1");
        tap(info, R.id.unbind_tv);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(info, "网络连接失败");
        // After the failure the card is still bound on the device and on the server, and the
        // screen stays open.
        assertTrue(BillInfoActivity.hasBindCard && !info.isFinishing());
        assertTrue(mServer.state().get("bankCardBind").getAsBoolean());
    }
}
