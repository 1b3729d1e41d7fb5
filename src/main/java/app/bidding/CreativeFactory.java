/*
 * Declares two factories that build ad display objects from a context and an ad request.
 */
package app.bidding;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.core.model.AdRequest;
import app.sdk.core.creative.Creative;
import app.sdk.core.creative.CreativeRenderer;

public interface CreativeFactory {
    /**
     * This returns a Creative, and the result may be null.
     */
    @Nullable
    Creative createRenderer(@NonNull Context context, @NonNull AdRequest request);

    /**
     * This returns a CreativeRenderer, and the result may also be null.
     */
    @Nullable
    CreativeRenderer createDataProvider(@NonNull Context context, @NonNull AdRequest request);
}
