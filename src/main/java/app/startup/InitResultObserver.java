package app.startup;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.telsalor.app.R;
import com.telsalor.app.app.MyApplication;

public class InitResultObserver implements Observer {
	
	public final MyApplication application;
	
	public InitResultObserver(MyApplication application) {
		this.application = application;
	}
	
	@Override
	public void onChanged(Object value) {
		// The value must be an Integer; any other type throws here.
		boolean success = ResultChecker.isSuccess((Integer) value);
		if (!success) {
			// The message is shown only when the check fails.
			Toast.makeText(application, R.string.tll_network_unavailable_text, Toast.LENGTH_SHORT).show();
		}
	}
}
