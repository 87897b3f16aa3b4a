/*
 * Starts the backend replacement, then builds each activity the package manager lists for the app
 * and runs it through setup, one after another. A failure counts only when a resource lookup, an
 * inflation, a cast or a "Required view" message appears somewhere in its cause chain; any other
 * throwable, such as a missing extra, is passed over. Names and causes collect in one string, so a
 * single assertion reports every broken screen at once.
 */
package com.valreria.doctor;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.InflateException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Every activity of the manifest, live and legacy, opens without a missing or mistyped view or
 * resource (screens that need their starter's extras may still stop for lack of them).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyScreenFindsItsViewsAndResources() throws Exception {
        TestSupport.server();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] infos = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        StringBuilder failed = new StringBuilder();
        for (ActivityInfo info : infos) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
                Robolectric.buildActivity(cls).setup();
            } catch (Throwable t) {
                // Walks the cause chain and stops at the first matching cause, so each activity
                // adds at most one line.
                for (Throwable c = t; c != null; c = c.getCause()) {
                    if (c instanceof Resources.NotFoundException || c instanceof InflateException
                            || c instanceof ClassCastException
                            || String.valueOf(c.getMessage()).startsWith("Required view")) {
                        failed.append(info.name).append(": ").append(c).append('\n');
                        break;
                    }
                }
            }
        }
        // On failure the assertion message lists every collected line.
        assertEquals("", failed.toString());
    }
}
