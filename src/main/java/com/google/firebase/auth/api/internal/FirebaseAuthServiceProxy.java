/*
 * Client-side binder proxy for the service interface whose descriptor is passed to the superclass.
 * Each method takes a Parcel from y1 and writes its arguments in declared order: strings with
 * Parcel.writeString, objects with zzd.c, and the callback last with zzd.b. It then hands a code
 * specific to that method, together with the parcel, to V1. The class holds no fields of its own.
 */
package com.google.firebase.auth.api.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.firebase_auth.zzb;
import com.google.android.gms.internal.firebase_auth.zzcf;
import com.google.android.gms.internal.firebase_auth.zzcn;
import com.google.android.gms.internal.firebase_auth.zzcp;
import com.google.android.gms.internal.firebase_auth.zzcr;
import com.google.android.gms.internal.firebase_auth.zzct;
import com.google.android.gms.internal.firebase_auth.zzcv;
import com.google.android.gms.internal.firebase_auth.zzd;
import com.google.android.gms.internal.firebase_auth.zzdb;
import com.google.android.gms.internal.firebase_auth.zzdd;
import com.google.android.gms.internal.firebase_auth.zzdf;
import com.google.android.gms.internal.firebase_auth.zzdh;
import com.google.android.gms.internal.firebase_auth.zzdj;
import com.google.android.gms.internal.firebase_auth.zzdn;
import com.google.android.gms.internal.firebase_auth.zzdp;
import com.google.android.gms.internal.firebase_auth.zzdr;
import com.google.android.gms.internal.firebase_auth.zzed;
import com.google.android.gms.internal.firebase_auth.zzfr;
import com.google.android.gms.internal.firebase_auth.zzfy;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthOption;
import com.google.firebase.auth.AuthProviderOptions;

public final class FirebaseAuthServiceProxy extends zzb implements FirebaseAuthService {
    FirebaseAuthServiceProxy(IBinder iBinder) {
        // The descriptor string goes to the superclass with the binder. AIDL-style services check
        // this interface token, so it must match the name on the service side.
        super(iBinder, "com.google.firebase.auth.api.internal.IFirebaseAuthService");
    }

