/*
 * Shows a searchable list of the account's users and lets the user follow, unfollow, remove a
 * follower or open a profile image from a popup menu on each row. loadUsers fills the users list
 * in pages from the session's getUsers. It is called once at creation, again each time the query
 * text changes, and from the endless scroll listener while more pages remain. Each action marks
 * the entry pending in pendingUsers, calls the API, and in the callback updates the session. Entry
 * fields and the adapter are then changed inside Runnables posted to the main looper. Before any
 * request is made, a rate-limit block from an earlier failure turns the action into a wait
 * message.
 */
package com.pellelin.unfollowers.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ah;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.adapters.UserAdapter;
import com.pellelin.unfollowers.api.ResponseListener;
import com.pellelin.unfollowers.api.errors.ApiError;
import com.pellelin.unfollowers.api.responses.ApiResponse;
import com.pellelin.unfollowers.data.AccountSession;
import com.pellelin.unfollowers.data.UserQuery;
import com.pellelin.unfollowers.listeners.ClickHandler;
import com.pellelin.unfollowers.listeners.EndlessScrollListener;
import com.pellelin.unfollowers.models.UserDiffEntry;

import java.util.ArrayList;
import java.util.List;

public class SearchUsersActivity extends BaseActivity
{

    /**
     * Assigned in onCreate; the scroll listener posts its page loads to this view.
     */
    private RecyclerView recyclerView;
    /**
     * Current search text; starts as "" and is replaced only when the search view reports a
     * different string.
     */
    private String query;
    UserAdapter adapter;
    /**
     * Set to false when a page comes back empty; the scroll listener checks it, and only a reset
     * in loadUsers sets it back to true.
     */
    private boolean hasMoreUsers;
    /**
     * The list handed to the UserAdapter; loadUsers clears it and appends to it, and rows are
     * looked up in it by position.
     */
    private List<UserDiffEntry> users;

    /**
     * Session taken from userManager in onCreate; it supplies user pages, rate-limit state, the
     * API clients and local user updates.
     */
    AccountSession repository;

    /**
     * Loads the next page of users for the current query, or the first page when isResetList is
     * true. The skip offset comes from adapter.a() unless the list is reset, in which case it is
     * 0. For example, after typing a new query, the list is cleared and the page is fetched with
     * skip 0. An empty page ends paging instead of changing the list.
     */
    public final void loadUsers(boolean isResetList)
    {
        int skip = adapter.a();

        if(isResetList)
        {
            users.clear();
            hasMoreUsers = true;
            skip = 0;
        }

        List<UserDiffEntry> usersPart = repository.getUsers(UserQuery.Source.ALL,
                UserQuery.Kind.ALL, query, skip, repository.accountId);

        // An empty result stops further scroll-triggered loads until the next reset; the list is
        // left unchanged.
        if(usersPart.isEmpty())
        {
            hasMoreUsers = false;
        }
        else
        {
            users.addAll(usersPart);
        }

        // Runs after the list has been cleared or appended to, so it is reached both when a page
        // loads and when paging ends.
        adapter.d.a();
    }

