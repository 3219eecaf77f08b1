/*
 * Robolectric tests of following a publisher and of the blacklist, run against the test server
 * that AppTest's helpers reach. Each test first sets up server state by posting forms while logged
 * in as one account. It then opens screens as the same account or another and waits on list row
 * counts and on texts. The first test follows task 1's publisher from their shop, checks both
 * accounts' follow lists and then unfollows. The second has a worker submit to task 3, has the
 * publisher reject the submission with a complaint, and reads the worker's blacklist row.
 */
package com.jalreria.taskmoney.invite;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonParser;
import com.jalreria.taskmoney.AppTest;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.UserBean;
import com.jalreria.taskmoney.ui.activity.MainActivity;
import com.jalreria.taskmoney.ui.activity.home.TaskDetailsActivity;
import com.jalreria.taskmoney.ui.activity.my.FollowManageActivity;
import com.jalreria.taskmoney.ui.activity.my.HeihuListActivity;
import com.jalreria.taskmoney.ui.activity.my.ShopActivity;
import com.jalreria.taskmoney.ui.activity.my.im.IMActivity;

import org.junit.Test;

import okhttp3.FormBody;

import static com.jalreria.taskmoney.invite.InvitationJobsTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** People: follows and followers, a member's shop, the blacklist. */
public class PeopleJobsTest extends AppTest {
    /**
     * Publisher account used by both tests. The first test logs in as it to see the new follower,
     * so it must be the publisher of task 1.
     */
    static final String PUBLISHER = "13800000001";

    /** Row 3 of the "my" tab holds the buttons of the lists. */
    static View myButtons(MainActivity main) {
        // Switches to the fourth tab and waits until the MyFragment list has exactly four rows, so
        // that row(my, 3) exists when it is returned; callers then click buttons inside that row.
        click(main, R.id.tab4Button);
        RecyclerView my = list(main, "MyFragment");
        waitFor(() -> count(my) == 4);
        return row(my, 3);
    }

    @Test
    public void followingFromTheShopShowsInMyFollowsAndTheirFollowers() throws Exception {
        // This account makes the follow, and it is logged in again near the end so that the
        // unfollow is also made by it.
        UserBean me = loginAs("13900001300");
        // Reads the uid from the data of request 19's reply for task 1. The checks below expect
        // this id in the shop header, in the follow row's member_id extra and in the chat's
        // targetId.
        String publisher = JsonParser.parseString(post(19, new FormBody.Builder().add("task_id", "1").build()))
                .getAsJsonObject().getAsJsonObject("data").get("uid").getAsString();
        MainActivity main = launch(MainActivity.class);
        myButtons(main).findViewById(R.id.button6).performClick(); // 关注列表
        FollowManageActivity follows = nextScreen(main, FollowManageActivity.class);
        RecyclerView mine = list(follows, "f0");
        // Starts from an empty follow list, so the later count of 1 can only come from the follow
        // made in the shop.
        waitFor(() -> count(mine) == 0);

        main.startActivity(TaskDetailsActivity.getIntent(main, "1"));
        TaskDetailsActivity details = nextScreen(main, TaskDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.navigationView).getVisibility() == View.VISIBLE);
        click(details, R.id.imgView); // the publisher's avatar
        ShopActivity shop = nextScreen(details, ShopActivity.class);
        RecyclerView rv = shop.findViewById(R.id.RecyclerView);
        waitFor(() -> count(rv) == 4); // the header and the publisher's three tasks
        assertTrue(text(shop.findViewById(android.R.id.content), R.id.titleTV).endsWith("的店铺"));
        assertEquals("关注", text(row(rv, 0), R.id.tv4));
        String tasks = "";
        // Joins the title and reward of rows 1 to 3 as "title reward;", so the contains check
        // finds the vote task at any position among the three.
        for (int i = 1; i < 4; i++) tasks += text(row(rv, i), R.id.tv1) + " " + text(row(rv, i), R.id.tv2) + ";";
        assertTrue(tasks, tasks.contains("为作品投一票 +0.50元;"));

