/*
 * Wraps a SoundPool: initSounds must run first to create the pool and the map, addSound loads a
 * resource and stores the pool's sound id under the caller's index, and playSound plays that id
 * once at full volume.
 */
package com.drarovel.e5;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Sound effects on a SoundPool, each loaded under the index that play_effect passes.
 */
class SoundManager {
	SoundPool mSoundPool;
	SparseIntArray mSoundPoolMap;
	Context mContext;

	void initSounds(Context context) {
		mContext = context;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new SparseIntArray();
	}

	void addSound(int index, int resId) {
		mSoundPoolMap.put(index, mSoundPool.load(mContext, resId, 1));
	}

	void playSound(int index) {
		mSoundPool.play(mSoundPoolMap.get(index), 1.0f, 1.0f, 1, 0, 1.0f);
	}
}
