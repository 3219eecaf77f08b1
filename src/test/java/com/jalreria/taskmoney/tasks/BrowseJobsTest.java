/*
 * Exercises the task-browsing screens under Robolectric. Each test first sets up server data
 * through the inherited post and loginAs helpers, then launches MainActivity or a list screen and
 * drives its views. Assertions read list rows through the RecyclerView helpers. Navigation is
 * checked with next, which consumes the intent the screen started and checks its target class. The
 * hall test also publishes tasks until there are at least twelve, so that a second page exists to
 * load.
 */
package com.jalreria.taskmoney.tasks;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.jalreria.taskmoney.AppTest;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.ui.activity.MainActivity;
import com.jalreria.taskmoney.ui.activity.home.SearchActivity;
import com.jalreria.taskmoney.ui.activity.home.SignBoardActivity;
import com.jalreria.taskmoney.ui.activity.home.TaskDetailsActivity;
import com.jalreria.taskmoney.ui.activity.home.TaskListActivity;
import com.jalreria.taskmoney.ui.activity.home.TaskRedListActivity;
import com.jalreria.taskmoney.ui.fragment.hall.HallListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding tasks: the home page, the hall, search and the one-hour list. */
public class BrowseJobsTest extends AppTest {

    /**
     * Passed to loginAs wherever a test acts as the publisher.
     */
    static final String PUBLISHER = "13800000001";

    /** Row pos of a list laid out inside another one. */
    static View holder(RecyclerView rv, int pos) {
        // Only positions that are laid out have a holder. For an unbound position,
        // findViewHolderForAdapterPosition gives null and reading itemView throws.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Removes the intent from the shadow's queue, so consecutive calls see consecutive starts. It
     * fails if nothing was started or the target is another class.
     */
    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void homeShowsBidsNoticesAndRecommendedAndItsButtonsLeadOn() throws Exception {
        loginAs(PUBLISHER);
        // A bid on task 1 at price 2, which becomes the header bid list's single entry checked
        // below.
        post(16, new FormBody.Builder().add("task_id", "1").add("price", "2").build());
        // Request 30 on task 3 is what puts 为作品投一票 first among the recommended rows, at position
        // 2.
        post(30, new FormBody.Builder().add("task_id", "3").add("type", "2").add("hour", "1").build());
        MainActivity main = launch(MainActivity.class);
        // The home fragment is found by its tag as spelled. Its list holds the header at 0, the
        // all-tasks row at 1 and recommended tasks from 2.
        RecyclerView rv = main.getSupportFragmentManager().findFragmentByTag("HomeFramgent").getView().findViewById(R.id.RecyclerView);
        // Waits for at least five items: the header, the all-tasks row and at least three
        // recommended tasks.
        waitFor(() -> count(rv) >= 5); // header, the all-tasks button, the recommended tasks
        View header = row(rv, 0);
        RecyclerView bids = header.findViewById(R.id.recyclerView);
        assertEquals(1, count(bids));
        assertTrue(texts(holder(bids, 0)).contains("关注公众号并截图"));
        View notice = holder(header.findViewById(R.id.AutoRecyclerView), 0);
        assertTrue(texts(notice).contains("新手答题通过后即可发布任务"));
        // Tapping a notice must open TextActivity, and next fails on any other target.
        notice.performClick();
        next(main, com.jalreria.taskmoney.ui.activity.TextActivity.class);
        assertTrue(texts(row(rv, 2)).contains("为作品投一票")); // the recommended one comes first

        // The header's button1 switches to the hall tab, which opens its pager on index 1.
        header.findViewById(R.id.button1).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("HallFragment") != null);
        ViewPager pager = main.getSupportFragmentManager().findFragmentByTag("HallFragment").getView().findViewById(R.id.ViewPager);
        assertEquals(1, pager.getCurrentItem()); // 热门
        click(main, R.id.tab1Button);
        // After going back home, the all-tasks row opens the hall on index 0. The wait is on
        // isVisible rather than on the tag, because the fragment already exists from the previous
        // step.
        row(rv, 1).findViewById(R.id.button1).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("HallFragment").isVisible());
        assertEquals(0, pager.getCurrentItem()); // 全部

