/*
 * Subclasses Glide's AppGlideModule without overriding anything, keeping Glide's defaults.
 */
package com.brirero.hofmann.common.utils

import com.bumptech.glide.module.AppGlideModule

class HofmannGlideModule : AppGlideModule()
