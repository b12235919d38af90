package com.mellenor.device.bluetooth;

import java.util.TreeSet;

public class DeviceList extends TreeSet<String> {

    public void moveToEnd(String mac) {
        if (contains(mac)) {
            remove(mac);
        }
        add(mac);
    }

    public String getLastOrNull() {
        return size() > 0 ? last() : null;
    }

    public void removeDevice(String mac) {
        remove(mac);
    }

}
