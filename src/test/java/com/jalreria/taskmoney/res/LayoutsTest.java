/*
 * Inflates every file in the module's layout resource folder with a context themed as AppTheme,
 * and collects each failure so one run reports all the broken layouts.
 */
package com.jalreria.taskmoney.res;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalreria.taskmoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Every layout of the app inflates in the app's theme: no view class, style or drawable is missing. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        // The path is relative to the working directory, so the test must run from the module
        // root.
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            String name = file.replace(".xml", "");
            try {
                // getIdentifier maps the file name without .xml to its layout id. Passing a parent
                // with attachToRoot false resolves the root's layout params without attaching the
                // view.
                inflater.inflate(context.getResources().getIdentifier(name, "layout", context.getPackageName()),
                        new FrameLayout(context), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // The joined failures become the assertion message.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
