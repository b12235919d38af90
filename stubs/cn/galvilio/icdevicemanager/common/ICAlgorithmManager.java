// Stand-in for the device SDK's body-metric helpers (the SDK is not served): each figure is taken from the
// body-fat algorithm stand-in.
package cn.galvilio.icdevicemanager.common;

import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithms;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsParams;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsPeopleType;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsResult;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsSex;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsType;

public class ICAlgorithmManager {

    /** sex: 1 male, otherwise female (the workers pass {@code ICSexType.ordinal()}). */
    private static ICBodyFatAlgorithmsResult calc(double imp, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        ICBodyFatAlgorithmsParams params = new ICBodyFatAlgorithmsParams();
        params.imp1 = imp;
        params.sex = ICBodyFatAlgorithmsSex.valueOf(sex == 1 ? 1 : 2);
        params.age = age;
        params.weight = weight;
        params.height = height;
        params.algType = ICBodyFatAlgorithmsType.valueOf(bfaType);
        params.peopleType = ICBodyFatAlgorithmsPeopleType.valueOf(peopleType);
        return ICBodyFatAlgorithms.calc(params);
    }

    public static double getBMI(double weight, int height, int bfaType, int peopleType) {
        return calc(0, 1, 30, weight, height, bfaType, peopleType).bmi;
    }

    public static double getBodyFatPercent(double imp, double imp2, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return calc(imp, sex, age, weight, height, bfaType, peopleType).bfr;
    }

    public static double getSubcutaneousFatPercent(double imp, double imp2, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return calc(imp, sex, age, weight, height, bfaType, peopleType).subcutfat;
    }

    public static double getVisceralFat(double imp, double imp2, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return calc(imp, sex, age, weight, height, bfaType, peopleType).vfal;
    }

    public static double getMusclePercent(double imp, double imp2, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return calc(imp, sex, age, weight, height, bfaType, peopleType).muscle;
    }

    public static int getBMR(double imp, double imp2, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return calc(imp, sex, age, weight, height, bfaType, peopleType).bmr;
    }

    public static double getBoneMass(double imp, double imp2, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return calc(imp, sex, age, weight, height, bfaType, peopleType).bone;
    }

    public static double getMoisturePercent(double imp, double imp2, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return calc(imp, sex, age, weight, height, bfaType, peopleType).water;
    }

    public static Integer getPhysicalAge(double imp, double imp2, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return calc(imp, sex, age, weight, height, bfaType, peopleType).age;
    }

    public static double getProtein(double imp, double imp2, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return calc(imp, sex, age, weight, height, bfaType, peopleType).protein;
    }

    public static double getSkeletalMuscle(double imp, double imp2, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return calc(imp, sex, age, weight, height, bfaType, peopleType).sm;
    }
}
