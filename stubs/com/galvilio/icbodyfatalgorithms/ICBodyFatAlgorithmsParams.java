// Stand-in for the body-fat algorithm library (not served): a plain bio-impedance estimate written for the scale workers.
package com.galvilio.icbodyfatalgorithms;

public class ICBodyFatAlgorithmsParams {
    public double weight;
    public int height;
    public int age;
    public ICBodyFatAlgorithmsSex sex = ICBodyFatAlgorithmsSex.Male;
    public ICBodyFatAlgorithmsPeopleType peopleType = ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal;
    public ICBodyFatAlgorithmsType algType;
    /** impedances in ohm; imp1 is the whole-body one, 0 when not measured */
    public double imp1, imp2, imp3, imp4, imp5;
}
