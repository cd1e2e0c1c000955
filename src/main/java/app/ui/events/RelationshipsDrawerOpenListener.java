/*
 * Click handler that opens the relationships activity's navigation drawer, sliding it in from the
 * start edge. The clicked view is not used.
 */
package app.ui.events;

import android.view.View;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class RelationshipsDrawerOpenListener
implements View.OnClickListener {
    public final RelationshipsActivity activity;

    @Override
    public final void onClick(View view) {
        // 8388611 is Gravity.START
        this.activity.drawerLayout.openDrawer(8388611);
    }

    public RelationshipsDrawerOpenListener(RelationshipsActivity relationshipsActivity) {
        this.activity = relationshipsActivity;
    }
}
