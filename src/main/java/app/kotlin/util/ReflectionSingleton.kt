/*
 * Declares a singleton object with no members or state.
 */
package app.kotlin.util

object ReflectionSingleton
