/*
 * Runs submitted blocks one at a time, in submission order, on one shared background thread.
 */
package il.co.ralvavio.apps.solitaire.lib.functions

import java.util.concurrent.Executors

private val IO_EXECUTOR = Executors.newSingleThreadExecutor()

fun ioThread(f : () -> Unit) {
    IO_EXECUTOR.execute( f )
}
