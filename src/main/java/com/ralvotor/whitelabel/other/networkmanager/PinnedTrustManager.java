/*
 * Validates server certificate chains in two stages. First, the platform's default X509 trust
 * managers must accept the chain. Then the leaf certificate's RSA public key, written as the hex
 * of its encoded form, must match one of three keys cached in preferences. When none of the cached
 * keys matches, a JSON key list is downloaded, and a matching entry is written into its preference
 * slot so that later checks pass from the cache alone.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import android.content.Context;
import android.text.TextUtils;

import app.logging.Logger;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Public Key Pinning" TrustManager This is a X509TrustManager which checks
 * public key of certificate (delegates basic checks to "parent" trust
 * manager).
 */
public final class PinnedTrustManager implements X509TrustManager {

    /**
     * Used only to read and write the three pinned-key preferences.
     */
    private Context context;

    public PinnedTrustManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the URL passed in result and returns the body with its line breaks removed, because
     * readLine strips them and the lines are appended directly. Any failure while connecting or
     * reading returns null. The parameter is reused to hold the return value.
     */
    public static String downloadText(String result) {
        InputStream is = null;
        StringBuffer data = new StringBuffer();
        try {
            URL url = new URL(result);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            is = new BufferedInputStream(urlConnection.getInputStream());
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    data.append(line);
                }
                result = data.toString();
            } catch (Exception E) {
                Logger.debug(" ", "Error reading InputStream");
                result = null;
            }

        } catch (Exception E) {
            Logger.debug(" ", "Error reading InputStream");
            result = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException E) {
                    Logger.debug(" ", "Error closing InputStream");
                }
            }
        }
        return result;
    }

    /**
     * Each of the three key getters reads one preference slot and returns an empty string when the
     * slot is missing or empty, so isKnownKey never compares against null.
     */
    private String getMobiPublicKey() {
        String publicKey = "";
        String key = Helper.getPrefString(context, PinnedTrustManager.class.getName(), "RALVOTOR_MOBI_PUBLIC_KEY_PREF");
        if (key == null || key.isEmpty()) {
            key = "";
        }
        publicKey = key;
        return publicKey;
    }

    private String getApiPublicKey() {
        String publicKey = "";
        String key = Helper.getPrefString(context, PinnedTrustManager.class.getName(), "RALVOTOR_API_PUBLIC_KEY_PREF");
        if (key == null || key.isEmpty()) {
            key = "";
        }
        publicKey = key;
        return publicKey;
    }

    private String getPublicKey3() {
        String publicKey = "";
        String key = Helper.getPrefString(context, PinnedTrustManager.class.getName(), "RALVOTOR_PUBLIC_KEY_PREF");
        if (key == null || key.isEmpty()) {
            key = "";
        }
        publicKey = key;
        return publicKey;
    }

    /**
     * Compares the key case-insensitively with all three cached keys. Any exception during the
     * comparison yields false.
     */
    private boolean isKnownKey(String key) {
        try {
            String KNOWN_PUBLIC_KEY2_2 = getApiPublicKey();
            String KNOWN_PUBLIC_KEY = getMobiPublicKey();
            String KNOWN_PUBLIC_KEY3 = getPublicKey3();
            if (key.equalsIgnoreCase(KNOWN_PUBLIC_KEY) || key.equalsIgnoreCase(KNOWN_PUBLIC_KEY2_2) || key.equalsIgnoreCase(KNOWN_PUBLIC_KEY3)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain, final String authType)
            throws CertificateException {
        // A null or empty chain throws IllegalArgumentException, not CertificateException.
        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if (!(chain.length > 0)) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        // Perform customary SSL/TLS checks
        try {
            // A null KeyStore makes the factory use the platform's default trusted CAs. Every
            // returned manager must accept the chain, and any failure, including a failed cast, is
            // rethrown as CertificateException. Pinning is therefore reached only for chains the
            // platform already trusts.
            KeyStore ks = null;
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init(ks);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            for (TrustManager trustManager : trustManagers) {
                X509TrustManager tm = (X509TrustManager) trustManager;
                tm.checkServerTrusted(chain, authType);
            }
        } catch (Exception e) {
            throw new CertificateException(e.toString());
        }

        // Assumes the leaf certificate's key is RSA; a key of any other type throws
        // ClassCastException at this cast.
        RSAPublicKey pubkey = (RSAPublicKey) chain[0].getPublicKey();
        String KNOWN_PUBLIC_KEY = pubkey.toString();
        Logger.debug("orig cert key >>", KNOWN_PUBLIC_KEY);
        // Signum 1 reads the encoded bytes as a non-negative number, and toString(16) prints it in
        // lowercase hex. For example, encoded bytes 30 82 ... become "3082...". The cached and
        // downloaded keys are compared against this form.
        KNOWN_PUBLIC_KEY = new BigInteger(1 /*positive*/, pubkey.getEncoded()).toString(16);
        Logger.debug("orig cert key encoded>>", KNOWN_PUBLIC_KEY);
        boolean isKnownKey = isKnownKey(KNOWN_PUBLIC_KEY);
        // On a cached match the method returns normally, which accepts the chain.
        if (isKnownKey) {

        } else {
            // Get downloadable link where public keys are stored
            String awsPublicKey = "";
            String awsPublicKey2 = "";
            String awsPublicKey3 = "";
            String awsPublicKeyText = "";
            // The value returned by the native helper decides which of the two key-list locations
            // is downloaded.
            String stringFromJNI = Helper.stringFromJNI("newie");
            if (stringFromJNI.equalsIgnoreCase("1384365360")) {
                awsPublicKeyText = PinnedTrustManager.downloadText(com.ralvotor.whitelabel.publisher.PublisherHost.of("https://cdn.example/apps/lifecycle/pk_staging.json"));
            } else {
                awsPublicKeyText = PinnedTrustManager.downloadText(com.ralvotor.whitelabel.publisher.PublisherHost.of("https://cache.example/apps/lifecycle/pk.json"));

            }
            // Malformed JSON throws JSONException, which is swallowed, so it ends the same way as
            // finding no match.
            try {

                // A null or empty download leaves isKnownKey false, which leads to the rejection
                // below.
                if (awsPublicKeyText != null && !TextUtils.isEmpty(awsPublicKeyText)) {

                    JSONObject publicKeyObject = new JSONObject(awsPublicKeyText);
                    // optString returns an empty string for a missing field. Only the first three
                    // fields take part in matching, and the first match wins and is stored in its
                    // matching preference slot.
                    awsPublicKey = publicKeyObject.optString("ralvotor_mobi_key");
                    awsPublicKey2 = publicKeyObject.optString("readhwere_api_key");
                    awsPublicKey3 = publicKeyObject.optString("readhwere_key");
                    String ralvotor_public_key_cache = publicKeyObject.optString("ralvotor_cache_epapr_key");

                    if (KNOWN_PUBLIC_KEY.equalsIgnoreCase(awsPublicKey)) {
                        //update to prefrence
                        Helper.putStringPref(context, PinnedTrustManager.class.getName(), "RALVOTOR_MOBI_PUBLIC_KEY_PREF", awsPublicKey);
                        isKnownKey = true;
                    } else if (KNOWN_PUBLIC_KEY.equalsIgnoreCase(awsPublicKey2)) {
                        //update to prefrence
                        Helper.putStringPref(context, PinnedTrustManager.class.getName(), "RALVOTOR_API_PUBLIC_KEY_PREF", awsPublicKey2);
                        isKnownKey = true;
                    } else if (KNOWN_PUBLIC_KEY.equalsIgnoreCase(awsPublicKey3)) {
                        //update to prefrence
                        Helper.putStringPref(context, PinnedTrustManager.class.getName(), "RALVOTOR_PUBLIC_KEY_PREF", awsPublicKey3);
                        isKnownKey = true;
                    }

                }


            } catch (JSONException e) {
            }

            // An unmatched key throws CertificateException, which fails the TLS handshake.
            if (!isKnownKey) {
                Logger.debug("public_key pininig >> ", " setting showUpdatePopUp to true >>");
                throw new CertificateException("Not trusted");
            }

        }
    }
}
