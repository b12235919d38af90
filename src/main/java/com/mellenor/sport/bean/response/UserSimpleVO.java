/*
 * Response bean joining a user's nick and head with sport figures, plus a plan's id, title, cover
 * and member count.
 */
package com.mellenor.sport.bean.response;

import lombok.Data;

@Data
public class UserSimpleVO {
	private long userId;
	private String nick;
	private String head;
	private String cartoonUrl;
	private int averageBpm;
	private int calorie;
	private int frequency;
	private int maxJump;
	private int number;
	private int sportTime;
	private long planId;
	private String title;
	private String cover;
	private int memberNumber;
}
