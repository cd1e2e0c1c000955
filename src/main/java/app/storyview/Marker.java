/*
 * Declares an empty class with no state and only a no-argument constructor.
 */
package app.storyview;

public class Marker {
	public Marker() {}
}
