/*
 * Pairs a payload with an HTTP-style status code and optional error message, deriving a coarse
 * status from the code.
 */
package com.brirero.hofmann.model

/**
 * Resource.kt
 * Wrapper de data y status.
 */
class Resource<T> {
    var statusCode: Int = 0
    var errorMessage: String? = null
    var data: T? = null

    /**
     * Codes 300 and above, including 600 and 999, are errors; 200 to 299 succeed; below 200, such
     * as the default 0, means loading.
     */
    val status: Status
        get() = if (statusCode >= 300) {
            Status.ERROR
        } else if (statusCode >= 200) {
            Status.SUCCESS
        } else {
            Status.LOADING
        }

    constructor() {}

    constructor(statusCode: Int, errorMessage: String?, data: T) {
        this.statusCode = statusCode
        this.errorMessage = errorMessage
        this.data = data
    }

    enum class Status {
        // TODO Add more categories (e.g. offline)
        SUCCESS, ERROR, LOADING
    }

    companion object {
        const val LOADING_STATUS_CODE: Int = 0
        const val NO_CONNECTION_STATUS_CODE: Int = 600
        const val UNKNOWN_ERROR_STATUS_CODE: Int = 999
    }
}
