/*
 * Gets a KClass's Java class by casting the receiver to ClassHolder and reading jClass, so a
 * KClass that does not implement ClassHolder throws ClassCastException. javaObjectType also swaps
 * a primitive class for its wrapper by name, for example int becomes java.lang.Integer. Classes
 * that are not primitive pass through unchanged.
 */
package app.util.jvm

import app.kotlin.util.ClassHolder
import kotlin.jvm.java as classLiteral
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
@get:JvmName("getJavaClass")
val <T : Any> KClass<T>.java: Class<T> get() = (this as ClassHolder).jClass as Class<T>

// Maps a primitive class to its boxed wrapper class
@Suppress("UNCHECKED_CAST")
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        val jClass = (this as ClassHolder).jClass
        // Primitive names are the ones Class.getName returns, such as "int"; void maps to
        // java.lang.Void.
        return if (jClass.isPrimitive) when (jClass.name) {
            "double" -> java.lang.Double::class.classLiteral
            "long" -> java.lang.Long::class.classLiteral
            "float" -> java.lang.Float::class.classLiteral
            "int" -> java.lang.Integer::class.classLiteral
            "char" -> java.lang.Character::class.classLiteral
            "short" -> java.lang.Short::class.classLiteral
            "byte" -> java.lang.Byte::class.classLiteral
            "boolean" -> java.lang.Boolean::class.classLiteral
            "void" -> java.lang.Void::class.classLiteral
            else -> jClass
        } as Class<T>
        else jClass as Class<T>
    }
