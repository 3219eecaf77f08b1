/*
 * Robolectric tests that publish tasks through numbered requests and then manage them from the
 * publisher's screens. They cover listing by state, refreshing, pinning, pausing and relisting,
 * deleting, adding quantity, reviewing, rejecting with a complaint, exporting, editing,
 * auto-refresh plans, red packets, video and bidding. Server setup goes through AppTest's post and
 * loginAs, and UI steps go through helpers shared with PublishJobsTest; each step waits on a text,
 * a toast or a finishing screen. submit leaves the worker logged in, so tests log back in as the
 * publisher before opening their screens. Paid actions are checked by reading the balance before
 * and after.
 */
package com.jalreria.taskmoney.publish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonParser;
import com.jalreria.taskmoney.AppTest;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.UserInfoBean;
import com.jalreria.taskmoney.ui.activity.MainActivity;
import com.jalreria.taskmoney.ui.activity.my.BiddingActivity;
import com.jalreria.taskmoney.ui.activity.my.BiddingPayActivity;
import com.jalreria.taskmoney.ui.activity.my.BiddingTaskSelListActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.AddTaskRedActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.AddTaskRefreshActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.AddTaskVideoActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.EditTaskActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskExamineActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskGetDataActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskManageActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskManageDetailsActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskManageListActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskRefreshActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskRejectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.jalreria.taskmoney.publish.PublishJobsTest.clickIn;
import static com.jalreria.taskmoney.publish.PublishJobsTest.dialogButton;
import static com.jalreria.taskmoney.publish.PublishJobsTest.find;
import static com.jalreria.taskmoney.publish.PublishJobsTest.form;
import static com.jalreria.taskmoney.publish.PublishJobsTest.popup;
import static com.jalreria.taskmoney.publish.PublishJobsTest.tap;
import static com.jalreria.taskmoney.publish.PublishJobsTest.toast;
import static com.jalreria.taskmoney.publish.PublishJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Managing and running published tasks, reviews and the task extras. */
@Config(qualifiers = "h1600dp") // all four rows of the task page on screen
public class ManageJobsTest extends AppTest {
    /**
     * The account that publishes every task in this class.
     */
    static final String PUBLISHER = "13800000001";

    /**
     * Publishes a task under category 1 with reward 1, ten places and one screenshot step, and
     * returns data.task_id from the reply; the remaining count of 10 is what runOnePublishedTask
     * waits for.
     */
    static String publishTask(String title) throws Exception {
        String reply = post(9, form("cate_id", "1", "task_name", "项目", "explain", "说明", "task_title", title, "reward", "1",
                "reward_num", "10", "operation", "[{\"type\":5,\"action\":\"截图\",\"img\":\"x\"}]"));
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("task_id").getAsString();
    }

    /**
     * Reads data.balance from request 6 as a double; callers compare balances with a 0.001 delta
     * so that floating-point rounding is tolerated.
     */
    static double balance() throws Exception {
        return JsonParser.parseString(post(6, form())).getAsJsonObject().getAsJsonObject("data").get("balance").getAsDouble();
    }

