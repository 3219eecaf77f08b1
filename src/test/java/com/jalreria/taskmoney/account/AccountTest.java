package com.jalreria.taskmoney.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalreria.taskmoney.AppTest;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.ui.activity.MainActivity;
import com.jalreria.taskmoney.ui.fragment.my.MyFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account jobs' tests: screens opened from intents are closed after each test. */
abstract class AccountTest extends AppTest {
    private final List<ActivityController<?>> open = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() {
        UserInfoManage.getInstance().setUserInfo(null);
        // FileProvider keeps the roots it read in a static map, but each test has its own dirs
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void closeAll() {
        for (int i = open.size() - 1; i >= 0; i--) {
            try { open.get(i).pause().stop().destroy(); } catch (RuntimeException ignored) { }
        }
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T start(Intent intent) {
        try {
            ActivityController<T> c = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            open.add(c);
            shadowOf(Looper.getMainLooper()).idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The main screen on its My tab. */
    MyFragment myTab() {
        MainActivity main = start(new Intent(app, MainActivity.class));
        click(main, R.id.tab4Button);
        return (MyFragment) main.getSupportFragmentManager().findFragmentByTag("MyFragment");
    }

    /** The My tab once the profile has loaded (its ID shows). */
    MyFragment loadedMyTab() {
        MyFragment my = myTab();
        waitFor(() -> String.valueOf(text(row(my, 0), R.id.tv2)).startsWith("ID: "));
        return my;
    }

    /** The My tab's row at position (0–3), scrolled into view. */
    static View row(MyFragment my, int position) {
        RecyclerView rv = my.getView().findViewById(R.id.RecyclerView);
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? new View(rv.getContext()) : h.itemView;
    }

    /** Clicks a button of the My tab and returns the screen it asks to open. */
    static Intent press(MyFragment my, int position, int id) {
        row(my, position).findViewById(id).performClick();
        return shadowOf(my.getActivity()).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The TextView under root that shows exactly this text, or null. */
    static TextView find(View root, String s) {
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the row showing this text (the nearest view that listens for clicks). */
    static void tap(View root, String s) {
        View v = find(root, s);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
