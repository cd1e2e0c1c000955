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
    public static final String KEY_TAG_COUNT = "tab_manager_tag_count";
    public static final String KEY_SELECTED_TAB_INDEX = "tab_manager_selected_tab_index";
    public static final String KEY_CURRENT_FRAGMENT = "tab_manager_current_fragment";
    public static final String KEY_FRAGMENT_STACK = "tab_manager_fragment_stack";

    public final FragmentManager fragmentManager;
    public final int containerId;
    public final List<Stack<Fragment>> fragmentStacks = new ArrayList<>();
    public final TabListener tabListener;
    public final StateListener stateListener;
    public int selectedTabIndex;
    public int tagCount;
    public Fragment currentFragment;

    public TabManager(Builder builder, Bundle savedState, Object unused) {
        fragmentManager = builder.fragmentManager;
        containerId = builder.containerId;
        tabListener = builder.tabListener;
        stateListener = builder.stateListener;
        selectedTabIndex = builder.selectedTabIndex;
        for (int i = 0; i < builder.tabCount; i++)
            fragmentStacks.add(new Stack<>());
        if (savedState != null)
            restore(savedState);
    }

    private void restore(Bundle savedState) {
        tagCount = savedState.getInt(KEY_TAG_COUNT, 0);
        selectedTabIndex = savedState.getInt(KEY_SELECTED_TAB_INDEX, -1);
        currentFragment = fragmentManager.findFragmentByTag(savedState.getString(KEY_CURRENT_FRAGMENT));
        try {
            JSONArray stacks = new JSONArray(savedState.getString(KEY_FRAGMENT_STACK, "[]"));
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

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_TAG_COUNT, tagCount);
        outState.putInt(KEY_SELECTED_TAB_INDEX, selectedTabIndex);
        if (currentFragment != null)
            outState.putString(KEY_CURRENT_FRAGMENT, currentFragment.getTag());
        JSONArray stacks = new JSONArray();
        for (Stack<Fragment> stack : fragmentStacks) {
            JSONArray tags = new JSONArray();
            for (Fragment fragment : stack)
                tags.put(fragment.getTag());
            stacks.put(tags);
        }
        outState.putString(KEY_FRAGMENT_STACK, stacks.toString());
    }

    public void switchTab(int index) {
        if (index == selectedTabIndex && currentFragment != null)
            return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null)
            transaction.detach(currentFragment);
        selectedTabIndex = index;
        Stack<Fragment> stack = fragmentStacks.get(index);
        Fragment fragment;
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

    public void pushFragment(Fragment fragment) {
        if (selectedTabIndex == -1)
            return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null)
            transaction.detach(currentFragment);
        transaction.add(containerId, fragment, generateTag(fragment));
        fragmentStacks.get(selectedTabIndex).push(fragment);
        show(transaction, fragment);
    }

    /** Drops the top fragment of the current tab; the root fragment stays. */
    public void popFragment() {
        if (isRootFragment())
            return;
        Stack<Fragment> stack = fragmentStacks.get(selectedTabIndex);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(stack.pop());
        Fragment fragment = stack.peek();
        transaction.attach(fragment);
        show(transaction, fragment);
    }

    public boolean isRootFragment() {
        return selectedTabIndex == -1 || fragmentStacks.get(selectedTabIndex).size() <= 1;
    }

    private void show(FragmentTransaction transaction, Fragment fragment) {
        transaction.commit();
        fragmentManager.executePendingTransactions();
        currentFragment = fragment;
        if (stateListener != null && fragment instanceof BaseRelationshipsFragment)
            stateListener.onFragmentShown((BaseRelationshipsFragment) fragment);
    }

    private String generateTag(Fragment fragment) {
        return fragment.getClass().getName() + ++tagCount;
    }

    public static class Builder {
        public final Bundle savedState;
        public final FragmentManager fragmentManager;
        public final int containerId;
        public TabListener tabListener;
        public StateListener stateListener;
        public int tabCount;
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
