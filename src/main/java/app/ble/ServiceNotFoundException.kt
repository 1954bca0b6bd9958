/*
 * Unchecked exception that carries only a message, with no cause.
 */
package app.ble

class ServiceNotFoundException(message: String) : RuntimeException(message)
