/*
 * Holds three public constant int arrays of attribute ids, grouped under tab bar, toolbar and
 * search view names.
 */
package app.settings;

public final class AppAttrs {
    // styleable
    public static final int[] tabBarAttrs = {16842960, 2130968801, 2130969230, 2130969580};
    public static final int[] toolbarAttrs = {2130969028};
    public static final int[] searchViewAttrs = {2130969303};
}
