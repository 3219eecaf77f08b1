package com.jalreria.taskmoney;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.jalreria.taskmoney.net.api.ApiRequestTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import taskserver.ServerMain;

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

    @AfterClass
    public static void stopServer() {
        server.stop();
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

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
