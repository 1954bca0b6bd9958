/*
 * Pairs raw secret bytes with an algorithm; AES is the only constant.
 */
package app.ble

/** Secret key bytes with their algorithm. */
interface SecretMaterial {
    val secret: ByteArray
    val algorithm: Algorithm

    enum class Algorithm {
        AES
    }
}
