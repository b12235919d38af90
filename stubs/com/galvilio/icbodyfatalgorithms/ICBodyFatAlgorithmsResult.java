// Stand-in for the body-fat algorithm library (not served): a plain bio-impedance estimate written for the scale workers.
package com.galvilio.icbodyfatalgorithms;

public class ICBodyFatAlgorithmsResult {
    public double bmi;
    /** body fat, subcutaneous fat, muscle, water, protein, skeletal muscle: percent of weight */
    public double bfr, subcutfat, muscle, water, protein, sm;
    /** visceral fat level (1..30) */
    public double vfal;
    /** basal metabolic rate, kcal/day */
    public int bmr;
    /** bone mass, kg */
    public double bone;
    /** body age, years */
    public int age;
    /** 0..100 */
    public double bodyScore;
}
