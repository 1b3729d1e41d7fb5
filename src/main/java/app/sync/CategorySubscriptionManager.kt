/*
 * Subscribes the device to push topics for news categories and unsubscribes it from them. It keeps
 * subscribed topics in a local database table, subscription ARNs in one SharedPreferences file and
 * user opt-outs in another. initialize must run first, because it sets the preferences and the
 * push manager that the other methods use. subscribe finds a category id in
 * MainActivityNewDesign.allCategories, including subcategories, and passes the match to
 * subscribeCategory. Subscribe and unsubscribe calls add to comma-separated strings that
 * saveSubscriptions trims and sends to analytics.
 */
package app.sync

import android.content.Context
import android.content.SharedPreferences
import app.logging.Logger
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign
import com.ralvotor.whitelabel.FeedActivities.adapters.CategoryNotificationAdapter
import com.ralvotor.whitelabel.awsPush.PushManager
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager
import com.ralvotor.whitelabel.awsPush.subscription.TopicSubscription
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper

class CategorySubscriptionManager {

    /**
     * Set by initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var pushManager: PushSubscriptionManager
    /**
     * Replaced by the database rows each time unsubscribeCategory runs.
     */
    private var categories = ArrayList<CategoryItem>()
    private val subscribedTopics = ArrayList<String>()
    /**
     * Keyed by category name plus topic ARN; the value is the subscription ARN stored for that
     * topic.
     */
    private lateinit var pushPrefs: SharedPreferences
    /**
     * Keyed by category id; a value of "un-subscribed" (any case) makes subscribeCategory skip
     * that category.
     */
    private lateinit var notificationPrefs: SharedPreferences

    /**
     * Comma-terminated lists built up across calls on this instance; for example, two
     * subscriptions give "Sports,World,".
     */
    private var subscribedNames = ""
    private var subscribedIds = ""
    private var unsubscribedArns = ""
    private var unsubscribedNames = ""

    /**
     * Does nothing on success or error; the database row is written before the subscribe request,
     * not when it succeeds.
     */
    class SubscribeCallback : PushSubscriptionManager.SubscribeCallback {
        override fun onSubscribed() {}

        override fun onError() {}
    }

    class UnsubscribeCallback(private val context: Context, private val topicArn: String) :
        PushSubscriptionManager.UnsubscribeCallback {
        /**
         * Removes the topic's row only after the push service reports success, so a failed
         * unsubscribe leaves the row in place.
         */
        override fun onUnsubscribed() {
            val e = FeedDatabaseHelper.getInstance(context)
            e.beginTransaction2()
            e.deleteSubscribedTopic(FeedDatabaseHelper.subscribedTopicArnTable, topicArn)
            e.endTransactionAndClose()
        }

        override fun onError() {}
    }

    /**
     * Reads every subscribed row and, for each row whose id equals unSubCatId, unsubscribes using
     * the subscription ARN saved under name plus topic ARN, or an empty string if none is saved.
     * It also records the match in the unsubscribed lists.
     */
    fun unsubscribeCategory(mainContext: Context, unSubCatId: String) {
        val e = FeedDatabaseHelper.getInstance(mainContext)
        e.beginTransaction2()
        categories = e.getSubscribedCategories(FeedDatabaseHelper.subscribedTopicArnTable)
        e.endTransactionAndClose()
        if (categories.size > 0) {
            for (i in categories.indices) {

                val topicArn = categories[i].topicArn
                val tagName = categories[i].categoryName//tagName
                val categoryId = categories[i].categoryId//categoryId

                if (unSubCatId == categoryId) {
                    val arnSubscription = pushPrefs.getString(tagName + topicArn, "")
                    unsubscribedArns += "$tagName,"
                    unsubscribedNames += "$categoryId,"
                    pushManager.unsubscribe(
                        arnSubscription, tagName + topicArn,
                        UnsubscribeCallback(mainContext, topicArn!!)
                    )
                }
            }
        }
    }

    fun initialize(context: Context?) {
        subscribedTopics.clear()    // should clear array list every time
        // Mode 0 is private; the files are named after PushSubscriptionManager and
        // CategoryNotificationAdapter, so they share those classes' stored values. A null context
        // throws here.
        pushPrefs = context!!.getSharedPreferences(PushSubscriptionManager::class.java.name, 0)
        notificationPrefs = context.getSharedPreferences(
            CategoryNotificationAdapter::class.java.name,
            0
        )
        PushManager.initialize(context)
        val awsMobileClient = PushManager.getInstance()
        pushManager = awsMobileClient.subscriptionManager
    }

