/*
 * Pre-init callback for QbSdk whose core and view completion hooks do nothing, ignoring the view
 * result flag.
 */
package app.startup;

import com.telsalor.app.app.MyApplication;
import com.tencent.smtt.sdk.QbSdk;

public class QbPreInitCallback implements QbSdk.PreInitCallback{
    
    public QbPreInitCallback(MyApplication app){
        
    }
    
    @Override
    public void onCoreInitFinished() {
    }

    @Override
    public void onViewInitFinished(boolean result) {
    }
}
