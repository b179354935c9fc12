/*
 * Drives AppRater's launch counter and review prompt through its "apprater" shared preferences
 * under Robolectric. record writes the launch count and first-launch time directly, so each
 * condition can be set without real launches. The tests check three things: incrementLaunchCount
 * updates the count but keeps the first date, and maybeShowReview shows a dialog only when both
 * the count and the age are high enough. The third is that the dialog's don't-show button stops
 * both the counting and later prompts.
 */
package com.ixletra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.braromex.hungdh.listdoc.DocsActivity;
import com.project.scanezy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    /**
     * Overwrites both keys, so the first-launch time becomes now minus daysAgo days.
     */
    private static void record(Context context, long launches, long daysAgo) {
        prefs(context).edit().putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * DAY).commit();
    }

    @Test
    public void launchesAreCountedFromTheFirst() {
        // Setting up DocsActivity alone records the first launch, which leaves a count of 1 and a
        // nonzero first date.
        DocsActivity activity = Robolectric.buildActivity(DocsActivity.class).setup().get();
        assertEquals(1, prefs(activity).getLong("launch_count", 0));
        long first = prefs(activity).getLong("date_firstlaunch", 0);
        assertTrue(first > 0);
        AppRater.incrementLaunchCount(activity, activity);
        assertEquals(2, prefs(activity).getLong("launch_count", 0));
        assertEquals(first, prefs(activity).getLong("date_firstlaunch", 0));
    }

    @Test
    public void reviewWaitsForThreeLaunchesAndTwoDays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two launches over three days show no dialog, and neither do three launches over one day.
        // Only three launches over three days show one.
        record(activity, 2, 3);
        AppRater.maybeShowReview(activity, activity);
        assertNull(ShadowDialog.getLatestDialog());
        record(activity, 3, 1);
        AppRater.maybeShowReview(activity, activity);
        assertNull(ShadowDialog.getLatestDialog());
        record(activity, 3, 3);
        AppRater.maybeShowReview(activity, activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dontShowAgainStopsTheCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppRater.incrementLaunchCount(activity, activity);
        AppRater.showRateDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dont_show_btn).performClick();
        // Runs the work posted by the click, so the preference write is finished before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(prefs(activity).getBoolean("dontshowagain", false));
        AppRater.incrementLaunchCount(activity, activity);
        // After the flag is set, the count stays at 1.
        assertEquals(1, prefs(activity).getLong("launch_count", 0));
        record(activity, 3, 3);
        AppRater.maybeShowReview(activity, activity);
        // The latest dialog is still the one dismissed above, so no new prompt appeared even with
        // three launches over three days.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
