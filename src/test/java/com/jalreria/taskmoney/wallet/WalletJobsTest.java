/*
 * Robolectric tests that drive the wallet screens from the My tab: recharging by Alipay or WeChat,
 * withdrawing commission with a receipt-code upload, the income bill with its type and month
 * filters, and buying a VIP card. The static helpers set up the shared state the tests rely on.
 * earn takes a worker through task 1 and a publisher's approval by posting numbered requests, and
 * leaves the worker logged in. myTab waits until the My list is filled, and wxAnswers plays the
 * WeChat reply into WXPayEntryActivity. Payment outcomes come from the static
 * PayTask.resultStatus, which stays unpaid unless a test changes it, and
 * onlyAPaidAnswerOpensTheSuccessPage puts it back in a finally block.
 */
package com.jalreria.taskmoney.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonParser;
import com.jalreria.taskmoney.AppTest;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.ui.activity.MainActivity;
import com.jalreria.taskmoney.ui.activity.my.IncomeBillActivity;
import com.jalreria.taskmoney.ui.activity.my.PaySuccessActivity;
import com.jalreria.taskmoney.ui.activity.my.RechargeActivity;
import com.jalreria.taskmoney.ui.activity.my.VipCenterManageActivity;
import com.jalreria.taskmoney.ui.activity.my.WithdrawalActivity;
import com.jalreria.taskmoney.ui.activity.my.WithdrawalWXActivity;
import com.jalreria.taskmoney.ui.activity.my.WithdrawalZFBActivity;
import com.jalreria.taskmoney.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet and the VIP centre: recharge, withdraw, the income bill and buying a VIP card. */
public class WalletJobsTest extends AppTest {

    /**
     * Phone number that earn logs in as to pass the worker's submission with request 52.
     */
    static final String PUBLISHER = "13800000001";

    /** The My tab's list once request 6 has filled its rows. */
    static RecyclerView myTab(MainActivity main) {
        click(main, R.id.tab4Button);
        RecyclerView my = main.getSupportFragmentManager().findFragmentByTag("MyFragment").getView().findViewById(R.id.RecyclerView);
        // Polls for four rows and a non-empty VIP label in row 0, because the rows fill after the
        // tab is shown; reading them earlier could see empty text.
        waitFor(() -> count(my) == 4 && !text(row(my, 0), R.id.vipTV).isEmpty());
        return my;
    }

    /** The worker signs up for task 1 (reward 1.50), submits, and the publisher passes it; the worker stays logged in. */
    static void earn(String worker) throws Exception {
        loginAs(worker);
        post(20, new FormBody.Builder().add("task_id", "1").build());
        post(21, new FormBody.Builder().add("task_id", "1").add("content", "已关注").build());
        // Takes the id of the first entry in the data array of request 22's JSON reply; request 52
        // needs it along with task_id to pass that one submission.
        String id = JsonParser.parseString(post(22, new FormBody.Builder().build())).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // The pass is posted under the publisher's session, and the worker then logs back in so
        // that callers go on as the worker.
        loginAs(PUBLISHER);
        post(52, new FormBody.Builder().add("task_id", "1").add("id", id).build());
        loginAs(worker);
    }

