/*
 * Abstract base for tray-screen fragments such as StoryFragment; it adds no members to Fragment.
 */
package app.relationship.ui;

import androidx.fragment.app.Fragment;

public abstract class BaseTrayFragment extends Fragment {
}
