/*
 * Response bean for one device of a user, with Lombok-generated accessors.
 */
package com.mellenor.sport.bean.response;

import lombok.Data;

@Data
public class UserDeviceVO {
	private long id;
	private String deviceMac;
	private String deviceName;
	private String createdTime;


}
