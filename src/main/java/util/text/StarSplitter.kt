/*
 * Lambda that splits text at every literal asterisk, so adjacent asterisks give empty pieces.
 */
package util.text

val StarSplitter = { text: String ->
    text.split("*")
}
