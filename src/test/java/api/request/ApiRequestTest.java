/*
 * Robolectric tests on an account signed in by AppTestBase.signedIn. The first test feeds a
 * hand-built response to parseResponse and reads the header on a later request. The second checks
 * that the search text reaches the follower and following page URLs.
 */
package api.request;

import static org.junit.Assert.assertEquals;

import api.response.BaseResponse;
import app.account.FollowDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import testsupport.AppTestBase;

/** What the requests of a signed-in account carry. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest extends AppTestBase {

    @Test
    public void cookiesTheServerSetAreSentBackInATurkishLocale() throws Exception {
        FollowDao alice = signedIn("alice", "alice-pass");
        Response answer = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").header("Ig-Set-Ig-U-Ds-User-Id", "1").build();
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            alice.session.apiClient.parseResponse(answer, "{\"status\":\"ok\"}", BaseResponse.class);
            // The value the server sent in Ig-Set-Ig-U-Ds-User-Id must come back on a later
            // request as IG-U-DS-USER-ID.
            assertEquals("1", alice.session.friendships.buildUserInfo(1).buildRequest().header("IG-U-DS-USER-ID"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void followerAndFollowingPagesCarryTheSearchText() throws Exception {
        FollowDao alice = signedIn("alice", "alice-pass");
        // Only the query parameter is checked. Both lists must carry the same text, "erin".
        HttpUrl followers = alice.session.friendships.buildFollowersList(1, "rank", "erin", null).buildRequest().url();
        HttpUrl following = alice.session.friendships.buildFollowingList(1, "rank", "erin", null).buildRequest().url();
        assertEquals("erin", followers.queryParameter("query"));
        assertEquals("erin", following.queryParameter("query"));
    }
}
