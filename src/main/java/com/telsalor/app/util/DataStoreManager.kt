/*
 * Holds one process-wide DataStoreManager that caches a single DataStorePreferenceAdapter and
 * rebuilds it when asked for a different scope or DataStore.
 */
package com.telsalor.app.util

import kotlinx.coroutines.GlobalScope

/**
 * DataStore管理类
 */
class DataStoreManager {
    
    private var dataStoreAdapter: DataStorePreferenceAdapter? = null
    
    companion object {
        /**
         * Volatile with the synchronized re-check below, so only one instance is created and every
         * thread sees it once assigned.
         */
        @Volatile
        private var instance: DataStoreManager? = null
        
        @JvmStatic
        fun getInstance(): DataStoreManager {
            return instance ?: synchronized(this) {
                instance ?: DataStoreManager().also { instance = it }
            }
        }
    }
    
    fun getAdapter(
        scope: kotlinx.coroutines.CoroutineScope = GlobalScope,
        dataStore: androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences> = DataStorePreferenceAdapter.pDataStore
    ): DataStorePreferenceAdapter {
        // Only one adapter is cached: a call with another scope or store replaces it, and an
        // adapter returned earlier stays with its caller but is no longer reused here.
        if (dataStoreAdapter == null || scope != dataStoreAdapter!!.scope || dataStore != dataStoreAdapter!!.dataStore) {
            dataStoreAdapter = DataStorePreferenceAdapter(scope, dataStore)
        }
        return dataStoreAdapter!!
    }
}
