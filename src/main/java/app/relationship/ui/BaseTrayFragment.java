package app.relationship.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Shared base type for the app's fragments. Several of them still override the fragment
 * lifecycle and call its helpers under short names (N onAttach, Q onCreate, U onCreateView, K
 * onActivityCreated, n0 onViewCreated, j0 onResume, T onCreateOptionsMenu, c0
 * onOptionsItemSelected; B and C getString, G isAdded, E getViewLifecycleOwner, A0
 * setHasOptionsMenu, m getChildFragmentManager, k getActivity, n getContext, u0 requireContext,
 * w getResources): the lifecycle calls are handed on to them here.
 */
public abstract class BaseTrayFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        N(context);
    }

    public void N(Context context) {
    }

    private Bundle createdState;

    /** Q runs once onCreate has returned, so it sees what the onCreate of every class has set. */
    public BaseTrayFragment() {
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_CREATE)
                Q(createdState);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createdState = savedInstanceState;
    }

    public void Q(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return U(inflater, container, savedInstanceState);
    }

    public View U(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        K(savedInstanceState);
    }

    public void K(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        n0(view, savedInstanceState);
    }

    public void n0(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        j0();
    }

    public void j0() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        T(menu, inflater);
    }

    public void T(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return c0(item);
    }

    public boolean c0(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public final String B(int resId) {
        return getString(resId);
    }

    public final String C(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public final boolean G() {
        return isAdded();
    }

    public final LifecycleOwner E() {
        return getViewLifecycleOwner();
    }

    public final void A0(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public final FragmentManager m() {
        return getChildFragmentManager();
    }

    public final FragmentActivity k() {
        return getActivity();
    }

    public final Context n() {
        return getContext();
    }

    public final Context u0() {
        return requireContext();
    }

    public final android.content.res.Resources w() {
        return getResources();
    }
}
