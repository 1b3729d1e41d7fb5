/*
 * Groups a card's name, section, row, display config and stories for one section card.
 */
package com.ralvotor.whitelabel.entity

import com.ralvotor.whitelabel.entity.designConfigs.CardConfig

class RWSectionCardModel(
        var cardName: String,
        var section: Int,
        var row: Int,
        var cardConfig: CardConfig,
        var stories: ArrayList<NewsStory>
)
