// Stand-in for EasyPermissions 1.x's AppSettingsDialog: an AlertDialog whose positive button opens the app's
// system settings (Settings.ACTION_APPLICATION_DETAILS_SETTINGS, package:<app package>).
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    private final Activity activity;
    private final String rationale;
    private final String title;

    private AppSettingsDialog(Activity activity, String rationale, String title) {
        this.activity = activity;
        this.rationale = rationale;
        this.title = title;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Settings opens with startActivity, so no result comes back to the
                        // caller. EasyPermissions 1.x starts the settings screen for result under
                        // request code 16061, so onActivityResult fires on return.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {

        private final Activity activity;
        private String rationale;
        private String title;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity, rationale, title);
        }
    }
}
