/*
 * Fills DocsActivity's four bound view fields by finding each id in the given root view;
 * ButterKnife.bind in onCreate creates this binding. A missing view or a view of the wrong type
 * makes the required lookup throw.
 */
package com.braromex.hungdh.listdoc;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.project.scanezy.R;

public class DocsActivity_ViewBinding implements Unbinder {
  public DocsActivity_ViewBinding(DocsActivity target, View source) {
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
  }
}
