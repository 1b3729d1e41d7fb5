/*
 * Background service that listens for screen state changes and keeps ScreenStateReceiver.screenOn
 * current. onCreate registers a ScreenStateReceiver at runtime for both screen actions, and
 * onDestroy unregisters it. Each broadcast makes the receiver restart this service with a
 * "screen_state" extra, and onStartCommand turns that extra into the static flag.
 */
package com.evvolin.screen_handler;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

public class UpdateServices extends Service {

    private static final String TAG = UpdateServices.class.getSimpleName() + "PD--";
    private BroadcastReceiver screenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenStateReceiver();
        // Screen on and off broadcasts reach only receivers registered at runtime, so the
        // registration happens here rather than in the manifest.
        registerReceiver(screenReceiver, screenStateFilter);

        Log.d("UpdateServices", "onCreate");

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the same receiver onCreate registered; the null check covers a destroy with
        // no successful create.
        if (screenReceiver != null)
            unregisterReceiver(screenReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try{
            if (intent != null){
                // "screen_state" is true when the screen was turned off
                if (!intent.getBooleanExtra("screen_state", false)){
                    ScreenStateReceiver.screenOn=true;


                }
                else {
                    ScreenStateReceiver.screenOn=false;


                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Keeps the default restart behaviour of Service.
        return super.onStartCommand(intent, flags, startId);
    }
}
