/*
 * An exception whose message returns the text given at construction.
 */
package com.mitaza.storyviewtracker.identity

class IdentityException(message: String) : Exception(message) {

    override val message: String?
        get() {
            return msg
        }

    private var msg: String = message

}
