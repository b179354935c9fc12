/*
 * Decides when to ask the user for an app review, using a launch count and the first-launch time
 * kept in the "apprater" preferences. incrementLaunchCount records each launch, and
 * requestReviewInfo fetches a Play in-app review token into static state. maybeShowReview starts
 * the Play review flow once enough launches and days have passed. It falls back to a custom rating
 * dialog on older Android versions or when starting the flow throws. The dialog's "don't show
 * again" button writes through the editor that incrementLaunchCount stores, so that method must
 * already have run in the process for the choice to persist.
 */
package com.ixletra.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.project.scanezy.R;

public class AppRater {
    /**
     * Set by incrementLaunchCount; it stays null if that method never ran or returned early
     * because the user had already opted out.
     */
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Set asynchronously by requestReviewInfo, and only when the request succeeds.
     */
    public static ReviewInfo reviewInfo;
    /**
     * Created in requestReviewInfo; maybeShowReview uses it, so requestReviewInfo must run first.
     */
    public static ReviewManager reviewManager;
    private static FirebaseAnalytics analytics;
    /**
     * Call this to increment the Application launchcount.
     *
     * @param context  context used to open the preferences.
     */
    public static void incrementLaunchCount(Context context, Activity activity) {

        // Preferences
        final String PREF_AR_NAME = "apprater";
        final String PREF_LAUNCH_COUNT = "launch_count";
        final String PREF_DATE_FIRSTLAUNCH = "date_firstlaunch";
        final String PREF_DONT_SHOW_AGAIN = "dontshowagain";

        // Get AR-preferences.
        final SharedPreferences prefs = context.getSharedPreferences(PREF_AR_NAME, Context.MODE_PRIVATE);

        // After the user opts out, the counter and the first-launch time are no longer updated.
        if (prefs.getBoolean(PREF_DONT_SHOW_AGAIN, false)) {
            return;
        }

        prefsEditor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0) + 1;
        prefsEditor.putLong(PREF_LAUNCH_COUNT, launch_count);

        // Get first launch
        Long date_firstLaunch = prefs.getLong(PREF_DATE_FIRSTLAUNCH, 0);

        // Zero means no first launch has been recorded, so the current time is stored only on the
        // first counted launch and is never overwritten.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            prefsEditor.putLong(PREF_DATE_FIRSTLAUNCH, date_firstLaunch);
        }

        // commit writes synchronously; the same editor is reused later by the dialog's opt-out
        // button.
        prefsEditor.commit();

    }

    public static void requestReviewInfo(Context context) {
        reviewManager = ReviewManagerFactory.create(context);
        // Completes asynchronously; a failed request is only logged and leaves reviewInfo
        // unchanged.
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            try {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                } else {
                    Log.e("task", "" + task);
                }
            } catch (Exception e) {
                Log.e("ex", "" + e);
            }
        });
    }

    /**
     * Reads the same keys that incrementLaunchCount writes. If nothing was recorded, the count is
     * 0, so nothing is shown, and nothing is shown once the user chose not to be asked again.
     */
    public static void maybeShowReview(Context context, Activity activity) {
        // Preferences
        final String PREF_AR_NAME = "apprater";
        final String PREF_LAUNCH_COUNT = "launch_count";
        final String PREF_DATE_FIRSTLAUNCH = "date_firstlaunch";

        // Minimum requirements
        final long DAYS_UNTIL_PROMPT = 2;
        final long LAUNCHES_UNTIL_PROMPT = 3;

        // Get AR-preferences.
        final SharedPreferences prefs = context.getSharedPreferences(PREF_AR_NAME, Context.MODE_PRIVATE);

        // This method only reads the count and never increments it.
        long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0);

        // The day threshold is 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, computed in long
        // arithmetic. With a first launch at time T, the prompt appears only from T + 172800000 on
        // and from the third recorded launch on.
        Long date_firstLaunch = prefs.getLong(PREF_DATE_FIRSTLAUNCH, 0);

        // Show prompt (if the minimum requirements are met)
        if (!prefs.getBoolean("dontshowagain", false) && launch_count >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= date_firstLaunch
                + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
            // Lollipop and later use the Play in-app review flow; earlier versions go straight to
            // the custom dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                try {
                    reviewManager.launchReviewFlow(activity, reviewInfo)
                            .addOnCompleteListener(task -> {
                                Bundle b = new Bundle();
                                b.putString("screen", context.toString());
                                analytics = FirebaseAnalytics.getInstance(context);
                                analytics.logEvent("in_app_review_complete", b);

                            });
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    showRateDialog(context);
                }
            } else {
                showRateDialog(context);
            }

        }
    }

    /**
     * Builds a dialog from the app_rate layout and wires its three buttons; every button dismisses
     * the dialog.
     */
    public static void showRateDialog(final Context context) {
        final MaterialDialog dialog;
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        builder.title(R.string.app_name)
                .customView(R.layout.app_rate, true)
                .backgroundColor(context.getResources().getColor(R.color.white))
                .titleColorRes(R.color.colorPrimaryDark)
                .icon(context.getResources().getDrawable(R.mipmap.ic_launcher))
                .limitIconToDefaultSize();


        dialog = builder.build();

        // These lookups expect app_rate to define all three ids; a missing id leaves a null
        // button, and setting its listener then throws.
        Button rate = (Button) dialog.findViewById(R.id.rate_app_btn);
        Button noThanks = (Button) dialog.findViewById(R.id.no_thanks_btn);
        Button dontShowAgain = (Button) dialog.findViewById(R.id.dont_show_btn);

        dialog.show();

        rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the store listing for this app's package through the market scheme.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));

                dialog.dismiss();
            }
        });
        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dontShowAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an editor from incrementLaunchCount, the opt-out is not saved and the
                // dialog is only dismissed.
                if (prefsEditor != null) {
                    prefsEditor.putBoolean("dontshowagain", true);
                    prefsEditor.commit();
                }
                dialog.dismiss();

            }
        });
    }

}
