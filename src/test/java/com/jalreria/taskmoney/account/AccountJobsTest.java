/*
 * Tests the My tab and the pages it opens, each test on a main screen started through the helpers
 * it inherits. The test logs in, waits for the tab's rows to fill, and then compares what they
 * show with the data object from me(), so no server value is written into the test. One test walks
 * the profile edit through camera, crop, upload, save and save-on-back. Others cover binding an
 * inviter by another account's code, the two-photo verification and the text pages. Those text
 * pages are checked against the server's own texts.
 */
package com.jalreria.taskmoney.account;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.ui.activity.MainActivity;
import com.jalreria.taskmoney.ui.activity.TextActivity;
import com.jalreria.taskmoney.ui.activity.my.AboutActivity;
import com.jalreria.taskmoney.ui.activity.my.AuthenticationActivity;
import com.jalreria.taskmoney.ui.activity.my.InvitedByActivity;
import com.jalreria.taskmoney.ui.activity.my.SettingActivity;
import com.jalreria.taskmoney.ui.activity.start.LogInActivity;
import com.jalreria.taskmoney.ui.fragment.my.AuthenticationOneFragment;
import com.jalreria.taskmoney.ui.fragment.my.AuthenticationTwoFragment;
import com.jalreria.taskmoney.ui.fragment.my.MyFragment;
import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab, my profile, my inviter, real-name verification, About and text pages. */
public class AccountJobsTest extends AccountTest {

