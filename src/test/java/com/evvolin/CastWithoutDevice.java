package com.evvolin;

import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * For tests: the JVM has no Google Play services app, whose Cast module CastContext loads. install() makes the shared
 * CastContext of a phone with it and no Cast device around (the module's binder interfaces answer empty: no session,
 * no routes); uninstall() drops it. Set in the test itself: a Robolectric @Config shadow would need a second sandbox,
 * where the app's native meta-key library can't be loaded again.
 */
public final class CastWithoutDevice {
    /**
     * The session manager is filled before it goes into the context, and the context is put in the
     * static zzjs last, once complete.
     */
    public static void install() throws Exception {
        // allocateInstance makes the objects without running their constructors, which would reach
        // for the missing Play services module.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        CastContext cast = (CastContext) unsafe.allocateInstance(CastContext.class);
        SessionManager sessions = (SessionManager) unsafe.allocateInstance(SessionManager.class);
        set(sessions, SessionManager.class, "zzlo", empty(Class.forName("com.google.android.gms.cast.framework.zzt")));
        set(cast, CastContext.class, "zzjv", sessions);
        set(cast, CastContext.class, "zzju", empty(Class.forName("com.google.android.gms.cast.framework.zzh")));
        set(null, CastContext.class, "zzjs", cast);
        // the media router a new process starts with: none kept from an earlier test's (gone) application
        set(null, MediaRouter.class, "sGlobal", null);
    }

    /**
     * Only the static instance is cleared; MediaRouter's sGlobal is reset by the next install.
     */
    public static void uninstall() throws Exception {
        set(null, CastContext.class, "zzjs", null);
    }

    /**
     * A proxy answering every call with a neutral value: an empty wrapper, an empty route-selector
     * bundle, false, 0, or null for anything else.
     */
    private static Object empty(Class<?> binderInterface) {
        return Proxy.newProxyInstance(binderInterface.getClassLoader(), new Class<?>[] {binderInterface}, (proxy, method, args) -> {
            Class<?> type = method.getReturnType();
            if (type == IObjectWrapper.class) return ObjectWrapper.wrap(null);
            if (type == Bundle.class) return MediaRouteSelector.EMPTY.asBundle();
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type == long.class) return 0L;
            return null;
        });
    }

    /**
     * Sets a declared field of exactly this class, private or static (owner null).
     */
    private static void set(Object owner, Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
