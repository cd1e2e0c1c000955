package app.ui.events;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

/**
 * Open and close set the indicator to 1 and 0. When f is set, they also pass h or g to a.d.
 */
public class RelationshipsDrawerToggle
extends b.b.c.c_2 {
    @Override
    public void c(View view) {
        this.f(1.0f);
        if (!f) return;
        int n = this.h;
        a.d(n);
    }

    @Override
    public void d(View view) {
        this.f(0.0f);
        if (!f) return;
        int n = this.g;
        a.d(n);
    }

    public RelationshipsDrawerToggle(RelationshipsActivity relationshipsActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int n, int n2) {
        super(activity, drawerLayout, toolbar, n, n2);
    }
}
