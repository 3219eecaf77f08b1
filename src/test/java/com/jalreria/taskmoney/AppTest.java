package com.jalreria.taskmoney;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.google.gson.JsonParser;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.UserBean;
import com.jalreria.taskmoney.net.api.ApiRequestTask;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import taskserver.ServerMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the backend stand-in runs in-process and the app is pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ServerMain server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerMain.start(0);
        ApiRequestTask.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
    }

    /** The user store is one per process, like the app's: each test starts logged out. */
    @Before
    public void loggedOut() {
        UserInfoManage.getInstance().setUserInfo(null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Logs in as the given phone the way LogInActivity does (requests 2 and 1) and stores the
     * reply's user as the app does; for tests whose job starts logged in.
     */
    protected static UserBean loginAs(String phone) throws Exception {
        post(2, new FormBody.Builder().add("phone", phone).add("type", "reg").build());
        String reply = post(1, new FormBody.Builder().add("mobile", phone).add("code", server.smsCode(phone)).build());
        UserBean user = JsonTools.fromJson(JsonParser.parseString(reply).getAsJsonObject().get("data"), UserBean.class);
        UserInfoManage.getInstance().setUserInfo(user);
        return user;
    }

    /** A plain request to the backend stand-in, with the logged-in user's token. */
    protected static String post(int type, FormBody body) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < body.size(); i++) form.add(body.name(i), body.value(i));
        if (UserInfoManage.getInstance().checkLoginState() == 1) {
            form.add("token", UserInfoManage.getInstance().getUserInfo().getToken());
        }
        Request request = new Request.Builder().url(ApiRequestTask.BASE_URL + "api/" + type).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Runs the main looper until the condition holds: replies arrive from OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The screen the given one started, checked, built and shown. */
    protected static <T extends Activity> T nextScreen(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Lays the list out tall enough for all its rows and gives the row at pos. */
    protected static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    protected static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Every text under v, each followed by "|". */
    protected static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The content of the popup window that shows. */
    protected static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w != null && w.isShowing());
        return w.getContentView();
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
