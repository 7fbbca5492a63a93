/*
 * Empty final class whose instances carry no state.
 */
package garteto;

public final class Marker {
}
