// Stand-in for the device SDK's ICWeightData (the SDK is not served): the fields the scale workers fill.
package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

public class ICWeightData implements Cloneable {
    public boolean isStabilized;
    public int weight_g;
    public double weight_kg;
    public double weight_lb;
    public int weight_st;
    public double weight_st_lb;
    public int precision_kg;
    public int precision_lb;
    public int precision_st_lb;
    public int kg_scale_division;
    public int lb_scale_division;
    /** seconds since 1970 */
    public long time;
    /** °C */
    public double temperature;
    public boolean isSupportHR;
    public ICConstant.ICBFAType bfa_type;
    /** 0: body figures computed by the app */
    public int data_calc_type;
    /** number of electrodes (4 or 8) */
    public int electrode;
    public int hr;
    /** impedances in ohm */
    public double imp, imp2, imp3, imp4, imp5;
    public List<Double> impendences;
    public double bmi;
    /** percent of weight */
    public double bodyFatPercent, subcutaneousFatPercent, musclePercent, moisturePercent, proteinPercent, smPercent;
    /** visceral fat level */
    public double visceralFat;
    /** kg */
    public double boneMass;
    /** kcal/day */
    public int bmr;
    public int physicalAge;
    public double bodyScore;


    @Override
    public ICWeightData clone() {
        try {
            return (ICWeightData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
