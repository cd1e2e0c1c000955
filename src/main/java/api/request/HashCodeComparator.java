package api.request;

import java.util.Comparator;

public final class HashCodeComparator implements Comparator {

    public static final HashCodeComparator INSTANCE = new HashCodeComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        String first = (String) o1;
        String second = (String) o2;
        // Orders by hash code alone, so different strings with equal hashes compare as 0.
        return Integer.compare(first.hashCode(), second.hashCode());
    }
}
