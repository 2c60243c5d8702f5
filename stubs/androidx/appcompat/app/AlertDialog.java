// Stand-in for androidx.appcompat's AlertDialog: a platform AlertDialog built around a custom view.
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

/**
 * Unlike androidx's AlertDialog, which extends AppCompatDialog, this stub extends the platform
 * AlertDialog directly.
 */
public class AlertDialog extends android.app.AlertDialog {

    AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setView(view);
            return dialog;
        }
    }
}
