/*
 * Orders strings by hashCode alone, so different strings with equal hashes compare as 0; null
 * strings throw.
 */
package api.request;

import java.util.Comparator;

public final class HashCodeComparator implements Comparator<String> {

    public static final HashCodeComparator INSTANCE = new HashCodeComparator();

    @Override
    public final int compare(String first, String second) {
        return Integer.compare(first.hashCode(), second.hashCode());
    }
}
