/*
 * Keeps a stack of fragments for each tab. switchTab detaches the shown fragment and either
 * reattaches the top of the target stack or adds a new root from TabListener. show commits
 * synchronously, records currentFragment and tells StateListener. A Bundle can rebuild the state:
 * restore reads the tag counter, the selected index, the current fragment's tag and each stack's
 * tags, then looks those tags up in the FragmentManager. Tags are the class name plus a counter
 * that is shared across tabs.
 */
package app.follow.core.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.relationship.ui.BaseRelationshipsFragment;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * One stack of fragments per tab in one container: switching tabs detaches the shown fragment
 * and attaches the top of the other tab's stack, which starts with the tab's root fragment.
 */
public class TabManager {
    /**
     * The fragment-stack key holds a JSON array with one array of tags per tab, bottom to top,
     * e.g. [["A1","B3"],[]].
     */
    public static final String KEY_TAG_COUNT = "tab_manager_tag_count";
    public static final String KEY_SELECTED_TAB_INDEX = "tab_manager_selected_tab_index";
    public static final String KEY_CURRENT_FRAGMENT = "tab_manager_current_fragment";
    public static final String KEY_FRAGMENT_STACK = "tab_manager_fragment_stack";

    public final FragmentManager fragmentManager;
    public final int containerId;
    /**
     * The list index is the tab index; each stack's bottom is the tab's root and its top is the
     * fragment the tab shows.
     */
    public final List<Stack<Fragment>> fragmentStacks = new ArrayList<>();
    public final TabListener tabListener;
    public final StateListener stateListener;
    /**
     * -1 means no tab has been selected yet.
     */
    public int selectedTabIndex;
    /**
     * Restored from the Bundle so that new tags continue after the ones already held by the
     * FragmentManager.
     */
    public int tagCount;
    public Fragment currentFragment;

    public TabManager(Builder builder, Bundle savedState) {
        fragmentManager = builder.fragmentManager;
        containerId = builder.containerId;
        tabListener = builder.tabListener;
        stateListener = builder.stateListener;
        selectedTabIndex = builder.selectedTabIndex;
        // The stacks exist before restore so that it can fill them; a tabCount of 0 makes any
        // switchTab throw IndexOutOfBoundsException.
        for (int i = 0; i < builder.tabCount; i++)
            fragmentStacks.add(new Stack<>());
        if (savedState != null)
            restore(savedState);
    }

    private void restore(Bundle savedState) {
        tagCount = savedState.getInt(KEY_TAG_COUNT, 0);
        // The saved index overrides the builder's; a missing key gives -1.
        selectedTabIndex = savedState.getInt(KEY_SELECTED_TAB_INDEX, -1);
        currentFragment = fragmentManager.findFragmentByTag(savedState.getString(KEY_CURRENT_FRAGMENT));
        try {
            JSONArray stacks = new JSONArray(savedState.getString(KEY_FRAGMENT_STACK, "[]"));
            // Saved stacks beyond tabCount are ignored, and tags whose fragment is gone are
            // skipped, so a stack can come back shorter or empty. Pushing in array order keeps the
            // bottom-to-top order.
            for (int i = 0; i < stacks.length() && i < fragmentStacks.size(); i++) {
                JSONArray tags = stacks.getJSONArray(i);
                for (int j = 0; j < tags.length(); j++) {
                    Fragment fragment = fragmentManager.findFragmentByTag(tags.getString(j));
                    if (fragment != null)
                        fragmentStacks.get(i).push(fragment);
                }
            }
        } catch (JSONException ignored) {
            // the stacks start empty
        }
    }

    public void switchTab(int index) {
        // Reselecting the shown tab does nothing. When currentFragment is null, for example on the
        // first call, the tab is still built.
        if (index == selectedTabIndex && currentFragment != null)
            return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null)
            transaction.detach(currentFragment);
        selectedTabIndex = index;
        Stack<Fragment> stack = fragmentStacks.get(index);
        Fragment fragment;
        // On a tab's first visit the root is created, added under a new tag and pushed. Later
        // visits reattach the top, e.g. a stack [root, detail] shows detail.
        if (stack.isEmpty()) {
            fragment = tabListener.getRootFragment(index);
            transaction.add(containerId, fragment, generateTag(fragment));
            stack.push(fragment);
        } else {
            fragment = stack.peek();
            transaction.attach(fragment);
        }
        show(transaction, fragment);
    }

    public FragmentTransaction createTransaction() {
        return fragmentManager.beginTransaction();
    }

    public void executePendingTransactions() {
        fragmentManager.executePendingTransactions();
    }

    /**
     * Only queues the detach; the caller commits the transaction.
     */
    public void detachCurrentFragment(FragmentTransaction transaction) {
        if (currentFragment != null)
            transaction.detach(currentFragment);
    }

    /**
     * Attaches the fragment below the removed one again when it is still held by the fragment
     * manager; null when it is not.
     */
    public Fragment reattachPreviousFragment(FragmentTransaction transaction) {
        Stack<Fragment> stack = fragmentStacks.get(selectedTabIndex);
        if (stack.isEmpty())
            return null;
        // Peek does not pop, so the caller must already have popped the removed fragment. The
        // lookup by tag returns the instance the manager holds.
        Fragment fragment = fragmentManager.findFragmentByTag(stack.peek().getTag());
        if (fragment != null)
            transaction.attach(fragment);
        return fragment;
    }

    /** Goes back to the root fragment of the current tab. */
    public void clearStack() {
        Stack<Fragment> stack = fragmentStacks.get(selectedTabIndex);
        if (stack.size() <= 1)
            return;
        FragmentTransaction transaction = createTransaction();
        // Removes the fragments down to the root in one transaction, e.g. [root, a, b] removes b
        // then a and shows root.
        while (stack.size() > 1)
            transaction.remove(stack.pop());
        Fragment root = stack.peek();
        transaction.attach(root);
        show(transaction, root);
    }

    /**
     * Asks the listener for a fresh root each time; the stacks are untouched.
     */
    public Fragment getRootFragment(int index) {
        return tabListener.getRootFragment(index);
    }

    public boolean isRootFragment() {
        // True before any tab is chosen, or when the tab's stack holds only its root or nothing.
        return selectedTabIndex == -1 || fragmentStacks.get(selectedTabIndex).size() <= 1;
    }

    private void show(FragmentTransaction transaction, Fragment fragment) {
        // Running the pending transactions right after commit applies the change at once, so
        // currentFragment and the listener see the fragment in place.
        transaction.commit();
        fragmentManager.executePendingTransactions();
        currentFragment = fragment;
        if (stateListener != null && fragment instanceof BaseRelationshipsFragment)
            stateListener.onFragmentShown((BaseRelationshipsFragment) fragment);
    }

    public String generateTag(Fragment fragment) {
        // Pre-increment makes the first tag end in 1; the counter is shared by all tabs, so tags
        // do not repeat within this manager.
        return fragment.getClass().getName() + ++tagCount;
    }

    public static class Builder {
        public final Bundle savedState;
        public final FragmentManager fragmentManager;
        public final int containerId;
        public TabListener tabListener;
        public StateListener stateListener;
        public int tabCount;
        /**
         * -1 keeps the manager without a selected tab until switchTab is called.
         */
        public int selectedTabIndex = -1;

        public Builder(Bundle savedState, FragmentManager fragmentManager, int containerId) {
            this.savedState = savedState;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }
    }

    public interface TabListener {
        Fragment getRootFragment(int index);
    }

    public interface StateListener {
        void onFragmentShown(BaseRelationshipsFragment fragment);
    }
}
