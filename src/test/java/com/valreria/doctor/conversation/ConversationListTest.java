/*
 * Checks the conversation list: messages are seeded with ChatTest.receive before MainActivity
 * starts, then the orders tab's conversation button opens the list. Rows are checked by position
 * through assertRow, so the test depends on the list ordering the latest conversation first and
 * updating in place when a message arrives. A row tap's intent is built into a ChatActivity to
 * confirm it opens the right peer.
 */
package com.valreria.doctor.conversation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The list opened from the orders tab shows each patient with the last message and unread
 * count, latest first, follows arriving messages, and a tap opens that chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    @Before
    public void setUp() {
        ChatTest.signIn(TestSupport.server());
    }

    @Test
    public void listShowsPeersFollowsMessagesAndOpensTheChat() {
        // patient_1 gets two messages and patient_2 one afterwards, so the expected order is
        // patient_2 with unread 1, then patient_1 with unread 2.
        ChatTest.receive("patient_1", "hello doctor");
        ChatTest.receive("patient_1", "my head aches");
        ChatTest.receive("patient_2", "about my results");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle(500);
        // Drains every intent the tabs started, so follow below returns what the conversation
        // button started.
        while (TestSupport.nextStarted() != null) {
            // drop what the tabs started
        }
        main.findViewById(R.id.conversation).performClick();
        Activity list = TestSupport.follow();
        assertTrue(list instanceof ConversationActivity);
        TestSupport.idle(100);
        ListView view = (ListView) list.findViewById(R.id.conversation_list);
        assertEquals(2, view.getCount());
        assertRow(view, 0, "patient_2-nick", "about my results", "1");
        assertRow(view, 1, "patient_1-nick", "my head aches", "2");

        ChatTest.receive("patient_1", "still there?");
        TestSupport.idle(100);
        // A third message for patient_1 moves it to the top with unread 3.
        assertRow(view, 0, "patient_1-nick", "still there?", "3");

        // After that reorder position 1 is patient_2, so the opened chat must show patient_2's
        // message.
        view.performItemClick(view.getChildAt(1), 1, 1);
        Intent chat = TestSupport.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        TestSupport.idle(100);
        assertTrue(TestSupport.texts(opened).contains("about my results"));
    }

    /**
     * getChildAt counts visible children, which matches adapter positions only while the list is
     * at its top, as it is here.
     */
    private static void assertRow(ListView list, int position, String name, String message, String unread) {
        View row = list.getChildAt(position);
        assertEquals(name, ((TextView) row.findViewById(R.id.conversation_name)).getText().toString());
        assertEquals(message, ((TextView) row.findViewById(R.id.conversation_message)).getText().toString());
        TextView count = (TextView) row.findViewById(R.id.conversation_unread);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals(unread, count.getText().toString());
    }
}
