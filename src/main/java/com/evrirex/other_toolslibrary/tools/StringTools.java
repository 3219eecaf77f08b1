/*
 * Holds one string check that treats null and empty text alike.
 */
package com.evrirex.other_toolslibrary.tools;

public class StringTools {

    /**
     * True for null and "".
     */
    public static boolean isNull(String text) {
        return text == null || text.length() == 0;
    }
}
