// Stand-in for the colour picker com.github.dhaval2404:colorpicker (served by JitPack only, no
// registry here): the shape of the colour swatches.
package com.github.dhaval2404.colorpicker.model

/** Swatch shapes; the library spells the square one SQAURE. */
enum class ColorShape {
    SQAURE
}
