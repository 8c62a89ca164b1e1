package android.taobao.windvane.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the WindVane SDK's PermissionProposer (not served by any registry): runs the
 * granted task when the app holds every permission asked, the denied task otherwise.
 */
public final class PermissionProposer {
    private PermissionProposer() {
    }

    public static PermissionTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionTask(context, permissions);
    }

    /** One permission check with what to run after it. */
    public static final class PermissionTask {
        private final Context context;
        private final String[] permissions;
        private Runnable onGranted;
        private Runnable onDenied;

        PermissionTask(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public PermissionTask setTaskOnPermissionGranted(Runnable task) {
            onGranted = task;
            return this;
        }

        public PermissionTask setTaskOnPermissionDenied(Runnable task) {
            onDenied = task;
            return this;
        }

        public void execute() {
            for (String permission : permissions) {
                if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    if (onDenied != null) {
                        onDenied.run();
                    }
                    return;
                }
            }
            if (onGranted != null) {
                onGranted.run();
            }
        }
    }
}
