package M;

/**
 * Callback handed to PermissionRequest.request: the request code under which the result reaches
 * the activity's onRequestPermissionsResult.
 */
public final class g_2 {
    public final int requestCode;

    public g_2(int requestCode) {
        this.requestCode = requestCode;
    }
}
