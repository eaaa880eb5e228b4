package com.miletro.common.utils

object RegexUtil {
    private val NUMBER = Regex("^[0-9]+$")

    /**
     * True when the text is made of ASCII digits only.
     */
    fun checkNumber(str: String?): Boolean {
        return str != null && NUMBER.matches(str)
    }
}
