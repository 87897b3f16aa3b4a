/*
 * Drives the chat screen and ChatService through the app's real classes under Robolectric. signIn
 * logs the seeded doctor into AccountManager and opens the IM client, receive delivers a peer
 * message through EMChatManager, and openChat starts ChatActivity and follows the started intent
 * to a live activity. Each test then checks what the screen lists, the conversation's unread
 * count, the IM badge and the posted notifications. Both notification-sensitive tests start
 * ChatService before any message is received, and they share the notifications() helper to read
 * what was posted.
 */
package com.valreria.doctor.conversation;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.valreria.doctor.App;
import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.data.entity.Badge;
import com.valreria.doctor.data.entity.User;
import com.valreria.doctor.im.ImClient;
import com.valreria.doctor.main.MainActivity;
import com.valreria.doctor.patients.PatientDetailActivity;
import com.valreria.doctor.server.FakeServer;
import com.valreria.doctor.service.AccountManager;
import com.valreria.doctor.service.ChatService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat and the new-message notification: messages in order, sending, a message arriving in
 * the open chat (read at once, no notification), the portrait, and a message for a closed chat
 * (notification → MainActivity → chat, IM badge).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        // Runs before each test, so every chat case begins signed in against the server that
        // TestSupport.server() returns.
        signIn(TestSupport.server());
    }

    /**
     * Starts signed in as the seeded doctor (session and IM), as the login and start-up do.
     */
    static void signIn(FakeServer server) {
        User user = new User();
        // The token is one the server issued, since requests carrying a token it never issued fail
        // as TokenFailedError (see HmDataServiceTest); the IM id and password are the seeded
        // doctor's.
        user.token = server.newSession();
        user.imId = "doctor_1";
        user.imPwd = "im123456";
        AccountManager.getInstance().login(App.getInstance(), user);
        // Takes whatever login started off the queue of started intents, so later nextStarted
        // calls in a test see only what that test triggered.
        TestSupport.nextStarted();
        // The callback ignores the result; tests that need a live connection poll isConnected
        // themselves, as MainShellTest does.
        App.getInstance().getImClient().open(new ImClient.ImClientCallBack() {
            @Override
            public void onCallBack(boolean success, String errMsg) {
            }
        });
    }

    static void receive(String from, String text) {
        // Settles briefly before each arrival so consecutive messages are delivered one after
        // another; the ordering checks here and in ConversationListTest depend on it.
        TestSupport.settle(5);
        // The nickname attribute is always from + "-nick", e.g. "patient_1-nick", which is the
        // text the chat and list rows are expected to show.
        EMChatManager.getInstance().receiveFromPeer(from, text, Collections.singletonMap("nickname", from + "-nick"));
    }

    static Activity openChat(String buddyId) {
        // ChatActivity.startActivity needs a launching Activity, so a bare, fully set-up Activity
        // acts as the caller and follow builds the ChatActivity it started.
        ChatActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), buddyId);
        Activity chat = TestSupport.follow();
        TestSupport.idle(100);
        return chat;
    }

    @Test
    public void chatShowsSendsAndReadsMessages() {
        // Started before any message arrives, so the service is running when receive delivers.
        Robolectric.buildService(ChatService.class).create().startCommand(0, 1);
        receive("patient_1", "first question");
        receive("patient_1", "second question");
        Activity chat = openChat("patient_1");
        List<String> texts = TestSupport.texts(chat);
        // Both messages must be present with the first earlier in the screen's text order, so
        // arrival order is display order.
        assertTrue(texts.indexOf("first question") >= 0
                && texts.indexOf("first question") < texts.indexOf("second question"));
        assertTrue(texts.contains("patient_1-nick"));
        // Opening the chat has marked the two earlier messages read.
        assertEquals(0, EMChatManager.getInstance().getConversation("patient_1").getUnreadMsgCount());

        ((EditText) chat.findViewById(R.id.chat_input)).setText("take two pills");
        chat.findViewById(R.id.chat_send).performClick();
        TestSupport.idle(100);
        // The conversation's last message is the one just sent, addressed to the peer id with the
        // typed text as body.
        EMMessage sent = EMChatManager.getInstance().getConversation("patient_1").getLastMessage();
        assertEquals("patient_1", sent.getTo());
        assertEquals("take two pills", ((TextMessageBody) sent.getBody()).getMessage());
        assertTrue(TestSupport.texts(chat).contains("take two pills"));

        // The patient answers while the chat is open: shown at once, read, no notification.
        notifications().cancelAll();
        receive("patient_1", "thank you");
        TestSupport.idle(100);
        assertTrue(TestSupport.texts(chat).contains("thank you"));
        // With this chat open the reply counts as read at once: unread stays 0, the IM badge stays
        // 0 and nothing is posted.
        assertEquals(0, EMChatManager.getInstance().getConversation("patient_1").getUnreadMsgCount());
        assertEquals(0, Badge.getBadgeCount(Badge.BadgeType.BADGE_TYPE_IM_MESSAGE));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // The portrait opens the patient's detail with patientId set and isFromChatActivity true.
        chat.findViewById(R.id.chat_portrait).performClick();
        Intent detail = TestSupport.nextStarted();
        assertEquals(PatientDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("patient_1", detail.getStringExtra("patientId"));
        assertTrue(detail.getBooleanExtra("isFromChatActivity", false));
    }

    @Test
    public void messageForAClosedChatNotifiesAndOpensIt() {
        Robolectric.buildService(ChatService.class).create().startCommand(0, 1);
        // patient_1's chat is open, so a message from patient_2 is for a closed chat.
        openChat("patient_1");
        receive("patient_2", "are you there");
        TestSupport.idle(100);
        assertEquals(1, Badge.getBadgeCount(Badge.BadgeType.BADGE_TYPE_IM_MESSAGE));
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's PendingIntent holds the MainActivity intent with ACTION_NEW_MESSAGE
        // and the sender id under "msg.buddyid".
        Intent intent = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.ACTION_NEW_MESSAGE, intent.getAction());
        assertEquals("patient_2", intent.getStringExtra("msg.buddyid"));

        // MainActivity, started from that intent, goes on to open patient_2's chat, which follow
        // then builds.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        Activity second = TestSupport.follow();
        TestSupport.idle(100);
        assertTrue(TestSupport.texts(second).contains("are you there"));
        // Reading the message in the opened chat brings the badge back from 1 to 0.
        assertEquals(0, Badge.getBadgeCount(Badge.BadgeType.BADGE_TYPE_IM_MESSAGE));
        // MainActivity's resume took the notification away.
        assertNull(shadowOf(notifications()).getNotification(null, 1));
    }

    @Test
    public void imageMessageOpensTheBigImageWhichATapCloses() throws Exception {
        // A real 40×30 PNG on disk, so the image message has a file: URI the big-image screen can
        // load.
        File png = File.createTempFile("scan", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        EMChatManager.getInstance().receiveImageFromPeer("patient_1", png.toURI().toString(), null, null);
        Activity chat = openChat("patient_1");
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // Row 0 is the only message in this conversation, the image.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = TestSupport.nextStarted();
        assertEquals(ShowBigImage.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("uri").startsWith("file:"));

        final Activity big = Robolectric.buildActivity(ShowBigImage.class, intent).setup().get();
        final PhotoView image = (PhotoView) big.findViewById(R.id.image);
        // The image loads asynchronously; a tap only means something once a drawable is set.
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
        TestSupport.settle(200);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make one tap; idle(500) then runs past
        // the standard 300 ms double-tap timeout so a single tap can be confirmed before
        // isFinishing is checked.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        TestSupport.idle(500);
        assertTrue(big.isFinishing());
    }

    /**
     * The app context's notification manager, read through its Robolectric shadow by both
     * notification tests.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
