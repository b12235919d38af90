// Stand-in for the body-fat algorithm library (not served): a plain bio-impedance estimate written for the scale workers.
package com.galvilio.icbodyfatalgorithms;

public class ICBodyFatAlgorithms {

    /**
     * Body composition from weight, height, age, sex and the whole-body impedance. Fat-free mass
     * comes from the impedance index height²/R (a linear BIA estimate); without an impedance the
     * body fat is estimated from BMI, age and sex.
     */
    public static ICBodyFatAlgorithmsResult calc(ICBodyFatAlgorithmsParams p) {
        ICBodyFatAlgorithmsResult r = new ICBodyFatAlgorithmsResult();
        if (p.weight <= 0 || p.height <= 0) {
            return r;
        }
        boolean male = p.sex != ICBodyFatAlgorithmsSex.Female;
        double m = p.height / 100.0;
        r.bmi = round1(p.weight / (m * m));
        double fatFree;
        if (p.imp1 > 0) {
            fatFree = 0.396 * p.height * p.height / p.imp1 + 0.143 * p.weight + (male ? 8.4 : 5.0);
        } else {
            double fat = 1.2 * r.bmi + 0.23 * p.age - (male ? 16.2 : 5.4);
            fatFree = p.weight * (1 - fat / 100);
        }
        fatFree = Math.max(0.3 * p.weight, Math.min(fatFree, 0.97 * p.weight));
        r.bfr = round1(100 * (p.weight - fatFree) / p.weight);
        r.subcutfat = round1(r.bfr * 0.85);
        r.bone = round1(fatFree * 0.055);
        r.muscle = round1(100 * (fatFree - r.bone) / p.weight);
        r.water = round1(73.0 * fatFree / p.weight);
        r.protein = round1(Math.max(0, r.muscle - r.water));
        r.sm = round1(r.muscle * 0.57);
        r.vfal = Math.max(1, Math.min(30, Math.round(r.bfr * 0.4 + p.age * 0.1 - (male ? 2 : 5))));
        r.bmr = (int) Math.round(10 * p.weight + 6.25 * p.height - 5 * p.age + (male ? 5 : -161));
        double idealFat = male ? 15 : 23;
        r.age = (int) Math.max(18, Math.round(p.age + (r.bfr - idealFat) / 2));
        r.bodyScore = Math.max(50, Math.min(100, Math.round(100 - Math.abs(r.bfr - idealFat) - Math.abs(r.bmi - 22))));
        return r;
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
