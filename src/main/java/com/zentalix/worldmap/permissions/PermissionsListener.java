/*
 * Callbacks for the permission request flow: rationale needed, and final result.
 */
package com.zentalix.worldmap.permissions;

import java.util.List;

public interface PermissionsListener {
    void onExplanationNeeded(List<String> permissionsToExplain);
    void onPermissionResult(boolean granted);
}
