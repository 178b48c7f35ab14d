/*
 * Groups four optional link strings for promotion, login, registration and support.
 */
package com.dordaria.ku.kuapp.model

/**
 * Each field defaults to null, so callers may set any subset.
 */
data class Link(
    val receivePromotion: String? = null,
    val login: String? = null,
    val register: String? = null,
    val support: String? = null
)
