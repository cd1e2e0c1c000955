/*
 * Paging state for a Connection. hasNextPage says whether another page exists, and endCursor holds
 * the cursor string from the JSON.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class PageInfo {

    @SerializedName("has_next_page")
    private boolean hasNextPage;
    @SerializedName("end_cursor")
    private String endCursor;

    public String getEndCursor() {
        return endCursor;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

}
