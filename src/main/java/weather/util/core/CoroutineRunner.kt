package weather.util.core

import com.app.data.Result

object CoroutineRunner {
    /**
     * Runs the block; an exception it throws (a stopped server, a bad reply) comes back as
     * Result.Error, so the caller sees the failure.
     */
    suspend fun <T> runSuspend(block: suspend () -> Result<T>): Result<T> =
        try {
            block()
        } catch (e: Exception) {
            // A CancellationException is caught here too and comes back as Result.Error instead of
            // being rethrown.
            Result.Error(e)
        }
}
