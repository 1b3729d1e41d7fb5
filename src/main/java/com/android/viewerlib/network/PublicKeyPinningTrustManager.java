/*
 * Checks a server's certificate chain with the platform's default trust managers, then requires
 * the leaf certificate's public key, as a hex string, to equal one of three keys held in
 * PreferenceStore. When none match, it downloads a JSON document of keys. A match there is
 * accepted and the key is handed to ViewerSettings; anything else is rejected with
 * CertificateException. Most rejection paths also set Helper2.debugMode to true.
 */
package com.android.viewerlib.network;

import android.content.Context;

import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.download.ApiPoster;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.PreferenceStore;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class PublicKeyPinningTrustManager implements X509TrustManager {

    private Context context;

    private final PreferenceStore prefs;


    public PublicKeyPinningTrustManager(Context context) {
        super();
        this.context = context;
        prefs = new PreferenceStore(context);
    }

    private String getApiPublicKey() {
        PreferenceStore prefs = new PreferenceStore(context);
        String readhwere_api_key = prefs.getString("ralvotor.api.public.key.pref");
        // An empty stored value is treated like a missing one and returns null.
        return readhwere_api_key == null || readhwere_api_key.isEmpty() ? null : readhwere_api_key;
    }

    private String getPublicKey2() {
        String readhwere_key = prefs.getString("ralvotor.public.key.pref");
        // Unlike the other two getters, this one returns an empty string for a missing key; either
        // way it cannot equal a non-empty hex string.
        return readhwere_key == null || readhwere_key.isEmpty() ? "" : readhwere_key;
    }

    private String getMobiPublicKey() {
        PreferenceStore prefs = new PreferenceStore(context);
        String ralvotor_mobi_key = prefs.getString("ralvotor.mobi.public.key.pref");
        return ralvotor_mobi_key == null || ralvotor_mobi_key.isEmpty() ? null : ralvotor_mobi_key;
    }


    private boolean matchesStoredKey(String encoded) {
        try {
            String readhwere_api_key = getApiPublicKey();
            Logger.debugWithTag("public_key pininig >> ", "ralvotor_api_key >>" + readhwere_api_key);

            String ralvotor_key = getPublicKey2();
            Logger.debugWithTag("public_key pininig >> ", "ralvotor_key >>" + ralvotor_key);

            String ralvotor_mobi_key = getMobiPublicKey();

            // equalsIgnoreCase returns false for a null argument, so a missing stored key simply
            // fails to match; the comparison ignores case, so upper-case stored hex still matches.
            return encoded.equalsIgnoreCase(ralvotor_key) || encoded.equalsIgnoreCase(readhwere_api_key) || encoded.equalsIgnoreCase(ralvotor_mobi_key);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        // A null array is rejected without setting debugMode, unlike the empty-array case below.
        if (certificates == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if (!(certificates.length > 0)) {
            Helper2.debugMode = true;
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }


        /**
         * First validate with the default trust managers
         */

        try {
            final TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
            // A null KeyStore makes the factory use the system's default trusted CAs. Every
            // returned trust manager must accept the chain, and the first failure is rethrown as
            // CertificateException.
            factory.init((KeyStore) null);

            TrustManager[] trustManagers = factory.getTrustManagers();

            for (TrustManager trustManager : trustManagers) {
                ((X509TrustManager) trustManager).checkServerTrusted(certificates, authType);
            }
        } catch (Exception e) {
            Helper2.debugMode = true;
            Logger.debugWithTag("public_key pininig ", "CertificateException");
            throw new CertificateException(e.toString());
        }

        PublicKey publicKey2 = certificates[0].getPublicKey();
        RSAPublicKey pubkey = (RSAPublicKey) publicKey2;
        // Signum 1 reads the encoded key bytes as a positive number, and toString(16) gives
        // lowercase hex without leading zeros; for example, bytes 0x00 0x1A become "1a". Stored
        // keys must use the same form to match.
        final BigInteger targetedKey = new BigInteger(1, pubkey.getEncoded());
        String encoded = targetedKey.toString(16);


        Logger.debugWithTag("public_key pininig encoded>> ", encoded);
        if (!matchesStoredKey(encoded)) {
            Logger.debugWithTag("public_key pininig >> ", " not matched >> loading from server");
            // Reached only when default validation passed but none of the stored keys matched.
            String s = ApiPoster.fetch("https://keys.example/apps/lifecycle/pk.json");
            try {
                Logger.debugWithTag("public_key pininig >> ", " in try >>" + s);
                if (s == null) {
                    Helper2.debugMode = true;
                    throw new CertificateException("Not trusted");
                }
                //Check the incoming certificate against the public keys fetched from the server
                JSONObject reader = new JSONObject(s);
                //Extract public keys from json
                String readhwere_key, readhwere_api_key, readhwere_mobi_key;
                // getString throws JSONException when any of the three names is missing, which
                // ends in the rejection below.
                readhwere_key = reader.getString("readhwere_key");
                readhwere_api_key = reader.getString("readhwere_api_key");

                readhwere_mobi_key = reader.getString("ralvotor_mobi_key");

                // On a match, the old preference entry is removed, the fetched key is passed to
                // ViewerSettings, and the certificate is accepted by returning normally; only the
                // first matching key is handled.
                if (encoded.equalsIgnoreCase(readhwere_key)) {
                    prefs.remove("ralvotor.public.key.pref");
                    ViewerSettings.saveDomainKey(readhwere_key);
                    return;
                } else if (encoded.equalsIgnoreCase(readhwere_api_key)) {
                    prefs.remove("ralvotor.api.public.key.pref");
                    ViewerSettings.saveApiDomainKey(readhwere_api_key);
                    return;
                } else if (encoded.equalsIgnoreCase(readhwere_mobi_key)) {
                    prefs.remove("ralvotor.mobi.public.key.pref");
                    ViewerSettings.saveMobiDomainKey(readhwere_mobi_key);
                    return;
                }

                //Verify passed key with the new keys and save if found a match
            } catch (JSONException e) {
                // Malformed JSON or a missing key falls through to the same rejection as no match.
                Logger.debugWithTag("public_key pininig >> ", " in catch >>");
            }
            Logger.debugWithTag("public_key pininig >> ", " setting showUpdatePopUp to true >>");
            Helper2.debugMode = true;
            throw new CertificateException("Not trusted");
        }

    }


    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

}
