/*
 * Empty final class with no members, marking the app's root package.
 */
package net.dorreria.android.trabalenguas;

public final class TrabalenguasRoot {
}
