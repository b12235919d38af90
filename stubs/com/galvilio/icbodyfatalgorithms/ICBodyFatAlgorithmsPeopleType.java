// Stand-in for the body-fat algorithm library (not served): a plain bio-impedance estimate written for the scale workers.
package com.galvilio.icbodyfatalgorithms;

public enum ICBodyFatAlgorithmsPeopleType {
    ICBodyFatAlgorithmsPeopleTypeNormal, ICBodyFatAlgorithmsPeopleTypeSportman;

    public static ICBodyFatAlgorithmsPeopleType valueOf(int value) {
        return value == 1 ? ICBodyFatAlgorithmsPeopleTypeSportman : ICBodyFatAlgorithmsPeopleTypeNormal;
    }
}
