// Stand-in for the device SDK's skipping-rope reading (the SDK is not served): the figures a rope
// reports; the app reads them only through SkipData.from.
package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICSkipData {
    /** true in the last reading of a session (after stopSkip or when the goal is reached) */
    public boolean finished;
    /** seconds since 1970 when the reading was taken */
    public long time;
    public ICConstant.ICSkipMode mode;
    /** the goal: seconds for timing mode, jumps for count mode, 0 for free mode */
    public int setting;
    public int elapsedSeconds;
    public int jumps;
    /** jumps per minute over the session */
    public int averageSpeed;
    /** jumps per minute of the fastest run */
    public int fastestSpeed;
    public int calories;
    /** longest run of jumps without a trip */
    public int longestRun;
    /** number of runs the jumps fell into (trips + 1 once jumping started) */
    public int runs;
}
