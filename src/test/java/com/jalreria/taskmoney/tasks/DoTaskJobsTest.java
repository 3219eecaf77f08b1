/*
 * Tests the worker's side of a task under Robolectric: the details page, sign-up and proof, the
 * task menu and favourites, the accepted-task tabs, rejection reasons, the pending summary, video
 * playback and QR steps. Setup runs through the inherited loginAs and post helpers. rejected
 * chains a worker's sign-up and submission with the publisher's rejection, and returns the join id
 * that status later looks up in joins. Each new screen is opened with open, which builds the
 * activity from the intent the previous screen recorded, because Robolectric records starts
 * without launching them.
 */
package com.jalreria.taskmoney.tasks;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jalreria.taskmoney.AppTest;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.ui.activity.ImgActivity;
import com.jalreria.taskmoney.ui.activity.MainActivity;
import com.jalreria.taskmoney.ui.activity.TextActivity;
import com.jalreria.taskmoney.ui.activity.home.PendingActivity;
import com.jalreria.taskmoney.ui.activity.home.TaskDetailsActivity;
import com.jalreria.taskmoney.ui.activity.home.VideoPlayerActivity;
import com.jalreria.taskmoney.ui.activity.my.CollectionActivity;
import com.jalreria.taskmoney.ui.activity.my.MyTaskManageActivity;
import com.jalreria.taskmoney.ui.activity.my.MyTaskViewReasonActivity;
import com.jalreria.taskmoney.ui.activity.my.im.IMActivity;

import com.evrirex.ui_mvplibrary.utils.FrescoUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import okhttp3.FormBody;

import static com.jalreria.taskmoney.tasks.BrowseJobsTest.next;
import static com.jalreria.taskmoney.net.api.ApiRequestTask.BASE_URL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Doing tasks: details, sign-up, steps and proof; the task menu; my accepted tasks; rejections; pending; images and video. */
public class DoTaskJobsTest extends AppTest {

