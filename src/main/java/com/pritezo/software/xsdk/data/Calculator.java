/*
 * Treats two floats as equal when they differ by at most 0.000001.
 */
package com.pritezo.software.xsdk.data;

public class Calculator {

    public static boolean equals(float f1, float f2) {
        return (f1 <= f2 + 0.000001f && f1 >= f2 - 0.000001f);
    }

}
