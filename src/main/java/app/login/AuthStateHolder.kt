/*
 * Lazily created LiveData singleton carrying the current AuthState; clearLoginState posts a blank
 * AuthState, which observers receive later on the main thread.
 */
package app.login

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData

class AuthStateHolder : MutableLiveData<AuthState>() {

    companion object {

        @JvmField
        var instance: AuthStateHolder? = null

        /**
         * Reuses the stored instance, creating and storing one on first call.
         */
        @MainThread
        @JvmStatic
        fun getInstance(): AuthStateHolder {
            var ins = instance
            if (ins == null) {
                ins = AuthStateHolder()
            }
            instance = ins
            return ins
        }

        @JvmStatic
        fun clearLoginState() {
            getInstance().postValue(AuthState())
        }
    }

    override fun onActive() {
        super.onActive()
    }

    override fun onInactive() {
        super.onInactive()
    }
}
