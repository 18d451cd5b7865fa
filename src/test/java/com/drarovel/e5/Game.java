package com.drarovel.e5;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives DrarovelActivity as shared/NOTES.md says: one onDraw is one frame. */
class Game {
	final ActivityController<DrarovelActivity> controller;
	final DrarovelActivity activity;
	final DrarovelView view;
	final Bitmap frame = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
	final Canvas canvas = new Canvas(frame);

	Game(Intent intent, Bundle saved) throws InterruptedException {
		controller = Robolectric.buildActivity(DrarovelActivity.class, intent).create(saved).start();
		if (saved != null)
			controller.restoreInstanceState(saved);
		activity = controller.postCreate(saved).resume().get();
		DrarovelActivity.bThread = false;
		activity._timer.join();
		shadowOf(Looper.getMainLooper()).idle();
		view = activity.mdroppipeView;
	}

	/** The game as a launch opens it, played until the block has landed. */
	static Game started() throws InterruptedException {
		Game game = new Game(null, null);
		game.settle();
		return game;
	}

	/** The game as Continue opens it on a saved stage and move count. */
	static Game continued(int stage, int count) throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("drarovel_data", 0).edit().putInt("stage", stage).putInt("count", count).commit();
		context.getSharedPreferences("continue", 0).edit().putInt("bcon", 1).commit();
		return started();
	}

	/** Draws frames until no animation runs; gives each animation seen, in order. */
	List<Integer> settle() {
		List<Integer> seen = new ArrayList<Integer>();
		for (int i = 0; i < 1000 && (i == 0 || view.ani != DrarovelView.ANI_NONE); i++) {
			if (seen.isEmpty() || seen.get(seen.size() - 1) != view.ani)
				seen.add(view.ani);
			frame.eraseColor(Color.WHITE);
			view.onDraw(canvas);
		}
		return seen;
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.onTouch(view, MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A drag by (dx, dy) from the view's middle, then the frames that follow. */
	List<Integer> drag(int dx, int dy) {
		touch(MotionEvent.ACTION_MOVE, 240, 160);
		touch(MotionEvent.ACTION_UP, 240 + dx, 160 + dy);
		return settle();
	}

	/** R, L, U, D roll the block; each gives the animations seen. */
	List<Integer> play(String moves) {
		List<Integer> seen = new ArrayList<Integer>();
		for (char m : moves.toCharArray())
			seen.addAll(drag(m == 'R' ? 60 : m == 'L' ? -60 : 0, m == 'D' ? 60 : m == 'U' ? -60 : 0));
		return seen;
	}

	/** A tap on cell (x, y) where the view draws it. */
	List<Integer> tap(int x, int y) {
		touch(MotionEvent.ACTION_UP, 40 + x * 24 + y * 8, 150 - x * 5 + y * 15 - 16);
		return settle();
	}

	int[] block() {
		BLOCK b = view.myblock;
		return new int[] { b.state, b.x, b.y, b.x1, b.y1 };
	}
}
