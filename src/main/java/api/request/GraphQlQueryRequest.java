package api.request;

import app.api.ApiSession;
import api.response.DataResponse;
import config.RemoteConfig;

public class GraphQlQueryRequest extends ApiComponent {

    public GraphQlQueryRequest(ApiSession client) {
        super(client);
    }

    /**
     * Builds the variables JSON by hand. For example, userId 42, first 50 and after "abc" give
     * {"id":"42","first":50,"after":"abc"}. A first of 0 or less drops "first", and a null after
     * drops "after". after is inserted as is, so it must not contain a quote.
     */
    public ApiRequest<DataResponse> buildQueryWithFirstHash(long userId, int first, String after) {
        String variables = "{\"id\":\"" + userId + "\"";
        if (first > 0) {
            variables += ",\"first\":" + first;
        }
        if (after != null) {
            variables += ",\"after\":\"" + after + "\"";
        }
        variables += "}";
        ApiRequest<DataResponse> request = new ApiRequest<>(DataResponse.class, this.session, "query");
        request.setBaseUrl("graphql/");
        // "qhmap" holds '|'-separated query hashes
        String userFollowersHash = RemoteConfig.getValue("qhmap").split("\\|")[0];
        request.queryParams.put("query_hash", request.valueToString(userFollowersHash));
        request.queryParams.put("variables", request.valueToString(variables));
        return request;
    }

    public ApiRequest<DataResponse> buildQueryWithSecondHash(long userId, int first, String after) {
        String variables = "{\"id\":\"" + userId + "\"";
        if (first > 0) {
            variables += ",\"first\":" + first;
        }
        if (after != null) {
            variables += ",\"after\":\"" + after + "\"";
        }
        variables += "}";
        ApiRequest<DataResponse> request = new ApiRequest<>(DataResponse.class, this.session, "query");
        request.setBaseUrl("graphql/");
        // Takes the second entry of "qhmap". If the value has no '|', this line throws
        // ArrayIndexOutOfBoundsException, while the first-hash builder still works.
        String userFollowingHash = RemoteConfig.getValue("qhmap").split("\\|")[1];
        request.queryParams.put("query_hash", request.valueToString(userFollowingHash));
        request.queryParams.put("variables", request.valueToString(variables));
        return request;
    }
}
