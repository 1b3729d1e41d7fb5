// Stand-in for androidx.activity's ActivityResultRegistryOwner (androidx.activity 1.2 and later; the build serves
// 1.1.0, whose activities own no result registry): the served Facebook SDK's login asks whether the activity is one,
// only to log a warning, and then starts its login screen for a result either way.
package androidx.activity.result;

public interface ActivityResultRegistryOwner {
}