    /** Answers the WeChat stand-in's call to WXPayEntryActivity, as WeChat would start it. */
    static void wxAnswers() {
        // Waits until the application has queued a started activity, then takes it off the queue,
        // so later getNextStartedActivity checks begin empty.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), i.getComponent().getClassName());
        // Builds the entry activity from the queued intent and idles the main looper, so its toast
        // is posted before the caller asserts on it.
        Robolectric.buildActivity(WXPayEntryActivity.class, i).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rechargeIsUnpaidByAlipayOrWeChatAndTheBalanceStays() throws Exception {
        loginAs("13900001101");
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView my = myTab(mc.get());
        row(my, 1).findViewById(R.id.button1).performClick(); // 充值
        RechargeActivity r = nextScreen(mc.get(), RechargeActivity.class);
        click(r, R.id.button1);
        // An empty amount is refused with a toast before any payment starts.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        ((EditText) r.findViewById(R.id.et1)).setText("50");
        click(r, R.id.button1); // Alipay, the default
        // The stub's default resultStatus of 6001 makes the Alipay path report failure; the toast
        // is polled because it is not there yet when the click returns.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        r.findViewById(R.id.sexButton2).performClick(); // 微信
        click(r, R.id.button1);
        wxAnswers();
        assertEquals("未完成支付", ShadowToast.getTextOfLatestToast());
        // An unpaid WeChat answer keeps the recharge page open and starts no activity.
        assertFalse(r.isFinishing());
        assertNull(shadowOf(r).getNextStartedActivity()); // no success page

        r.finish();
        // Taking MainActivity through stop, restart and resume reloads the My tab, and row 2's tv3
        // must still read 0.00 because no recharge was paid.
        mc.pause().stop().restart().start().resume(); // back on My: request 6 again
        waitFor(() -> "0.00".equals(text(row(my, 2), R.id.tv3)));
    }

    @Test
    public void onlyAPaidAnswerOpensTheSuccessPage() throws Exception {
        loginAs("13900001102");
        RechargeActivity r = launch(RechargeActivity.class);
        ((EditText) r.findViewById(R.id.et1)).setText("20");
        // resultStatus is static, so the finally block restores the unpaid 6001 that the other
        // tests expect.
        try {
            PayTask.resultStatus = "8000"; // still being confirmed: not paid yet
            click(r, R.id.button1);
            waitFor(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(r).getNextStartedActivity());
            PayTask.resultStatus = "9000";
            click(r, R.id.button1);
            // Only 9000 finishes the recharge page and opens PaySuccessActivity, with 支付成功 both in
            // the toast and in its tv1.
            waitFor(r::isFinishing);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertEquals("支付成功", text(nextScreen(r, PaySuccessActivity.class).getWindow().getDecorView(), R.id.tv1));
        } finally {
            PayTask.resultStatus = "6001";
        }
    }

    @Test
    public void withdrawingTheCommissionIsPendingAndTheMyTabShowsWhatIsLeft() throws Exception {
        earn("13900001103");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView my = myTab(mc.get());
        // earn's task 1 reward shows as a commission of 1.50 in row 2's tv1.
        assertEquals("1.50", text(row(my, 2), R.id.tv1));
        row(my, 2).findViewById(R.id.button1).performClick(); // 佣金提现
        WithdrawalActivity w = nextScreen(mc.get(), WithdrawalActivity.class);
        click(w, R.id.button1); // 支付宝
        WithdrawalZFBActivity z = nextScreen(w, WithdrawalZFBActivity.class);
        ((EditText) z.findViewById(R.id.et1)).setText("张三");
        ((EditText) z.findViewById(R.id.et2)).setText("zs@example.com");
        ((EditText) z.findViewById(R.id.et3)).setText("0.50");
        click(z, R.id.button1);
        // The submission is refused while no code is uploaded, even though name, account and
        // amount are all filled.
        assertEquals("请上传收款码", ShadowToast.getTextOfLatestToast());

        // the page is made anew while the camera is open: the camera's answer finds no file to send
        z.findViewById(R.id.imgView).performClick();
        row(popup().findViewById(R.id.recyclerView), 0).performClick(); // 打开相机
        // 1001 is the request code that the camera result is delivered with below.
        assertTrue(shadowOf(z).getNextStartedActivityForResult().requestCode == 1001);
        Robolectric.buildActivity(WithdrawalZFBActivity.class, z.getIntent()).setup(new Bundle()).get().onActivityResult(1001, Activity.RESULT_OK, new Intent());
        assertEquals("拍照失败!", ShadowToast.getTextOfLatestToast());
        // Clears the earlier toast so that the next assertion can only pass on a toast from the
        // WeChat withdrawal page.
        ShadowToast.reset();
        Robolectric.buildActivity(WithdrawalWXActivity.class).setup(new Bundle()).get().onActivityResult(1001, Activity.RESULT_OK, new Intent());
        assertEquals("拍照失败!", ShadowToast.getTextOfLatestToast());

        z.findViewById(R.id.imgView).performClick();
        row(popup().findViewById(R.id.recyclerView), 1).performClick(); // 打开相册
        Intent pick = shadowOf(z).getNextStartedActivityForResult().intent;
        // A three-byte temporary file is the picked image, and its file URI is returned as the
        // gallery result.
        File qr = File.createTempFile("qrcode", ".png");
        Files.write(qr.toPath(), new byte[]{1, 2, 3});
        shadowOf(z).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qr)));
        waitFor(() -> z.findViewById(R.id.imgViewBG).getVisibility() == View.GONE); // uploaded with 8
        click(z, R.id.button1);
        waitFor(() -> "提现申请已提交，等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful submission the amount field is emptied.
        assertEquals("", text(z.getWindow().getDecorView(), R.id.et3));

        z.finish();
        w.finish();
        mc.pause().stop().restart().start().resume();
        // The 0.50 withdrawal leaves 1.00 of the 1.50 commission, in both tv1 and tv3 of row 2.
        waitFor(() -> "1.00".equals(text(row(my, 2), R.id.tv1)) && "1.00".equals(text(row(my, 2), R.id.tv3)));
    }

    @Test
    public void theBillShowsTheStoreByTypeAndMonth() throws Exception {
        earn("13900001104");
        // Posts a WeChat withdrawal of 0.50 of the reward directly, so the bill holds one income
        // and one withdrawal.
        post(76, new FormBody.Builder().add("method", "wx").add("action", "reward").add("name", "李四")
                .add("account", "ls").add("money", "0.50").add("qrcode", "q").build());
        MainActivity main = launch(MainActivity.class);
        row(myTab(main), 1).findViewById(R.id.button3).performClick(); // 账单
        IncomeBillActivity bill = nextScreen(main, IncomeBillActivity.class);
        View page = bill.getWindow().getDecorView();
        RecyclerView rv = bill.findViewById(R.id.RecyclerView);
        waitFor(() -> count(rv) == 2);
        // Summary totals: income 1.50 from task 1, withdrawal 0.50 and recharge 0.00.
        assertEquals("收入￥1.50  提现￥0.50  充值￥0.00", text(page, R.id.tv2));
        // The withdrawal, posted after earn, is in row 0, and the task reward is in row 1.
        assertTrue(texts(row(rv, 0)), texts(row(rv, 0)).contains("-0.50元"));
        assertTrue(texts(row(rv, 1)), texts(row(rv, 1)).matches("任务奖励\\|关注公众号并截图\\|\\+1.50元\\|.*"));

        click(bill, R.id.button1);
        popup().findViewById(R.id.tv2).performClick(); // 收入交易
        // The income filter leaves only the +1.50 row, and the filter button then shows the chosen
        // label.
        waitFor(() -> count(rv) == 1 && texts(row(rv, 0)).contains("+1.50元"));
        assertEquals("收入交易", text(page, R.id.button1));
        click(bill, R.id.button1);
        popup().findViewById(R.id.tv3).performClick(); // 支出交易
        waitFor(() -> count(rv) == 1 && texts(row(rv, 0)).contains("-0.50元"));

        click(bill, R.id.button2); // month picker: the same month a year ago holds nothing
        Dialog d = ShadowDialog.getLatestDialog();
        List<View> all = new ArrayList<>();
        // Flattens the dialog's view tree so that the NumberPicker and the 确认 button can be found
        // without ids.
        collect(d.getWindow().getDecorView(), all);
        Calendar c = Calendar.getInstance();
        ((NumberPicker) all.stream().filter(v -> v instanceof NumberPicker).findFirst().get()).setValue(c.get(Calendar.YEAR) - 1);
        all.stream().filter(v -> v instanceof TextView && "确认".contentEquals(((TextView) v).getText())).findFirst().get().performClick();
        waitFor(() -> count(rv) == 0);
        // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3, and %02d prints last year
        // followed by -03.
        assertEquals(String.format(Locale.ROOT, "%d-%02d", c.get(Calendar.YEAR) - 1, c.get(Calendar.MONTH) + 1), text(page, R.id.tv1));
    }

    /**
     * Pre-order walk: each view is added before its children, and the children are visited in
     * index order.
     */
    static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void vipCardsAndTableByTabAndAnUnpaidOrderLeavesTheLabel() throws Exception {
        loginAs("13900001105");
        MainActivity main = launch(MainActivity.class);
        RecyclerView my = myTab(main);
        assertEquals("开通会员", text(row(my, 0), R.id.vipTV));
        row(my, 0).findViewById(R.id.vipButton).performClick();
        VipCenterManageActivity vip = nextScreen(main, VipCenterManageActivity.class);

        Fragment f0 = vip.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView rv = f0.getView().findViewById(R.id.RecyclerView);
        waitFor(() -> count(rv) == 2); // 发单会员: the member with the cards, then the table
        View head = row(rv, 0);
        // The header's ID must equal member_id in the data of a fresh request 6 reply.
        assertTrue(texts(head).contains("ID：" + JsonParser.parseString(post(6, new FormBody.Builder().build()))
                .getAsJsonObject().getAsJsonObject("data").get("member_id").getAsString()));
        assertEquals(View.GONE, head.findViewById(R.id.hyLayout).getVisibility());
        RecyclerView cards = head.findViewById(R.id.recyclerView);
        assertEquals(2, count(cards));
        assertTrue(texts(row(cards, 1)).contains("发单年卡|298.00|"));
        RecyclerView table = row(rv, 1).findViewById(R.id.recyclerView);
        // The table has six rows, and row 1 holds the service-fee percentage line.
        assertEquals(6, count(table));
        assertTrue(texts(row(table, 1)), texts(row(table, 1)).contains("服务费(%)|"));

        // Picking the year card and then the bottom bar's button opens a payment popup whose
        // button2 pays by Alipay, which the unpaid default fails.
        row(cards, 1).findViewById(R.id.contentLayout).performClick(); // the year card
        f0.getView().findViewById(R.id.navigationRoot).findViewById(R.id.button1).performClick();
        popup().findViewById(R.id.button2).performClick(); // 支付宝
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        ((ViewPager2) vip.findViewById(R.id.ViewPager2)).setCurrentItem(1, false); // 接单会员
        waitFor(() -> vip.getSupportFragmentManager().findFragmentByTag("f1") != null);
        Fragment f1 = vip.getSupportFragmentManager().findFragmentByTag("f1");
        RecyclerView rv1 = f1.getView().findViewById(R.id.RecyclerView);
        waitFor(() -> count(rv1) == 1);
        assertTrue(texts(row(row(rv1, 0).findViewById(R.id.recyclerView), 0)).contains("接单月卡|15.00|"));
        f1.getView().findViewById(R.id.navigationRoot).findViewById(R.id.button1).performClick();
        popup().findViewById(R.id.button1).performClick(); // 微信
        wxAnswers();
        assertEquals("未完成支付", ShadowToast.getTextOfLatestToast());
        // The unpaid WeChat answer opens no screen from the VIP page.
        assertNull(shadowOf(vip).getNextStartedActivity());

        vip.finish();
        // A newly launched MainActivity loads the My tab again, and it still offers membership
        // because neither order was paid.
        my = myTab(launch(MainActivity.class)); // the My tab as it loads now
        assertEquals("开通会员", text(row(my, 0), R.id.vipTV));
    }
}
