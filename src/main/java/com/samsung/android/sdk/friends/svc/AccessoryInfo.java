/*
 * Record holding an accessory's two ids plus its mutable attached and registered flags, which
 * AccessoryImpl reads to answer isAttached and isClosed.
 */
package com.samsung.android.sdk.friends.svc;

// 保存 cpServiceId、accessoryId 及状态的辅助类
public final class AccessoryInfo {
    boolean attached;
    boolean registered;
    final String accessoryId;
    final String cpServiceId;

    private AccessoryInfo(String cpServiceId, String accessoryId, boolean attached) {
        this.cpServiceId = cpServiceId;
        this.accessoryId = accessoryId;
        this.attached = attached;
        registered = false;
    }

    /**
     * Returns null if either id is null, rather than building a half-filled record.
     */
    public static AccessoryInfo create(String cpServiceId, String accessoryId, boolean attached) {
        if (cpServiceId != null && accessoryId != null) {
            return new AccessoryInfo(cpServiceId, accessoryId, attached);
        }
        return null;
    }
}
