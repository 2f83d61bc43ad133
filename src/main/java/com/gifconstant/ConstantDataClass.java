/*
 * Supplies the key that AppConstant.registerShareCount appends to its Tenor URL.
 */
package com.gifconstant;

public class ConstantDataClass {
    /**
     * The Tenor API key: a placeholder that the deployer replaces with the app's own key.
     */
    public static final String API_KEY = "TENOR_API_KEY";
}
