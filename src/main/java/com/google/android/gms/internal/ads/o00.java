/*
 * Wraps an object that is reached only by reflection, looking up methods by name on its runtime
 * class and invoking them. The three signal methods fill a map from mapFactory with a mode tag
 * under "f" and the caller's context, view and activity. Each passes the map through i to the
 * wrapped "xss" method, then j wraps the returned bytes in a zzcf.zzf message and Base64-encodes
 * it. Every instance method except f is synchronized on this instance, so reflective calls never
 * overlap.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

final class o00 implements zzdtf {

    private final zzdus b;
    private final Object a;
    private final zzdve c;
    private final zzdtc d;

    o00(@NonNull Object signalsInstance, @NonNull zzdus config, @NonNull zzdve mapFactory, @NonNull zzdtc logger) {
        this.a = signalsInstance;
        this.b = config;
        this.c = mapFactory;
        this.d = logger;
    }

    // Invokes the wrapped instance's "xss" method by reflection; failures are reported and yield null.
    @Nullable
    private final synchronized byte[] i(Map<String, String> messages, Map<String, Object> reflectiveData) {
        long startTime = System.currentTimeMillis();
        try {
            // getDeclaredMethod finds only methods declared by the runtime class itself, not
            // inherited ones, so the wrapped object's own class must declare xss taking two Maps.
            Method method = this.a.getClass().getDeclaredMethod("xss", Map.class, Map.class);
            return (byte[]) method.invoke(this.a, (Object) null, reflectiveData);
        } catch (Exception e) {
            zzdtc logger = this.d;
            // The milliseconds elapsed since startTime are reported under code 2007 together with
            // the exception, and the null then flows on to j, which also returns null.
            logger.b(2007, System.currentTimeMillis() - startTime, e);
            return null;
        }
    }

    @Nullable
    private static String j(byte[] protobufSignal) {
        if (protobufSignal == null) {
            return null;
        }
        zzcf.zzf.zza builder = zzcf.zzf.J();
        builder.w(zzcm.DG);
        builder.x(zzeip.T(protobufSignal));
        // Flag value 11 combines Base64.URL_SAFE, NO_WRAP and NO_PADDING, so the result has no
        // line breaks and no trailing '=' characters.
        return Base64.encodeToString(((zzcf.zzf) ((zzejz) builder.X0())).c(), 11);
    }

    @Override
    @Nullable
    public final synchronized String a(Context context, String adUnitId, View view, Activity activity) {
        Map<String, Object> streams = this.c.b();
        // The "f" entry tags the request type: "v" here, "q" in c and "c" in d.
        streams.put("f", "v");
        streams.put("ctx", context);
        streams.put("aid", null);
        streams.put("view", view);
        streams.put("act", activity);
        return j(i(null, streams));
    }

    @Override
    public final synchronized void b(String touchSignal, MotionEvent motionEvent) throws zzdvc {
        try {
            long startTime = System.currentTimeMillis();
            Map<String, Object> streams = new HashMap<>();
            streams.put("aid", null);
            streams.put("evt", motionEvent);
            this.a.getClass().getDeclaredMethod("he", Map.class).invoke(this.a, streams);
            // Timing is reported under 3003 only after invoke returns; any failure skips it and is
            // rethrown as zzdvc with code 2005.
            this.d.h(3003, System.currentTimeMillis() - startTime);
        } catch (Exception e) {
            throw new zzdvc(2005, e);
        }
    }

    @Override
    @Nullable
    public final synchronized String c(Context context, String adUnitId) {
        Map<String, Object> streams = this.c.c();
        streams.put("f", "q");
        streams.put("ctx", context);
        streams.put("aid", null);
        return j(i(null, streams));
    }

    @Override
    @Nullable
    public final synchronized String d(Context context, String adUnitId, String viewSignals, View view, Activity activity) {
        Map<String, Object> streams = this.c.a();
        streams.put("f", "c");
        streams.put("ctx", context);
        streams.put("cs", viewSignals);
        streams.put("aid", null);
        streams.put("view", view);
        streams.put("act", activity);
        return j(i(null, streams));
    }

    public final synchronized void e() throws zzdvc {
        try {
            long startTime = System.currentTimeMillis();
            this.a.getClass().getDeclaredMethod("close").invoke(this.a);
            // On success the elapsed time is reported under 3001; on failure it is skipped and the
            // error becomes zzdvc with code 2003.
            this.d.h(3001, System.currentTimeMillis() - startTime);
        } catch (Exception e) {
            throw new zzdvc(2003, e);
        }
    }

    final zzdus f() {
        return this.b;
    }

    final synchronized boolean g() throws zzdvc {
        try {
            // The reflective result is cast to Boolean and unboxed, so a null return throws inside
            // the try and surfaces as code 2001.
            return ((Boolean) this.a.getClass().getDeclaredMethod("init").invoke(this.a)).booleanValue();
        } catch (Exception e) {
            throw new zzdvc(2001, e);
        }
    }

    public final synchronized int h() throws zzdvc {
        try {
            // The result is unboxed from Integer in the same way, so any failure, including a
            // non-Integer result, becomes code 2006.
            return ((Integer) this.a.getClass().getDeclaredMethod("lcs").invoke(this.a)).intValue();
        } catch (Exception e) {
            throw new zzdvc(2006, e);
        }
    }
}