    @Override
    public final void sendZzdp(zzdp zzdp, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzdp);
        zzd.b(parcel, firebaseAuthCallback);
        // Parcel values are read back in the order they were written, so the request has to come
        // before the callback here and in every method that takes both.
        V1(129, parcel);
    }

    @Override
    public final void requestLogout(FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.b(parcel, firebaseAuthCallback);
        // Only the callback is written, so code 16 is the only thing that selects this operation.
        V1(16, parcel);
    }

    @Override
    public final void sendZzcr(zzcr zzcr, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzcr);
        zzd.b(parcel, firebaseAuthCallback);
        // This has the same layout as the other methods that send a single request object; only
        // the code differs, so changing a code routes an otherwise valid parcel to another
        // operation.
        V1(111, parcel);
    }

    @Override
    public final void sendZzdr(zzdr zzdr, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzdr);
        zzd.b(parcel, firebaseAuthCallback);
        V1(123, parcel);
    }

    @Override
    public final void sendZzcn(zzcn zzcn, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzcn);
        zzd.b(parcel, firebaseAuthCallback);
        // Each of the thirty methods in this class uses its own code, and no two share one.
        V1(101, parcel);
    }

    @Override
    public final void sendZzfr(zzfr zzfr, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzfr);
        zzd.b(parcel, firebaseAuthCallback);
        V1(22, parcel);
    }

    @Override
    public final void setUiVersion(String str, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        parcel.writeString(str);
        zzd.b(parcel, firebaseAuthCallback);
        // SetUiVersionCall uses this string form on its fallback path; otherwise it uses sendZzdf
        // with code 127.
        V1(27, parcel);
    }

    @Override
    public final void sendZzdd(zzdd zzdd, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzdd);
        zzd.b(parcel, firebaseAuthCallback);
        V1(122, parcel);
    }

    @Override
    public final void requestTokenForString(String str, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        parcel.writeString(str);
        zzd.b(parcel, firebaseAuthCallback);
        // Parcel.writeString accepts null, so a null string is written as a null marker rather
        // than failing here.
        V1(1, parcel);
    }

    @Override
    public final void requestTokenForTwoStrings(String str, String str2, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        parcel.writeString(str);
        parcel.writeString(str2);
        zzd.b(parcel, firebaseAuthCallback);
        // This and sendTwoStrings write identical layouts, two strings and then the callback, and
        // differ only in codes 8 and 7.
        V1(8, parcel);
    }

    @Override
    public final void sendStringAndAuthOption(String str, AuthOption authOption, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        parcel.writeString(str);
        zzd.c(parcel, authOption);
        zzd.b(parcel, firebaseAuthCallback);
        // The string is written first, then the AuthOption, then the callback; swapping the first
        // two would shift every later read.
        V1(4, parcel);
    }

    @Override
    public final void sendAuthProviderOptions(AuthProviderOptions authProviderOptions, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, authProviderOptions);
        zzd.b(parcel, firebaseAuthCallback);
        V1(29, parcel);
    }

    @Override
    public final void sendThreeStrings(String str, String str2, String str3, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        parcel.writeString(str);
        parcel.writeString(str2);
        parcel.writeString(str3);
        zzd.b(parcel, firebaseAuthCallback);
        // The three strings are told apart only by their position, so argument order is part of
        // the format.
        V1(11, parcel);
    }

    @Override
    public final void sendString(String str, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        parcel.writeString(str);
        zzd.b(parcel, firebaseAuthCallback);
        // This, requestTokenForString and setUiVersion all write a string and then the callback,
        // and differ only in codes 9, 1 and 27.
        V1(9, parcel);
    }

    @Override
    public final void sendZzfy(zzfy zzfy, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzfy);
        zzd.b(parcel, firebaseAuthCallback);
        // This form sends the zzfy object alone under code 3; sendStringAndZzfy sends the same
        // type after a string under code 12.
        V1(3, parcel);
    }

    @Override
    public final void sendTwoStrings(String str, String str2, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        parcel.writeString(str);
        parcel.writeString(str2);
        zzd.b(parcel, firebaseAuthCallback);
        V1(7, parcel);
    }

    @Override
    public final void sendZzdn(zzdn zzdn, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzdn);
        zzd.b(parcel, firebaseAuthCallback);
        V1(108, parcel);
    }

    @Override
    public final void sendZzdj(zzdj zzdj, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzdj);
        zzd.b(parcel, firebaseAuthCallback);
        V1(103, parcel);
    }

    @Override
    public final void sendZzed(zzed zzed, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzed);
        zzd.b(parcel, firebaseAuthCallback);
        V1(104, parcel);
    }

    @Override
    public final void sendZzct(zzct zzct, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzct);
        zzd.b(parcel, firebaseAuthCallback);
        V1(112, parcel);
    }

    @Override
    public final void sendCredential(AuthCredential authCredential, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, authCredential);
        zzd.b(parcel, firebaseAuthCallback);
        // sendStringAndCredential sends the same credential type after a string, under code 24.
        V1(23, parcel);
    }

    @Override
    public final void sendZzdf(zzdf zzdf, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzdf);
        zzd.b(parcel, firebaseAuthCallback);
        // SetUiVersionCall sends its wrapped version string here when it is not on its fallback
        // path.
        V1(127, parcel);
    }

    @Override
    public final void sendStringAndZzfy(String str, zzfy zzfy, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        parcel.writeString(str);
        zzd.c(parcel, zzfy);
        zzd.b(parcel, firebaseAuthCallback);
        // The string goes before the zzfy object, which is the reverse of the order in which they
        // are typed in sendZzfy's neighbours that take objects only.
        V1(12, parcel);
    }

    @Override
    public final void sendZzdh(zzdh zzdh, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzdh);
        zzd.b(parcel, firebaseAuthCallback);
        V1(116, parcel);
    }

    @Override
    public final void sendZzcv(zzcv zzcv, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzcv);
        zzd.b(parcel, firebaseAuthCallback);
        V1(124, parcel);
    }

    @Override
    public final void sendZzdb(zzdb zzdb, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzdb);
        zzd.b(parcel, firebaseAuthCallback);
        // EmailAuthCall uses this on its normal path; on its fallback path it sends parts of the
        // request through sendStringAndActionCodeSettings instead.
        V1(128, parcel);
    }

    @Override
    public final void sendStringAndActionCodeSettings(String str, ActionCodeSettings actionCodeSettings, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        parcel.writeString(str);
        zzd.c(parcel, actionCodeSettings);
        zzd.b(parcel, firebaseAuthCallback);
        // The settings object follows the string, matching the argument order that EmailAuthCall's
        // fallback passes in.
        V1(28, parcel);
    }

    @Override
    public final void sendZzcf(zzcf zzcf, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzcf);
        zzd.b(parcel, firebaseAuthCallback);
        V1(107, parcel);
    }

    @Override
    public final void sendStringAndCredential(String str, AuthCredential authCredential, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        parcel.writeString(str);
        zzd.c(parcel, authCredential);
        zzd.b(parcel, firebaseAuthCallback);
        // The string precedes the credential; sendCredential writes the credential alone under
        // code 23.
        V1(24, parcel);
    }

    @Override
    public final void sendZzcp(zzcp zzcp, FirebaseAuthCallback firebaseAuthCallback) throws RemoteException {
        Parcel parcel = y1();
        zzd.c(parcel, zzcp);
        zzd.b(parcel, firebaseAuthCallback);
        V1(109, parcel);
    }
}
