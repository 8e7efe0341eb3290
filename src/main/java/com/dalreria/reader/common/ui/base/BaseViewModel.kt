/*
 * Gives view models a shared error channel and suspend helpers that wrap a block in a coroutine
 * scope, optionally moving it onto the IO dispatcher. Every try-style helper funnels into
 * tryCatch, which runs the block, publishes any caught throwable to errorLiveData, then runs the
 * caller's catch block and finally the finally block. Cancellation is rethrown untouched unless
 * the caller asks to handle it, so structured cancellation keeps working by default.
 */
package com.dalreria.reader.common.ui.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Description: Base classes for ViewModel
 */
abstract class BaseViewModel: ViewModel(), LifecycleObserver {

    /**
     * error livedata
     */
    val errorLiveData = MutableLiveData<Throwable>()

    /**
     * Coroutine in IO threads
     */
    suspend fun launchOnIO(block: suspend CoroutineScope.() -> Unit) {
        // withContext suspends the caller until block finishes on the IO pool, then resumes on the
        // caller's dispatcher, and any exception from block propagates to the caller.
        withContext(Dispatchers.IO) {
            block.invoke(this)
        }
    }

    /**
     * Runs the block in a coroutine scope
     */
    private suspend fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        // coroutineScope waits for every child launched inside block before returning and stays on
        // the caller's dispatcher.
        coroutineScope {
            block.invoke(this)
        }
    }

    /**
     * Exception capture, custom function, try method
     */
    private suspend fun launchOnUITryCatch(
        tryBlock: suspend CoroutineScope.() -> Unit,
        handleCancellationExceptionManually: Boolean = false
    ) {
        coroutineScope {
            // Empty catch and finally blocks mean an error is reported only through errorLiveData.
            tryCatch(
                tryBlock = tryBlock,
                catchBlock = {},
                finallyBlock = {},
                handleCancellationExceptionManually = handleCancellationExceptionManually
            )
        }
    }

    /**
     * Exception capture, custom function, try-catch method
     */
    private suspend fun launchOnUITryCatch(
        tryBlock: suspend CoroutineScope.() -> Unit,
        catchBlock: suspend CoroutineScope.(Throwable) -> Unit,
        finallyBlock: suspend CoroutineScope.() -> Unit,
        handleCancellationExceptionManually: Boolean = false
    ) {
        coroutineScope {
            tryCatch(
                tryBlock = tryBlock,
                catchBlock = catchBlock,
                finallyBlock = finallyBlock,
                handleCancellationExceptionManually = handleCancellationExceptionManually
            )
        }
    }

    /**
     * Try-catch
     */
    private suspend fun launch(tryBlock: suspend CoroutineScope.() -> Unit) {
        // Passing true means even cancellation is caught and posted to errorLiveData instead of
        // being rethrown.
        coroutineScope {
            tryCatch(
                tryBlock = tryBlock,
                catchBlock = {},
                finallyBlock = {},
                handleCancellationExceptionManually = true
            )
        }
    }

    /**
     * try-catch implementation; errors are posted to [errorLiveData] before the catch block runs
     */
    suspend fun tryCatch(
        tryBlock: suspend CoroutineScope.() -> Unit,
        catchBlock: suspend CoroutineScope.(Throwable) -> Unit,
        finallyBlock: suspend CoroutineScope.() -> Unit,
        handleCancellationExceptionManually: Boolean
    ) {
        coroutineScope {
            try {
                tryBlock()
            } catch (e: Throwable) {
                // With the flag false, cancellation is rethrown so the parent scope sees it; any
                // other throwable, or cancellation with the flag true, goes on to reporting.
                if (e is CancellationException && !handleCancellationExceptionManually) {
                    throw e
                } else {
                    // Assigning value uses LiveData's synchronous setter, which must run on the
                    // main thread, so observers get the error before catchBlock runs.
                    errorLiveData.value = e
                    catchBlock(this, e)
                }
            } finally {
                // Runs after success, after catchBlock, and also when cancellation is rethrown.
                finallyBlock()
            }
        }
    }

    /**
     * Try-catch
     */
    private suspend fun launchTryBlock(tryBlock: suspend CoroutineScope.() -> Unit) {
        // As in launch, true makes cancellation land in errorLiveData rather than propagate.
        coroutineScope {
            tryCatch(
                tryBlock=tryBlock,
                catchBlock = {},
                finallyBlock = {},
                handleCancellationExceptionManually = true
            )
        }
    }
}
