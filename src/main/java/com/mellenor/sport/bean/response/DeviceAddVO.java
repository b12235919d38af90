/*
 * Flat copy of one device scan result. The static from factory copies address, name, signal
 * strength, type, subtype, communication type and service list out of an ICScanDeviceInfo.
 */
package com.mellenor.sport.bean.response;

import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

import lombok.Data;

/**
 * 扫描到的设备
 *
 */
@Data
public class DeviceAddVO {
    private String mac;
    private String name;
    private Integer rssi;
    private ICConstant.ICDeviceType type;
    private ICConstant.ICDeviceSubType subType;
    private ICConstant.ICDeviceCommunicationType communicationType;
    private List<String> services;
    /**
     * Not assigned by from, so a freshly built object carries 0 here until a caller sets it.
     */
    private int status;

    /**
     * Copies the scan info one field at a time with no conversion. The service list reference is
     * assigned as returned by getServices.
     */
    public static DeviceAddVO from(ICScanDeviceInfo iSpeedInfo) {
        DeviceAddVO deviceAddVO = new DeviceAddVO();
        deviceAddVO.setMac(iSpeedInfo.getMacAddr());
        deviceAddVO.setName(iSpeedInfo.getName());
        deviceAddVO.setRssi(iSpeedInfo.getRssi());
        deviceAddVO.setType(iSpeedInfo.getType());
        deviceAddVO.setSubType(iSpeedInfo.getSubType());
        deviceAddVO.setCommunicationType(iSpeedInfo.getCommunicationType());
        deviceAddVO.setServices(iSpeedInfo.getServices());
        return deviceAddVO;
    }
}
