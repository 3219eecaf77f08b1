/*
 * Drives login through its real screens. The first test logs in with phone and code, then logs
 * out. The second takes the WeChat path: a refused sign-in, a user without a phone who must bind
 * one, and then the direct login of the now-bound account. Every step waits on what the screens
 * show or on UserInfoManage's login state, where 0 is logged out and 1 is logged in. WeChat's
 * answer is handed in as the same app-local broadcast the entry screen sends, so no real WeChat is
 * needed.
 */
package com.jalreria.taskmoney.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.google.gson.JsonParser;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.UserBean;
import com.jalreria.taskmoney.ui.activity.MainActivity;
import com.jalreria.taskmoney.ui.activity.my.SettingActivity;
import com.jalreria.taskmoney.ui.activity.start.BindPhoneActivity;
import com.jalreria.taskmoney.ui.activity.start.LogInActivity;
import com.jalreria.taskmoney.ui.fragment.my.MyFragment;
import com.jalreria.taskmoney.wxapi.WXEntryActivity;
import com.jalreria.taskmoney.wxapi.WXUserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone and code (and log out), log in with WeChat and bind a phone. */
public class LoginJobsTest extends AccountTest {

    /** Logs in through the real screen, then logs out from the settings page. */
    @Test
    public void logsInWithPhoneCodeThenLogsOutFromSettings() throws Exception {
        // AccountTest clears the user before each test, so the main screen starts logged out and
        // the invitation tab shows code 0.
        MainActivity main = start(new Intent(app, MainActivity.class));
        click(main, R.id.tab3Button);
        View invitation = main.getSupportFragmentManager().findFragmentByTag("InvitationFragment").getView();
        waitFor(() -> "复制邀请码:0".equals(text(invitation, R.id.tv4)));
        click(main, R.id.tab4Button);
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("MyFragment");
        waitFor(() -> "去登录".equals(text(row(my, 0), R.id.tv1)));
        // While logged out, row 0's button1 opens the login screen.
        LogInActivity login = start(press(my, 0, R.id.button1));

        // Each click passes one more check in a fixed order: phone, then code, then agreement.
        // Each field is filled only after its toast has been seen.
        click(login, R.id.button1);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String phone = "13912345678";
        ((EditText) login.findViewById(R.id.editText1)).setText(phone);
        click(login, R.id.button1);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(login, R.id.codeTV);
        // Pressing the code button turns it into a countdown of digits followed by "s" and makes
        // it unclickable until the countdown ends.
        assertTrue(text(login, R.id.codeTV).matches("\\d+s")); // counting down
        assertFalse(login.findViewById(R.id.codeTV).isClickable());
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.editText2)).setText(server.smsCode(phone));
        click(login, R.id.button1);
        assertEquals("请查看并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.AppCompatCheckBox)).setChecked(true);
        click(login, R.id.button1);
        // A successful login closes the login screen before the toast is read.
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // state 1 with the reply's user: its token is the server's session of that phone
        assertEquals(1, UserInfoManage.getInstance().checkLoginState());
        UserBean user = UserInfoManage.getInstance().getUserInfo();
        assertEquals(phone, user.getUserInfoBean().getMobile());
        // Request 6, sent with the stored session, must name the same member as the stored user.
        String me = post(6, new FormBody.Builder().build());
        assertEquals(user.getUserInfoBean().getMember_id(),
                JsonParser.parseString(me).getAsJsonObject().getAsJsonObject("data").get("member_id").getAsString());
        // the login event: the main screen connects the chat, the My tab reloads with the user
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus().getValue() == 0);
        // The My tab reloads on the login event; row 0 changes from "去登录" to the nickname and the
        // ID follows.
        waitFor(() -> user.getUserInfoBean().getNickname().equals(text(row(my, 0), R.id.tv1)));
        assertEquals("ID: " + user.getUserInfoBean().getMember_id(), text(row(my, 0), R.id.tv2));
        click(main, R.id.tab3Button);
        // The invitation tab also reloads, swapping code 0 for the user's own invite code.
        waitFor(() -> ("复制邀请码:" + user.getUserInfoBean().getInvite()).equals(text(invitation, R.id.tv4)));
        click(main, R.id.tab4Button);
        // the phone is remembered
        LogInActivity again = start(new Intent(app, LogInActivity.class));
        // A fresh login screen is prefilled with the last phone used; it is finished so it does
        // not hold the next started intent.
        assertEquals(phone, text(again, R.id.editText1));
        again.finish();

        SettingActivity setting = start(press(my, 0, R.id.settingButton));
        waitFor(() -> setting.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        click(setting, R.id.outLoginButton);
        // The logout confirmation is an appcompat AlertDialog, so its text is read from
        // android.R.id.message in its window.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the logout's posted work before the state and the finishing screen are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, UserInfoManage.getInstance().checkLoginState());
        assertTrue(setting.isFinishing());
        // The My tab goes back to its logged-out row once the logout is handled.
        waitFor(() -> "去登录".equals(text(row(my, 0), R.id.tv1)));
    }

    @Test
    public void weChatSignInIsRefusedThenBindPhoneLogsIn() throws Exception {
        LogInActivity login = start(new Intent(app, LogInActivity.class));
        // Without the agreement ticked, the WeChat button only shows the agreement toast.
        click(login, R.id.wxLogin);
        assertEquals("请查看并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.AppCompatCheckBox)).setChecked(true);

        // WeChat refuses the sign-in: WXEntryActivity takes the answer and closes, the user stays out
        weChatRefuses(login);
        // After a refused sign-in, the state stays 0, the login screen stays open and the app
        // starts no other screen.
        assertEquals(0, UserInfoManage.getInstance().checkLoginState());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // WeChat's user data as WXEntryActivity broadcasts it after a granted sign-in: the server
        // answers 79 with "请绑定手机" and the bind screen opens; its close button closes it
        String wx = "{\"nickname\":\"微信用户\",\"openid\":\"wx-open-8\",\"headimgurl\":\"\"}";
        BindPhoneActivity bind = weChatUser(login, wx);
        // button3 closes the bind screen without binding.
        click(bind, R.id.button3);
        assertTrue(bind.isFinishing());

        // Each new sign-in attempt goes through the refusal first, so the login screen is still
        // open when the user data arrives.
        weChatRefuses(login);
        BindPhoneActivity bind2 = weChatUser(login, wx);
        String phone = "13912348888";
        ((EditText) bind2.findViewById(R.id.editText1)).setText(phone);
        click(bind2, R.id.codeTV);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind2.findViewById(R.id.editText2)).setText(server.smsCode(phone));
        // button2 submits phone and code; the bind logs the user in and closes both the bind and
        // the login screens.
        click(bind2, R.id.button2);
        waitFor(bind2::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(1, UserInfoManage.getInstance().checkLoginState());
        String member = UserInfoManage.getInstance().getUserInfo().getUserInfoBean().getMember_id();
        assertEquals(phone, UserInfoManage.getInstance().getUserInfo().getUserInfoBean().getMobile());

        // the WeChat account is now bound: the next WeChat sign-in logs straight in as that user
        UserInfoManage.getInstance().logOut();
        // The bound openid now leads straight to login: the new screen finishes with no bind
        // screen, as the same member.
        LogInActivity next = start(new Intent(app, LogInActivity.class));
        broadcast(wx);
        waitFor(next::isFinishing);
        assertEquals(member, UserInfoManage.getInstance().getUserInfo().getUserInfoBean().getMember_id());
    }

    private void weChatRefuses(LogInActivity login) {
        // Pressing WeChat login starts WXEntryActivity. Started from its recorded intent, it
        // closes at once and no login follows.
        click(login, R.id.wxLogin);
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(start(answer).isFinishing());
    }

    private BindPhoneActivity weChatUser(LogInActivity login, String wx) {
        broadcast(wx);
        // peekNextStartedActivity waits without taking the intent; getNextStartedActivity then
        // takes it, so it is not left for a later check.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        return start(next);
    }

    private void broadcast(String wx) {
        // The broadcast is limited to the app's own package and carries the user data as a
        // WXUserInfo parsed from the JSON by JsonTools.
        app.sendBroadcast(new Intent("action.weixin.login").setPackage(app.getPackageName())
                .putExtra("WXUserInfo", JsonTools.fromJson(wx, WXUserInfo.class)));
    }
}
