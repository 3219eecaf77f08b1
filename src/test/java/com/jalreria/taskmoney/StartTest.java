/*
 * Walks the app's start from the launcher to the main screen and through its tabs. The launcher
 * intent is read from the package manager and must name StartActivity. The test then grants the
 * storage permissions, lets the start screen hand over to MainActivity, and checks that the home
 * list draws. It switches through the tabs, checks which tab is visible, and ends by checking that
 * Back must be pressed twice before the main screen finishes.
 */
package com.jalreria.taskmoney;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jalreria.taskmoney.ui.activity.MainActivity;
import com.jalreria.taskmoney.ui.activity.start.StartActivity;
import com.jalreria.taskmoney.ui.fragment.HomeFramgent;
import com.jalreria.taskmoney.ui.fragment.hall.HallFragment;
import com.jalreria.taskmoney.ui.fragment.invitation.InvitationFragment;
import com.jalreria.taskmoney.ui.fragment.my.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher → StartActivity → MainActivity with its four tabs; Back twice exits. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startsToMainScreenAndSwitchesTabs() throws Exception {
        // The launcher intent comes from the manifest's declaration, so the next assertion fails
        // if another activity is made the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
        // the user allows the storage permissions the start screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // Moves the main looper's clock on by two seconds, so any step the start screen posts with
        // a delay inside that span runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getNextStartedActivity returns the recorded intent and removes it; if the start screen
        // had started nothing, next would be null and the next line would throw.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The start screen must finish itself, or Back from the main screen would return to it.
        assertTrue(start.isFinishing());

        // Robolectric only records a started activity's intent, so the main screen is built by
        // hand from that same intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // R.id.FrameLayout holds the current tab's fragment, and the home fragment must be there
        // before any tab is pressed.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.FrameLayout) instanceof HomeFramgent);
        // the start's screenshot draws the home list's rows (white) over the page's grey
        RecyclerView home = main.getSupportFragmentManager().findFragmentById(R.id.FrameLayout).getView().findViewById(R.id.RecyclerView);
        waitFor(() -> count(home) > 0);
        // Uses the same drawing steps as the start program, so this pixel check sees the frame the
        // printed screenshot shows.
        Bitmap screen = StartApp.screenshot(main.getWindow().getDecorView());
        int[] at = new int[2];
        // getLocationInWindow gives the first row's top-left corner in window pixels, and the
        // check reads 5 px in from it, inside the row rather than on its edge.
        home.getChildAt(0).getLocationInWindow(at);
        assertEquals(Color.WHITE, screen.getPixel(at[0] + 5, at[1] + 5));
        click(main, R.id.tab2Button);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HallFragment").isVisible());
        click(main, R.id.tab3Button);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("InvitationFragment").isVisible());
        click(main, R.id.tab4Button);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MyFragment").isVisible());
        // After tab 4 the hall fragment reports not visible, which shows a tab switch hides the
        // earlier tab instead of leaving it shown underneath.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("HallFragment").isVisible());

        main.onBackPressed();
        assertEquals("再次按下返回键退出APP", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
