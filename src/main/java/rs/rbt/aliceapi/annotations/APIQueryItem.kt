/*
 * Runtime-retained annotation carrying one name string, so reflection can read it while the
 * program runs.
 */
package rs.rbt.aliceapi.annotations

@Retention(AnnotationRetention.RUNTIME)
annotation class APIQueryItem(val name: String)
