/*
 * Holds one node of type T from a Connection's edge list.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class Edge<T> {

    @SerializedName("node")
    private T node;

    public T getNode() {
        return node;
    }
}
