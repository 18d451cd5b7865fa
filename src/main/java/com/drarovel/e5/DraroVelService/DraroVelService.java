package com.drarovel.e5.DraroVelService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by DrarovelActivity.onStart; nothing binds to it or asks anything of it.
 */
public class DraroVelService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