    static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The list row (child of a RecyclerView) that holds the text. */
    static View rowOf(View root, String text) {
        // Fails with the missing text in the message when no shown view holds it; otherwise climbs
        // parents until it reaches the RecyclerView's direct child, so the text must sit inside a
        // list row.
        View v = find(root, text);
        assertNotNull("no row " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The page of the ViewPager2 now shown. */
    static View page(Activity a) {
        ViewPager2 vp = a.findViewById(R.id.ViewPager2);
        // Idles the main looper first so that a page change caused by tap has been laid out. The
        // ViewPager2's first child is its inner RecyclerView, and the holder at the current item
        // is the page now shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) vp.getChildAt(0)).findViewHolderForAdapterPosition(vp.getCurrentItem()).itemView;
    }

    @Test
    public void manageTasksByState() throws Exception {
        loginAs(PUBLISHER);
        String a = "管理任务A", b = "管理任务B", c = "管理任务C";
        publishTask(a);
        // A stays listed, B is paused (type 1) and C is taken off sale (type 2), so each task
        // shows under a different state tab.
        String idB = publishTask(b), idC = publishTask(c);
        post(27, form("task_id", idB, "type", "1")); // paused
        post(27, form("task_id", idC, "type", "2")); // off sale
        post(78, form("id", "1")); // 10 refreshes
        TaskManageActivity manage = launch(TaskManageActivity.class);
        waitFor(() -> find(page(manage), a) != null); // 14, status 1

        clickIn(rowOf(page(manage), a), R.id.button1); // refresh now (34)
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> toast() != null && toast().startsWith("刷新成功，剩余 "));

        // Balance before pinning: two hours at 10 an hour must take exactly 20, for example 100.0
        // becomes 80.0.
        double before = balance();
        clickIn(rowOf(page(manage), a), R.id.button2); // top for 2 hours (30)
        View w = popup();
        type(w, R.id.editText1, "2");
        assertNotNull(find(w, "20.0")); // 10 an hour for a non-member, from 31
        clickIn(w, R.id.button2);
        waitFor(() -> "置顶成功".equals(toast()));
        assertEquals(before - 20, balance(), 0.001);

        // State tabs are tapped by their visible text, and page() then reads whichever page has
        // become current.
        tap(decor(manage), "已暂停");
        waitFor(() -> find(page(manage), b) != null);
        clickIn(rowOf(page(manage), b), R.id.button1); // back on sale (29): every tab reloads
        // Relisting must both show its toast and remove B from the paused page; B then has to
        // appear under 已上架.
        waitFor(() -> "任务已上架".equals(toast()) && find(page(manage), b) == null);
        tap(decor(manage), "已上架");
        waitFor(() -> find(page(manage), b) != null);

        tap(decor(manage), "待上架");
        waitFor(() -> find(page(manage), c) != null);
        clickIn(rowOf(page(manage), c), R.id.button3); // delete (18)
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "删除成功".equals(toast()) && find(page(manage), c) == null);
    }

