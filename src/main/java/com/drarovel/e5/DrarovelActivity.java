/*
 * Runs the game screen: a fixed-size DrarovelView sits in a frame layout, background music loops,
 * and a background thread posts an invalidate of the view to the main thread about every 20 ms.
 * onResume starts that loop and the music (when the "bgm" option is 1), onPause stops both, and
 * onStart starts DraroVelService. The view's board arrays, counters and block fields are copied
 * into the instance-state bundle and read back on restore. A "continue" preference "bcon" of 1
 * makes onCreate call LoadScore on the view.
 */
package com.drarovel.e5;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.drarovel.e5.DraroVelService.DraroVelService;

public class DrarovelActivity extends Activity {
	private static final String TAG = "MyTag";

	public DrarovelView mdroppipeView;
	/**
	 * Thread of the current redraw loop; a loop keeps running only while this still refers to it,
	 * so onPause's null or a newer onResume thread retires the old one.
	 */
	volatile Thread _timer = null;

	int bcon = 0;

	Handler myHandler = new Handler();

	/**
	 * Stays 0 until the first pause or a restore; onResume calls the view's start() only while it
	 * is 0, so coming back from a pause keeps the game as it was.
	 */
	int binitplay = 0;

	public static MediaPlayer player = null;

	int option;

	/**
	 * Posted through myHandler, which was created on the main thread, so invalidate always runs
	 * there and not on the timer thread.
	 */
	private Runnable threadTask = new Runnable() {
		public void run() {
			mdroppipeView.invalidate();
		}
	};

	/**
	 * Static run flag for the redraw loop; onResume sets it, onPause and onBackPressed clear it.
	 * A loop also ends once its activity pauses or starts another loop.
	 */
	static volatile boolean bThread = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.setContentView(R.layout.main);

		// MediaPlayer.create can return null, so every use of player is null-checked.
		// A recreated activity releases the player of the one before it.
		if(player != null)
			player.release();
		player = MediaPlayer.create(getApplicationContext(),R.raw.hm_bgm);
		if(player != null)
			player.setLooping(true);
		binitplay = 0;

		mdroppipeView = new DrarovelView(this, null); 
		// Size is fixed in pixels and centred in the frame; nothing here scales it to the screen.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(480,320, Gravity.CENTER);
		mdroppipeView.setLayoutParams(lp);
		FrameLayout fl = findViewById(R.id.FrameLayoutMain);
		fl.addView(mdroppipeView);

		SharedPreferences settings = getSharedPreferences("continue",Activity.MODE_PRIVATE);
		bcon = settings.getInt("bcon", 0);

