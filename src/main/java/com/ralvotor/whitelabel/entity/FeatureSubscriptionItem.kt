/*
 * Holds one nullable title; as a data class it gets value equality, hashCode, copy and toString
 * from that property.
 */
package com.ralvotor.whitelabel.entity

data class FeatureSubscriptionItem(val title: String?)
