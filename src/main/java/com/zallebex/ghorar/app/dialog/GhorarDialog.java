/*
 * An AlertDialog whose only constructor applies the app's RightJustifyTheme style through the
 * two-argument super constructor.
 */
package com.zallebex.ghorar.app.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.zallebex.ghorar.R;

public class GhorarDialog extends AlertDialog {

    public GhorarDialog(Context context) {
        super(context, R.style.RightJustifyTheme);
    }
}
