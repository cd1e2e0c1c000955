/*
 * Parses fixed JSON strings with one plain Gson instance into the response models, and checks what
 * their getters return. The first test reads a flat page with a cursor and the second a nested
 * page whose follower and following edges sit under separate keys. The third reads a failure body
 * with its challenge path. The last shows that two users with the same pk collapse to one entry in
 * a HashSet.
 */
package api.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.api.model.User;
import app.api.model.UserEdges;
import com.google.gson.Gson;
import org.junit.Test;

import java.util.HashSet;
import java.util.List;

/** The two page shapes the sync reads and the failure answer the sign-in and the sync act on. */
public class ResponseParsingTest {

    /**
     * One Gson with default settings serves every test, since fromJson keeps no state between
     * calls.
     */
    private final Gson gson = new Gson();

    @Test
    public void restPageGivesUsersAndCursor() {
        // Only the first user carries full_name and a picture URL. The second has just pk and
        // username, so absent fields must not break parsing.
        UserPageResponse page = gson.fromJson("{\"status\":\"ok\",\"next_max_id\":\"25\",\"users\":["
                + "{\"pk\":11,\"username\":\"anna\",\"full_name\":\"Anna A\",\"profile_pic_url\":\"http://p/a.jpg\"},"
                + "{\"pk\":12,\"username\":\"ben\"}]}", UserPageResponse.class);
        assertTrue(page.isOk());
        assertEquals("25", page.getNextMaxId());
        assertEquals(2, page.getUsers().size());
        assertEquals(11, page.getUsers().get(0).getPk());
        assertEquals("anna", page.getUsers().get(0).getUsername());
        assertEquals("Anna A", page.getUsers().get(0).getFullName());
        // An ok body with no next_max_id leaves the cursor null rather than an empty string.
        assertNull(gson.fromJson("{\"status\":\"ok\"}", UserPageResponse.class).getNextMaxId());
    }

    @Test
    public void graphPageKeepsFollowersAndFollowingApart() {
        // edge_followed_by is read back through getFollowers and edge_follow through getFollowing.
        // The two differ in size (2 and 1) and in has_next_page, so a swapped mapping fails the
        // asserts below.
        DataResponse page = gson.fromJson("{\"status\":\"ok\",\"data\":{\"user\":{"
                + "\"edge_followed_by\":{\"count\":2,\"page_info\":{\"has_next_page\":true,\"end_cursor\":\"c1\"},"
                + "\"edges\":[{\"node\":{\"id\":21,\"username\":\"follower1\"}},{\"node\":{\"id\":22,\"username\":\"follower2\"}}]},"
                + "\"edge_follow\":{\"count\":1,\"page_info\":{\"has_next_page\":false},"
                + "\"edges\":[{\"node\":{\"id\":31,\"username\":\"followed1\"}}]}}}}", DataResponse.class);
        UserEdges user = page.getData().getUser();
        assertEquals(2, user.getFollowers().getEdges().size());
        assertEquals("follower1", user.getFollowers().getEdges().get(0).getNode().getUsername());
        assertTrue(user.getFollowers().getPageInfo().hasNextPage());
        assertEquals("c1", user.getFollowers().getPageInfo().getEndCursor());
        // Graph nodes carry id rather than pk, and getId returns it.
        assertEquals(31, user.getFollowing().getEdges().get(0).getNode().getId());
        assertFalse(user.getFollowing().getPageInfo().hasNextPage());
    }

    @Test
    public void failureAnswerCarriesMessageAndChallengePath() {
        BaseResponse failure = gson.fromJson("{\"status\":\"fail\",\"message\":\"login_required\","
                + "\"error_type\":\"checkpoint\",\"challenge\":{\"api_path\":\"/challenge/7/abc/\"}}", BaseResponse.class);
        // status "fail" makes isOk false. The message, error_type and nested challenge.api_path
        // are still read into their getters.
        assertFalse(failure.isOk());
        assertEquals("login_required", failure.getMessage());
        assertEquals("checkpoint", failure.getErrorType());
        assertEquals("/challenge/7/abc/", failure.getChallenge().getApiPath());
    }

    @Test
    public void usersWithTheSamePkAreOneUser() {
        User first = gson.fromJson("{\"pk\":11,\"username\":\"anna\"}", User.class);
        User renamed = gson.fromJson("{\"pk\":11,\"username\":\"anna2\"}", User.class);
        // Equality and hashing rest on pk: the usernames differ, yet the set holds 1 element.
        assertEquals(1, new HashSet<>(List.of(first, renamed)).size());
    }
}
