/*
 * Shared constants: the intent extra key for links and Zalo's package name.
 */
package com.dordaria.ku.kuapp

object Contain {
    const val KEY_INTENT = "link"

    const val PACKAGE_ZALO = "com.zing.zalo"
}
