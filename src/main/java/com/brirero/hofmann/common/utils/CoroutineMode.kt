/*
 * A closed choice of exactly two singleton values, Launch and Async.
 */
package com.brirero.hofmann.common.utils

sealed class CoroutineMode {
    object Launch: CoroutineMode()
    object Async: CoroutineMode()
}
