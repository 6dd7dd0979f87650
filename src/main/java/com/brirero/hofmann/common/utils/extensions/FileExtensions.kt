package com.brirero.hofmann.common.utils.extensions

import java.io.File

/**
 * Size of [file] in megabytes (1 MB = 1024 × 1024 bytes). A missing file gives 0.
 */
fun getSizeInMb(file: File): Double = file.length() / (1024.0 * 1024.0)
