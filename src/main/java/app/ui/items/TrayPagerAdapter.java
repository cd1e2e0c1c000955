package app.ui.items;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.api.model.ReelTray;

import java.util.List;

/**
 * The page count follows the caller's tray list, which is shared rather than copied here.
 */
public class TrayPagerAdapter extends FragmentStatePagerAdapter {
    public final List<ReelTray> trays;

    public TrayPagerAdapter(FragmentManager fm, List<ReelTray> trays) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.trays = trays;
    }

    @Override
    public int getCount() {
        return trays.size();
    }

    /** One story viewer per tray; the fragment finds its tray by the "index" argument. */
    @Override
    public Fragment getItem(int position) {
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("index", position);
        Fragment fragment = new app.relationship.ui.StoryFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