    /**
     * Posts request 6 with an empty form and returns the reply's "data" object. The tests read
     * member_id, balances, invite, head_img, sex, nickname and birthday from it.
     */
    static JsonObject me() throws Exception {
        return JsonParser.parseString(post(6, new FormBody.Builder().build())).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void myTabShowsOverviewAndOpensEachPage() throws Exception {
        // Tests that only read the profile use this account, while each test that changes a
        // profile logs in with a number no other test here uses.
        loginAs("13800000001");
        JsonObject me = me();
        MyFragment my = myTab();
        // The nickname showing in row 0 marks that the profile reply has arrived, so the ID and
        // balance assertions below are not checked against an empty row.
        waitFor(() -> "赏金小店".equals(text(row(my, 0), R.id.tv1)));
        assertEquals("ID: " + me.get("member_id").getAsString(), text(row(my, 0), R.id.tv2));
        assertEquals("开通会员", text(row(my, 0), R.id.vipTV));
        // Row 2 shows three balances in order: commission_balance in tv1, tg_balance in tv2 and
        // balance in tv3.
        assertEquals(me.get("commission_balance").getAsString(), text(row(my, 2), R.id.tv1));
        assertEquals(me.get("tg_balance").getAsString(), text(row(my, 2), R.id.tv2));
        assertEquals(me.get("balance").getAsString(), text(row(my, 2), R.id.tv3));
        assertEquals(me.get("refresh_count").getAsString(), text(row(my, 3), R.id.refresh_countTV));

        // Each entry is {row position, button id, expected class-name ending}; the three buttons
        // of row 2 all open the withdrawal screen.
        Object[][] buttons = {
                {0, R.id.settingButton, "my.SettingActivity"}, {0, R.id.button1, "my.ShopActivity"},
                {0, R.id.vipButton, "my.VipCenterManageActivity"}, {1, R.id.button1, "my.RechargeActivity"},
                {1, R.id.button2, "MessageListActivity"}, {1, R.id.button3, "my.IncomeBillActivity"},
                {2, R.id.button1, "my.WithdrawalActivity"}, {2, R.id.button2, "my.WithdrawalActivity"},
                {2, R.id.button3, "my.WithdrawalActivity"}, {2, R.id.button4, "TaskManageActivity"},
                {2, R.id.button5, "my.MyTaskManageActivity"}, {3, R.id.button1, "my.PurchaseRefreshActivity"},
                {3, R.id.button2, "my.BiddingActivity"}, {3, R.id.button3, "my.AuthenticationActivity"},
                {3, R.id.button4, "InvitationRankingManageActivity"}, {3, R.id.button5, "my.InvitedByActivity"},
                {3, R.id.button6, "my.FollowManageActivity"}, {3, R.id.button7, "my.CollectionActivity"},
                {3, R.id.button8, "my.CustomerServiceActivity"}, {3, R.id.button9, "my.HeihuListActivity"},
                {3, R.id.button10, "my.AboutActivity"}};
        for (Object[] b : buttons) {
            Intent page = press(my, (Integer) b[0], (Integer) b[1]);
            String name = page.getComponent().getClassName();
            // Matching on "." plus the ending also checks the package part, for example
            // ".my.AboutActivity", so a same-named class in another package fails.
            assertTrue(name + " for " + b[2], name.endsWith("." + b[2]));
            // A null resolve means the manifest does not declare the screen, which a recorded
            // intent alone would not reveal.
            assertNotNull(name + " is declared", app.getPackageManager().resolveActivity(page, 0));
        }
    }

    @Test
    public void editsProfileSavesAndSavesOnBack() throws Exception {
        loginAs("13912340004");
        // Camera permission is granted before the screen opens, so the avatar's camera choice goes
        // straight to the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MyFragment my = loadedMyTab();
        SettingActivity setting = start(press(my, 0, R.id.settingButton));
        waitFor(() -> setting.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        // -1 means no radio button is checked, so this account starts with its sex unset.
        assertEquals(-1, ((android.widget.RadioGroup) setting.findViewById(R.id.radioGroup)).getCheckedRadioButtonId()); // sex unset

        // avatar: take a photo, crop it, upload it (8)
        click(setting, R.id.imgView);
        // tap climbs from the "打开相机" text to the nearest parent with a click listener in the
        // popup.
        tap(shadowOf(app).getLatestPopupWindow().getContentView(), "打开相机");
        Intent camera = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen creates its .jpg output file in the external cache before asking for the
        // capture. shots[0] fails with an index error if none exists.
        File[] shots = setting.getExternalCacheDir().listFiles((d, n) -> n.endsWith(".jpg"));
        // Puts a few bytes into the file, so it is not empty when the screen reads it after the
        // camera returns.
        Files.write(shots[0].toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The result carries an empty intent, so the photo has to come from the screen's own file
        // and not from the result data.
        shadowOf(setting).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Answering the crop lets the screen start the upload whose reply is awaited next.
        shadowOf(setting).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
        // the upload's reply: the screen keeps the uploaded url for saving
        waitFor(() -> field(setting, "head_img") != null);

        ((EditText) setting.findViewById(R.id.et1)).setText("新昵称");
        click(setting, R.id.rightTV);
        // The save's toast is awaited first; the My tab's row 0 then shows the new nickname, which
        // shows the save also refreshed that tab.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "新昵称".equals(text(row(my, 0), R.id.tv1)));
        assertTrue(me().get("head_img").getAsString().contains("/files/"));
        // Sex is still 0 on the server because no radio button had been checked before this save.
        assertEquals(0, me().get("sex").getAsInt());

        // sex and birthday, then back: it asks, and saves with getData(7, 0, …)
        click(setting, R.id.sexButton2);
        click(setting, R.id.tv2);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 5, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1995-06-20", text(setting, R.id.tv2));
        ShadowToast.reset();
        setting.onBackPressed();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有修改未保存，是否保存后在退出", shadowOf(ask).getMessage().toString());
        // The positive button saves and then closes the screen, which waitFor detects through
        // isFinishing.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(setting::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = me();
        assertEquals("新昵称", saved.get("nickname").getAsString());
        // sexButton2 is stored as 2.
        assertEquals(2, saved.get("sex").getAsInt());
        assertEquals("1995-06-20", saved.get("birthday").getAsString());
    }

    @Test
    public void bindsMyInviter() throws Exception {
        // The first account is only used to read its invite code; the fresh account then binds it
        // as its inviter.
        loginAs("13800000001");
        String code = me().get("invite").getAsString();
        loginAs("13912340005");
        MyFragment my = loadedMyTab();
        InvitedByActivity page = start(press(my, 3, R.id.button5));
        // layoutView2 is the input form shown while there is no inviter; after binding,
        // layoutView1 shows the inviter's name and code.
        waitFor(() -> page.findViewById(R.id.layoutView2).getVisibility() == View.VISIBLE);
        ((EditText) page.findViewById(R.id.et1)).setText(code);
        click(page, R.id.rightTV);
        waitFor(() -> page.findViewById(R.id.layoutView1).getVisibility() == View.VISIBLE);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("赏金小店", text(page, R.id.tv1));
        assertEquals(code, text(page, R.id.tv2));
        page.finish();

        // back on the My tab, pulled to refresh: the inviter shows
        ((RefreshLayout) my.getView().findViewById(R.id.RefreshLayout)).autoRefresh();
        // Two seconds on the looper clock let the pull-to-refresh run its reload before the row is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The inviter is shown as nickname followed by the code in brackets.
        waitFor(() -> ("赏金小店(" + code + ")").equals(text(row(my, 3), R.id.yqTV)));
    }

    @Test
    public void verifiesRealNameWithTwoPhotos() throws Exception {
        loginAs("13912340006");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MyFragment my = loadedMyTab();
        AuthenticationActivity auth = start(press(my, 3, R.id.button3));
        click(auth, R.id.button1);
        // Pressing next before any photo keeps the first step and shows the avatar toast.
        assertEquals("请先上传您的头像", ShadowToast.getTextOfLatestToast());
        // a step made anew while the camera is open (its process was killed): the answer finds no file
        for (androidx.fragment.app.Fragment step : new androidx.fragment.app.Fragment[]{new AuthenticationOneFragment(), new AuthenticationTwoFragment()}) {
            // The toast is reset for each fragment, so the assertion reads that fragment's own
            // failure toast.
            ShadowToast.reset();
            // The fragments are new and never started a capture, so request 1001 with RESULT_OK
            // finds no photo file and each one shows "拍照失败!".
            step.onActivityResult(1001, android.app.Activity.RESULT_OK, new Intent());
            assertEquals("拍照失败!", ShadowToast.getTextOfLatestToast());
        }
        photo(auth, "AuthenticationOneFragment");
        // The first press moves on to the ID-card step; the second, without its photo, shows the
        // ID-card toast.
        click(auth, R.id.button1);
        click(auth, R.id.button1);
        assertEquals("请先上传您的身份证", ShadowToast.getTextOfLatestToast());
        photo(auth, "AuthenticationTwoFragment");
        click(auth, R.id.button1);
        // After both photos the success step is visible and the next button is gone.
        assertTrue(auth.getSupportFragmentManager().findFragmentByTag("AuthenticationSuccessFragment").isVisible());
        assertEquals(View.GONE, auth.findViewById(R.id.button1).getVisibility());
    }

    /** Taps the step's photo and answers the camera with a picture. */
    private static void photo(AuthenticationActivity auth, String tag) {
        // Clicking the step's photo starts the capture; answering it with RESULT_OK and an empty
        // intent makes the step use its own photo file.
        auth.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.imgView).performClick();
        Intent camera = shadowOf(auth).getNextStartedActivityForResult().intent;
        shadowOf(auth).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsAboutAgreementAndNoticePages() throws Exception {
        // No login here: row 0's button1 opens the login screen while logged out, and About is
        // reachable as well.
        MyFragment my = myTab();
        AboutActivity about = start(press(my, 3, R.id.button10));
        assertTrue(text(about, R.id.tv2).startsWith("版本 "));

        LogInActivity login = start(press(my, 0, R.id.button1));
        click(login, R.id.tv_tourist_xieyi1);
        TextActivity agreement = start(shadowOf(login).getNextStartedActivity());
        assertEquals("用户协议", text(agreement, R.id.titleTV));
        // Request 13's reply holds the texts; its "agreement" field must be the exact data loaded
        // into the web view.
        String texts = post(13, new FormBody.Builder().build());
        // the texts carry "#" (a colour) and "%", so they go in as HTML, not as a URL's data
        waitFor(() -> shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        assertEquals(JsonParser.parseString(texts).getAsJsonObject().getAsJsonObject("data").get("agreement").getAsString(),
                shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

        // a notice from the home page's ticker
        MainActivity main = (MainActivity) my.getActivity();
        // The ticker lives on the home tab, so the test switches there first.
        click(main, R.id.tab1Button);
        androidx.recyclerview.widget.RecyclerView ticker = main.findViewById(R.id.AutoRecyclerView);
        waitFor(() -> ticker.getChildCount() > 0);
        String title = text(ticker.getChildAt(0), R.id.tv1);
        ticker.getChildAt(0).performClick();
        TextActivity notice = start(shadowOf(main).getNextStartedActivity());
        assertEquals(title, text(notice, R.id.titleTV));
        // The notice list is fetched with type 1 and searched by the clicked title. If no title
        // matched, detail stays null and the assertion fails against the loaded data.
        String notices = post(39, new FormBody.Builder().add("type", "1").build());
        String detail = null;
        for (com.google.gson.JsonElement n : JsonParser.parseString(notices).getAsJsonObject().getAsJsonArray("data"))
            if (title.equals(n.getAsJsonObject().get("title").getAsString())) detail = n.getAsJsonObject().get("detail").getAsString();
        assertEquals(detail, shadowOf((WebView) notice.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses; a
            // missing field turns into an AssertionError that fails the test.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
