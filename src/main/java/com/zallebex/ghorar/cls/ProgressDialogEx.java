/*
 * ProgressDialog whose message text gets the app font G.AppFont once the dialog has built its
 * view.
 */
package com.zallebex.ghorar.cls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.libs.Utills;

public class ProgressDialogEx extends ProgressDialog {
    public ProgressDialogEx(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById returns null when the id is absent, so the font is applied only if the
        // standard message view exists.
        View label =findViewById(android.R.id.message);
        if(label!=null)Utills.overrideFonts(G.context, label, G.AppFont);
    }
}