    /**
     * Checks the intent's target, creates the activity from that intent and runs it through setup.
     * It then idles the main looper so that work posted during setup has run.
     */
    static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a;
    }

    /** Opens the task from its card on the home page. */
    static TaskDetailsActivity details(MainActivity main, String title) {
        // More than two home items means the recommended cards are present. The card whose text
        // contains title is tapped, and the method returns once the bottom navigation view is
        // visible.
        RecyclerView home = main.getSupportFragmentManager().findFragmentByTag("HomeFramgent").getView().findViewById(R.id.RecyclerView);
        waitFor(() -> count(home) > 2);
        rowWith(home, title).performClick();
        TaskDetailsActivity d = open(next(main, TaskDetailsActivity.class), TaskDetailsActivity.class);
        waitFor(() -> d.findViewById(R.id.navigationView).getVisibility() == View.VISIBLE);
        return d;
    }

    /** Taps tab i of the page's tab bar. */
    static void tab(Activity a, int i) {
        ((android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(R.id.SegmentTabLayout)).getChildAt(0)).getChildAt(i).performClick();
        // Idles so the tab click's posted work runs before the caller looks up that tab's
        // fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The row of the list that shows the text. */
    static View rowWith(RecyclerView rv, String text) {
        // Counts through the adapter but reads each row through its laid-out holder, so the row
        // must be on screen. The first match wins.
        for (int i = 0; i < count(rv); i++) if (texts(row(rv, i)).contains(text)) return row(rv, i);
        // The message carries all the list's text, to show what was there instead.
        throw new AssertionError("no row with " + text + " in " + texts(rv));
    }

    /** The status of one of the worker's join records. */
    static int status(String joinId) throws Exception {
        // Linear search by id, comparing the ids as strings. The status is read as an int.
        for (com.google.gson.JsonElement j : joins())
            if (j.getAsJsonObject().get("id").getAsString().equals(joinId)) return j.getAsJsonObject().get("status").getAsInt();
        throw new AssertionError("no join " + joinId);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The worker's join records (request 22), newest first. */
    static JsonArray joins() throws Exception {
        // Returns the data array of request 22's reply. joins().get(0) in the sign-up test relies
        // on the newest-first order.
        return JsonParser.parseString(post(22, new FormBody.Builder().build())).getAsJsonObject().getAsJsonArray("data");
    }

    /** The worker signs up for and submits the task, and the publisher rejects it; returns the join id. */
    static String rejected(String worker, String taskId) throws Exception {
        // As the worker: sign up with 20, then submit with 21, passing empty text and one image
        // URL.
        loginAs(worker);
        post(20, new FormBody.Builder().add("task_id", taskId).build());
        post(21, new FormBody.Builder().add("task_id", taskId).add("content", "").add("img", BASE_URL + "files/proof.png,").build());
        String id = null;
        // Takes the join id by task id. If several joins match, the last one scanned wins; if none
        // does, id stays null.
        for (com.google.gson.JsonElement j : joins())
            if (j.getAsJsonObject().get("task_id").getAsString().equals(taskId)) id = j.getAsJsonObject().get("id").getAsString();
        // As the publisher, request 54 rejects that join. The reason text is what the reason page
        // shows later.
        loginAs("13800000001");
        post(54, new FormBody.Builder().add("task_id", taskId).add("id", id).add("reason", "截图不清楚").build());
        // Ends logged in as the worker, so callers go on from the worker's side.
        loginAs(worker);
        return id;
    }

    @Test
    public void signUpDoTheStepsAndSubmitProof() throws Exception {
        loginAs("13900000101");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        MainActivity main = launch(MainActivity.class);
        TaskDetailsActivity d = details(main, "注册网站账号");
        assertEquals("注册网站账号", text(d, R.id.tv1));
        assertEquals("10", text(d, R.id.tv4));
        assertEquals("支持设备：安卓", text(d, R.id.tv10));
        assertEquals("点击报名", text(d, R.id.button11));
        // popup reads the latest popup window, which here is the one the details page opened over
        // itself.
        popup().findViewById(R.id.button3).performClick(); // the newcomer window closes

        // The wait ends as soon as the title differs, meaning another task has loaded.
        click(d, R.id.button10); // 换一个
        waitFor(() -> !text(d, R.id.tv1).equals("注册网站账号"));
        click(d, R.id.button11); // 点击报名
        // After sign-up, button11 becomes the submit button with a countdown in its label.
        waitFor(() -> text(d, R.id.button11).startsWith("提交验证（"));
        assertEquals("报名成功，请在规定时间内提交验证", ShadowToast.getTextOfLatestToast());

        click(d, R.id.button11); // no proof image yet
        assertEquals("请上传验证图", ShadowToast.getTextOfLatestToast());

        RecyclerView steps = d.findViewById(R.id.recyclerView);
        // The last step's position is computed once and reused after the picker returns.
        int imgStep = count(steps) - 1; // the last step asks for the screenshot
        row(steps, imgStep).findViewById(R.id.addImgButton).performClick();
        // Row 1 of the picture popup chooses the gallery. Its ACTION_PICK intent is answered below
        // with a three-byte temporary file.
        row(popup().findViewById(R.id.recyclerView), 1).performClick(); // 打开相册
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File shot = File.createTempFile("shot", ".png");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        // imgView2 shows once the picked image is attached to that step.
        waitFor(() -> row(steps, imgStep).findViewById(R.id.imgView2).getVisibility() == View.VISIBLE);

        click(d, R.id.button11);
        // A successful submission sets the button to 审核中 and disables it. The newest join then has
        // status 2.
        waitFor(() -> text(d, R.id.button11).equals("审核中"));
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
        assertFalse(d.findViewById(R.id.button11).isEnabled());
        assertEquals(2, joins().get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void taskMenuTogglesTheFavouriteWhichTheFavouritesListShows() throws Exception {
        loginAs("13900000102");
        MainActivity main = launch(MainActivity.class);
        TaskDetailsActivity d = details(main, "关注公众号并截图");
        // rightTV opens the task menu. The favourite item's state is read from its left drawable,
        // compared by resource id through the drawable shadow.
        click(d, R.id.rightTV);
        TextView fav = popup().findViewById(R.id.button5);
        assertEquals(R.drawable.icon_taskdetails_sc_false, shadowOf(fav.getCompoundDrawables()[0]).getCreatedFromResId());
        fav.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // the page reloads the task; the menu opened again shows the new icon
        waitFor(() -> {
            click(d, R.id.rightTV);
            return shadowOf(((TextView) popup().findViewById(R.id.button5)).getCompoundDrawables()[0]).getCreatedFromResId()
                    == R.drawable.icon_taskdetails_sc_true;
        });
        popup().findViewById(R.id.button1).performClick(); // 新人须知
        // The 新人须知 item opens TextActivity with type 8.
        assertEquals(8, next(d, TextActivity.class).getIntExtra("type", 0));

        click(main, R.id.tab4Button);
        RecyclerView my = main.getSupportFragmentManager().findFragmentByTag("MyFragment").getView().findViewById(R.id.RecyclerView);
        // The My page list has four rows, and row 3 carries the favourites button.
        waitFor(() -> count(my) == 4);
        row(my, 3).findViewById(R.id.button7).performClick(); // 我的收藏
        CollectionActivity c = open(next(main, CollectionActivity.class), CollectionActivity.class);
        RecyclerView rv = c.findViewById(R.id.RecyclerView);
        // The task just added is this account's only favourite.
        waitFor(() -> count(rv) == 1);
        assertTrue(texts(row(rv, 0)).contains("关注公众号并截图"));
    }

    @Test
    public void myAcceptedTasksByTabAndGivingOneUp() throws Exception {
        loginAs("13900000103");
        // Both sign-ups stay unsubmitted, so both tasks appear in the 待提交 tab.
        post(20, new FormBody.Builder().add("task_id", "1").build());
        post(20, new FormBody.Builder().add("task_id", "3").build());
        MainActivity main = launch(MainActivity.class);
        // dclButton opens PendingActivity, whose button1 leads to the accepted-task manager.
        click(main, R.id.dclButton);
        PendingActivity pending = open(next(main, PendingActivity.class), PendingActivity.class);
        click(pending, R.id.button1);
        MyTaskManageActivity m = open(next(pending, MyTaskManageActivity.class), MyTaskManageActivity.class);
        tab(m, 1); // 待提交
        // Tab 1's fragment is found by the tag f1, and it only exists after that tab has been
        // chosen.
        waitFor(() -> m.getSupportFragmentManager().findFragmentByTag("f1") != null);
        RecyclerView rv = m.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.RecyclerView);
        waitFor(() -> count(rv) == 2);
        rowWith(rv, "为作品投一票").findViewById(R.id.button2).performClick(); // give it up (45)
        // Giving a task up removes its row and leaves the other task.
        waitFor(() -> count(rv) == 1);
        assertEquals("已放弃该任务", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(row(rv, 0)).contains("关注公众号并截图"));
    }

    @Test
    public void aRejectedSubmissionShowsItsReasonAndOffersAppealConsultAndRedo() throws Exception {
        String first = rejected("13900000104", "1");
        // Both rejections are for the same worker, on tasks 1 and 3, and that worker stays logged
        // in.
        String second = rejected("13900000104", "3");
        MainActivity main = launch(MainActivity.class);
        main.startActivity(new Intent(main, MyTaskManageActivity.class));
        MyTaskManageActivity m = open(shadowOf(main).getNextStartedActivity(), MyTaskManageActivity.class);
        tab(m, 3); // 不合格
        waitFor(() -> m.getSupportFragmentManager().findFragmentByTag("f3") != null);
        RecyclerView rows = m.getSupportFragmentManager().findFragmentByTag("f3").getView().findViewById(R.id.RecyclerView);
        // Both rejected joins appear under the 不合格 tab.
        waitFor(() -> count(rows) == 2);
        rowWith(rows, "关注公众号并截图").findViewById(R.id.button2).performClick(); // 查看原因 of the first
        MyTaskViewReasonActivity r = open(next(m, MyTaskViewReasonActivity.class), MyTaskViewReasonActivity.class);
        RecyclerView rv = r.findViewById(R.id.RecyclerView);
        // The reason page lists three items. Row 1 holds the submitted images, one of them here
        // from the single URL.
        waitFor(() -> count(rv) == 3);
        assertTrue(texts(rv).contains("截图不清楚"));
        RecyclerView imgs = row(rv, 1).findViewById(R.id.recyclerView);
        assertEquals(1, count(imgs));
        BrowseJobsTest.holder(imgs, 0).performClick();
        // The viewer gets one page for the one image, and backButton finishes it.
        ImgActivity img = open(next(r, ImgActivity.class), ImgActivity.class);
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) img.findViewById(R.id.ViewPager2)).getAdapter().getItemCount());
        click(img, R.id.backButton);
        assertTrue(img.isFinishing());

        View bar = r.findViewById(R.id.navigationRoot);
        bar.findViewById(R.id.button3).performClick(); // 咨询
        // Each button may start its screen only after a posted step, so the test waits until a
        // start is queued before consuming it.
        waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
        assertEquals(IMActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        bar.findViewById(R.id.button1).performClick(); // 申诉
        waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
        assertEquals(IMActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        // After the appeal, the first join has status 7.
        assertEquals(7, status(first));

        // getIntent builds the reason page's intent for a given join id.
        main.startActivity(MyTaskViewReasonActivity.getIntent(main, second));
        MyTaskViewReasonActivity r2 = open(shadowOf(main).getNextStartedActivity(), MyTaskViewReasonActivity.class);
        waitFor(() -> count(r2.findViewById(R.id.RecyclerView)) == 3);
        r2.findViewById(R.id.navigationRoot).findViewById(R.id.button2).performClick(); // 重新提交
        // 重新提交 finishes the reason page, opens task 3's details and sets the second join back to
        // status 1.
        waitFor(r2::isFinishing);
        assertEquals("3", next(r2, TaskDetailsActivity.class).getStringExtra("data"));
        assertEquals(1, status(second));
    }

    @Test
    public void pendingShowsWhatWaitsForMe() throws Exception {
        String id = rejected("13900000105", "1");
        // Request 57 is sent with the task id and the join id from the rejection.
        post(57, new FormBody.Builder().add("task_id", "1").add("join_id", id).build());
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.dclButton);
        PendingActivity p = open(next(main, PendingActivity.class), PendingActivity.class);
        // The pending page reports waiting items on two lines and none on the other two.
        waitFor(() -> text(p, R.id.tv1).equals("你有待处理的接单任务") && text(p, R.id.tv4).equals("你有待处理的咨询任务")
                && text(p, R.id.tv2).equals("你没有待处理的申诉") && text(p, R.id.tv3).equals("你没有待处理的投诉"));
        // tv11 is shown while tv22 stays hidden.
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv11).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.tv22).getVisibility());
    }

    @Test
    public void theTaskVideoPlaysPausesGoesFullScreenAndTakesSettings() throws Exception {
        loginAs("13800000001");
        // As the publisher, request 40 gives task 2 a video URL, which the details page's button1
        // then plays.
        post(40, new FormBody.Builder().add("task_id", "2").add("url", "http://127.0.0.1/v.mp4").build());
        loginAs("13900000106");
        MainActivity main = launch(MainActivity.class);
        TaskDetailsActivity d = details(main, "注册网站账号");
        click(d, R.id.button1);
        VideoPlayerActivity v = open(next(d, VideoPlayerActivity.class), VideoPlayerActivity.class);
        android.widget.ImageView icon = v.findViewById(R.id.playerIcon);
        // The icon shows the pause image while playing and the play image when paused. Two taps
        // bring it back to playing.
        assertEquals(R.drawable.icon_pause, shadowOf(icon.getDrawable()).getCreatedFromResId()); // playing
        icon.performClick();
        assertEquals(R.drawable.icon_player, shadowOf(icon.getDrawable()).getCreatedFromResId()); // paused
        icon.performClick();
        assertEquals(R.drawable.icon_pause, shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(v, R.id.qpIcon);
        // qpIcon asks for landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v.getRequestedOrientation());
        click(v, R.id.gdIcon);
        // gdIcon opens the settings popup. Choosing tv4 marks it with the text colour 0xFF00A2FE.
        TextView rate = popup().findViewById(R.id.tv4);
        rate.performClick();
        assertEquals(0xFF00A2FE, rate.getCurrentTextColor());
    }

    /**
     * Native graphics give real bitmap pixels, so the QR image drawn here can be decoded again by
     * the app.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aQrStepIsDecodedAndItsLinkOpened() throws Exception {
        String link = "https://example.com/qr";
        File png = File.createTempFile("qrcode", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            // The QR code for the link is written to a temporary PNG, and its file URI becomes the
            // step image.
            CodeUtils.createImage(link, 300, 300, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String img = Uri.fromFile(png).toString();
        loginAs("13800000001");
        // Publishes a category 5 task with two QR steps. The first points at the PNG; the second
        // adds .gone to the path, a file that does not exist, so its image never loads. The new
        // task id is read from the reply.
        String task = JsonParser.parseString(post(9, new FormBody.Builder().add("cate_id", "5").add("task_title", "扫码看页面")
                .add("reward", "0.10").add("reward_num", "2").add("operation", "[{\"type\":2,\"action\":\"扫码\",\"source\":\"\",\"img\":\"" + img + "\"},"
                        + "{\"type\":2,\"action\":\"扫码2\",\"source\":\"\",\"img\":\"" + img + ".gone\"}]")
                .build())).getAsJsonObject().getAsJsonObject("data").get("task_id").getAsString();
        loginAs("13900000107");
        post(20, new FormBody.Builder().add("task_id", task).build());
        // Registers an activity that resolves ACTION_VIEW for the link, so the package manager
        // finds a handler for it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
        MainActivity main = launch(MainActivity.class);
        TaskDetailsActivity d = details(main, "扫码看页面");
        View step = row(d.findViewById(R.id.recyclerView), 0);
        waitFor(() -> FrescoUtils.getBitmap(Uri.parse(img)) != null); // the step shows the QR image
        // The step's button1 starts a chooser whose wrapped EXTRA_INTENT carries the link decoded
        // from the image.
        step.findViewById(R.id.button1).performClick();
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        row(d.findViewById(R.id.recyclerView), 1).findViewById(R.id.button2).performClick(); // 保存 a picture that never loaded
        // Saving the step whose image never loaded shows this toast.
        assertEquals("抱歉， 无法保存该图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTypedStepKeepsItsTextWhenDrawnAgainAndLeavingStopsTheCountdown() throws Exception {
        loginAs("13900000108");
        // The details page is built directly, with task 2's id in the data extra.
        ActivityController<TaskDetailsActivity> c = Robolectric.buildActivity(TaskDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskDetailsActivity.class).putExtra("data", "2")).setup(); // 注册网站账号
        TaskDetailsActivity d = c.get();
        waitFor(() -> text(d, R.id.tv1).equals("注册网站账号")); // the layout's own button text is 点击报名 too
        assertEquals("点击报名", text(d, R.id.button11));
        click(d, R.id.button11);
        waitFor(() -> text(d, R.id.button11).startsWith("提交验证（"));

        RecyclerView steps = d.findViewById(R.id.recyclerView);
        // Tapping the step's et1 opens an input dialog. Its editText1 text is stored for the step
        // when button1 confirms.
        row(steps, 1).findViewById(R.id.et1).performClick(); // 填写你注册的昵称
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.editText1)).setText("小王");
        input.findViewById(R.id.button1).performClick();
        // the row drawn anew, as after scrolling, shows the text its step holds
        RecyclerView.ViewHolder fresh = steps.getAdapter().createViewHolder(steps, steps.getAdapter().getItemViewType(1));
        steps.getAdapter().bindViewHolder(fresh, 1);
        assertEquals("小王", text(fresh.itemView, R.id.et1));

        c.pause().stop().destroy(); // leaving while the countdown runs stops it
        // The private field mTimer is read by reflection, and it must be null after destroy.
        assertEquals(null, ReflectionHelpers.<Object>getField(d, "mTimer"));
    }
}
