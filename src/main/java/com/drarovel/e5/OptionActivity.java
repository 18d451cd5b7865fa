/*
 * Options screen whose buttons write the music and effects choices at once; after creation and
 * after every click the selected states are redrawn from the stored values, so the screen shows
 * what is saved rather than which button was last pressed.
 */
package com.drarovel.e5;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

/**
 * Music ("bgm") and effects ("eff") on or off, stored as 1 or 0 in the "option" preferences.
 */
public class OptionActivity extends Activity implements View.OnClickListener {
	SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option);
		settings = getSharedPreferences("option", Activity.MODE_PRIVATE);

		findViewById(R.id.btnMusicOn).setOnClickListener(this);
		findViewById(R.id.btnMusicOff).setOnClickListener(this);
		findViewById(R.id.btnEffectOn).setOnClickListener(this);
		findViewById(R.id.btnEffectOff).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		showChoices();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMusicOn:
			settings.edit().putInt("bgm", 1).commit();
			break;
		case R.id.btnMusicOff:
			settings.edit().putInt("bgm", 0).commit();
			break;
		case R.id.btnEffectOn:
			settings.edit().putInt("eff", 1).commit();
			break;
		case R.id.btnEffectOff:
			settings.edit().putInt("eff", 0).commit();
			break;
		case R.id.btnBack:
			finish();
			break;
		}
		// Also runs after Back: finish only marks the activity as finishing, so its views are
		// still there to update.
		showChoices();
	}

	// The chosen button of each pair is shown selected; the defaults are those the game reads.
	void showChoices() {
		// Music is on only for exactly 1, while effects are on for anything but 0; with nothing
		// stored, both read as on.
		boolean music = settings.getInt("bgm", 1) == 1;
		boolean effect = settings.getInt("eff", 1) != 0;
		findViewById(R.id.btnMusicOn).setSelected(music);
		findViewById(R.id.btnMusicOff).setSelected(!music);
		findViewById(R.id.btnEffectOn).setSelected(effect);
		findViewById(R.id.btnEffectOff).setSelected(!effect);
	}
}
