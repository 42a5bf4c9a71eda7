/*
 * Wraps an outcome as either its data or the exception that stopped it.
 */
package com.app.data

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
