// Stand-in for the body-fat algorithm library (not served): a plain bio-impedance estimate written for the scale workers.
package com.galvilio.icbodyfatalgorithms;

/** 1 male, 2 female, as the workers pass them. */
public enum ICBodyFatAlgorithmsSex {
    Male, Female;

    public static ICBodyFatAlgorithmsSex valueOf(int value) {
        return value == 2 ? Female : Male;
    }
}
