/*
 * Holds a name and a code as two read-only strings.
 */
package app.ui

class FormOption(val name: String, val code: String)
