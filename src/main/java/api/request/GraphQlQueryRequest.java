package api.request;

import app.api.ApiClient2;
import api.response.DataResponse;
import config.RemoteConfig;
import util.Strings;

public class GraphQlQueryRequest extends ApiComponent {

    public GraphQlQueryRequest(ApiClient2 client) {
        super(client);
    }

    /**
     * Builds the variables JSON by hand. For example, userId 42, endCursor 50 and maxRequestSize
     * "abc" give {"id":"42","first":50,"after":"abc"}. An endCursor of 0 or less drops "first",
     * and a null maxRequestSize drops "after". maxRequestSize is inserted as is, so it must not
     * contain a quote.
     */
    public ApiRequest<DataResponse> buildQueryWithFirstHash(long userId, int endCursor, String maxRequestSize) {
        String uid = Strings.surround("{\"id\":\"", userId, "\"");
        if (endCursor > 0) {
            uid += ",\"first\":" + endCursor;
        }
        if (maxRequestSize != null) {
            uid += ",\"after\":\"" + maxRequestSize + "\"";
        }
        String uuid = Strings.concat(uid, "}");
        ApiRequest<DataResponse> request = new ApiRequest<>(DataResponse.class, this.session, "query");
        request.setBaseUrl("graphql/");
        // "qhmap" holds '|'-separated query hashes
        String userFollowersHash = RemoteConfig.getValue("qhmap").split("\\|")[0];
        String uuid2 = uuid;
        request.queryParams.put("query_hash", request.valueToString(userFollowersHash));
        request.queryParams.put("variables", request.valueToString(uuid2));
        return request;
    }

    public ApiRequest<DataResponse> buildQueryWithSecondHash(long userId, int endCursor, String maxRequestSize) {
        String uid = Strings.surround("{\"id\":\"", userId, "\"");
        if (endCursor > 0) {
            uid += ",\"first\":" + endCursor;
        }
        if (maxRequestSize != null) {
            uid += ",\"after\":\"" + maxRequestSize + "\"";
        }
        String uuid = Strings.concat(uid, "}");
        ApiRequest<DataResponse> request = new ApiRequest<>(DataResponse.class, this.session, "query");
        request.setBaseUrl("graphql/");
        // Takes the second entry of "qhmap". If the value has no '|', this line throws
        // ArrayIndexOutOfBoundsException, while the first-hash builder still works.
        String userFollowingHash = RemoteConfig.getValue("qhmap").split("\\|")[1];
        String uuid2 = uuid;
        request.queryParams.put("query_hash", request.valueToString(userFollowingHash));
        request.queryParams.put("variables", request.valueToString(uuid2));
        return request;
    }

    // The names the sync also uses for the builders above.

    public ApiRequest<DataResponse> fetchFollowers(long userId, int first, String after) {
        return buildQueryWithFirstHash(userId, first, after);
    }

    public ApiRequest<DataResponse> fetchFollowing(long userId, int first, String after) {
        return buildQueryWithSecondHash(userId, first, after);
    }
}
