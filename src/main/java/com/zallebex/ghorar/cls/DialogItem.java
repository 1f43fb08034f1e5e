/*
 * Plain holder of a title and two flags, selected and enabled, each set by the constructor and
 * publicly writable.
 */
package com.zallebex.ghorar.cls;

public class DialogItem
{
    public String Title = "";
    public boolean Selected = false;
    public boolean Enabled = false;

    public DialogItem(String title, boolean isselected, boolean isEnabled)
    {
        this.Title = title;
        this.Selected = isselected;
        this.Enabled = isEnabled;
    }
}
