/*
 * Holds a package name, platform and result callback, normally created through the nested Builder.
 * The builder collects the three values with chained setters. build() throws NullPointerException
 * when the package name or platform is null or empty, since TextUtils.isEmpty is true for both,
 * while the callback may stay null. Calling the public constructor directly skips those checks.
 * The built object offers getters only, so its values don't change after construction.
 */
package app.identity;

import android.text.TextUtils;

import app.callback.ResultCallback;

public class AppIdentity {

    private ResultCallback callback;
    private String  packageName;
    private String platform;

    public AppIdentity(String packageName, String platform, ResultCallback callback) {
        this.packageName = packageName;
        this.platform = platform;
        this.callback = callback;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    

    public String getPackageName() {
        return this.packageName;
    }

    public String getPlatform() {
        return this.platform;
    }
    
    

    public static class Builder {
        
        private ResultCallback callback;
        private String packageName;
        private String platform;

        public AppIdentity build() {
            
            if (TextUtils.isEmpty(packageName)) {
                throw new NullPointerException("packageName name cannot be null");
            }
            if (TextUtils.isEmpty(platform)) {
                throw new NullPointerException("platform name cannot be null");
            }
            
           return new AppIdentity(packageName, platform, callback);
        }
        public Builder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }
        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }
        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }
        

    }

}
