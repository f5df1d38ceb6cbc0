package androidx.activity.compose

import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion

/**
 * The job that [d_2] launches: while [callback] is enabled, [onBack] gets the instance's back
 * events as a flow, which it must collect to the end.
 */
fun onBackJob(
    callback: OnBackPressedCallback,
    onBack: suspend (Flow<BackEventCompat>) -> Unit,
    instance: d_2,
): suspend CoroutineScope.() -> Unit = {
    if (callback.isEnabled) {
        // onCompletion sets this when the flow ends, whether it ends normally or not. If onBack
        // returns without collecting, it stays false and check throws IllegalStateException.
        var completed = false
        onBack(instance.b.consumeAsFlow().onCompletion { completed = true })
        check(completed) { "You must collect the progress flow" }
    }
}

/**
 * Offers [event] to [channel]; an event that does not fit, or comes after the channel closed, is dropped.
 */
fun trySend(channel: Channel<BackEventCompat>, event: BackEventCompat) {
    channel.trySend(event)
}
