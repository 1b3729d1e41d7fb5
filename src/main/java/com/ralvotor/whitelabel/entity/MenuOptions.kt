/*
 * Holds a menu entry's id, title and icon resource id.
 */
package com.ralvotor.whitelabel.entity

class MenuOptions(val id:Int, val title:String, val iconId:Int)
