/*
 * Global user search screen. The action bar's SearchView writes each query change into
 * SearchViewModel and restarts a short timer. When the timer fires, searchUsers serves the query
 * from the view model's cache or calls the users/search endpoint. A successful reply is cached
 * under its query and handed to ShowMessageTask on the UI thread; a failure shows a connection
 * message. onActivityCreated needs both the adapter made in onCreate and the RecyclerView found in
 * onViewCreated.
 */
package app.relationship.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.api.ApiSession;
import app.api.ResponseCallback;
import app.api.error.ApiException;
import app.api.model.User;
import api.request.ApiRequest;
import api.response.SearchUsersResponse;
import app.ui.decoration.ThreeColumnDecoration;
import app.ui.items.UserListAdapter;
import app.viewmodel.SearchViewModel;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class SearchUsersFragment extends BaseRelationshipsFragment {

    public SearchViewModel viewModel;
    public UserListAdapter adapter;
    public RecyclerView recyclerView;
    public CountDownTimer searchTimer;

    /**
     * Replaces the contents of viewModel.users in place with the cached list for the query, or
     * leaves it empty on a miss, then refreshes the adapter. Changing the list rather than
     * reassigning it keeps the object given to the adapter in onCreate the one being filled.
     */
    public final void showCachedResults(String query) {
        List<User> cached = this.viewModel.cache.get(query);
        this.viewModel.users.clear();
        if (cached != null) {
            this.viewModel.users.addAll(cached);
        }
        // notify the adapter's observers that the data set changed
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_users_globally;
    }

    @Override
    public String getTitle() {
        return getString(R.string.action_search);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.recyclerView = view.findViewById(R.id.list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Scoped to this fragment, so the model's query, users and cache survive a configuration
        // change.
        this.viewModel = new androidx.lifecycle.ViewModelProvider(this).get(SearchViewModel.class);
        this.adapter = new UserListAdapter(this.activity, this.viewModel.users);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.recyclerView.addItemDecoration(new ThreeColumnDecoration(5, 3));
        // The grid shows three users per row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 3));
        this.recyclerView.setAdapter(this.adapter);
        // Each new view starts with an empty cache, so earlier results are fetched again rather
        // than reused.
        this.viewModel.cache.clear();
        // A saved query with no results showing is searched again at once, without the typing
        // delay.
        if (!this.viewModel.query.isEmpty() && this.viewModel.users.isEmpty()) {
            searchUsers(this.viewModel.query);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in this menu, so the search item added below is
        // the only one left.
        menu.clear();
        // Without a support action bar, no search item is added.
        if (this.activity.getSupportActionBar() != null) {
            final SearchView searchView = new SearchView(this.activity.getSupportActionBar().getThemedContext());
            searchView.setIconifiedByDefault(false);
            ((ImageView) searchView.findViewById(R.id.search_mag_icon)).setImageDrawable(null);
            searchView.setSubmitButtonEnabled(false);
            ((ImageView) searchView.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_close_white_24dp);
            AutoCompleteTextView searchText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
            searchText.setHint(getString(R.string.action_search));
            searchText.setHintTextColor(androidx.core.content.ContextCompat.getColor(this.activity, R.color.colorTextDisable));
            searchText.setTextColor(androidx.core.content.ContextCompat.getColor(this.activity, R.color.colorWhite));
            // Restores the saved text without submitting it. The listener is attached afterwards,
            // so this restore cannot start a search.
            searchView.setQuery(this.viewModel.query, false);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    SearchUsersFragment.this.viewModel.query = query;
                    query.isEmpty();
                    // wait briefly after the last change before searching
                    if (SearchUsersFragment.this.searchTimer != null) {
                        SearchUsersFragment.this.searchTimer.cancel();
                    }
                    // Each change cancels the pending timer and starts a fresh 200 ms one. Typing
                    // "a", "ab" and "abc" less than 200 ms apart therefore sends one search, for
                    // "abc". An emptied query also starts a timer, which searchUsers then ignores.
                    SearchUsersFragment.this.searchTimer = new CountDownTimer(200L, 500L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            SearchUsersFragment.this.searchUsers(query);
                        }
                    };
                    SearchUsersFragment.this.searchTimer.start();
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting only clears focus. The search itself still comes from the timer,
                    // and returning true stops SearchView's default submit handling.
                    searchView.clearFocus();
                    return true;
                }
            });
            MenuItem menuItem = menu.add(getString(R.string.action_search));
            menuItem.setActionView(searchView);
            menuItem.setIcon(R.drawable.ic_search_white_24dp);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Expands and focuses the view so typing can start at once.
            searchView.setIconified(false);
            searchView.requestFocus();
        }
    }

    public final void searchUsers(final String profileName) {
        // A null or empty name does nothing, leaving the current results on screen.
        if (profileName != null && !profileName.isEmpty()) {
            // A cache hit is shown without any network call.
            if (this.viewModel.cache.get(profileName) != null) {
                showCachedResults(profileName);
                return;
            }
            ApiSession client = this.activity.sessionState.session;
            ApiRequest<SearchUsersResponse> request = new ApiRequest<>(SearchUsersResponse.class, client, "users/search");
            // The default time zone's offset at this moment, in seconds, with daylight saving
            // included: UTC+2 gives 7200000 / 1000 = 7200.
            Integer timezoneOffset = Integer.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
            request.queryParams.put("timezone_offset", request.valueToString(timezoneOffset));
            request.queryParams.put("q", request.valueToString(profileName));
            Integer count = Integer.valueOf(30);
            request.queryParams.put("count", request.valueToString(count));
            request.enqueue(new ResponseCallback() {
                @Override
                public void onSuccess(Object result, String body, int statusCode, Map headers) {
                    // The callback captures profileName, so a late reply is filed under the query
                    // that asked for it even if the text has since changed.
                    SearchUsersResponse response = (SearchUsersResponse) result;
                    // Keyed by the exact query string; repeats skip the network until the cache is
                    // cleared in onActivityCreated.
                    SearchUsersFragment.this.viewModel.cache.put(profileName, response.getUsers());
                    Activity activity = SearchUsersFragment.this.activity;
                    // ShowMessageTask is given the query, not the users, and runs on the UI
                    // thread.
                    activity.runOnUiThread(new ShowMessageTask(SearchUsersFragment.this, profileName));
                }

                @Override
                public void onError(ApiException error) {
                    // A failed search says so on the UI thread instead of leaving the list as it was.
                    final RelationshipsActivity activity = SearchUsersFragment.this.activity;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.showMessageRes(R.string.info_connection_problem);
                        }
                    });
                }
            });
        }
    }
}
