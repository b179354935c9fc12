package com.braromex.hungdh.listdoc;

import static org.junit.Assert.assertEquals;

import android.view.Menu;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.project.scanezy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocsActivityTest {
    @Test
    public void launchShowsBothTabsAndTheDrawer() {
        DocsActivity activity = Robolectric.buildActivity(DocsActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Documents", tabs.getTabAt(0).getText().toString());
        assertEquals("PDFs", tabs.getTabAt(1).getText().toString());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(9, drawer.size());
        assertEquals("Scan", drawer.findItem(R.id.menu_scan_camera).getTitle().toString());
    }
}
