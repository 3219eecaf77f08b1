/*
 * Drives the app's chat screens end to end under Robolectric, using the test server, login helpers
 * and screen helpers from AppTest. The static helpers are shared with ServiceJobsTest: one finds
 * the first RecyclerView in a view tree, one injects text messages into RongIMClient, one builds
 * the JSON bodies the chat rows read, and one waits for the IM connection after MainActivity
 * launches. Each test logs a user in, seeds server state with numbered post requests, clicks
 * through screens with nextScreen, and asserts on row texts, toasts and started intents. The
 * complaint test switches the logged-in user several times, so each click acts as whoever logged
 * in last.
 */
package com.jalreria.taskmoney.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.jalreria.taskmoney.AppTest;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.IMManage;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.ui.activity.MainActivity;
import com.jalreria.taskmoney.ui.activity.home.MyAppealActivity;
import com.jalreria.taskmoney.ui.activity.home.PendingActivity;
import com.jalreria.taskmoney.ui.activity.home.TaskDetailsActivity;
import com.jalreria.taskmoney.ui.activity.my.SettingActivity;
import com.jalreria.taskmoney.ui.activity.my.ShopActivity;
import com.jalreria.taskmoney.ui.activity.my.im.IMActivity;
import com.jalreria.taskmoney.ui.activity.my.im.IMMemberListActivity;
import com.jalreria.taskmoney.ui.activity.my.im.MessageListActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskComplaintActivity;
import com.jalreria.taskmoney.ui.activity.start.LogInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import okhttp3.FormBody;

import static io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
import static io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat: the connection, chat rooms, my conversations, my appeals, complaints and consultations. */
public class ChatJobsTest extends AppTest {
    /**
     * Account the complaint test logs in as to post requests 54 and 52 against another user's join
     * id; ServiceJobsTest imports it for the same purpose.
     */
    static final String PUBLISHER = "13800000001";
    static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;
    static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;

    /**
     * Depth-first search that checks the view itself before its children, in child index order,
     * and returns the first RecyclerView it meets. A screen with nested lists therefore yields
     * whichever comes first in that order, and a tree with none gives null.
     */
    static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Starting from the decor view lets the search reach a list anywhere in the activity's window,
     * including the title area.
     */
    static RecyclerView list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    /** A message from another user arrives through the IM stand-in. */
    static void incoming(Conversation.ConversationType type, String target, String from, String body) {
        // The body is either plain text or the JSON from json(), so tests can check how rows
        // handle both forms.
        TextMessage m = TextMessage.obtain(body);
        // Sender 10001 gets the name 赏金小店 and any other id gets 用户 followed by the id, so the
        // conversation list and room titles have a name to show.
        m.setUserInfo(new UserInfo(from, from.equals("10001") ? "赏金小店" : "用户" + from, Uri.parse(""))); // as the sender's client sets it
        // Target and sender are passed separately: private chats here pass the same id for both,
        // and group messages pass the group id as the target.
        RongIMClient.getInstance().receiveMessage(type, target, from, m);
    }

    /**
     * Built by plain concatenation, so the content must not contain quotes or backslashes. For
     * example, json(2, "在吗") gives {"type":2,"data":{"content":"在吗"}}; the tests send type 2 with
     * text and type 3 with an image address.
     */
    static String json(int type, String content) {
        return "{\"type\":" + type + ",\"data\":{\"content\":\"" + content + "\"}}";
    }