    @Test
    public void runOnePublishedTask() throws Exception {
        loginAs(PUBLISHER);
        String title = "运行任务D", id = publishTask(title);
        // One worker submits so the task page has a single item to batch-review; submit leaves the
        // worker logged in, which is why the publisher logs in again.
        submit("13900000302", id, "done");
        loginAs(PUBLISHER);
        TaskManageActivity manage = launch(TaskManageActivity.class);
        waitFor(() -> find(page(manage), title) != null);
        clickIn(rowOf(page(manage), title), R.id.contentButton);
        TaskManageDetailsActivity d = nextScreen(manage, TaskManageDetailsActivity.class);
        waitFor(() -> find(decor(d), "剩余数量：10") != null); // 25

        // The row holding 剩余数量 also holds the add-quantity button; adding 5 to the 10 places gives
        // 15.
        clickIn(rowOf(decor(d), "剩余数量"), R.id.button1); // add quantity (26)
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(sheet, R.id.editText1, "5");
        clickIn(sheet, R.id.button1);
        waitFor(() -> find(decor(d), "剩余数量：15") != null);

        // The batch review passes the one submission, which is then shown as 已完成: 1.
        tap(decor(d), "批量审核"); // 44
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> find(decor(d), "已完成: 1") != null);
        tap(decor(d), "1小时审核"); // 28
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "已开启1小时审核".equals(toast()));

        // 修改 is refused with an immediate toast while the task is listed; editPausedTask pauses
        // the task first for this reason.
        tap(decor(d), "修改");
        assertEquals("请先暂停任务", toast());
        tap(decor(d), "暂停"); // 27 under sort 200
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        // Pausing swaps 暂停 for 上架, and the wait needs both conditions, so the old and new buttons
        // cannot be shown together.
        waitFor(() -> find(decor(d), "上架") != null && find(decor(d), "暂停") == null);
        tap(decor(d), "上架"); // 29
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> find(decor(d), "暂停") != null);

        // Each tile label is paired with the screen it must start; only the class of the started
        // intent is checked, and no screen is run.
        Object[][] tiles = {{"自动刷新", TaskRefreshActivity.class}, {"发红包", AddTaskRedActivity.class},
                {"发视频", AddTaskVideoActivity.class}, {"导出数据", TaskGetDataActivity.class}};
        for (Object[] t : tiles) {
            tap(decor(d), (String) t[0]);
            assertEquals(((Class<?>) t[1]).getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        }
        tap(decor(d), "下架"); // 27 type 2
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(d::isFinishing);
        // After 下架 closes the page, the reply of request 14 with status 3 must include the title.
        assertTrue(post(14, form("status", "3")).contains(title));
    }

    /**
     * Logs in as the worker, posts requests 20 and 21 for the task with the given content and
     * returns the worker's info; the caller is left logged in as that worker.
     */
    static UserInfoBean submit(String phone, String id, String content) throws Exception {
        UserInfoBean worker = loginAs(phone).getUserInfoBean();
        post(20, form("task_id", id));
        post(21, form("task_id", id, "content", content));
        return worker;
    }

    /** From the task page: 待审核 → the list (50) → the worker's row → the examine page (51). */
    static TaskExamineActivity examine(Activity details, UserInfoBean worker, String content) {
        tap(decor(details), "待审核");
        TaskManageListActivity list = nextScreen(details, TaskManageListActivity.class);
        // The row is found by the worker's nickname, so two workers sharing a nickname would open
        // whichever row is found first.
        waitFor(() -> find(decor(list), worker.getNickname()) != null);
        tap(decor(list), worker.getNickname());
        TaskExamineActivity examine = nextScreen(list, TaskExamineActivity.class);
        // Waits for the submitted content so the examine page has loaded this submission before it
        // is returned.
        waitFor(() -> find(decor(examine), content) != null);
        return examine;
    }

    @Test
    public void reviewSubmissionsAndExportThem() throws Exception {
        loginAs(PUBLISHER);
        String id = publishTask("审核任务");
        // Two workers submit: the first is passed and the second is rejected with a complaint, so
        // the page must first show 待审核: 2.
        UserInfoBean w1 = submit("13900000301", id, "已关注公众号"), w2 = submit("13900000303", id, "假截图");
        loginAs(PUBLISHER);
        // Opens the task page directly from an intent carrying the id as data, without going
        // through the manage list.
        Activity d = open(TaskManageDetailsActivity.class, task(TaskManageDetailsActivity.class, id)).get();
        waitFor(() -> find(decor(d), "待审核: 2") != null);

        TaskExamineActivity examine = examine(d, w1, "已关注公众号");
        click(examine, R.id.button3); // pass (52)
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(examine::isFinishing);
        assertEquals("审核通过", toast());

        Activity examine2 = examine(d, w2, "假截图");
        click(examine2, R.id.button2); // reject, with a complaint
        Activity reject = nextScreen(examine2, TaskRejectActivity.class);
        waitFor(() -> find(decor(reject), "审核任务") != null); // 53
        assertNotNull(find(decor(reject), "ID:" + w2.getMember_id()));
        type(decor(reject), R.id.et1, "截图是假的");
        ((CheckBox) reject.findViewById(R.id.checkbox)).setChecked(true);
        // With the complaint box checked, sending without a screenshot is refused, so the next
        // steps supply an image.
        click(reject, R.id.button1);
        assertEquals("投诉用户 必须上传数据截图", toast());
        click(reject, R.id.imgView2);
        tap(popup(), "打开相册");
        Intent pick = shadowOf(reject).getNextStartedActivityForResult().intent;
        File png = new File(reject.getCacheDir(), "proof.png");
        // An empty PNG is enough, because only its uri is handed back as the album result.
        new FileOutputStream(png).close();
        shadowOf(reject).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png))); // 8
        // Resets the toast and clicks send on every check until the screenshot refusal stops
        // appearing; the last click is the one that sends.
        waitFor(() -> { ShadowToast.reset(); click(reject, R.id.button1); return !"投诉用户 必须上传数据截图".equals(toast()); }); // 54
        waitFor(reject::isFinishing);
        assertEquals("已驳回并投诉", toast());
        // A successful reject closes both the reject page and the examine page behind it.
        assertTrue(examine2.isFinishing());
        // The complaint must show as complaint_count 1 in the reply of request 25 for the task.
        assertTrue(post(25, form("task_id", id)).contains("\"complaint_count\":1"));

        tap(decor(d), "导出数据"); // the reviewed ones (default), in detail
        TaskGetDataActivity export = nextScreen(d, TaskGetDataActivity.class);
        // Chooses RadioButton22 before exporting; the toast that follows ends with the file's URL,
        // and the substring from its first "http" is fetched below.
        click(export, R.id.RadioButton22);
        click(export, R.id.button11); // 83
        waitFor(export::isFinishing);
        try (Response file = new OkHttpClient().newCall(new Request.Builder().url(toast().substring(toast().indexOf("http"))).build()).execute()) {
            // The CSV must be exactly a header plus two rows, w1 then w2: w1 as 已完成 and w2 as 投诉,
            // each with a timestamp, quoted content and an empty image field.
            String time = ",\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,";
            assertTrue(file.body().string().matches("会员ID,状态,提交时间,提交内容,图片地址\n" + w1.getMember_id() + ",已完成" + time
                    + "\"已关注公众号\",\"\"\n" + w2.getMember_id() + ",投诉" + time + "\"假截图\",\"\"\n"));
        }

        loginAs("13900000301"); // the passed worker's My tab shows the reward in the balance
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tab4Button);
        // The reward of 1 for the passed submission must appear as 1.00 on the worker's My tab.
        waitFor(() -> find(decor(main), "1.00") != null);
    }

    /**
     * Builds and sets up the activity from the given intent, and returns the controller so that
     * callers can pause and resume it later.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        waitFor(() -> true);
        return c;
    }

    static Intent task(Class<?> cls, String id) {
        // Every screen opened this way takes the task id as the string extra data.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("data", id);
    }

    @Test
    public void editPausedTask() throws Exception {
        loginAs(PUBLISHER);
        String id = publishTask("编辑前标题");
        // The task is paused first, since 修改 is refused on a listed task.
        post(27, form("task_id", id, "type", "1"));
        TaskManageDetailsActivity d = open(TaskManageDetailsActivity.class, task(TaskManageDetailsActivity.class, id)).get();
        waitFor(() -> find(decor(d), "修改") != null);
        tap(decor(d), "修改");
        // the task's type, 注册, is gone from the list (5): publishing asks for a type
        java.util.List<com.google.gson.JsonElement> types = ((com.google.gson.JsonObject) ReflectionHelpers.getField(
                ReflectionHelpers.getField(server, "store"), "data")).getAsJsonArray("categories").asList();
        // Removes the first category from the server's stored data while the edit page loads. The
        // finally block puts it back even if opening the page fails, so later tests see the full
        // list.
        com.google.gson.JsonElement gone = types.remove(0);
        EditTaskActivity edit;
        try {
            edit = nextScreen(d, EditTaskActivity.class); // 31, 19, 5
            waitFor(() -> find(decor(edit), "编辑前标题") != null);
        } finally {
            types.add(0, gone);
        }
        type(decor(edit), R.id.et1, "编辑后标题");
        // the page made anew while the camera is open: the camera's answer finds no file
        open(EditTaskActivity.class, edit.getIntent()).get().onActivityResult(1001, Activity.RESULT_OK, new Intent());
        assertEquals("拍照失败!", toast());
        type(decor(edit), R.id.et3, "."); // a lone point, then the price again
        type(decor(edit), R.id.et3, "1");
        click(edit, R.id.button11);
        // Because the task's type was missing when the page loaded, saving is refused until a type
        // is chosen; tapping 下载 chooses one.
        assertEquals("请选择任务类型", toast());
        tap(decor(edit), "下载");
        // Clears the last toast so the wait below can tell a new toast from the earlier refusal.
        ShadowToast.reset();
        click(edit, R.id.button11); // 35
        // Stops on either a finishing page or any toast; the assert then shows which of the two it
        // was.
        waitFor(() -> edit.isFinishing() || toast() != null);
        assertEquals("修改成功", toast());
        assertTrue(post(19, form("task_id", id)).contains("编辑后标题"));
    }

    @Test
    public void autoRefreshPlanIsAddedAndListed() throws Exception {
        loginAs(PUBLISHER);
        String id = publishTask("刷新任务");
        ActivityController<TaskRefreshActivity> c = open(TaskRefreshActivity.class, task(TaskRefreshActivity.class, id));
        waitFor(() -> find(decor(c.get()), "还没有刷新记录，现在去添加") != null); // 36
        click(c.get(), R.id.button1);
        AddTaskRefreshActivity add = nextScreen(c.get(), AddTaskRefreshActivity.class);
        waitFor(() -> ((TextView) add.findViewById(R.id.tv4)).getText().toString().endsWith("次")); // 6: refresh count
        type(decor(add), R.id.et1, "早间刷新");
        click(add, R.id.button1);
        // Confirms the start time as it is shown.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        click(add, R.id.button2);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The year picker is the first child of the group that holds the 年 label; raising it by
        // one puts the end a year later.
        NumberPicker year = (NumberPicker) ((android.view.ViewGroup) find(picker, "年").getParent()).getChildAt(0);
        year.setValue(year.getValue() + 1); // ends a year later
        tap(picker, "确认");
        click(add, R.id.button3);
        tap(popup(), "1小时");
        click(add, R.id.button11); // 37
        waitFor(add::isFinishing);
        assertEquals("自动刷新已设置", toast());
        // Pausing and resuming the refresh list reloads it, so the new plan appears.
        c.pause().resume();
        waitFor(() -> find(decor(c.get()), "早间刷新") != null);
    }

    @Test
    public void redPacketAndVideoForATask() throws Exception {
        loginAs(PUBLISHER);
        String id = publishTask("红包视频任务");
        double before = balance();
        AddTaskRedActivity red = open(AddTaskRedActivity.class, task(AddTaskRedActivity.class, id)).get();
        // The 5 typed into et1 is the amount the balance must drop by after sending; et2 is set to
        // 2.
        type(decor(red), R.id.et1, "5");
        type(decor(red), R.id.et2, "2");
        click(red, R.id.button11); // 38
        waitFor(red::isFinishing);
        assertEquals("红包已发放，完成任务的人可以领取", toast());
        assertEquals(before - 5, balance(), 0.001);

        AddTaskVideoActivity video = open(AddTaskVideoActivity.class, task(AddTaskVideoActivity.class, id)).get();
        // Without a video, the send is refused at once.
        click(video, R.id.button11);
        assertEquals("请先上传做单视频", toast());
        click(video, R.id.imgView);
        Intent chooser = shadowOf(video).getNextStartedActivityForResult().intent;
        File clip = new File(video.getCacheDir(), "clip.mp4");
        // The clip is given 16 bytes, unlike the empty proof image in the review test.
        try (FileOutputStream out = new FileOutputStream(clip)) { out.write(new byte[16]); }
        shadowOf(video).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip))); // 8
        // As with the proof image, the send is retried with a reset toast until the missing-video
        // refusal stops appearing.
        waitFor(() -> { ShadowToast.reset(); click(video, R.id.button11); return !"请先上传做单视频".equals(toast()); }); // 40
        waitFor(video::isFinishing);
        assertEquals("视频已提交", toast());
    }

    @Test
    public void bidForHomeSlot() throws Exception {
        loginAs(PUBLISHER);
        String title = "竞价任务";
        publishTask(title);
        ActivityController<BiddingActivity> c = open(BiddingActivity.class, new Intent(RuntimeEnvironment.getApplication(), BiddingActivity.class));
        click(c.get(), R.id.button1);
        BiddingPayActivity pay = nextScreen(c.get(), BiddingPayActivity.class); // 13
        android.webkit.WebView rules = pay.findViewById(R.id.webView);
        waitFor(() -> shadowOf(rules).getLastLoadDataWithBaseURL() != null); // the rules' colour style keeps its "#"
        assertTrue(shadowOf(rules).getLastLoadDataWithBaseURL().data.contains("color:#e53935\">出价从余额中扣除"));
        click(pay, R.id.button3);
        Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
        // Builds the pick screen from the very intent the pay page started, since Robolectric only
        // records that start and does not run the screen.
        BiddingTaskSelListActivity sel = open(BiddingTaskSelListActivity.class, pick).get(); // 15
        waitFor(() -> find(decor(sel), title) != null);
        tap(decor(sel), title);
        // Tapping a task finishes the pick screen with a result, which is then handed back to the
        // pay page by hand.
        assertTrue(sel.isFinishing());
        shadowOf(pay).receiveResult(pick, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        assertTrue(find(decor(pay), title) != null);
        // Bids 3 for the chosen task.
        type(decor(pay), R.id.et1, "3");
        click(pay, R.id.button2); // 16
        waitFor(pay::isFinishing);
        assertEquals("竞价成功", toast());
        c.pause().resume(); // 17: today's bids
        waitFor(() -> find(decor(c.get()), title) != null);
    }
}