		if(bcon == 1)
		{
			mdroppipeView.LoadScore();
		}

	}

	@Override
	public void onBackPressed()
	{
		// Clearing the static flag stops the loop at once; finish removes this screen, so backing
		// out of the menu does not return to it.
		DrarovelActivity.bThread = false;
		Intent intent = new Intent(this, MainMenuActivity.class);
		this.startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		bThread = true;
		_timer = new Thread(new Runnable() {


			public void run() {
				try {
					// bThread is static and shared by every instance, so the identity test is what
					// ties this loop to this activity's current thread.
					while (bThread && _timer == Thread.currentThread()) {
						myHandler.post(threadTask);
						// Paces posting at roughly 50 redraw requests per second.
						SystemClock.sleep(20); // 이 부분을 없애면 계속 호출됨.
					}
				}
				catch (Throwable t) {
				}
			}
		});

		_timer.start();

		SharedPreferences settings = getSharedPreferences("option",Activity.MODE_PRIVATE);
		// The default of 1 means music plays unless the option was saved as another value.
		option = settings.getInt("bgm", 1);
		if (option == 1) 
		{
			if(player != null)
			{
				// Checking isPlaying avoids calling start on a player that is already running.
				if(!player.isPlaying())
					player.start();
			}
		}


		if(binitplay == 0)
			mdroppipeView.start();
	}


	@Override
	protected void onStart() {
		super.onStart();

		Intent gameintent = new Intent(DrarovelActivity.this, DraroVelService.class);
		DrarovelActivity.this.startService(gameintent);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bThread = false;
		_timer = null;
		binitplay = 1;

		if(player != null)
		{
			// Only a running player is paused; onResume starts it again if the option allows.
			if(player.isPlaying())
				player.pause();
		}


	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) { 
		super.onSaveInstanceState(savedInstanceState); 
		savedInstanceState.putInt("binitplay", 1);
		savedInstanceState.putInt("mystage", mdroppipeView.mystage);
		savedInstanceState.putInt("mymovecnt", mdroppipeView.mymovecnt);
		savedInstanceState.putInt("mymovecnt_back", mdroppipeView.mymovecnt_back);

		for(int i=0;i<mdroppipeView.mData.BOARDSIZE_Y;i++){
			for(int j=0;j<mdroppipeView.mData.BOARDSIZE_X;j++){
				savedInstanceState.putInt("myboard"+i+j, mdroppipeView.mData.myboard[i][j]);
			}
		}
		for(int i=0;i<mdroppipeView.mData.BOARDSIZE_Y;i++){
			for(int j=0;j<mdroppipeView.mData.BOARDSIZE_X;j++){
				savedInstanceState.putInt("boardani"+i+j, mdroppipeView.boardani[i][j]);
			}
		}
		for(int i=0;i<mdroppipeView.mData.BOARDSIZE_Y;i++){
			for(int j=0;j<mdroppipeView.mData.BOARDSIZE_X;j++){
				savedInstanceState.putInt("board_alpha"+i+j, mdroppipeView.board_alpha[i][j]);
			}
		}
		for(int i=0;i<mdroppipeView.mData.BOARDSIZE_Y;i++){
			for(int j=0;j<mdroppipeView.mData.BOARDSIZE_X;j++){
				for(int k=0;k<2;k++){
					savedInstanceState.putInt("board_codi"+i+j+k, mdroppipeView.board_codi[i][j][k]);
				}
			}
		}

		savedInstanceState.putInt("myblock.state", mdroppipeView.myblock.state);
		savedInstanceState.putInt("myblock.x", mdroppipeView.myblock.x);
		savedInstanceState.putInt("myblock.y", mdroppipeView.myblock.y);
		savedInstanceState.putInt("myblock.x1", mdroppipeView.myblock.x1);
		savedInstanceState.putInt("myblock.y1", mdroppipeView.myblock.y1);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) { 
		super.onRestoreInstanceState(savedInstanceState);
		binitplay =  savedInstanceState.getInt("binitplay");
		mdroppipeView.mystage = savedInstanceState.getInt("mystage" );
		mdroppipeView.mymovecnt = savedInstanceState.getInt("mymovecnt");
		mdroppipeView.mymovecnt_back = savedInstanceState.getInt("mymovecnt_back");

		for(int i=0;i<mdroppipeView.mData.BOARDSIZE_Y;i++){
			for(int j=0;j<mdroppipeView.mData.BOARDSIZE_X;j++){
				// Each int is narrowed to a byte before it goes back into myboard.
				mdroppipeView.mData.myboard[i][j] = (byte)savedInstanceState.getInt("myboard"+i+j);
			}
		}
		for(int i=0;i<mdroppipeView.mData.BOARDSIZE_Y;i++){
			for(int j=0;j<mdroppipeView.mData.BOARDSIZE_X;j++){
				mdroppipeView.boardani[i][j] = savedInstanceState.getInt("boardani"+i+j);
			}
		}
		for(int i=0;i<mdroppipeView.mData.BOARDSIZE_Y;i++){
			for(int j=0;j<mdroppipeView.mData.BOARDSIZE_X;j++){
				mdroppipeView.board_alpha[i][j] = savedInstanceState.getInt("board_alpha"+i+j);
			}
		}
		for(int i=0;i<mdroppipeView.mData.BOARDSIZE_Y;i++){
			for(int j=0;j<mdroppipeView.mData.BOARDSIZE_X;j++){
				for(int k=0;k<2;k++){
					mdroppipeView.board_codi[i][j][k] = savedInstanceState.getInt("board_codi"+i+j+k);
				}
			}
		}

		mdroppipeView.myblock.state = savedInstanceState.getInt("myblock.state");
		mdroppipeView.myblock.x = savedInstanceState.getInt("myblock.x");
		mdroppipeView.myblock.y = savedInstanceState.getInt("myblock.y");
		mdroppipeView.myblock.x1 = savedInstanceState.getInt("myblock.x1");
		mdroppipeView.myblock.y1 = savedInstanceState.getInt("myblock.y1");
	}
}