    /**
     * Returns early for categories the user opted out of. Otherwise the TopicSubscription built
     * from the topic ARN and the saved subscription ARN decides the path. If it is not yet
     * subscribed, the method records the name and id, inserts the database row if none exists and
     * requests a push subscription under name plus topic ARN.
     */
    private fun subscribeCategory(catID: String, topicArn: String, name: String, context: Context?) {
        val currentCategoryStatus = notificationPrefs.getString(catID, "")
        if (currentCategoryStatus.equals("un-subscribed", ignoreCase = true)) {
            Logger.error("Merrow", "return as un-subscribed from notifications screen $name")
            return
        }
        val arnSubscription = pushPrefs.getString(name + topicArn, "")
        val topicSubscription = TopicSubscription(topicArn, arnSubscription)
        subscribedTopics.add(topicArn)
        if (!topicSubscription.isSubscribed()) {
            Logger.error("Merrow", "subscribed to $name")
            subscribedNames += "$name,"
            subscribedIds += "$catID,"
            val e = FeedDatabaseHelper.getInstance(context)
            e.beginTransaction2()
            if (!e.isSubscribedCategory(catID)) {
                e.insertSubscribedTopic(name, topicArn, catID)
            }
            e.endTransactionAndClose()
            pushManager.subscribe(topicSubscription, name + topicArn, SubscribeCallback())
        } else {
            Logger.error("Merrow", "already subscribed to $name")
        }
    }

    fun saveSubscriptions(context: Context?) {
        // Drops one trailing comma from each list; for example, "1,2," becomes "1,2".
        if (Helper.isNonEmpty(subscribedNames) && subscribedNames.endsWith(",")) {
            subscribedNames = subscribedNames.substring(0, subscribedNames.length - 1)
        }
        if (Helper.isNonEmpty(subscribedIds) && subscribedIds.endsWith(",")) {
            subscribedIds = subscribedIds.substring(0, subscribedIds.length - 1)
        }
        if (Helper.isNonEmpty(unsubscribedArns) && unsubscribedArns.endsWith(",")) {
            unsubscribedArns = unsubscribedArns.substring(0, unsubscribedArns.length - 1)
        }
        if (Helper.isNonEmpty(unsubscribedNames) && unsubscribedNames.endsWith(",")) {
            unsubscribedNames = unsubscribedNames.substring(0, unsubscribedNames.length - 1)
        }
        // Analytics is called only when at least one list has content.
        if (Helper.isNonEmpty(subscribedNames) || Helper.isNonEmpty(subscribedIds) || Helper.isNonEmpty(
                unsubscribedArns
            )
            || Helper.isNonEmpty(unsubscribedNames)
        ) {
            AnalyticsTracker.getInstance(context)
                .trackSubscription(subscribedNames, subscribedIds, unsubscribedArns, unsubscribedNames)
        }

    }

    /**
     * Scans the categories for the id and subscribes the first match that has a non-empty topic
     * ARN. With subcategories, the parent is checked first, then its subcategories. A break in the
     * subcategory loop leaves only that inner loop, so the scan goes on through later parents.
     */
    fun subscribe(context: Context?, catID: String) {
        try {
            val homeConfig = AppConfiguration.getInstance(context).design.homeConfig
            val flag = homeConfig != null && homeConfig.status
            val categories = MainActivityNewDesign.allCategories
            // the first category is skipped while the home config is enabled
            for (j in (if (flag) 1 else 0) until (categories!!.size)) {
                if (MainActivityNewDesign.allCategories!![j].subCategories.size > 0) {
                    if (MainActivityNewDesign.allCategories!![j].categoryId.equals(catID)
                        && Helper.isNonEmpty(MainActivityNewDesign.allCategories!![j].topicArn)
                    ) {
                        val id = MainActivityNewDesign.allCategories!![j].categoryId
                        val arn = MainActivityNewDesign.allCategories!![j].topicArn
                        val name = MainActivityNewDesign.allCategories!![j].Name
                        subscribeCategory(id, arn, name, context)
                        break
                    } else {
                        for (i in 0 until (MainActivityNewDesign.allCategories!![j].subCategories.size)) {
                            if (MainActivityNewDesign.allCategories!![j].subCategories
                                    .get(i).categoryId
                                    .equals(catID) && Helper.isNonEmpty(
                                    MainActivityNewDesign.allCategories!![j].subCategories.get(
                                        i
                                    )
                                        .topicArn
                                )
                            ) {
                                val id =
                                    MainActivityNewDesign.allCategories!![j].subCategories
                                        .get(i).categoryId
                                val arn =
                                    MainActivityNewDesign.allCategories!![j].subCategories
                                        .get(i).topicArn
                                val name =
                                    MainActivityNewDesign.allCategories!![j].subCategories
                                        .get(i).Name
                                subscribeCategory(id, arn, name, context)
                                break
                            }
                        }
                    }
                } else {
                    if (MainActivityNewDesign.allCategories!![j].categoryId.equals(catID)
                        && Helper.isNonEmpty(MainActivityNewDesign.allCategories!![j].topicArn)
                    ) {
                        val id = MainActivityNewDesign.allCategories!![j].categoryId
                        val arn = MainActivityNewDesign.allCategories!![j].topicArn
                        val name = MainActivityNewDesign.allCategories!![j].Name
                        subscribeCategory(id, arn, name, context)
                        break
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
