package com.zallebex.ghorar.utils;

public class GhorarStringUtils {

    /**
     * Puts a minus in front of the text, where a right-to-left line shows it as a leading dash.
     */
    public static String addMinus(String text) {
        // A null text gives "-null", because Java string concatenation writes null as that word.
        return "-" + text;
    }
}
