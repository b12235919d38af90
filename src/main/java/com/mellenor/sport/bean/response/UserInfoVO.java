/*
 * Response bean for a user's profile, filled from a User entity by from(), which renames fields
 * and turns null numbers into zero.
 */
package com.mellenor.sport.bean.response;

import com.mellenor.sport.database.entity.User;

import lombok.Data;

@Data
public class UserInfoVO {
	private long id;
	private String head;
	private String mobile;
	private String nick;
	private String birthday;
	private String sex;
	private int height;
	private float weight;
	/**
	 * from() never sets bind or registerType, so they stay false and null.
	 */
	private boolean bind;
	private String registerType;

	public static UserInfoVO from(final User user) {
		final UserInfoVO vo = new UserInfoVO();
		// A null uid becomes 0 instead of failing when unboxed into the primitive long.
		vo.setId(user.getUid() == null ? 0L : user.getUid().longValue());
		vo.setHead(user.getAvatar());
		vo.setMobile(user.getMobile());
		vo.setNick(user.getNickname());
		vo.setBirthday(user.getBirthday());
		vo.setSex(user.getGender());
		vo.setHeight(user.getHeight() == null ? 0 : user.getHeight().intValue());
		vo.setWeight(user.getWeight() == null ? 0.0f : user.getWeight().floatValue());
		return vo;
	}
}
