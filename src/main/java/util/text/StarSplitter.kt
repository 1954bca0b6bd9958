package util.text

import util.strings.StringSplitter

/**
 * A lambda value, called as StarSplitter(text), splitting text on "*".
 */
val StarSplitter = { text: String ->
    StringSplitter.split(text, "*")
}
