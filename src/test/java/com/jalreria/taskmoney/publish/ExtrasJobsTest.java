/*
 * Robolectric tests of a task's own refresh plans and of buying refresh packs. Screens are driven
 * through Robolectric controllers, and server state is set up through AppTest's numbered posts.
 * The first test adds a plan to task 1 and checks that it appears in task 1's refresh list but not
 * in task 2's. The second test reads the current refresh count, buys a pack from the My tab and
 * waits for the count to grow by ten. The find, form and decor helpers search for shown texts,
 * build forms from key/value pairs and reach an activity's whole window.
 */
package com.jalreria.taskmoney.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.jalreria.taskmoney.AppTest;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.ui.activity.MainActivity;
import com.jalreria.taskmoney.ui.activity.my.PurchaseRefreshActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskRefreshActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The task extras beyond ManageJobsTest: a task's own refresh plans, refresh packs from the My tab. */
@Config(qualifiers = "h1600dp") // the My tab's fourth row on screen
public class ExtrasJobsTest extends AppTest {

    /** The first shown TextView under root whose text contains s, or null. */
    static TextView find(View root, String s) {
        // Depth-first search that visits children in order. A TextView matches only if its text
        // contains s and it is shown, so hidden views are skipped; a view that is not a ViewGroup
        // ends the search at itself.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(s) && root.isShown()) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView v = find(((ViewGroup) root).getChildAt(i), s);
            if (v != null) return v;
        }
        return null;
    }

    static FormBody form(String... kv) {
        FormBody.Builder b = new FormBody.Builder();
        // kv is read as alternating key and value, so it must have an even length; with an odd
        // count, reading the last key's value goes past the end of the array and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        return b.build();
    }

    static View decor(Activity a) {
        // The decor view is the root of the activity's window, so find searches its whole view
        // tree and not only the content view.
        return a.getWindow().getDecorView();
    }

    static Activity refreshList(String taskId) {
        // setup() takes the activity through create, start and resume, so the list's load has
        // already begun when the caller starts waiting.
        return Robolectric.buildActivity(TaskRefreshActivity.class,
                TaskRefreshActivity.getIntent(RuntimeEnvironment.getApplication(), taskId)).setup().get();
    }

    @Test
    public void refreshListShowsOnlyThisTasksPlans() throws Exception {
        loginAs("13800000001");
        // Seconds since the epoch: the plan starts now and ends 7200 seconds later, with a ping of
        // 3600.
        long now = System.currentTimeMillis() / 1000;
        post(37, form("task_id", "1", "title", "任务一的计划", "reuse", "1",
                "start_time", String.valueOf(now), "end_time", String.valueOf(now + 7200), "ping", "3600"));
        Activity two = refreshList("2"); // 36 for task 2
        waitFor(() -> find(decor(two), "还没有刷新记录，现在去添加") != null);
        // Task 2's empty text is awaited first so that its list has loaded; otherwise this null
        // check could pass just because nothing had loaded yet.
        assertNull(find(decor(two), "任务一的计划"));
        Activity one = refreshList("1");
        waitFor(() -> find(decor(one), "任务一的计划") != null);
    }

    @Test
    public void refreshPackBoughtFromMyTabRaisesItsCount() throws Exception {
        loginAs("13800000001");
        // Reads the count from data.refush_count of request 77 before the My tab loads, so the
        // final check can expect n + 10.
        int n = JsonParser.parseString(post(77, form())).getAsJsonObject().getAsJsonObject("data").get("refush_count").getAsInt();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        click(main, R.id.tab4Button);
        // Waits until the count view exists and its text contains n; contains rather than equals
        // lets the view carry label text around the number.
        waitFor(() -> main.findViewById(R.id.refresh_countTV) != null
                && ((TextView) main.findViewById(R.id.refresh_countTV)).getText().toString().contains(String.valueOf(n)));
        // Climbs from the count view to the RecyclerView's direct child, the row that also holds
        // button1.
        View row = main.findViewById(R.id.refresh_countTV);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.button1).performClick(); // 我的刷新包
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PurchaseRefreshActivity.class.getName(), intent.getComponent().getClassName());
        Activity buy = Robolectric.buildActivity(PurchaseRefreshActivity.class, intent).setup().get();
        waitFor(() -> find(decor(buy), "10次/5.00元") != null); // 77
        click(buy, R.id.button2); // 78
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // Closing the purchase screen and pausing then resuming the main activity makes the My tab
        // reload; idling the main looper runs the posted work before the wait.
        buy.finish();
        c.pause().resume(); // back on the My tab: 6 again
        shadowOf(Looper.getMainLooper()).idle();
        // The pack shown as 10次/5.00元 must raise the count from n to n + 10, for example from 3 to
        // 13.
        waitFor(() -> ((TextView) main.findViewById(R.id.refresh_countTV)).getText().toString().contains(String.valueOf(n + 10)));
    }
}
