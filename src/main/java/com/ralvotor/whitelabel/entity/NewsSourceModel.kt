/*
 * Holds five nullable strings for one news source and gets value equality, copy and toString from
 * them.
 */
package com.ralvotor.whitelabel.entity

data class NewsSourceModel(val id: String?, val name: String?, val icon: String?, val url: String?, val slug: String?)
