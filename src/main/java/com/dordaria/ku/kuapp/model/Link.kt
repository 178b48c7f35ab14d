package com.dordaria.ku.kuapp.model

/**
 * Every field defaults to null, so any link may be absent.
 */
data class Link(
    val ReceivePromotion: String? = null,
    val Login: String? = null,
    val Register: String? = null,
    val Support: String? = null
)
