/*
 * Adapts a java.util.Random supplied by getImpl into a Kotlin Random, forwarding each call.
 */
package app.random

import kotlin.random.Random

abstract class DelegatingRandom : Random() {
    abstract fun getImpl(): java.util.Random
    /**
     * Takes the top bitCount bits of nextInt; the sign mask is zero for bitCount 0, where a 32-bit
     * shift would otherwise keep every bit.
     */
    override fun nextBits(bitCount: Int): Int = (-bitCount shr 31) and (getImpl().nextInt().toUInt() shr (32 - bitCount)).toInt()
    override fun nextBoolean(): Boolean = getImpl().nextBoolean()
    override fun nextBytes(array: ByteArray) = array.also { getImpl().nextBytes(array) }
    override fun nextDouble(): Double = getImpl().nextDouble()
    override fun nextFloat(): Float = getImpl().nextFloat()
    override fun nextInt(): Int = getImpl().nextInt()
    override fun nextInt(until: Int): Int = getImpl().nextInt(until)
    override fun nextLong(): Long = getImpl().nextLong()
}
