/*
 * Marker interface with two type parameters and no members.
 */
package app.typing

interface TypePair<T, V>