    /**
     * Waiting for CONNECTED makes messages injected right afterwards reach a connected client.
     * Callers log in first, because the first test shows the status is still DISCONNECTED after a
     * logged-out launch.
     */
    static MainActivity start() {
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == CONNECTED);
        return main;
    }

    /**
     * Sends through the input field and the send button, the same path a user takes; the room test
     * checks afterwards that the field is emptied.
     */
    static void send(IMActivity room, String s) {
        ((EditText) room.findViewById(R.id.EditText)).setText(s);
        click(room, R.id.sendButton);
    }

    /**
     * autoRefresh starts the pull-to-refresh. Idling three seconds of looper time lets its delayed
     * callbacks and the load of earlier messages run before the caller counts rows.
     */
    static void pullForEarlier(IMActivity room) {
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) room.findViewById(R.id.RefreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Posts request 20 with the task id, then returns the id of the first element in the data
     * array of request 22's reply. Later requests pass that value as join_id or id.
     */
    static String joinId(String taskId) throws Exception {
        post(20, new FormBody.Builder().add("task_id", taskId).build());
        return JsonParser.parseString(post(22, new FormBody.Builder().build())).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** The My tab's unread badge (0 when hidden). */
    static int unread(RecyclerView my) {
        // Row 1 of the My tab holds the badge. Its text is parsed only while it is visible, so a
        // visible badge must hold a plain integer or parseInt throws.
        TextView badge = row(my, 1).findViewById(R.id.countMsgTV);
        return badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
    }

    /**
     * Follows one user from a logged-out launch through login, an incoming private message, a
     * dropped connection and logout, checking the IM status at each stage.
     */
    @Test
    public void connectsOnLoginFollowsUnreadMessagesAndDisconnectsOnLogout() throws Exception {
        UserInfoManage.getInstance().setUserInfo(null); // logged out, with no IM session left from earlier tests
        IMManage.getInstance().onDestroy();
        MainActivity main = launch(MainActivity.class);
        assertEquals(DISCONNECTED, RongIMClient.getInstance().getCurrentConnectionStatus());
        click(main, R.id.tab4Button);
        RecyclerView my = main.getSupportFragmentManager().findFragmentByTag("MyFragment").getView().findViewById(R.id.RecyclerView);
        // The My tab fills asynchronously; four rows means it is complete, and row 1 carries both
        // the message button and the badge.
        waitFor(() -> count(my) == 4);
        row(my, 1).findViewById(R.id.button2).performClick(); // 我的消息 asks for a login first
        LogInActivity login = nextScreen(main, LogInActivity.class);
        ((EditText) login.findViewById(R.id.editText1)).setText("13900001301");
        // codeTV makes the server issue an SMS code; the test polls server.smsCode until it exists
        // and types it, as a user would.
        click(login, R.id.codeTV);
        waitFor(() -> server.smsCode("13900001301") != null);
        ((EditText) login.findViewById(R.id.editText2)).setText(server.smsCode("13900001301"));
        ((android.widget.CompoundButton) login.findViewById(R.id.AppCompatCheckBox)).setChecked(true);
        // The agreement box is ticked first. After button1, the app connects to IM by itself,
        // which the wait confirms.
        click(login, R.id.button1);
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == CONNECTED);

        // Flushing pending UI work makes before hold the badge as it stands after login, not a
        // value bound earlier.
        shadowOf(Looper.getMainLooper()).idle();
        int before = unread(my);
        incoming(PRIVATE, "13301", "13301", json(2, "在吗"));
        // Comparing with before + 1 rather than 1 keeps the check valid if the server already
        // holds unread messages for this user.
        waitFor(() -> unread(my) == before + 1);
        RongIMClient.getInstance().disconnect(); // the connection drops (status 2): MainActivity reconnects after 3 s
        // Four seconds of looper time covers the three-second reconnect delay with a margin, so
        // the next wait sees CONNECTED again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == CONNECTED);

        main.getSupportFragmentManager().findFragmentByTag("MyFragment").getView().findViewById(R.id.settingButton).performClick();
        SettingActivity setting = nextScreen(main, SettingActivity.class);
        click(setting, R.id.outLoginButton); // 退出登录, then 确定
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the confirm button runs the logout, so the status read next reflects the
        // disconnect it causes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DISCONNECTED, RongIMClient.getInstance().getCurrentConnectionStatus());
    }

    /**
     * Opens a private room from a shop page, checks send validation and the order of incoming and
     * outgoing bubbles, then finds the conversation at the top of the message list.
     */
    @Test
    public void messageSentInAPrivateRoomShowsInMyConversations() throws Exception {
        loginAs("13900001302");
        MainActivity main = start();
        main.startActivity(ShopActivity.getIntent(main, "10001"));
        ShopActivity shop = nextScreen(main, ShopActivity.class);
        // The shop list can show rows before their data is bound, so the wait also requires row
        // 0's tv1 to have text.
        waitFor(() -> count(list(shop)) > 0 && !text(row(list(shop), 0), R.id.tv1).isEmpty());
        row(list(shop), 0).findViewById(R.id.tv5).performClick(); // 私信
        IMActivity room = nextScreen(shop, IMActivity.class);
        // The room title comes from the shop row the user picked.
        assertTrue(texts(room.getWindow().getDecorView()).contains("赏金小店"));
        RecyclerView rows = list(room);

        // Sending with an empty field only shows a toast. The count of 1 after the next message
        // confirms that no row was added.
        click(room, R.id.sendButton);
        assertEquals("请输入要发送的消息", ShadowToast.getTextOfLatestToast());
        // A body that is not JSON still makes a row, so messages without the type wrapper are not
        // lost.
        incoming(PRIVATE, "10001", "10001", "plain text from an old client");
        waitFor(() -> count(rows) == 1);
        incoming(PRIVATE, "10001", "10001", json(2, "截图上传即可"));
        // New messages go in at position 0, so row 0 is always the latest; the plain-text message
        // is now row 1.
        waitFor(() -> count(rows) == 2 && text(row(rows, 0), R.id.contentTV).equals("截图上传即可"));
        send(room, "好的，马上做");
        waitFor(() -> count(rows) == 3 && text(row(rows, 0), R.id.contentTV).equals("好的，马上做"));
        assertEquals("", ((EditText) room.findViewById(R.id.EditText)).getText().toString());
        // Finishing the room returns to the main screen, whose My tab opens the conversation list.
        room.finish();

        click(main, R.id.tab4Button);
        RecyclerView my = main.getSupportFragmentManager().findFragmentByTag("MyFragment").getView().findViewById(R.id.RecyclerView);
        waitFor(() -> count(my) == 4);
        row(my, 1).findViewById(R.id.button2).performClick(); // 我的消息
        MessageListActivity convs = nextScreen(main, MessageListActivity.class);
        waitFor(() -> count(list(convs)) > 0);
        View top = row(list(convs), 0);
        assertEquals("赏金小店", text(top, R.id.tv1)); // named by request 65
        // tv3 shows the conversation's last message, here the one this user just sent.
        assertEquals("好的，马上做", text(top, R.id.tv3));

        incoming(PRIVATE, "10001", "10001", json(3, "http://127.0.0.1/x.png"));
        // A type 3 message is summed up as [图片消息] in the list, and the conversation stays at row
        // 0.
        waitFor(() -> text(row(list(convs), 0), R.id.tv3).equals("[图片消息]"));
        row(list(convs), 0).findViewById(R.id.confirmButton).performClick();
        // The row's confirm button starts a room with the targetId and name extras taken from the
        // conversation.
        Intent chat = shadowOf(convs).getNextStartedActivity();
        assertEquals("10001", chat.getStringExtra("targetId"));
        assertEquals("赏金小店", chat.getStringExtra("name"));
    }

    /**
     * Checks the room's first page and its loading of older messages, then an image pick that is
     * uploaded before its message goes out.
     */
    @Test
    public void imageIsUploadedThenSentAndEarlierMessagesLoadByMessageId() throws Exception {
        loginAs("13900001303");
        MainActivity main = start();
        // Twenty-five messages, m1 to m25, arrive before the room opens, so the room has more than
        // one page to load.
        for (int i = 1; i <= 25; i++) incoming(PRIVATE, "13303", "13303", json(2, "m" + i));
        main.startActivity(IMActivity.getIntent(main, "13303", "小王"));
        IMActivity room = nextScreen(main, IMActivity.class);
        RecyclerView rows = list(room);
        // The first page holds 20 messages with the newest first, so row 0 is m25 and m1 to m5
        // wait for the next page.
        waitFor(() -> count(rows) == 20);
        assertEquals("m25", text(row(rows, 0), R.id.contentTV));
        pullForEarlier(room);
        // After the pull, all 25 are shown. Reading from row 0 down, m1, the oldest, must come
        // last at index 24.
        waitFor(() -> count(rows) >= 25);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < count(rows); i++) shown.add(text(row(rows, i), R.id.contentTV));
        assertEquals(25, shown.size());
        assertEquals("m1", shown.get(24));

        click(room, R.id.sendImgButton);
        // The image button starts a picker for a result with ACTION_PICK; the test answers with
        // the Uri of a three-byte temporary file.
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File img = File.createTempFile("chat", ".png");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        // The picked image appears at once as a 26th row at position 0, before its upload
        // finishes.
        waitFor(() -> count(rows) == 26 && row(rows, 0).findViewById(R.id.imgContent).getVisibility() == View.VISIBLE);
        waitFor(() -> row(rows, 0).findViewById(R.id.button).getVisibility() == View.GONE); // uploaded with request 8
        // A one-element array lets the anonymous callback hand the message back to the waiting
        // lambda.
        Message[] latest = new Message[1];
        waitFor(() -> {
            // Each round fetches one history message and idles so the callback runs; the wait ends
            // when that message's content holds a /files/ path from the upload.
            RongIMClient.getInstance().getHistoryMessages(PRIVATE, "13303", -1, 1, new RongIMClient.ResultCallback<List<Message>>() {
                @Override public void onSuccess(List<Message> m) { latest[0] = m.get(0); }
                @Override public void onError(RongIMClient.ErrorCode e) { }
            });
            shadowOf(Looper.getMainLooper()).idle();
            return ((TextMessage) latest[0].getContent()).getContent().contains("/files/");
        });
        // The message that went out is type 3 JSON carrying the uploaded address, not the local
        // file Uri.
        assertTrue(((TextMessage) latest[0].getContent()).getContent().startsWith("{\"type\":3"));
        // The count stays at 26, so the local image row became the sent message instead of a
        // second row being added.
        assertEquals(26, count(rows)); // sent without a second bubble
    }

    /**
     * Creates a group with request 57, then checks the consultation list, the room's masked text,
     * the task link and the member list.
     */
    @Test
    public void consultationRoomLinksTheTaskMasksContactsAndListsMembers() throws Exception {
        loginAs("13900001304");
        // Request 57 needs the task id and the join id; group_id in its data names the IM group
        // the messages are sent to.
        String join = joinId("3");
        String group = JsonParser.parseString(post(57, new FormBody.Builder().add("task_id", "3").add("join_id", join).build()))
                .getAsJsonObject().getAsJsonObject("data").get("group_id").getAsString();
        MainActivity main = start();
        // The group message from 10001 mentions QQ. The list row below shows it as sent, while
        // inside the room the same message reads **.
        incoming(GROUP, group, "10001", json(2, "有问题加我QQ"));
        click(main, R.id.dclButton);
        PendingActivity pending = nextScreen(main, PendingActivity.class);
        click(pending, R.id.button4); // 任务咨询
        MyAppealActivity consults = nextScreen(pending, MyAppealActivity.class);
        waitFor(() -> count(list(consults)) > 0);
        View top = row(list(consults), 0);
        // tv1 puts the group id in brackets before 任务咨询.
        assertEquals("[" + group + "]-任务咨询", text(top, R.id.tv1));
        assertEquals("有问题加我QQ", text(top, R.id.tv4));
        top.performClick();
        IMActivity room = nextScreen(consults, IMActivity.class);
        RecyclerView rows = list(room);
        waitFor(() -> count(rows) == 2); // the message and the consult note
        assertEquals("**", text(row(rows, 0), R.id.contentTV));
        pullForEarlier(room);
        // Pulling for more adds nothing when every message is already shown.
        assertEquals(2, count(rows)); // no earlier messages
        // button1 is hidden in a consultation room; in the complaint test's rooms it reads 撤销 or
        // 通过.
        assertEquals(View.GONE, room.findViewById(R.id.button1).getVisibility());

        click(room, R.id.button2); // 任务详情 (request 55)
        // The task screen starts only after request 55 answers, hence the wait; task id 3 travels
        // as the data extra.
        waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
        Intent task = shadowOf(room).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("3", task.getStringExtra("data"));

        room.findViewById(R.id.rightTV).performClick();
        IMMemberListActivity members = nextScreen(room, IMMemberListActivity.class);
        // Two members are listed, and the joined row texts must contain the shop owner's name and
        // ID.
        waitFor(() -> count(list(members)) == 2);
        String shown = texts(list(members));
        assertTrue(shown, shown.contains("赏金小店|ID: 10001|"));
        // Clicking row 0 opens that member's shop, with member_id 10001 as the extra.
        row(list(members), 0).performClick();
        Intent shop = shadowOf(members).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("10001", shop.getStringExtra("member_id"));
    }

    /**
     * Plays a complaint from both sides. The publisher complains about a worker's submission and
     * the worker appeals; the publisher then withdraws the complaint and the worker withdraws the
     * appeal. Finally the worker appeals again and the publisher passes it.
     */
    @Test
    public void complaintIsAppealedAndWithdrawnThenTheAppealIsWithdrawnAndPassed() throws Exception {
        String worker = "13900001305";
        loginAs(worker);
        String join = joinId("1");
        // The worker submits task 1 through request 21 with empty content and image.
        post(21, new FormBody.Builder().add("task_id", "1").add("content", "").add("img", "").build());
        loginAs(PUBLISHER);
        // Request 54 names the worker's join id with the reason 截图不清楚 and is_ts 1; the complaint
        // pages below are built from that record.
        post(54, new FormBody.Builder().add("task_id", "1").add("id", join).add("reason", "截图不清楚").add("is_ts", "1").add("url", "").build());
        // start() connects as the publisher, the last user logged in.
        MainActivity main = start();
        click(main, R.id.dclButton);
        PendingActivity pending = nextScreen(main, PendingActivity.class);
        click(pending, R.id.button3); // 我的投诉
        MyAppealActivity complaints = nextScreen(pending, MyAppealActivity.class);
        waitFor(() -> count(list(complaints)) > 0);
        assertTrue(texts(list(complaints)).contains("截图不清楚"));
        row(list(complaints), 0).performClick();
        TaskComplaintActivity complaintPage = nextScreen(complaints, TaskComplaintActivity.class);
        waitFor(() -> complaintPage.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE); // 55
        // For the publisher who complained, button1 reads 撤销.
        assertEquals("撤销", text(complaintPage.getWindow().getDecorView(), R.id.button1));

        loginAs(worker); // the worker's 我的投诉 row opens the same page, to appeal
        // The pending screen opened earlier is reused; the list screen it opens loads for whoever
        // is logged in at the time of the click, now the worker.
        click(pending, R.id.button3);
        MyAppealActivity against = nextScreen(pending, MyAppealActivity.class);
        waitFor(() -> count(list(against)) == 1);
        row(list(against), 0).performClick();
        TaskComplaintActivity appealPage = nextScreen(against, TaskComplaintActivity.class);
        waitFor(() -> appealPage.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        // The same complaint page shows 申诉 to the worker; clicking it opens a room whose name ends
        // in ]-申诉.
        assertEquals("申诉", text(appealPage.getWindow().getDecorView(), R.id.button1));
        click(appealPage, R.id.button1); // 62
        waitFor(() -> shadowOf(appealPage).peekNextStartedActivity() != null);
        assertTrue(nextScreen(appealPage, IMActivity.class).getIntent().getStringExtra("name").endsWith("]-申诉")); // the appeal room

        loginAs(PUBLISHER);
        // Request 72's reply contains 截图不清楚 while the complaint stands, and no longer contains it
        // once the complaint is withdrawn.
        assertTrue(post(72, new FormBody.Builder().build()).contains("截图不清楚"));
        // complaintPage is the publisher's page from earlier, still open; its 撤销 click now runs as
        // the publisher again.
        click(complaintPage, R.id.button1); // 69
        waitFor(complaintPage::isFinishing);
        assertEquals("投诉已撤销", ShadowToast.getTextOfLatestToast());
        assertFalse(post(72, new FormBody.Builder().build()).contains("截图不清楚")); // off the blacklist

        loginAs(worker);
        click(pending, R.id.button2); // 我的申诉
        Intent toAppeals = shadowOf(pending).getNextStartedActivity();
        // The appeals list is built with an ActivityController rather than nextScreen, so the test
        // can pause and resume it later.
        org.robolectric.android.controller.ActivityController<MyAppealActivity> appealsScreen = Robolectric.buildActivity(MyAppealActivity.class, toAppeals).setup();
        MyAppealActivity appeals = appealsScreen.get();
        waitFor(() -> count(list(appeals)) == 1);
        row(list(appeals), 0).performClick();
        IMActivity room = nextScreen(appeals, IMActivity.class);
        // In the worker's own appeal room, button1 is 撤销.
        assertEquals("撤销", text(room.getWindow().getDecorView(), R.id.button1));
        click(room, R.id.button1);
        waitFor(room::isFinishing);
        assertEquals("申诉已撤销", ShadowToast.getTextOfLatestToast());
        appealsScreen.pause().resume(); // back in the list, which reloads
        waitFor(() -> count(list(appeals)) == 0);

        // The worker appeals again directly with request 62, and the publisher then finds the
        // appeal in their 我的申诉 list.
        post(62, new FormBody.Builder().add("id", join).build());
        loginAs(PUBLISHER);
        click(pending, R.id.button2);
        MyAppealActivity theirs = nextScreen(pending, MyAppealActivity.class);
        waitFor(() -> count(list(theirs)) == 1);
        row(list(theirs), 0).performClick();
        IMActivity room2 = nextScreen(theirs, IMActivity.class);
        // The publisher's room for the appeal shows 通过 on button1.
        assertEquals("通过", text(room2.getWindow().getDecorView(), R.id.button1));
        click(room2, R.id.button1); // 55 under sort 0, then 52
        waitFor(room2::isFinishing);
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        loginAs(worker);
        // Once passed, the join id is listed in the worker's request 22 reply for type 4 and
        // missing from the one for type 7.
        assertTrue(post(22, new FormBody.Builder().add("type", "4").build()).contains("\"id\":\"" + join + "\""));
        assertFalse(post(22, new FormBody.Builder().add("type", "7").build()).contains("\"id\":\"" + join + "\""));
    }
}
