/*
 * Receives the OAID reported by the analytics SDK, logs it, and saves it as a string preference
 * under KEY_UM_OAID. A null or empty OAID is replaced with a random UUID, so a value is stored
 * whenever the shared preference adapter is available.
 */
package app.startup;

import android.text.TextUtils;
import android.util.Log;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import com.telsalor.app.app.MyApplication;
import com.telsalor.app.util.DataStoreManager;
import com.telsalor.app.util.DataStorePreferenceAdapter;
import com.telsalor.app.util.LogUtils;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

import kotlinx.coroutines.GlobalScope;

public class OaidListener implements OnGetOaidListener {
    
    /**
     * The application argument is accepted but not kept.
     */
    public OaidListener(MyApplication app){
        
    }
    
    @Override
    public void onGetOaid(String oaid) {
        LogUtils.log(Log.INFO, "MyApplication", "oaid:" + oaid);
        if (TextUtils.isEmpty(oaid)) {
            // After this replacement oaid is never empty, so the check that follows always passes.
            oaid = UUID.randomUUID().toString();
        }
        if (oaid != null && oaid.length() != 0) {
            DataStorePreferenceAdapter adapter = DataStoreManager.getInstance().getAdapter(GlobalScope.INSTANCE, DataStorePreferenceAdapter.Companion.getPDataStore());
            if (adapter != null) {
                Preferences.Key key = PreferencesKeys.stringKey("KEY_UM_OAID");
                // stores the value asynchronously in the adapter's scope
                adapter.putData(oaid, key);
            }
        }
    }
    
}
