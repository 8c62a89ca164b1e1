package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher's pending request (not served by any registry for
 * support-library code): handed to a rationale method, which either goes on with the request or
 * drops it.
 */
public interface PermissionRequest {

    void proceed();

    void cancel();
}
