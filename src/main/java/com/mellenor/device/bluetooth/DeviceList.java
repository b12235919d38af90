/*
 * Insertion-ordered set of MAC strings used as a recency list: moveToEnd makes an entry newest and
 * getLastOrNull returns that entry.
 */
package com.mellenor.device.bluetooth;

import java.util.LinkedHashSet;

public class DeviceList extends LinkedHashSet<String> {

    public void moveToEnd(String mac) {
        if (contains(mac)) {
            remove(mac);
        }
        add(mac);
    }

    public String getLastOrNull() {
        String last = null;
        for (String mac : this) {
            last = mac;
        }
        return last;
    }

    public void removeDevice(String mac) {
        remove(mac);
    }

}
