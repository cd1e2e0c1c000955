package app.ui.items;

import b.n.b.r;
import b.n.b.z;

import app.api.model.ReelTray;

import java.util.List;

/**
 * The page count follows the caller's users list, which is shared rather than copied here.
 */
public class UserPagerAdapter extends z {
    public final List<ReelTray> users;

    public UserPagerAdapter(r fm, List<ReelTray> users) {
        super(fm, 1);
        this.users = users;
    }

    @Override
    public int c() {
        return users.size();
    }
}
