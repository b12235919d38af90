/*
 * Response view of a stored Device. from copies mac, name, last time and id into a new object
 * unchanged.
 */
package com.mellenor.sport.bean.response;

import com.mellenor.sport.database.entity.Device;

import lombok.Data;

/**
 * 已绑定的设备
 *
 */
@Data
public class DeviceVO {
    private String mac;
    private String name;
    private Long lastTime;

    private Long id;

    public static DeviceVO from(Device device) {
        DeviceVO deviceVO = new DeviceVO();
        deviceVO.setMac(device.getMac());
        deviceVO.setName(device.getName());
        deviceVO.setLastTime(device.getLastTime());
        deviceVO.setId(device.getId());
        return deviceVO;
    }
}
