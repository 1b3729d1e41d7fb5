/*
 * Stateless completion listener that ignores the outcome of any Task<Void>.
 */
package com.ralvotor.whitelabel.other.utilities

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal object EmptyCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        // No op
    }
}
