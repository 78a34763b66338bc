package helpers;

/**
 * Callback handed to PermissionRequest.request: the request code under which the result reaches
 * the activity's onRequestPermissionsResult.
 */
public final class PermissionCallback {
    public final int requestCode;

    public PermissionCallback(int requestCode) {
        this.requestCode = requestCode;
    }
}
