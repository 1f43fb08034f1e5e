package com.zallebex.ghorar.model;

/**
 * One row of the settings list: its title and its position, which SettingAdapter maps to the
 * row's icon and action.
 */
public class SettingItems {

    public String title;
    public int position;

    /**
     * Both values are kept as given, with no check on either.
     */
    public SettingItems(String title, int position) {
        this.title = title;
        this.position = position;
    }
}
