/*
 * Checks the invitation screens against figures built once per class by seed(), in which eleven
 * workers each bind the inviter's code and have task 1 passed. Tests log in as the inviter, open
 * the invitation tab of MainActivity, and follow its buttons to rankings, commission records,
 * friends, the QR card and the share window. shareToWeChat checks the reply that comes back
 * through WXEntryActivity. The tests asserting the 1.65 total and the 0.15 records call seed()
 * first, while the friend-binding test uses its own pair of accounts.
 */
package com.jalreria.taskmoney.invite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evrirex.other_tencentlibrary.ShareHelper;
import com.evrirex.other_toolslibrary.tools.FileTools;
import com.google.gson.JsonParser;
import com.jalreria.taskmoney.AppTest;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.UserBean;
import com.jalreria.taskmoney.ui.activity.MainActivity;
import com.jalreria.taskmoney.ui.activity.invitation.InvitationRankingManageActivity;
import com.jalreria.taskmoney.ui.activity.invitation.InvitationRecordActivity;
import com.jalreria.taskmoney.ui.activity.my.InvitedByActivity;
import com.jalreria.taskmoney.ui.activity.my.PopularizeActivity;
import com.jalreria.taskmoney.ui.activity.my.PopularizeFriendActivity;
import com.jalreria.taskmoney.ui.activity.my.PopularizeRewardActivity;
import com.jalreria.taskmoney.ui.activity.my.ShareEWMActivity;
import com.jalreria.taskmoney.ui.activity.start.LogInActivity;
import com.jalreria.taskmoney.wxapi.WXEntryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invitations: the invitation tab, rankings, commission records, invited friends, the QR card, the promotion pages. */
public class InvitationJobsTest extends AppTest {
    /**
     * The inviter and the seeded workers share the 139000012 prefix; workers take the suffixes 01
     * to 11, so none collides with the inviter's 00.
     */
    static final String INVITER = "13900001200", PUBLISHER = "13800000001";
    /**
     * FRIENDS sets both the seed loop and the counts asserted: 11 friends, 11 ranking rows, and 11
     * × 0.15 = 1.65.
     */
    static final int FRIENDS = 11;
    /**
     * Stays null until seed has run; a non-null value makes later calls skip the seeding.
     */
    static String inviteCode;

    /** Once per class: eleven workers bind the inviter's code and each has task 1 passed, which pays the inviter 0.15 each. */
    static synchronized void seed() throws Exception {
        if (inviteCode != null) return;
        // The code comes from the inviter's own login profile, so it must be read before the loop
        // logs in other users.
        inviteCode = loginAs(INVITER).getUserInfoBean().getInvite();
        for (int i = 1; i <= FRIENDS; i++) {
            // %02d pads the index: i = 1 gives 13900001201 and i = 11 gives 13900001211.
            loginAs(String.format("139000012%02d", i));
            post(67, new FormBody.Builder().add("invite", inviteCode).build());
            post(20, new FormBody.Builder().add("task_id", "1").build());
            post(21, new FormBody.Builder().add("task_id", "1").add("content", "").add("img", "x.png").build());
            // Reads the id of the first element of request 22's data, as ChatJobsTest.joinId does,
            // while the worker is still logged in.
            String join = JsonParser.parseString(post(22, new FormBody.Builder().build())).getAsJsonObject()
                    .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
            loginAs(PUBLISHER);
            post(52, new FormBody.Builder().add("task_id", "1").add("id", join).build());
        }
    }

