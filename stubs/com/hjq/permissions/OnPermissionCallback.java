/*
 * Stand-in for XXPermissions' OnPermissionCallback (the library is not served): the answer to a
 * permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The permissions that were granted; all is true when every asked permission was. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions that were refused; never is true when one of them can no longer be asked. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
