/* Stand-in for TedPermission 2.x (not served by a registry here): grants when the platform says
 * every permission is held; otherwise shows the rationale and reports the ones not held. */
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String rationaleMessage;
        private String[] permissions = new String[0];
        private PermissionListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setRationaleMessage(String rationaleMessage) {
            this.rationaleMessage = rationaleMessage;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Never asks the user for anything, unlike the library, which requests missing permissions
         * through the system dialog; here any permission not already held is reported denied,
         * after the rationale dialog when one is set.
         */
        public void check() {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            if (rationaleMessage == null) {
                listener.onPermissionDenied(denied);
                return;
            }
            new AlertDialog.Builder(context).setMessage(rationaleMessage)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onPermissionDenied(denied))
                    .setOnCancelListener(dialog -> listener.onPermissionDenied(denied))
                    .show();
        }
    }
}
