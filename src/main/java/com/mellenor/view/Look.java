/*
 * Lists the character looks, each with a position index, a numeric code, an icon resource and
 * animation frame resources. NONE is the fallback, with index -1 and no frames. Static lookups map
 * a stored code, a gender string or a position back to a constant, and next and previous step
 * through the six real looks in a cycle.
 */
package com.mellenor.view;

import java.util.Objects;

public enum Look {

    NONE(-1, 0, 0, new int[]{}),
    MALE_1(0, 2, R.mipmap.look_1_1, new int[]{R.mipmap.look_1_1, R.mipmap.look_1_2, R.mipmap.look_1_3, R.mipmap.look_1_4, R.mipmap.look_1_5}),
    MALE_2(1, 3, R.mipmap.look_2_1, new int[]{R.mipmap.look_2_1, R.mipmap.look_2_2, R.mipmap.look_2_3, R.mipmap.look_2_4, R.mipmap.look_2_5}),
    MALE_3(2, 5, R.mipmap.look_3_1, new int[]{R.mipmap.look_3_1, R.mipmap.look_3_2, R.mipmap.look_3_3, R.mipmap.look_3_4, R.mipmap.look_3_5}),
    FEMALE_1(3, 4, R.mipmap.look_4_1, new int[]{R.mipmap.look_4_1, R.mipmap.look_4_2, R.mipmap.look_4_3, R.mipmap.look_4_4, R.mipmap.look_4_5}),
    FEMALE_2(4, 1, R.mipmap.look_5_1, new int[]{R.mipmap.look_5_1, R.mipmap.look_5_2, R.mipmap.look_5_3, R.mipmap.look_5_4, R.mipmap.look_5_5}),
    FEMALE_3(5, 6, R.mipmap.look_6_1, new int[]{R.mipmap.look_6_1, R.mipmap.look_6_2, R.mipmap.look_6_3, R.mipmap.look_6_4, R.mipmap.look_6_5});

    public static Look fromCode(int code) {
        for (Look look : values()) {
            if (code == look.getCode()) return look;
        }
        return NONE;
    }

    public static Look fromGenderCode(String genderCode) {
        // Objects.equals accepts null, so a null code falls through to NONE.
        if (Objects.equals(genderCode, "M")) {
            return MALE_1;
        } else if (Objects.equals(genderCode, "Y")) {
            return FEMALE_1;
        } else {
            return NONE;
        }
    }

    // Wraps the index into the range of the real looks (NONE excluded)
    public static Look fromIndexWrapped(int index) {
        while (index < 0) {
            index += values().length;
        }
        // values() has seven entries including NONE, so a negative index first gains 7 and the
        // result is then taken modulo 6. For example, 7 gives 1 (MALE_2), and -1 becomes 6 and
        // then 0 (MALE_1).
        index = index % (values().length - 1);
        for (Look look : values()) {
            if (index == look.getIndex()) return look;
        }
        return NONE;
    }

    public static Look next(int index) {
        // Past the last real index this goes back to 0, so next(5) gives MALE_1.
        return fromIndexWrapped(index + 1 > values().length - 2 ? 0 : index + 1);
    }

    public static Look previous(int index) {
        // previous(0) wraps to values().length - 2 = 5, which is FEMALE_3.
        return fromIndexWrapped(index - 1 < 0 ? values().length - 2 : index - 1);
    }

    private final int index;
    private final int icon;
    private final int[] frames;
    private final int code;

    Look(int index, int code, int icon, int[] frames) {
        this.index = index;
        this.icon = icon;
        this.frames = frames;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int[] getFrames() {
        return frames;
    }

    public int getIcon() {
        return icon;
    }

    public int getIndex() {
        return index;
    }

}
