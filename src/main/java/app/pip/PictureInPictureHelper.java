/*
 * Tries to put the given context into picture-in-picture mode as soon as the helper is
 * constructed. The device must run API 24 or later and report the picture-in-picture feature. The
 * context is cast to Activity, so any other context throws, and the catch prints that. Nothing
 * happens if the activity is already in picture-in-picture mode. API 26 and later pass default
 * parameters from an empty builder; API 24–25 use the parameterless call.
 */
package app.pip;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

public class PictureInPictureHelper {

    public PictureInPictureHelper(Context context) {
        enterPictureInPicture(context);
    }
    private void enterPictureInPicture(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_PICTURE_IN_PICTURE)) {

            try {
                if (!((Activity)context).isInPictureInPictureMode()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        PictureInPictureParams.Builder mPictureInPictureParamsBuilder;
                        mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
                        ((Activity)context).enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
                    } else {
                        ((Activity)context).enterPictureInPictureMode();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 3000);
        }
    }
}
