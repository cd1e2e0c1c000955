package app.relationship.ui;

import android.view.View;

import com.pellelin.unfollowers.R;

public final class ClearListClickListener implements View.OnClickListener {

    public final ExploreFragment fragment;

    @Override
    public final void onClick(View view) {
        ExploreFragment exploreFragment = this.fragment;
        b.b.c.k.a_2 builder = new b.b.c.k.a_2(exploreFragment.activity);
        builder.b(R.string.action_clear_list);
        builder.a(R.string.message_dialog_clear_list);
        // Nothing is cleared until the user confirms; ClearListConfirmListener does the clearing
        // and No only dismisses.
        builder.setPositiveButton(android.R.string.yes, new ClearListConfirmListener(exploreFragment)).setNegativeButton(android.R.string.no, null).c();
    }

    public ClearListClickListener(ExploreFragment exploreFragment) {
        this.fragment = exploreFragment;
    }
}