        row(rv, 0).findViewById(R.id.tv4).performClick(); // 关注 (47)
        waitFor(() -> text(row(rv, 0), R.id.tv4).equals("取消关注"));
        // After a single follow the header shows the publisher's id and a follower count of 1, so
        // the publisher must have had no followers before.
        assertEquals("ID:" + publisher + "    粉丝数：1", text(row(rv, 0), R.id.tv2));
        waitFor(() -> count(mine) == 1); // the follow list reloads on the shop's event
        assertTrue(texts(row(mine, 0)).endsWith("|已关注|"));
        // Tapping the follow row starts a screen with the followed id as member_id;
        // getNextStartedActivity only reads that intent and does not run the screen.
        row(mine, 0).performClick();
        assertEquals(publisher, shadowOf(follows).getNextStartedActivity().getStringExtra("member_id"));

        row(rv, 0).findViewById(R.id.tv5).performClick(); // chat with them
        Intent chat = shadowOf(shop).getNextStartedActivity();
        assertEquals(IMActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(publisher, chat.getStringExtra("targetId"));
        row(rv, 1).performClick(); // one of their tasks
        assertEquals(TaskDetailsActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        loginAs(PUBLISHER); // the publisher sees the new follower, not followed back
        FollowManageActivity theirs = launch(FollowManageActivity.class);
        ((ViewPager2) theirs.findViewById(R.id.ViewPager2)).setCurrentItem(1, false);
        // Followers are on page 1 of the ViewPager2, and the list there is looked up as f1.
        // Follows are on page 0 (f0), as used above.
        RecyclerView followers = list(theirs, "f1");
        waitFor(() -> count(followers) == 1);
        // The row's texts must be the follower's nickname followed by 加关注, because the publisher
        // has not followed back.
        assertEquals(me.getUserInfoBean().getNickname() + "|加关注|", texts(row(followers, 0)));

        // Logs back in as the follower before tapping 取消关注, then waits for both the button to
        // reset and the follow list to empty again.
        loginAs("13900001300");
        row(rv, 0).findViewById(R.id.tv4).performClick(); // 取消关注 (48)
        waitFor(() -> text(row(rv, 0), R.id.tv4).equals("关注") && count(mine) == 0);
    }

    @Test
    public void aWorkerRejectedWithAComplaintIsOnTheBlacklist() throws Exception {
        UserBean worker = loginAs("13900001301");
        // As the worker, posts request 20 and then a request 21 submission with empty content and
        // an image name for task 3. The first item in request 22's data array gives the id kept as
        // join.
        post(20, new FormBody.Builder().add("task_id", "3").build());
        post(21, new FormBody.Builder().add("task_id", "3").add("content", "").add("img", "x.png").build());
        String join = JsonParser.parseString(post(22, new FormBody.Builder().build())).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        loginAs(PUBLISHER);
        // As the publisher, rejects that item with reason 截图造假 and is_ts set to 1; the reason and
        // penalty texts asserted below come from this request.
        post(54, new FormBody.Builder().add("task_id", "3").add("id", join).add("reason", "截图造假").add("is_ts", "1").build());

        MainActivity main = launch(MainActivity.class);
        myButtons(main).findViewById(R.id.button9).performClick(); // 黑户名单
        HeihuListActivity black = nextScreen(main, HeihuListActivity.class);
        RecyclerView rv = black.findViewById(R.id.RecyclerView);
        // Exactly one blacklist row is expected, so the worker must be on no other blacklist entry
        // for this publisher.
        waitFor(() -> count(rv) == 1);
        View r = row(rv, 0);
        // The row title is the nickname followed by the member id in parentheses, for example
        // name(12345).
        assertEquals(String.format("%s(%s)", worker.getUserInfoBean().getNickname(), worker.getUserInfoBean().getMember_id()), text(r, R.id.tv1));
        // Only the format of the time is checked: a full yyyy-MM-dd HH:mm:ss stamp after the 拉黑时间：
        // label, not its value.
        assertTrue(text(r, R.id.tv2).matches("拉黑时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("拉黑原因：截图造假", text(r, R.id.tv3));
        assertEquals("拉黑惩罚：被投诉，限制接单", text(r, R.id.tv4));
    }
}
