/*
 * Three size categories, declared in order from compact to expanded.
 */
package app.di;

public enum WindowSizeClass {
    COMPACT,
    MEDIUM,
    EXPANDED
}
