/*
 * Holds one page of results: a list of edges, each wrapping a node of type T, plus a PageInfo that
 * carries the cursor for the next page.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Connection<T> {

    @SerializedName("count")
    private long count;
    @SerializedName("page_info")
    private PageInfo pageInfo;
    @SerializedName("edges")
    private List<Edge<T>> edges;

    public List<Edge<T>> getEdges() {
        return edges;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
