/*
 * Holds one subscribed category row: topic ARN, name and id.
 */
package app.sync

class CategoryItem {
    lateinit var topicArn: String
    lateinit var categoryName: String
    lateinit var categoryId: String
}
