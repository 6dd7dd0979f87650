/*
 * Sealed exception base that carries an optional cause, with a nested subtype for face-detection
 * failures.
 */
package com.brirero.hofmann.common

sealed class HofmannException(override val cause: Throwable?) : Exception() {
	class FaceDetectionHofmannException(cause: Throwable?) : HofmannException(cause)
}
