/*
 * Walks through customer service, the daily sign-in board and the red packet screens, reusing
 * ChatJobsTest's list finder, join helper and publisher account. Each test logs in, opens its
 * screen from the My or home tab by finding a button in any row of that tab's list, then checks
 * rows filled from the server's numbered requests. The red packet test first seeds a packet and a
 * passed submission with requests 38, 21 and 52 so that the packet hall has something to show.
 */
package com.jalreria.taskmoney.chat;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.jalreria.taskmoney.AppTest;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.ui.activity.MainActivity;
import com.jalreria.taskmoney.ui.activity.home.SignBoardActivity;
import com.jalreria.taskmoney.ui.activity.home.TaskRedDetailsActivity;
import com.jalreria.taskmoney.ui.activity.home.TaskRedListActivity;
import com.jalreria.taskmoney.ui.activity.home.TaskRedRecordActivity;
import com.jalreria.taskmoney.ui.activity.my.CustomerLineActivity;
import com.jalreria.taskmoney.ui.activity.my.CustomerServiceActivity;
import com.jalreria.taskmoney.ui.activity.my.CustomerServiceDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;

import static com.jalreria.taskmoney.chat.ChatJobsTest.PUBLISHER;
import static com.jalreria.taskmoney.chat.ChatJobsTest.joinId;
import static com.jalreria.taskmoney.chat.ChatJobsTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service, the daily sign-in and red packets. */
public class ServiceJobsTest extends AppTest {

    /** The first view with the id in any row of the list. */
    static View inRows(RecyclerView rv, int id) {
        // Rows are searched in adapter order and findViewById gives null when a row lacks the id,
        // so the first row that has it wins.
        for (int i = 0; i < count(rv); i++) {
            View v = row(rv, i).findViewById(id);
            if (v != null) return v;
        }
        // Fails the test with the id instead of returning null when no bound row holds the view.
        throw new AssertionError("no row holds " + id);
    }

    static RecyclerView home(MainActivity main) {
        // Waiting until the home list has rows keeps inRows from failing just because binding has
        // not happened yet.
        RecyclerView home = main.getSupportFragmentManager().findFragmentByTag("HomeFramgent").getView().findViewById(R.id.RecyclerView);
        waitFor(() -> count(home) > 0);
        return home;
    }

    @Test
    public void customerServiceShowsTheQuestionsTheirDetailsAndTheWebChat() throws Exception {
        loginAs("13900001311");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tab4Button);
        RecyclerView my = main.getSupportFragmentManager().findFragmentByTag("MyFragment").getView().findViewById(R.id.RecyclerView);
        waitFor(() -> count(my) == 4);
        inRows(my, R.id.button8).performClick(); // 联系客服
        CustomerServiceActivity service = nextScreen(main, CustomerServiceActivity.class);
        waitFor(() -> count(list(service)) == 2); // the type 2 notices (request 39)
        assertEquals("任务被驳回怎么办？", text(row(list(service), 0), R.id.tv1));
        row(list(service), 0).performClick();
        CustomerServiceDetailsActivity details = nextScreen(service, CustomerServiceDetailsActivity.class);
        // The detail page for the first question shows a single answer row.
        waitFor(() -> count(list(details)) == 1);
        assertTrue(texts(list(details)).contains("可在“我的任务-不合格”中查看原因"));

