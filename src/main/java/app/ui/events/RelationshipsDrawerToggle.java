/*
 * Drawer toggle for the relationships screen. It passes the activity, drawer, toolbar and two
 * string resource ids to the AndroidX ActionBarDrawerToggle. The open and close overrides only
 * call super, and the first constructor argument is not stored.
 */
package app.ui.events;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public class RelationshipsDrawerToggle
extends androidx.appcompat.app.ActionBarDrawerToggle {
    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }

    public RelationshipsDrawerToggle(RelationshipsActivity relationshipsActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int n, int n2) {
        super(activity, drawerLayout, toolbar, n, n2);
    }
}
