package com.brirero.hofmann.modules.text_editor

import java.util.Locale

internal object FontFirstLetterCapitalizer2 : Function1<String, CharSequence> {
    /**
     * Changes only the first character. It uses titlecase in the default locale, keeps it if it is
     * not lowercase, and returns an empty string unchanged.
     */
    override operator fun invoke(value: String): CharSequence {
        return if (value.isNotEmpty()) {
            value.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault())
                else it.toString()
            }
        } else value
    }

}
