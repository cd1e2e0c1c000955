/*
 * Wraps a mutable ArrayList of Integers exposed directly as a public field.
 */
package app.storyview;

import java.util.ArrayList;

public class IntegerList {
	public final ArrayList<Integer> items = new ArrayList<>();

	public IntegerList() {}
}
