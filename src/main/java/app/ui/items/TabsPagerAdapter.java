/*
 * A fragment pager over two parallel lists, fragments and titles, that callers fill in step. The
 * page count follows the fragment list, and a page's title is read at the same index, so every
 * fragment needs a title at its position. createTabView builds a custom tab view that shows a
 * page's title.
 */
package app.ui.items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pellelin.unfollowers.App;
import com.pellelin.unfollowers.R;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm, 1);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


    public View createTabView(int position) {
        // Inflated with the application context and no parent, so the root's layout params apply
        // only once the caller attaches the view.
        View tab = LayoutInflater.from(App.instance.getApplicationContext())
                .inflate(R.layout.tab_badged, null);
        TextView title = tab.findViewById(R.id.tv_title);
        title.setText(titles.get(position));
        return tab;
    }
}
