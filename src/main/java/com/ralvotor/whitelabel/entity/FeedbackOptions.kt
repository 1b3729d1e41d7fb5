/*
 * Holds one feedback choice, with separate icons for its selected and unselected states.
 */
package com.ralvotor.whitelabel.entity

data class FeedbackOptions(
        var feedbackOptionId: Int?,
        var feedbackOptionTitle: String?,
        var feedbackOptionSelectedIcon: Int,
        var feedbackOptionNotSelectedIcon:Int,
        var isSelected:Boolean= false
            )
