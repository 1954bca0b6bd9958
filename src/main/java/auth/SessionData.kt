/*
 * Immutable, Serializable snapshot of session identity; every property is nullable, and list and
 * map contents must themselves be serializable for Java serialization to succeed.
 */
package auth

import java.io.Serializable
import java.util.Date

class SessionData(
  val userId: String?,
  val tenantId: String?,
  val clientId: String?,
  val sessionId: String?,
  val issuer: String?,
  val verified: Boolean?,
  val subject: String?,
  val issuedAt: Date?,
  val values: kotlin.collections.List<Any>?,
  val attributes: Map<String, Any>?,
  val claims: Map<String, Any>?,
  val extras: Map<String, Any>?,
  val nonce: String?
) : Serializable
