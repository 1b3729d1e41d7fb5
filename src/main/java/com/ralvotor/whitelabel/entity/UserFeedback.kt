/*
 * Every property defaults to null, so a caller can fill just the known values by name and leave
 * the rest out.
 */
package com.ralvotor.whitelabel.entity

data class UserFeedback(
    val appVersion: String? = null,
    val androidId: String? = null,
    val model: String? = null,
    val optionTitle: String? = null,
    val manufacturer: String? = null,
    val phone: String? = null,
    val osVersion: String? = null,
    val os: String? = null,
    val screenSize: String? = null,
    val message: String? = null,
    val email: String? = null
)
