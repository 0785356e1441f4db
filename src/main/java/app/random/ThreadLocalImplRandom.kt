/*
 * Each call draws from whatever implStorage.get() returns at that moment.
 */
package app.random

class ThreadLocalImplRandom : DelegatingRandom() {
    @JvmField
    val implStorage = ImplStorage()
    override fun getImpl(): java.util.Random = implStorage.get()
}
