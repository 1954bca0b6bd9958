/*
 * Holds secret bytes together with their algorithm as SecretMaterial.
 */
package app.ble

internal open class SecretKeyMaterial(override val secret: ByteArray, override val algorithm: SecretMaterial.Algorithm) : SecretMaterial
