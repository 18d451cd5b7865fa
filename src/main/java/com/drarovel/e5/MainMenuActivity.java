/*
 * Main menu that sends each of its four buttons somewhere: Start and Continue store a continue
 * flag and open the game in place of the menu, while Options and Help open over it and leave the
 * menu running beneath.
 */
package com.drarovel.e5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MainMenuActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);

		findViewById(R.id.btnStart).setOnClickListener(this);
		findViewById(R.id.btnContinue).setOnClickListener(this);
		findViewById(R.id.btnOption).setOnClickListener(this);
		findViewById(R.id.btnHelp).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnStart:
			startGame(0);
			break;
		case R.id.btnContinue:
			startGame(1);
			break;
		case R.id.btnOption:
			startActivity(new Intent(this, OptionActivity.class));
			break;
		case R.id.btnHelp:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		}
	}

	// DrarovelActivity loads the saved stage and moves when "bcon" is 1.
	void startGame(int bcon) {
		// commit writes synchronously, so the flag is stored before the game activity starts and
		// reads it.
		getSharedPreferences("continue", Activity.MODE_PRIVATE).edit().putInt("bcon", bcon).commit();
		startActivity(new Intent(this, DrarovelActivity.class));
		finish();
	}
}
