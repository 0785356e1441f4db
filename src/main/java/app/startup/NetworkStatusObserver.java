/*
 * Shows a short toast whenever an observed network status value maps to a disconnected state,
 * using the application as the toast's context.
 */
package app.startup;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.telsalor.app.R;
import com.telsalor.app.app.MyApplication;

public class NetworkStatusObserver implements Observer {
	
	public final MyApplication application;
	
	public NetworkStatusObserver(MyApplication application) {
		this.application = application;
	}
	
	@Override
	public void onChanged(Object value) {
		// The observed value must be an Integer; any other type throws ClassCastException here.
		boolean connected = NetworkStatusChecker.isConnected((Integer) value);
		if (!connected) {
			Toast.makeText(application, R.string.tll_network_unavailable_text, Toast.LENGTH_SHORT).show();
		}
	}
}
