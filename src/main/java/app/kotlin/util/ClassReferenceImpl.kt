/*
 * Wraps a Java Class as a ClassHolder. Two wrappers are equal, and hash alike, exactly when they
 * wrap the same class. toString appends a fixed note to the class's text.
 */
package app.kotlin.util

@SinceKotlin("1.1")
class ClassReferenceImpl(
    override val jClass: Class<*>,
    @Suppress("UNUSED_PARAMETER") moduleName: String
) : ClassHolder {

    override fun equals(other: Any?): Boolean = other is ClassReferenceImpl && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = jClass.toString() + " (Kotlin reflection is not available)"
}
