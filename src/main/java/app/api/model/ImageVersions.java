/*
 * Holds the list of ImageCandidate renditions found under the JSON key "candidates".
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageVersions {

    @SerializedName("candidates")
    private List<ImageCandidate> candidates = null;

    /**
     * Returns null, not an empty list, when the key was absent.
     */
    public List<ImageCandidate> getCandidates() {
        return candidates;
    }
}
