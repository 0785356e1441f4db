/*
 * Exposes a Java Class; the app.util.jvm extensions cast KClass receivers to this type.
 */
package app.kotlin.util

interface ClassHolder {
    val jClass: Class<*>
}
