package app.api;

import api.request.ConsentAndSyncRequest;
import api.request.FriendshipRequest;
import api.request.GraphQlQueryRequest;
import api.request.SetAccountPrivateRequest;
import app.account.AccountPreferences;
import app.api.model.NavigationLink;

/**
 * One account's session with the API, and the request builders that send through it. Before
 * sign-in the account is null.
 */
public class ApiSession {
    private final AccountPreferences accountPreferences;
    public final long userId;
    public final boolean loggedIn;
    public final ApiClient apiClient;
    /** The challenge of the last answer that asked for one. */
    public NavigationLink challenge;
    public final ConsentAndSyncRequest syncRequest = new ConsentAndSyncRequest(this);
    public final FriendshipRequest friendships = new FriendshipRequest(this);
    public final GraphQlQueryRequest graphQl = new GraphQlQueryRequest(this);
    public final SetAccountPrivateRequest setPrivate = new SetAccountPrivateRequest(this);

    public ApiSession(AccountPreferences account) {
        this.accountPreferences = account;
        this.userId = account == null ? 0 : account.getInstaId();
        this.loggedIn = account != null && !account.isLoggedOut();
        this.apiClient = new ApiClient(this);
    }

    public AccountPreferences getAccountPreferences() {
        return accountPreferences;
    }

    public String getCsrfToken() {
        return apiClient.getCookie("csrftoken");
    }
}
