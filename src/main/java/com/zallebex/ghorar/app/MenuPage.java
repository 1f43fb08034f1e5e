package com.zallebex.ghorar.app;

/**
 * What is left of the other version's menu page: the language its pages read, 0 Persian and 1
 * Arabic.
 */
public class MenuPage {

    public static int lang = 0;
}
