/*
 * Wraps a Preferences DataStore so that writes are launched on an IO scope and reads come from one
 * eagerly shared flow that keeps the latest snapshot. Because putData only launches the edit, a
 * read made right after it may still see the old value.
 */
package com.telsalor.app.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import appcontext.ContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import java.io.File

open class DataStorePreferenceAdapter(
  val scope: CoroutineScope,
  val dataStore: DataStore<Preferences>?
) {
  /**
   * The added Job has no parent, so cancelling scope does not cancel work started here.
   */
  private val ioScope = CoroutineScope(scope.coroutineContext + Job() + Dispatchers.IO)

  @Suppress("MemberVisibilityCanBePrivate")
  protected val sharedData = dataStore?.data?.shareIn(ioScope, SharingStarted.Eagerly, 1)

  fun putData(value: Any?, key: Preferences.Key<Any>) {
    ioScope.launch {
      dataStore?.edit {
        // A null value removes the key instead of storing null.
        if (value != null) {
          it[key] = value
        } else {
          it.remove(key)
        }
      }
    }
  }

  @Suppress("BlockingMethodInNonBlockingContext")
  suspend fun readNullableData(key: Preferences.Key<Any?>, defValue: Any?): Any? {
    // Suspends until the shared flow holds a snapshot, then returns the stored value or defValue.
    // Returns null when dataStore is null.
    return sharedData?.map { it[key] ?: defValue }?.first()
  }

  companion object {
    /**
     * One store per process, in filesDir/datastore, named after this class. ContextProvider must
     * already supply a context on first access.
     */
    val pDataStore: DataStore<Preferences> =
      PreferenceDataStoreFactory.create {
        File(
          ContextProvider.get().filesDir,
          "datastore/${DataStorePreferenceAdapter::class.java.simpleName}.preferences_pb"
        )
      }
  }
}