    /**
     * Pager fragments are attached after the activity starts, so the wait for the tag comes before
     * reading the fragment's view.
     */
    static RecyclerView list(FragmentActivity a, String tag) {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.RecyclerView);
    }

    /** The invitation tab of a new main screen. */
    static RecyclerView invitationTab(MainActivity main) {
        click(main, R.id.tab3Button);
        RecyclerView rv = list(main, "InvitationFragment");
        // Five rows: row 0 holds the profile and invite code, row 1 the buttons, and row 4 the
        // rules.
        waitFor(() -> count(rv) == 5);
        return rv;
    }

    /** Chooses WeChat in the share window: the WeChat stand-in answers through the app's WXEntryActivity. */
    static void shareToWeChat() {
        // Clearing queued intents makes the next started activity the WeChat reply rather than a
        // screen opened earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        popup().findViewById(R.id.wxButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The reply must carry a SendMessageToWX.Resp under RESP_EXTRA.
        assertTrue(answer.getSerializableExtra(WXAPIFactory.RESP_EXTRA) instanceof SendMessageToWX.Resp);
        // Building WXEntryActivity with that reply must leave it finishing right after setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    @Test
    public void invitationTabShowsZerosLoggedOutAndMyFiguresAfterLoginUntilLogout() throws Exception {
        seed();
        // The seeded data already exists, so the zeros below come from the logged-out view, not
        // from an empty account.
        UserInfoManage.getInstance().setUserInfo(null);
        MainActivity main = launch(MainActivity.class);
        RecyclerView rv = invitationTab(main);
        assertEquals("未登录", text(row(rv, 0), R.id.tv1));
        assertEquals("0", text(row(rv, 0), R.id.tv2));
        assertEquals("复制邀请码:0", text(row(rv, 0), R.id.tv4));
        assertEquals("我的好友（0）", text(row(rv, 1), R.id.button3));

        row(rv, 0).findViewById(R.id.tv5).performClick(); // 邀请好友 asks to log in first
        LogInActivity login = nextScreen(main, LogInActivity.class);
        ((EditText) login.findViewById(R.id.editText1)).setText(INVITER);
        click(login, R.id.codeTV);
        waitFor(() -> server.smsCode(INVITER) != null);
        ((EditText) login.findViewById(R.id.editText2)).setText(server.smsCode(INVITER));
        click(login, R.id.AppCompatCheckBox);
        click(login, R.id.button1);
        // The login screen must close and the tab must reload to the seeded friend count without a
        // relaunch.
        waitFor(() -> login.isFinishing() && text(row(rv, 1), R.id.button3).equals("我的好友（" + FRIENDS + "）"));
        UserBean me = UserInfoManage.getInstance().getUserInfo();
        assertEquals(me.getUserInfoBean().getNickname(), text(row(rv, 0), R.id.tv1));
        assertEquals("1.65", text(row(rv, 0), R.id.tv2)); // eleven commissions of 0.15
        assertEquals("复制邀请码:" + inviteCode, text(row(rv, 0), R.id.tv4));
        assertFalse(text(row(rv, 4), R.id.tv1).isEmpty()); // the invite rules

        // Logging out resets the tab to 未登录 and zero friends in place.
        UserInfoManage.getInstance().logOut();
        waitFor(() -> text(row(rv, 0), R.id.tv1).equals("未登录"));
        assertEquals("我的好友（0）", text(row(rv, 1), R.id.button3));
    }

    @Test
    public void rankingsShowOrdersAndInvitationsWithMedalsForTheTopThree() throws Exception {
        seed();
        String nick = loginAs(INVITER).getUserInfoBean().getNickname();
        MainActivity main = launch(MainActivity.class);
        row(invitationTab(main), 1).findViewById(R.id.button1).performClick();
        InvitationRankingManageActivity r = nextScreen(main, InvitationRankingManageActivity.class);

        RecyclerView orders = list(r, "f0"); // 接单榜
        waitFor(() -> count(orders) == FRIENDS);
        // Row 0 ends with rank 1 and 1.50元. Row 3 shows rank 4 in tv1, while the first three ranks
        // show medals with an empty tv1.
        assertTrue(texts(row(orders, 0)).endsWith("|1|1.50元|"));
        assertEquals("4", text(row(orders, 3), R.id.tv1));
        // scrolled down and back, the medal rows reuse holders that showed numbers: no number may stay on a medal
        for (int pos : new int[]{FRIENDS - 1, 0}) {
            orders.scrollToPosition(pos);
            // Measuring at 1080 by 200 pixels fits only a few rows, so scrolling to the end and
            // back makes rows reuse recycled holders.
            orders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            orders.layout(0, 0, 1080, 200);
        }
        // After rebinding, the holder at position 0 must have an empty tv1.
        assertEquals("", text(orders.findViewHolderForAdapterPosition(0).itemView, R.id.tv1));

        ((ViewPager2) r.findViewById(R.id.ViewPager2)).setCurrentItem(1, false); // 邀请榜
        RecyclerView invites = list(r, "f1");
        waitFor(() -> count(invites) == 1);
        // substring(1) drops the first character of the joined text, the rank slot, before
        // comparing the name, friend count and 1.65元.
        assertEquals(nick + "|" + FRIENDS + "|1.65元|", texts(row(invites, 0)).substring(1));

        click(r, R.id.rightTV);
        // rightTV opens a dialog titled 温馨提示.
        assertEquals("温馨提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
    }

    @Test
    public void commissionRecordsComeByPage() throws Exception {
        seed();
        loginAs(INVITER);
        MainActivity main = launch(MainActivity.class);
        row(invitationTab(main), 1).findViewById(R.id.button2).performClick();
        InvitationRecordActivity rec = nextScreen(main, InvitationRecordActivity.class);
        RecyclerView rv = rec.findViewById(R.id.RecyclerView);
        // The first page holds ten records, so one of the eleven seeded records waits for the next
        // page.
        waitFor(() -> count(rv) == 10);
        assertTrue(text(row(rv, 0), R.id.tv1).endsWith("完成任务「关注公众号并截图」"));
        // Each record names the seeded task and its 0.15元 commission.
        assertEquals("0.15元", text(row(rv, 0), R.id.tv4));
        ((SmartRefreshLayout) rec.findViewById(R.id.RefreshLayout)).autoLoadMore(); // the user pulls up at the end
        // Two seconds of looper time let the load-more animation and its request finish.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        waitFor(() -> count(rv) == FRIENDS);
    }

    @Test
    public void aUserWhoBindsMyCodeShowsAmongThisMonthsFriends() throws Exception {
        UserBean inviter = loginAs("13900001250");
        UserBean friend = loginAs("13900001251");
        // The binding screen opens as the friend, the last user logged in.
        InvitedByActivity bind = launch(InvitedByActivity.class);
        // layoutView2 becomes visible once the screen knows the user has not bound a code yet.
        waitFor(() -> bind.findViewById(R.id.layoutView2).getVisibility() == View.VISIBLE);
        ((EditText) bind.findViewById(R.id.et1)).setText(inviter.getUserInfoBean().getInvite());
        // rightTV submits the typed code; success shows the toast 绑定成功.
        click(bind, R.id.rightTV);
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        loginAs("13900001250");
        MainActivity main = launch(MainActivity.class);
        View buttons = row(invitationTab(main), 1);
        assertEquals("我的好友（1）", text(buttons, R.id.button3));
        buttons.findViewById(R.id.button3).performClick();
        PopularizeFriendActivity f = nextScreen(main, PopularizeFriendActivity.class);
        RecyclerView thisMonth = list(f, "f0");
        waitFor(() -> count(thisMonth) == 1);
        // The new friend's row shows their nickname, their ID, 0天 and 0.00元, since they have done
        // no task.
        assertEquals(friend.getUserInfoBean().getNickname() + "|ID:" + friend.getUserInfoBean().getMember_id() + "|0天|0.00元|",
                texts(row(thisMonth, 0)));
        ((ViewPager2) f.findViewById(R.id.ViewPager2)).setCurrentItem(1, false);
        RecyclerView lastMonth = list(f, "f1");
        // The second page lists last month's friends, which is empty for a binding made now.
        waitFor(() -> count(lastMonth) == 0);
    }

    @Test
    public void qrInviteCardDecodesToMyInviteLinkSavesAndShares() throws Exception {
        seed();
        UserBean me = loginAs(INVITER);
        // invite_url in request 82's data is the link the QR image must encode.
        String link = JsonParser.parseString(post(82, new FormBody.Builder().build())).getAsJsonObject()
                .getAsJsonObject("data").get("invite_url").getAsString();
        MainActivity main = launch(MainActivity.class);
        row(invitationTab(main), 0).findViewById(R.id.tv5).performClick();
        ShareEWMActivity card = nextScreen(main, ShareEWMActivity.class);
        waitFor(() -> card.findViewById(R.id.contentLayout1).getVisibility() == View.VISIBLE);
        assertEquals(me.getUserInfoBean().getNickname(), text(card.findViewById(android.R.id.content), R.id.tv1));
        assertEquals(inviteCode, text(card.findViewById(android.R.id.content), R.id.tv2));
        // Decodes the bitmap shown in imgView2; on failure read[0] becomes none, which fails the
        // comparison with the link.
        Bitmap qr = ((BitmapDrawable) ((android.widget.ImageView) card.findViewById(R.id.imgView2)).getDrawable()).getBitmap();
        String[] read = new String[1];
        CodeUtils.decodeEwm(qr, new CodeUtils.AnalyzeCallback() {
            public void onAnalyzeSuccess(Bitmap bitmap, String result) { read[0] = result; }
            public void onAnalyzeFailed() { read[0] = "none"; }
        });
        assertEquals(link, read[0]);

        // The save button writes into this app directory, and one file must be there afterwards.
        File album = FileTools.getDirPath(card.getPackageName());
        click(card, R.id.button1);
        assertEquals("保存成功,可进入系统相册查看", ShadowToast.getTextOfLatestToast());
        assertEquals(1, album.listFiles().length);

        click(card, R.id.button2);
        shareToWeChat();

        // the second target, 朋友圈, shares to Moments
        IWXAPI wechat = ShareHelper.getInstance().getIWXAPI();
        java.util.List<Object> sent = new java.util.ArrayList<>();
        // Replaces mIWXAPI by reflection with a proxy that records each call's first argument
        // before forwarding. sent.get(0) is therefore the request of the first call after the
        // swap.
        ReflectionHelpers.setField(ShareHelper.getInstance(), "mIWXAPI", java.lang.reflect.Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, m, args) -> { sent.add(args[0]); return m.invoke(wechat, args); }));
        click(card, R.id.button2);
        popup().findViewById(R.id.wxpyButton).performClick();
        // The 朋友圈 button must send with scene WXSceneTimeline.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(0)).scene);
    }

    @Test
    public void promotionHubLeadsToTheRewardRankingAndShares() throws Exception {
        seed();
        String nick = loginAs(INVITER).getUserInfoBean().getNickname();
        PopularizeActivity hub = launch(PopularizeActivity.class); // nothing in the app starts it
        RecyclerView rv = hub.findViewById(R.id.RecyclerView);
        // The hub shows one page row carrying all its buttons.
        waitFor(() -> count(rv) == 1);
        View page = row(rv, 0);
        page.findViewById(R.id.button1).performClick();
        assertEquals(2, shadowOf(hub).getNextStartedActivity().getIntExtra("type", 0)); // the promotion rules
        page.findViewById(R.id.button2).performClick();
        shareToWeChat();
        // button5 opens the reward ranking.
        page.findViewById(R.id.button5).performClick();
        PopularizeRewardActivity reward = nextScreen(hub, PopularizeRewardActivity.class);
        RecyclerView ranks = reward.findViewById(R.id.recyclerView);
        waitFor(() -> count(ranks) >= 1);
        // The inviter's row shows the nickname, 11人 and the 1.65元 earned from the seed.
        assertEquals(nick + "|" + FRIENDS + "人|1.65元|", texts(row(ranks, 0)));
    }
}