        click(main, R.id.tab1Button);
        // Each of these header buttons starts its own screen. next consumes each intent, so every
        // check reads only the start that its own click made.
        row(rv, 0).findViewById(R.id.button2).performClick();
        // The one-hour list is told which list to show through the int extra named type.
        assertEquals(TaskListActivity.TYPE_1, next(main, TaskListActivity.class).getIntExtra("type", 0));
        row(rv, 0).findViewById(R.id.button4).performClick();
        next(main, SignBoardActivity.class);
        row(rv, 0).findViewById(R.id.button5).performClick();
        next(main, TaskRedListActivity.class);
    }

    @Test
    public void hallPagesSortsAndFiltersByCategory() throws Exception {
        loginAs("13900001400"); // a worker finishes 为作品投一票 once, the most finished task
        // Requests 20, 21 and 44 on task 3 record one finish, which the popularity sort below
        // relies on.
        post(20, new FormBody.Builder().add("task_id", "3").build());
        post(21, new FormBody.Builder().add("task_id", "3").add("content", "").add("img", "").build());
        loginAs(PUBLISHER);
        post(44, new FormBody.Builder().add("task_id", "3").build());
        // Reads the current task total, then publishes category 2 tasks until it reaches 12. Page
        // 1 then holds 10 tasks and page 2 the rest. If the total is already 12 or more, nothing
        // is added and total keeps its value.
        int total = JsonParser.parseString(post(4, new FormBody.Builder().build())).getAsJsonObject()
                .getAsJsonObject("data").get("total").getAsInt();
        for (; total < 12; total++) {
            post(9, new FormBody.Builder().add("cate_id", "2").add("task_title", "关注账号" + total).add("reward", "0.10")
                    .add("reward_num", "1").add("operation", "[{\"type\":4,\"action\":\"关注\",\"source\":\"\",\"img\":\"\"}]").build());
        }
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tab2Button);
        Fragment hall = main.getSupportFragmentManager().findFragmentByTag("HallFragment");
        // The hall holds four child list fragments. The first is the unfiltered list.
        waitFor(() -> hall.getChildFragmentManager().getFragments().size() == 4);
        Fragment all = hall.getChildFragmentManager().getFragments().get(0);
        RecyclerView rv = all.getView().findViewById(R.id.RecyclerView);
        // A page holds 10 tasks. autoLoadMore starts the footer animation, so the looper is
        // advanced two seconds before page 2 can be appended.
        waitFor(() -> count(rv) == 10); // page 1
        ((SmartRefreshLayout) all.getView().findViewById(R.id.RefreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the footer's animation
        // Copied because the lambda needs an effectively final value.
        int want = total;
        waitFor(() -> count(rv) == want); // page 2 appended

        // Changing the sort reloads from page 1. The count drops back to 10 and row 0 becomes the
        // top task of the new order.
        all.getView().findViewById(R.id.typeButton3).performClick(); // 赏金: highest reward first, from page 1 again
        waitFor(() -> count(rv) == 10 && texts(row(rv, 0)).contains("注册网站账号"));
        all.getView().findViewById(R.id.typeButton4).performClick(); // 人气: most finished first
        waitFor(() -> count(rv) == 10 && texts(row(rv, 0)).contains("为作品投一票"));

        all.getView().findViewById(R.id.selTypeButton).performClick();
        // The category popup has five entries. Confirming with button2 applies the choice and
        // reloads the list.
        RecyclerView cates = popup().findViewById(R.id.recyclerView);
        assertEquals(5, count(cates));
        row(cates, 2).performClick(); // 下载: no task of this kind
        popup().findViewById(R.id.button2).performClick();
        waitFor(() -> count(rv) == 0);
        all.getView().findViewById(R.id.selTypeButton).performClick();
        // With row 0 chosen as well, the filter matches exactly one task.
        row(popup().findViewById(R.id.recyclerView), 0).performClick(); // 注册 as well
        popup().findViewById(R.id.button2).performClick();
        waitFor(() -> count(rv) == 1 && texts(row(rv, 0)).contains("注册网站账号"));

        // the 高价 tab lists the best paid first
        ((ViewGroup) ((ViewGroup) hall.getView().findViewById(R.id.SlidingTabLayout)).getChildAt(0)).getChildAt(3).performClick();
        // The 高价 fragment is picked by the int 3 in its arguments rather than by its place in the
        // fragment list.
        Fragment high = hall.getChildFragmentManager().getFragments().stream()
                .filter(f -> com.evrirex.ui_mvplibrary.utils.BundleUtils.getInt(f.getArguments()) == 3).findFirst().get();
        RecyclerView hi = high.getView().findViewById(R.id.RecyclerView);
        waitFor(() -> count(hi) == 10 && texts(row(hi, 0)).contains("注册网站账号"));

        // a reply whose data is null empties the list instead of crashing
        ((HallListFragment) all).httpOnSuccess(4, JsonNull.INSTANCE, null);
        assertEquals(0, count(rv));
    }

    @Test
    public void searchListsMatchesAndAnEmptyFieldClearsTheList() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.searchButton).performClick();
        // Robolectric records started activities but does not launch them, so the search screen is
        // built from the recorded intent.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next(main, SearchActivity.class)).setup().get();
        RecyclerView rv = search.findViewById(R.id.RecyclerView);
        EditText et = search.findViewById(R.id.et1);
        // Typing alone starts the search; no button is pressed.
        et.setText("投票");
        waitFor(() -> count(rv) == 1);
        View hit = row(rv, 0);
        assertTrue(texts(hit).contains("为作品投一票"));
        hit.performClick();
        // The details page receives the task id as the string extra named data.
        assertEquals("3", next(search, TaskDetailsActivity.class).getStringExtra("data"));
        et.setText("");
        waitFor(() -> count(rv) == 0);

        // cleared while the search is on its way: its late reply leaves the list empty
        et.setText("投票");
        et.setText("");
        // The assertion waits until after that reply, so it shows the reply was ignored and not
        // merely still pending.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the reply has come
        assertEquals(0, count(rv));
    }

    @Test
    public void oneHourListShowsItsEmptyPageThenTheTaskAfterARefresh() throws Exception {
        MainActivity main = launch(MainActivity.class);
        RecyclerView home = main.getSupportFragmentManager().findFragmentByTag("HomeFramgent").getView().findViewById(R.id.RecyclerView);
        waitFor(() -> count(home) > 0);
        // Row 0's button2 opens the one-hour list, as in the home test.
        row(home, 0).findViewById(R.id.button2).performClick();
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class, next(main, TaskListActivity.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.RecyclerView);
        TextView empty = list.findViewById(R.id.errorView);
        // The empty view turns visible once the first load returns no tasks.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, count(rv));
        assertTrue(texts(list.getWindow().getDecorView()).contains("一小时审核"));

        loginAs(PUBLISHER);
        // The publisher's request 28 on task 2 adds it to the one-hour list. The open screen only
        // sees it after autoRefresh reloads, and the empty view is hidden again.
        post(28, new FormBody.Builder().add("task_id", "2").build());
        ((SmartRefreshLayout) list.findViewById(R.id.RefreshLayout)).autoRefresh();
        waitFor(() -> count(rv) == 1);
        assertTrue(texts(row(rv, 0)).contains("注册网站账号"));
        assertEquals(View.GONE, empty.getVisibility());
    }
}
