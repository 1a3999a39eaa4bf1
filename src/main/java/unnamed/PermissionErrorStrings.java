/*
 * Holds the error text reported when notification policy access is missing.
 */
package unnamed;

public final class PermissionErrorStrings {
    public static final String POLICY_ACCESS_DENIED = "Notification policy access is not granted";

    private PermissionErrorStrings() {
    }
}