        click(service, R.id.kfButton);
        CustomerLineActivity line = nextScreen(service, CustomerLineActivity.class);
        WebView web = line.findViewById(R.id.mWebView);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null); // the address from request 13
        // The loaded page address must end in /page/kf.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/kf"));

        // the page's file input: a picked image whose file is gone still answers the page, with none
        shadowOf(line.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Starting with a non-null marker means the later null check proves the callback ran with
        // null, not that it never ran.
        Object[] answer = {"no answer"};
        // Calls the WebView's chrome client the way the page's file input would, with a callback
        // that stores the Uri array it is given.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> answer[0] = files, null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // 相册
        android.content.Intent pick = shadowOf(line).getNextStartedActivityForResult().intent;
        // The returned Uri names gone.png in the cache directory, a file that was never written.
        shadowOf(line).receiveResult(pick, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(new java.io.File(line.getCacheDir(), "gone.png"))));
        assertEquals(null, answer[0]);
    }

    /**
     * Checks the seven-day board before and after signing in today.
     */
    @Test
    public void signingInTodayMovesTheBoardOn() throws Exception {
        loginAs("13900001312");
        MainActivity main = launch(MainActivity.class);
        inRows(home(main), R.id.button4).performClick(); // 签到
        SignBoardActivity sign = nextScreen(main, SignBoardActivity.class);
        RecyclerView days = sign.findViewById(R.id.recyclerView);
        // The wait needs the seven day rows and the rule text, which load separately.
        waitFor(() -> count(days) == 7 && text(sign.getWindow().getDecorView(), R.id.tv3).contains("连续7天为一轮"));
        // tv2 counts signed days out of 7. Before signing it reads 0/7, the first day reads 签到 and
        // the next reads 未签到.
        assertEquals("0/7", text(sign.getWindow().getDecorView(), R.id.tv2));
        assertEquals("签到", text(row(days, 0), R.id.tv2));
        assertEquals("未签到", text(row(days, 1), R.id.tv2));

        // Signing in via row 0 moves the counter to 1/7 and the progress bar to 1, and shifts the
        // 签到 label to row 1.
        row(days, 0).performClick();
        waitFor(() -> text(sign.getWindow().getDecorView(), R.id.tv2).equals("1/7"));
        assertEquals("签到成功，已连续签到 1 天", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ProgressBar) sign.findViewById(R.id.progressBar)).getProgress());
        assertEquals("已签到", text(row(days, 0), R.id.tv2));
        assertEquals("签到", text(row(days, 1), R.id.tv2));

        click(sign, R.id.rightTV); // 签到规则
        // The rules screen receives type 14 as an int extra; the promotion hub's rules use 2.
        assertEquals(14, shadowOf(sign).getNextStartedActivity().getIntExtra("type", 0));
    }

    /**
     * Seeds a packet on task 2, has a worker's submission passed so they get one, then checks the
     * hall, its details and the worker's records.
     */
    @Test
    public void redPacketHallShowsATasksPacketAndMyRecords() throws Exception {
        loginAs(PUBLISHER);
        // The publisher posts request 38 for task 2 with price 1.00 and num 2; the details later
        // show 已领取1/2个, one of the two taken.
        post(38, new FormBody.Builder().add("task_id", "2").add("price", "1.00").add("num", "2").build());
        String worker = "13900001313";
        loginAs(worker);
        String join = joinId("2");
        post(21, new FormBody.Builder().add("task_id", "2").add("content", "小王").add("img", "").build());
        loginAs(PUBLISHER);
        post(52, new FormBody.Builder().add("task_id", "2").add("id", join).build()); // the worker gets a packet
        loginAs(worker);

        MainActivity main = launch(MainActivity.class);
        inRows(home(main), R.id.button5).performClick(); // 红包
        TaskRedListActivity hall = nextScreen(main, TaskRedListActivity.class);
        waitFor(() -> count(list(hall)) == 1); // request 42: packets with some left
        assertEquals("赏金小店", text(row(list(hall), 0), R.id.tv1));
        row(list(hall), 0).performClick();
        // Clicking a hall row opens a popup window, which is read back from the application's
        // latest popup.
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        window.findViewById(R.id.button1).performClick(); // 红包详情
        TaskRedDetailsActivity details = nextScreen(hall, TaskRedDetailsActivity.class);
        waitFor(() -> count(list(details)) == 2); // request 41: the packet and who got one
        // Row 0 of the details is the packet itself, followed by the rows of users who got one.
        assertEquals("已领取1/2个", text(row(list(details), 0), R.id.tv3));

        click(hall, R.id.rightTV); // 红包记录
        TaskRedRecordActivity records = nextScreen(hall, TaskRedRecordActivity.class);
        waitFor(() -> count(list(records)) == 2); // request 43
        // In the records, row 0 sums up 共领取1个红包 and row 1 names the task 注册网站账号.
        assertEquals("共领取1个红包", text(row(list(records), 0), R.id.tv3));
        assertEquals("注册网站账号", text(row(list(records), 1), R.id.tv1));
    }
}
