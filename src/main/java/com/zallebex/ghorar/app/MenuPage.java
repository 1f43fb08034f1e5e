package com.zallebex.ghorar.app;

/**
 * The language that the pages of this package read: 0 Persian and 1 Arabic.
 */
public class MenuPage {

    /**
     * Static and never saved, so each new process starts again at 0.
     */
    public static int lang = 0;
}
