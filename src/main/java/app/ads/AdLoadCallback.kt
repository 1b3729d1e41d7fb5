/*
 * Declares the two-method callback that banner loaders use to report whether an ad load succeeded
 * or failed.
 */
package app.ads

interface AdLoadCallback {
    fun onSuccess()
    fun onFailure(error: String?)
}
