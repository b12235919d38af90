/*
 * Response bean with a user's id, nick, head and moment background, using Lombok accessors.
 */
package com.mellenor.sport.bean.response;

import lombok.Data;

@Data
public class UserMomentInfoVO {
	private long id;
	private String nick;
	private String head;
	private String momentBackground;
}
