package app.ui.util

/** Provides regex related static methods and members. */
object RegexPatterns {
    /** Pattern for matching all other than digital characters. */
    val NON_DIGIT_PATTERN = "[^\\d]".toRegex()
}
