/*
 * Drives the staff side of a customer chat under Robolectric. setUp starts the app and empties the
 * UserInfoEntity singleton. The test then opens the chat through
 * CounselorTests.staffChatWithCustomer and checks the title and the incoming message in the
 * ListView. It types and sends a reply, which must show up twice: as the last RongIMClient history
 * entry of the private conversation with CUSTOMER, and as a row in the list.
 */
package com.altevia.o2o_app_v1.main.counselor;

import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.tap;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static com.altevia.o2o_app_v1.main.counselor.CounselorTests.find;
import static com.altevia.o2o_app_v1.main.counselor.CounselorTests.row;
import static com.altevia.o2o_app_v1.main.counselor.CounselorTests.staffChatWithCustomer;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The staff's chat tab (CounselorSelfFragment) and the chat screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class StaffChatTest {

    @Before
    public void setUp() {
        startApp();
        // Runs after startApp so each test begins without user data left in the singleton by an
        // earlier test.
        UserInfoEntity.INSTANCE.clearAllData();
    }

    /**
     * A customer's message lists under the customer's name (user info from the server); the row opens
     * the chat titled with it, which shows the message and sends the reply.
     */
    @Test
    public void staffOpensCustomerChatAndReplies() {
        Activity chat = staffChatWithCustomer("请问额度多少");
        View root = chat.getWindow().getDecorView();
        assertEquals("张小明", text(root, R.id.tv_common_title_bar_title));
        ListView messages = find(root, ListView.class);
        // Rows can arrive after the screen is built, so the row is polled for with waitFor instead
        // of being asserted at once.
        waitFor("message shown", () -> row(messages, "请问额度多少") != null);

        find(root, EditText.class).setText("您好，最高二十万");
        tap(CounselorTests.withText(root, "发送"));
        // The reply is read back from the IM client's private history with CUSTOMER rather than
        // from the screen, so the send itself is checked.
        List<Message> history = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, CUSTOMER);
        // The last history entry is taken as the message just sent; this holds only while nothing
        // else lands in that conversation after the tap.
        Message reply = history.get(history.size() - 1);
        assertEquals("您好，最高二十万", reply.getContent().toString());
        assertEquals(Message.SentStatus.SENT, reply.getSentStatus());
        waitFor("reply shown", () -> row(messages, "您好，最高二十万") != null);
    }
}