    @Override
    public final boolean e()
    {
        // Closes this screen and returns true.
        finish();

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_users);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);

        a(toolbar);

        if (f().a() != null)
            f().a().a(true);

        // The list, query and paging flag must exist before the adapter is built and before
        // loadUsers runs at the end of onCreate.
        users = new ArrayList<>();

        query = "";
        hasMoreUsers = true;

        repository = userManager.session;

        recyclerView = (RecyclerView) findViewById(R.id.list);

        recyclerView.setHasFixedSize(true);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.a(new ah(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        // The listener loads more only while hasMoreUsers is true. It queues the load through
        // recyclerView.post, so the load runs on the view's message queue after the current scroll
        // callback has returned.
        recyclerView.a(new EndlessScrollListener(layoutManager)
        {
            @Override
            public void onLoadMore()
            {
                if (hasMoreUsers)
                {
                    recyclerView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loadUsers(false);
                        }
                    });
                }
            }
        });

        // Row clicks open a popup menu chosen from the entry's follow state; long clicks and
        // toggles do nothing on this screen.
        adapter = new UserAdapter(this, users, new ClickHandler.OnItemClickListener()
        {
            @Override
            public void onItemClick(View v, int position)
            {
                final UserDiffEntry entry = users.get(position);

                // Menu choice by relationship: following but not followed back uses the
                // nonfollower menu, followed but not following uses the nonfollowing menu, and
                // both other cases (mutual, or neither) keep the mutualfollow menu.
                int popup_menu = R.menu.menu_instagramuser_mutualfollow;
                if (entry.isFollowing && !entry.isFollower)
                {
                    popup_menu = R.menu.menu_instagramuser_nonfollower;
                }
                else if (!entry.isFollowing && entry.isFollower)
                {
                    popup_menu = R.menu.menu_instagramuser_nonfollowing;
                }

                PopupMenu popupMenu = new PopupMenu(SearchUsersActivity.this, v.findViewById(R.id.showPopupMenu));
                popupMenu.a(popup_menu);

                // One listener serves every menu variant; a menu lists only some of these ids, and
                // other item ids fall through the switch.
                popupMenu.b = new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public final boolean a(MenuItem item)
                    {
                        switch (item.getItemId())
                        {
                            case R.id.action_remove_follower:
                            {
                                // This branch checks the unfollow block but shows the
                                // remove-follower wait time, and no request is sent while the
                                // block is on.
                                if (repository.isUnfollowBlocked())
                                {
                                    showMessage(getString(R.string.spam_wait_remove_follower, repository.getRemoveFollowerWaitTime()));
                                }
                                else
                                {
                                    // A follower can be removed only from a private account;
                                    // otherwise a dialog offers to make the account private first,
                                    // and the removal is not attempted.
                                    if (!repository.account.isPrivate)
                                    {
                                        AlertDialog.Builder dialogBuilder1 = new AlertDialog.Builder(SearchUsersActivity.this)
                                                .a(R.string.uppsss)
                                                .b(R.string.alert_privateaccount_required)
                                                .a(true)

                                                .a(R.string.action_set_private_account, new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        // The request result comes back in a callback; each
                                                        // branch posts its toast to the main looper, and
                                                        // only success marks the account private in the
                                                        // session.
                                                        repository.api.accountSettings.setPrivate(new ResponseListener()
                                                        {
                                                            @Override
                                                            public void onFailure(ApiResponse response)
                                                            {
                                                                new Handler(Looper.getMainLooper()).post(new Runnable()
                                                                {
                                                                    @Override
                                                                    public void run()
                                                                    {
                                                                        showToast(R.string.info_set_private_account_failed);
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onSuccess(ApiError error, String response)
                                                            {
                                                                repository.markAccountPrivate();

                                                                new Handler(Looper.getMainLooper()).post(new Runnable()
                                                                {
                                                                    @Override
                                                                    public void run()
                                                                    {
                                                                        showToast(R.string.info_set_private_account_succeeded);
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                })

                                                .b(R.string.action_cancel, null);

                                        // Shows the dialog; cancelling it does nothing, so the
                                        // user has to choose Remove again after the account
                                        // becomes private.
                                        dialogBuilder1.b();
                                    }
                                    else
                                    {
                                        // The entry is marked pending and its row redrawn before
                                        // the request, and every failure path below removes the
                                        // mark again.
                                        pendingUsers.add(entry);
                                        adapter.updateItem(entry);
                                        repository.api.friendships.removeFollower(entry.userId, new ResponseListener()
                                        {
                                            @Override
                                            public final void onFailure(final ApiResponse response)
                                            {
                                                new Handler(Looper.getMainLooper()).post(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        // A rate-limited failure blocks further follower
                                                        // removals in the session before the wait time is
                                                        // read for the message; other failures only show a
                                                        // toast.
                                                        if (response.isRateLimited())
                                                        {
                                                            repository.blockRemoveFollower();

                                                            showMessage(getString(R.string.spam_wait_remove_follower,
                                                                    repository.getRemoveFollowerWaitTime()));
                                                        }
                                                        else
                                                        {
                                                            showToast(R.string.info_remove_follower_failed);
                                                        }

                                                        pendingUsers.remove(entry);
                                                        adapter.updateItem(entry);
                                                    }
                                                });
                                            }

                                            @Override
                                            public final void onSuccess(ApiError error, String response)
                                            {
                                                // If we do not follow this user either, removing
                                                // them as a follower leaves no relationship, so the
                                                // user is deleted from the session and their row
                                                // removed.
                                                if (!entry.isFollowing)
                                                {
                                                    repository.removeUser(entry.userId);

                                                    new Handler(Looper.getMainLooper()).post(new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            adapter.removeItem(entry);
                                                            countActions(1);
                                                        }
                                                    });
                                                }
                                                else
                                                {
                                                    // The session is updated on the callback's thread,
                                                    // while the entry field and adapter change only
                                                    // inside the Runnable posted to the main looper.
                                                    repository.markNotFollower(entry.userId);

                                                    new Handler(Looper.getMainLooper()).post(new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            // The row stays in the list as a user we follow who
                                                            // no longer follows us; countActions records one
                                                            // completed action.
                                                            entry.isFollower = false;

                                                            pendingUsers.remove(entry);
                                                            adapter.updateItem(entry);
                                                            countActions(1);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                }

                                break;
                            }
                            case R.id.action_unfollow:
                            {
                                // While the unfollow block is active, the wait message is shown
                                // and no request is sent.
                                if (repository.isUnfollowBlocked())
                                {
                                    showMessage(getString(R.string.spam_wait_unfollow,
                                            repository.getUnfollowWaitTime()));
                                }
                                else
                                {
                                    pendingUsers.add(entry);
                                    adapter.updateItem(entry);
                                    // Same flow as removing a follower: pending mark, request,
                                    // then a session update and a UI update on the main looper.
                                    repository.api.friendships.unfollow(entry.userId, new ResponseListener()
                                    {
                                        @Override
                                        public final void onFailure(final ApiResponse response)
                                        {
                                            new Handler(Looper.getMainLooper()).post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    if (response.isRateLimited())
                                                    {
                                                        repository.blockUnfollow();

                                                        showMessage(getString(R.string.spam_wait_unfollow,
                                                                repository.getUnfollowWaitTime()));
                                                    }
                                                    else
                                                    {
                                                        showToast(R.string.info_unfollow_failed);
                                                    }

                                                    pendingUsers.remove(entry);
                                                    adapter.updateItem(entry);
                                                }
                                            });
                                        }

                                        @Override
                                        public final void onSuccess(ApiError error, String response)
                                        {
                                            // After unfollowing someone who does not follow us, no
                                            // relationship remains, so the user is dropped from
                                            // both the session and the adapter.
                                            if (!entry.isFollower)
                                            {
                                                repository.removeUser(entry.userId);

                                                new Handler(Looper.getMainLooper()).post(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        adapter.removeItem(entry);
                                                        countActions(1);
                                                    }
                                                });
                                            }
                                            else
                                            {
                                                // The user still follows us, so only the following
                                                // flag is cleared and the row is kept.
                                                repository.setFollowing(entry.userId, false);

                                                new Handler(Looper.getMainLooper()).post(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        entry.isFollowing = false;

                                                        pendingUsers.remove(entry);
                                                        adapter.updateItem(entry);
                                                        countActions(1);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }

                                break;
                            }
                            case R.id.action_follow:
                            {
                                if (repository.isFollowBlocked())
                                {
                                    showMessage(getString(R.string.spam_wait_follow,
                                            repository.getFollowWaitTime()));
                                }
                                else
                                {
                                    pendingUsers.add(entry);
                                    adapter.updateItem(entry);
                                    repository.api.friendships.follow(entry.userId, new ResponseListener()
                                    {
                                        @Override
                                        public void onFailure(final ApiResponse response)
                                        {
                                            new Handler(Looper.getMainLooper()).post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    if (response.isRateLimited())
                                                    {
                                                        // A rate limit records a follow block before showing
                                                        // the wait time from getFollowWaitTime.
                                                        repository.blockFollow();

                                                        showMessage(getString(R.string.spam_wait_follow,
                                                                repository.getFollowWaitTime()));
                                                    }
                                                    else
                                                    {
                                                        showToast(R.string.info_follow_failed);
                                                    }

                                                    pendingUsers.remove(entry);
                                                    adapter.updateItem(entry);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSuccess(ApiError error, String response)
                                        {
                                            // A successful follow never removes the row; it sets
                                            // the following flag in the session and, on the main
                                            // looper, on the entry.
                                            repository.setFollowing(entry.userId, true);

                                            new Handler(Looper.getMainLooper()).post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    entry.isFollowing = true;

                                                    pendingUsers.remove(entry);
                                                    adapter.updateItem(entry);
                                                    countActions(1);
                                                }
                                            });
                                        }
                                    });
                                }

                                break;
                            }
                            case R.id.action_show_profile_image:
                            {
                                // Opens ImageViewerActivity for this user, passing only the user
                                // id in EXTRA_USER_ID.
                                Intent intent = new Intent(SearchUsersActivity.this,
                                        ImageViewerActivity.class);
                                intent.putExtra(ImageViewerActivity.EXTRA_USER_ID, entry.userId);
                                startActivity(intent);

                                break;
                            }
                        }

                        // Every menu item leads to a return of false, including the ones handled
                        // above.
                        return false;
                    }
                };

                popupMenu.a.a();
            }

            @Override
            public boolean onItemLongClick(int position)
            {
                return false;
            }

        }, new UserAdapter.ToggleListener()
        {
            @Override
            public void onToggle(boolean always, int position)
            {
            }
        });

        // searchMode is set before the adapter is attached to the list.
        adapter.searchMode = true;
        recyclerView.setAdapter(adapter);

        // Loads the first page with the empty query; the adapter must already exist because
        // loadUsers reads adapter.a().
        loadUsers(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_search_users, menu);

        MenuItem item = menu.findItem(R.id.action_search_list);

        // The search view is always expanded, and its magnifier icon and submit button are
        // removed, so results update while typing.
        final SearchView searchView = (SearchView) item.getActionView();
        searchView.setIconifiedByDefault(false);

        ImageView icon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        icon.setImageDrawable(null);
        searchView.setSubmitButtonEnabled(false);

        ImageView close_btn = (ImageView) searchView.findViewById(R.id.search_close_btn);
        close_btn.setImageResource(R.drawable.ic_close_white_24dp);

        SearchView.SearchAutoComplete txt = (SearchView.SearchAutoComplete) searchView
                .findViewById(R.id.search_src_text);
        txt.setHint(getString(R.string.action_search));
        // Hint and text colors come from resources through ContextCompat.c, so they follow the
        // app's color values.
        txt.setHintTextColor(ContextCompat.c(this,
                R.color.colorTextDisable));
        txt.setTextColor(ContextCompat.c(this,
                R.color.colorWhite));

        searchView.requestFocus();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean b(String newText)
            {
                // Reloads only when the text really changed. For example, typing "an" after "a"
                // sets query to "an" and reloads from skip 0, while a repeat event with "an" is
                // ignored.
                if (!query.equals(newText))
                {
                    query = newText;

                    loadUsers(true);
                }

                return true;
            }

            @Override
            public boolean a(String submittedText)
            {
                // A submit matching the current query does not reload but still hides the keyboard
                // focus below.
                if (!query.equals(submittedText))
                {
                    query = submittedText;

                    loadUsers(true);
                }

                searchView.clearFocus();

                return true;
            }
        });

        // The menu contents and search listeners are set up before the call to the superclass; its
        // result is returned unchanged.
        return super.onCreateOptionsMenu(menu);
    }
}
