// Stand-in for the body-fat algorithm library (not served): a plain bio-impedance estimate written for the scale workers.
package com.galvilio.icbodyfatalgorithms;

/** Formula family number (the device constants' BFA type value); the plain estimate treats all alike. */
public class ICBodyFatAlgorithmsType {
    public final int value;

    private ICBodyFatAlgorithmsType(int value) {
        this.value = value;
    }

    public static ICBodyFatAlgorithmsType valueOf(int value) {
        return new ICBodyFatAlgorithmsType(value);
    }
}
