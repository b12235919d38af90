/*
 * Holds a device's MAC address and name, both set by the constructor; Lombok generates the
 * accessors.
 */
package com.mellenor.sport.bean.request;

import lombok.Data;

@Data
public class DeviceRO {
    private String deviceMac;
    private String deviceName;

    public DeviceRO(final String deviceMac, final String deviceName) {
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
    }
}
