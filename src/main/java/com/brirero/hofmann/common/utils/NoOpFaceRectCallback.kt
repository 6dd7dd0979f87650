package com.brirero.hofmann.common.utils

/**
 * Face detection result callback that performs no operation.
 */
val NO_OP_FACE_RECT_CALLBACK: (FaceRect?) -> Unit = { }
