/*
 * Downloads a per-app configuration object from S3 with Cognito credentials and reports each
 * parsed entry to the request's callback. The object is read as one JSON document per line, and
 * each line yields either onResult with an AdSchedule or onError, so the callback may fire several
 * times. Any thrown failure ends in one onError carrying the exception text.
 */
package app.sdk;

import android.content.Context;

import app.tracking.config.AdSchedule;
import app.identity.AppIdentity;
import app.storage.JsonParser;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConfigDownloader {

    private void readEntries(InputStream inputStream, AppIdentity request) throws Exception {
        final BufferedReader stream = new BufferedReader(new InputStreamReader(inputStream));
        while (true){
            String line;
            // A line that fails to parse reports an error but does not stop the loop.
            if ((line = stream.readLine()) == null) break;
            final String msg = line;
            final AdSchedule config = (AdSchedule) JsonParser.parseJson(msg, AdSchedule.class);
            if (config != null)
                request.getCallback().onResult(config);
            else
                request.getCallback().onError("Invalid data");
        }
    }

    protected void fetchConfig(Context context, AppIdentity request) {
        try {
            final CognitoCachingCredentialsProvider provider = new CognitoCachingCredentialsProvider(context, "YOUR_IDENTITY_POOL_ID", Regions.AP_SOUTH_1);
            final AmazonS3Client client = new AmazonS3Client(provider, Region.getRegion(Regions.AP_SOUTH_1));
            // E.g. package com.example.app on platform android gives
            // config/com.example.app/android/configuration.json.
            String key = "config/@@package@@/@@platform@@/configuration.json".replace("@@platform@@", request.getPlatform())
                    .replace("@@package@@", request.getPackageName());
            GetObjectRequest request1 = new GetObjectRequest("YOUR_S3_BUCKET", key);
            // Blocking network call; a missing object or denied access throws and lands in the
            // catch.
            S3Object fullObject = client.getObject(request1);
            InputStream stream = fullObject.getObjectContent();
            readEntries(stream, request);
            stream.close();
        } catch (Exception e) {
            request.getCallback().onError(e.toString());
        }
    }
}
