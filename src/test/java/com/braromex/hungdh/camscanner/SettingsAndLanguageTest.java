/*
 * Checks that settings and language choices are stored and applied. A switch toggled in
 * SettingsActivity must land in the default shared preferences and show again in a freshly built
 * SettingsActivity. A language row clicked in LanguageActivity, reached through chooseRow, must be
 * stored through LocaleHelper. That language must then be carried into a DocsActivity started from
 * the returned intent, and undone by back.
 */
package com.braromex.hungdh.camscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.braromex.hungdh.listdoc.DocsActivity;
import com.localization.core.helper.LocaleHelper;
import com.project.scanezy.R;
import com.project.scanezy.TestFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndLanguageTest {
    @Test
    public void aToggleIsKeptAndShownWhenReopened() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The filter switch starts checked, so the click below turns it off.
        assertTrue(((CompoundButton) settings.findViewById(R.id.filter)).isChecked());
        settings.findViewById(R.id.nightMode).performClick();
        settings.findViewById(R.id.filter).performClick();
        // Each read passes the opposite of the expected value as its default, so a key that was
        // never written fails the check.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("nightMode", false));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("default_scanezy_filter", true));
        // A second instance has fresh views, so its switch states can only come from the stored
        // preferences.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.nightMode)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.filter)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.showAllPdf).getVisibility());
    }

    private static LanguageActivity chooseRow(int position) {
        LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = languages.findViewById(R.id.rcView);
        // findViewByPosition returns null for rows without a view, so the list is laid out tall
        // enough for the positions clicked here, up to 11.
        TestFiles.layOut(list, 3000);
        list.getLayoutManager().findViewByPosition(position).performClick();
        return languages;
    }

    @Test
    public void aChosenLanguageIsKeptAndUsedByTheMainScreen() {
        LanguageActivity languages = chooseRow(8);
        assertEquals("ar", LocaleHelper.getLanguage(languages));
        languages.findViewById(R.id.goToHome).performClick();
        Intent home = shadowOf(languages).getNextStartedActivity();
        assertEquals(DocsActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Built from the returned intent so the stored language is applied while the activity is
        // created.
        DocsActivity docs = Robolectric.buildActivity(DocsActivity.class, home).setup().get();
        assertEquals("ar", docs.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Arabic is right-to-left, so the toolbar must be mirrored.
        assertEquals(View.LAYOUT_DIRECTION_RTL, docs.findViewById(R.id.toolbar).getLayoutDirection());
    }

    @Test
    public void backRestoresTheLanguageItOpenedWith() {
        // Read before the click, since chooseRow stores the new language at once.
        String before = LocaleHelper.getLanguage(RuntimeEnvironment.getApplication());
        LanguageActivity languages = chooseRow(11);
        assertEquals("de", LocaleHelper.getLanguage(languages));
        languages.onBackPressed();
        assertEquals(before, LocaleHelper.getLanguage(languages));
    }
}
