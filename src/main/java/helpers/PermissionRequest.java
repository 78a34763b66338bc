package helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * A set of runtime permissions that a screen needs together. The result of request arrives in the
 * activity's onRequestPermissionsResult with the callback's request code.
 */
public class PermissionRequest {
    public final Activity activity;
    public final String[] permissions;
    public final Status status = new Status();

    public PermissionRequest(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public final void request(PermissionCallback callback) {
        ActivityCompat.requestPermissions(activity, permissions, callback.requestCode);
    }

    /** The storage permissions needed to copy a tune into shared audio storage. */
    public static String[] getDefaultPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_AUDIO};
        }
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public final class Status {
        /** True when every permission of the set is held now. */
        public boolean isGranted() {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
}
