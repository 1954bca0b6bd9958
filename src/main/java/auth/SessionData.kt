package auth

import java.io.Serializable
import java.util.Date

/**
 * Serializable, so every value stored in values, attributes, claims and extras must itself be
 * serializable.
 */
class SessionData(
  userId: String?,
  tenantId: String?,
  clientId: String?,
  sessionId: String?,
  issuer: String?,
  verified: Boolean?,
  subject: String?,
  issuedAt: Date?,
  val values: kotlin.collections.List<Any>?,
  val attributes: Map<String, Any>?,
  val claims: Map<String, Any>?,
  val extras: Map<String, Any>?,
  nonce: String?
) : Serializable
