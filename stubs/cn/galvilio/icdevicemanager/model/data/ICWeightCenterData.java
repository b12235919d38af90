// Stand-in for the device SDK's ICWeightCenterData (the SDK is not served): the fields the scale workers fill.
package cn.galvilio.icdevicemanager.model.data;

public class ICWeightCenterData implements Cloneable {
    public boolean isStabilized;
    public int left_weight_g, right_weight_g;
    public double left_weight_kg, right_weight_kg;
    public double left_weight_lb, right_weight_lb;
    public int left_weight_st, right_weight_st;
    public double left_weight_st_lb, right_weight_st_lb;
    /** share of the weight on each side, percent */
    public int leftPercent, rightPercent;
    public int precision_kg;
    public int precision_lb;
    public int precision_st_lb;
    public int kg_scale_division;
    public int lb_scale_division;
    /** seconds since 1970 */
    public long time;


    @Override
    public ICWeightCenterData clone() {
        try {
            return (ICWeightCenterData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
