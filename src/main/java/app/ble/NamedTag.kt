/*
 * Source-retained annotation holding one string; it is absent from compiled classes.
 */
package app.ble

@Retention(AnnotationRetention.SOURCE)
annotation class NamedTag(
    val value: String,
)
