/*
 * Bit flags 1 and 2 combine by OR; UNSET is -1.
 */
package ui.animation;

public class AnimationConstants {

    public static final int UNSET = -1;
    public static final int FIRST = 1;
    public static final int SECOND = 1 << 1;
}
