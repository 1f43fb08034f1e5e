/*
 * Shows a static guide screen from the activity_guide layout, with the app font applied to every
 * view under parent_view. Tapping the back row closes it with a fade, and fullscreen is applied
 * when G.isFullscreen is set.
 */
package com.zallebex.ghorar.settings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.R;
import com.zallebex.ghorar.libs.Utills;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GuideActivity extends Activity {

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// loading variables from SharedPrefrences
		G.loadPrefrences(this);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (G.isFullscreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.activity_guide);

		// override all font
		Utills.overrideAllFonts(GuideActivity.this, findViewById(R.id.parent_view), G.AppFont);

		findViewById(R.id.pageBackLL).setOnClickListener(v -> {
			finish();
			// Called right after finish(), so the fade pair replaces the default exit animation of
			// this activity.
			overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
		});

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping happens here, before any layout is inflated, so Calligraphy can style every
		// view the activity creates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

}
