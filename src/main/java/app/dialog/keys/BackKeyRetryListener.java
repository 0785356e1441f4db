package app.dialog.keys;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyRetryListener implements DialogInterface.OnKeyListener {
    public static final BackKeyRetryListener INSTANCE = new BackKeyRetryListener();

    // Consumes the back key so the dialog is not closed by it.
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return i == KeyEvent.KEYCODE_BACK;
    }
}
