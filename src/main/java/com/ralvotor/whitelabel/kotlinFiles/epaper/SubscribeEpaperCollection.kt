/*
 * Shows a two-column grid of e-paper titles fetched from the publisher's collection endpoint, lets
 * the user toggle each title on or off, and saves the choices to Realm when they tap Done.
 * onCreate runs initViews first, because it sets context, opens Realm and loads earlier choices
 * into selectionMap and selectedSubscriptions, and then fetchSubscriptionData starts the request.
 * onResponse flattens the returned sections into a flat SectionItem list of "header" and "value"
 * rows, which the inner adapter renders. A tap on a title updates the shared map and list, and
 * Done writes the list to Realm and moves on to the next screen.
 */
package com.ralvotor.whitelabel.kotlinFiles.epaper

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.net.ApiClient

import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.material.snackbar.Snackbar
import com.ralvotor.whitelabel.EPaper.coreClasses.SectionsLoader
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.GridItemSpacing
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper

import io.realm.Realm
import io.realm.RealmConfiguration

import org.json.JSONObject

class SubscribeEpaperCollection : BaseActivity() , Response.Listener<JSONObject>, Response.ErrorListener{

    /**
     * Holds this activity itself. It is assigned at the start of initViews, so nothing that reads
     * it may run before that call.
     */
    private lateinit var context: SubscribeEpaperCollection
    private lateinit var progressBar : ProgressBar
    private lateinit var recyclerView : RecyclerView
    private lateinit var adapter: SubscribeEpaperAdapter
    private lateinit var layoutManager : GridLayoutManager
    private lateinit var realm : Realm
    private lateinit var doneTextView : TextView
    private lateinit var noFileLayout: RelativeLayout
    private var screenName : String? = null

    /**
     * View-type codes returned by the adapter's getItemViewType: 1 for "header" rows and 2 for
     * "value" rows.
     */
    private val sectionViewType = 1
    private val itemViewType = 2

    /**
     * Flat row list shared by reference with the adapter, so clearing and refilling it followed by
     * notifyDataSetChanged is enough to redraw the grid.
     */
    private val sections = arrayListOf<SectionItem>()

    /**
     * Selection state keyed by title id (the SectionItem value, stored as a volume's page count).
     * A missing key counts as not selected.
     */
    private val selectionMap = hashMapOf<Int, Boolean>()
    /**
     * Volumes to write on Done. Deselected titles stay in the list with downloaded and locked set
     * to false, so they are written too.
     */
    private val selectedSubscriptions = arrayListOf<EpaperVolume>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribe_epaper_collection)

        initViews()
        fetchSubscriptionData()

        // Screen tracking is wrapped in try/catch so an analytics failure cannot stop the screen
        // from opening.
        try {
            val tracker = AnalyticsTracker.getInstance(context)
            val screenName = "SubscribeEpaperCollection"
            tracker.trackScreenIfEnabled(screenName, context)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun initViews(){

        context = this
        val toolbar =  findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        Helper.applyToolbarActionBar(context)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        progressBar =  findViewById(R.id.progressBar)
        recyclerView =  findViewById(R.id.subscribeRV)

        recyclerView.addItemDecoration(GridItemSpacing(5))

        supportActionBar!!.title = "Select Titles"

        noFileLayout = findViewById(R.id.RL_no_file)

        doneTextView = findViewById(R.id.doneTV)

        // The list is emptied before the stored volumes are loaded into it further down, so an
        // entry cannot be added twice.
        selectedSubscriptions.clear()
        val extras = intent.extras

        // screen_name decides where Done navigates afterwards. It may be null when the extra is
        // absent.
        screenName = extras?.getString("screen_name")


        doneTextView.setOnClickListener {

            // Done only proceeds if at least one title is currently selected. A map that holds
            // only false values counts as nothing chosen.
            if (selectionMap.size > 0 && selectionMap.containsValue(true)){

                // insertOrUpdate writes every volume in the list, both new ones and changed ones,
                // inside a single write transaction.
                realm.executeTransaction {

                    it.insertOrUpdate(selectedSubscriptions)

                }

                // Records in preferences that the user has subscribed at least once.
                Helper.putBooleanPref(context,SubscribeEpaperCollection::class.java.name,"SUBSRIBED_FOR_EPAPPER", true)

                // Case-insensitive match. Coming from MainActivity, the main feed opens with
                // request code 33 and only this screen is finished. Any other caller gets
                // HomeActivity, and finishAffinity clears the whole task behind it.
                if ("MainActivity".equals(screenName,true)){
                    val intent = Intent(this, MainActivityNewDesign::class.java)
                    startActivityForResult(intent, 33)
                    finish()
                }else{
                    val intent = Intent(this, HomeActivity::class.java)
                    startActivity(intent)
                    finishAffinity()
                }
            }else{
             // The Snackbar needs the content view. The Toast is only a fallback if building it
             // throws.
             try {
                 val view = context.findViewById<View>(android.R.id.content)
                 Snackbar.make(view, "Please subscribe to atleast one title", Snackbar.LENGTH_SHORT)
                         .show()
             }
             catch (ex:Exception){
                 Toast.makeText(context,"Please subscribe to atleast one title", Toast.LENGTH_SHORT).show()
                 ex.printStackTrace()
             }

            }
        }

        adapter = SubscribeEpaperAdapter(sections)

        recyclerView.adapter = adapter

        layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)

        // Span size is chosen per row. The grid has two spans, so a size of 2 makes a row take the
        // full width.
        layoutManager.spanSizeLookup =  object : GridLayoutManager.SpanSizeLookup() {

            override fun getSpanSize(position: Int) = calculateSpanSize(position)
        }

        recyclerView.layoutManager = layoutManager

        // deleteRealmIfMigrationNeeded makes a schema change wipe the stored data instead of
        // failing to open. The default instance opened here is closed in onDestroy.
        Realm.init(context)
        val config =  RealmConfiguration.Builder()
        config.deleteRealmIfMigrationNeeded()
        Realm.setDefaultConfiguration(config.build())
        realm = Realm.getDefaultInstance()

        try {

            // Restores earlier choices so the grid shows them as selected. The selected flag is
            // taken from each volume's isDownloaded value.
            val previousEntry = realm
                    .where(EpaperVolume::class.java)
                    .findAll()

            for (i in 0 until previousEntry.size){
                selectedSubscriptions.add(previousEntry[i] as EpaperVolume)
                selectionMap[(previousEntry[i] as EpaperVolume).getPageCount()] = (previousEntry[i] as EpaperVolume).isDownloaded()
            }

        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    private fun fetchSubscriptionData(){

        val configuration = AppConfiguration.getInstance(context)
        // The endpoint is the publisher collection URL followed by the epapercollection value and
        // the fixed "/order/order" path.
        val url = configuration.publisherCollectionUrl+configuration.epapercollection+"/order/order"
        val apiClient = ApiClient.getInstance(context)
        apiClient.getJson(url,this,this,true,false)
    }

    /**
     * Every request error ends on the no-file layout. A message is shown only if the device is
     * offline.
     */
    override fun onErrorResponse(error: VolleyError?) {
        showNoInternet()
    }

    /**
     * Also used when the payload is empty or can't be parsed. The no-network message appears only
     * when Helper reports no network, but in every case the spinner is hidden and the no-file
     * layout is shown.
     */
    private fun showNoInternet(){

        if (!Helper.isNetworkAvailable(context)){
            try {
                val view = (context).findViewById<View>(android.R.id.content)
                Snackbar.make(view, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
            }
            catch (ex:Exception){
                Toast.makeText(context,"No Internet Connection", Toast.LENGTH_SHORT).show()
                ex.printStackTrace()
            }
        }

        progressBar.visibility = View.GONE
        noFileLayout.visibility = View.VISIBLE
    }

    /**
     * Any exception while parsing or building rows falls through to showNoInternet, which leaves
     * the grid unchanged.
     */
    override fun onResponse(response: JSONObject?) {

        try {
            progressBar.visibility = View.GONE

            val payLoadString = response.toString()
            val sectionList =SectionsLoader(payLoadString).sections

            if (sectionList == null || sectionList.isEmpty()){
                showNoInternet()
            }else{

                sections.clear()

                // The first top-level section gets no header row of its own. Each later section
                // adds its name as a header before its rows.
                for ((i,subSection) in sectionList.withIndex()){

                    if (i != 0){
                        val name = subSection.name
                        val item = SectionItem(name, "header",0)
                        sections.add(item)
                    }

                    val children =  subSection.children

                    // A section with children adds one header per child followed by that child's
                    // titles. A section without children adds its own items directly.
                    if (children != null && children.size > 0){

                        for (section in children){

                            val item = SectionItem(section.title, "header",0)
                            sections.add(item)

                            for (item1 in section.items){

                                var titleName = item1.name
                                // The configured prefix and suffix strings are removed wherever
                                // they appear in the name, with case-sensitive matching. Example:
                                // with prefix "X " the name "X Daily" is shown as "Daily".
                                titleName = titleName.replace(AppConfiguration.getInstance(context).platFormConfig.prefixStringToRemove, "", false)
                                titleName = titleName.replace(AppConfiguration.getInstance(context).platFormConfig.sufixStringToRemove, "", false)

                                // The title id must parse as an Int, or toInt throws and the whole
                                // response goes to showNoInternet.
                                val item = SectionItem(titleName, "value",item1.titleId.toInt())
                                sections.add(item)
                            }

                        }
                    }else{

                        for (item in subSection.items){

                            var titleName = item.name
                            titleName = titleName.replace(AppConfiguration.getInstance(context).platFormConfig.prefixStringToRemove, "", false)
                            titleName = titleName.replace(AppConfiguration.getInstance(context).platFormConfig.sufixStringToRemove, "", false)

                            val item = SectionItem(titleName, "value",item.titleId.toInt())
                            sections.add(item)
                        }
                    }

                }

                adapter.notifyDataSetChanged()
            }

        }catch (e:Exception){
            showNoInternet()
        }
    }

    /**
     * Headers return 2 straight away. For titles, dpWidth is the measured text width converted to
     * dp plus 40 (a 150 dp name gives 190), compared with half the screen width in dp. Both
     * branches of that comparison return 2, as does the final fallback, so every row spans both
     * columns.
     */
    private fun calculateSpanSize(position: Int): Int {

        val adapterType = adapter.getItemViewType(position)
        val name = sections[position].getName()
        val textWidth = measureTextWidth(name)
        val dpWidth = (Helper.pxToDp(context,textWidth.toFloat()).toInt()) + 40
        val displayMetrics = DisplayMetrics()
        (context).windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidthInPx = displayMetrics.widthPixels
        val screenWidthInDp = (Helper.pxToDp(context,screenWidthInPx.toFloat()).toInt())/2

        if (adapterType == sectionViewType){
            return 2
        }

        if (adapterType == itemViewType){

            return if (dpWidth < screenWidthInDp){
                2
            }else{
                2
            }

        }

        return 2
    }

    /**
     * Measures the text in a throwaway TextView at 16sp with no size limits, giving its natural
     * single-line width in pixels.
     */
    private fun measureTextWidth(text: String): Int {
        val textView = TextView(context)
        textView.textSize = 16f
        textView.text = text
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return textView.measuredWidth
    }

    /**
     * One grid row. type is "header" or "value", and value holds the title id for "value" rows and
     * 0 for headers.
     */
    class SectionItem(private var name: String, private var type: String, private var value: Int){

        fun getValue(): Int {
            return value
        }

        fun getName(): String {
            return name
        }

        fun getType(): String {
            return type
        }
    }

    fun getSectionViewType() : Int{
        return sectionViewType
    }

    fun getScreenName() : String? {
        return screenName
    }

    /**
     * Returns the live map, not a copy, so callers changing it change this screen's selection
     * state.
     */
    fun getSelectionMap(): HashMap<Int, Boolean>{
        return selectionMap
    }

    fun getSelectedSubscriptions() : ArrayList<EpaperVolume>{
        return selectedSubscriptions
    }

    fun getItemViewType2() : Int{
        return itemViewType
    }

    /**
     * Gives the TextView a rounded fill background with the given corner radius and a transparent
     * 4 px stroke. color must be a string that Color.parseColor accepts, or it throws.
     */
    fun styleSectionView(
            sectionTV : TextView,
    color: String,
    textColor: Int,
    cornerRadius : Float){

        val shape = GradientDrawable()

        sectionTV.setTextColor(textColor)
        shape.setColor(Color.parseColor(color))
        shape.cornerRadius = cornerRadius
        shape.setStroke(4, Color.TRANSPARENT)

        sectionTV.background = shape
    }

    /**
     * Inner class so it can read the activity's view-type codes, selection map, volume list and
     * Realm directly.
     */
    inner class SubscribeEpaperAdapter (subSectionList : ArrayList<SectionItem >) : RecyclerView.Adapter<SubscribeEpaperAdapter.SubscribeEpaperViewHolder>() {

        private val items: ArrayList<SectionItem>

        init {
            this.items = subSectionList
        }


        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: SubscribeEpaperViewHolder, position: Int) {

            val viewType = getItemViewType(position)
            val section = items[position]
            holder.bind(section,viewType,position)
        }

        /**
         * Headers and titles inflate different layouts, but both must contain a TextView with id
         * collectionTV, because bind looks it up in either case.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscribeEpaperViewHolder {

            val itemView: View

            if (viewType == sectionViewType){
                itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_subsription_epaper_header, parent, false)
            }else{
                itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_subsription_epaper_layout, parent, false)
            }
            return SubscribeEpaperViewHolder(itemView)
        }

        override fun getItemViewType(position: Int): Int {

            return if (items[position].getType() == "header"){
                sectionViewType
            }else{
                itemViewType
            }

        }

        /**
         * An unselected title gets a grey pill with a "+ " prefix and a selected one a green pill
         * with a "- " prefix. The text colour is the same in both states.
         */
        private fun  applyItemStyle(holder: SubscribeEpaperViewHolder,itemTV : TextView,section: SectionItem,isSelected: Boolean) {

            if (!isSelected){
                styleSectionView(itemTV,"#eaeaea", Color.parseColor("#5C5E66"),50F)
                itemTV.text = "+ "+section.getName()
            }else{
                styleSectionView(itemTV,"#7cefbf",Color.parseColor("#5C5E66"),50F)
                itemTV.text = "- "+section.getName()
            }
        }

        // ViewHolder class
        inner class SubscribeEpaperViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Runs on every bind because rows are recycled. The click listener is set again each
             * time, so it always works on the SectionItem currently shown.
             */
            fun bind(subSection : SubscribeEpaperCollection.SectionItem,viewType : Int,position: Int) {

                val sectionTV = itemView.findViewById<TextView>(R.id.collectionTV)

                if (viewType == sectionViewType){
                    val view = itemView.findViewById<View>(R.id.view)
                    sectionTV.text = subSection.getName()
                    sectionTV.setTextColor(Color.parseColor("#007AFF"))
                    sectionTV.setTextSize(18F)
                }
                else
                {
                    // The initial style comes from selectionMap. The click handler checks the map
                    // again at tap time instead of reusing this value, because the state may have
                    // changed since binding.
                    val isSelected = isChecked(subSection)

                    applyItemStyle(this,sectionTV,subSection,isSelected)
                    sectionTV.setOnClickListener{
                        if(!isChecked(subSection)){
                            applyItemStyle(this,sectionTV,subSection,true)

                            // The changes run inside a write transaction because volumes loaded by
                            // findAll are managed Realm objects, and Realm only lets their fields
                            // change inside one. An existing volume with the same id is updated in
                            // place; otherwise a new unmanaged volume is appended.
                            realm.executeTransaction{
                                val volume = EpaperVolume().apply {
                                    setVolumeName(subSection.getName())
                                    setPageCount(subSection.getValue())
                                    setDownloaded(true)
                                    setLocked(true)
                                }

                                if (selectedSubscriptions.size > 0){
                                    val index = selectedSubscriptions.indexOfFirst { v -> v.getPageCount() == subSection.getValue() }
                                    if (index >= 0){
                                        selectedSubscriptions[index].setDownloaded(true)
                                        selectedSubscriptions[index].setLocked(true)
                                    }else{
                                        selectedSubscriptions.add(volume)
                                    }
                                }else{
                                    selectedSubscriptions.add(volume)
                                }

                                selectionMap[subSection.getValue()] = true
                            }
                        }
                        else{
                            applyItemStyle(this,sectionTV,subSection,false)

                            // Deselecting mirrors selecting. The volume is kept in the list with
                            // both flags set to false, so Done writes the deselection as well.
                            realm.executeTransaction {

                                val volume = EpaperVolume().apply {
                                    setVolumeName(subSection.getName())
                                    setPageCount(subSection.getValue())
                                    setDownloaded(false)
                                    setLocked(false)
                                }

                                if (selectedSubscriptions.size > 0){
                                    val index = selectedSubscriptions.indexOfFirst { v -> v.getPageCount() == subSection.getValue() }
                                    if (index >= 0){
                                        selectedSubscriptions[index].setDownloaded(false)
                                        selectedSubscriptions[index].setLocked(false)
                                    }else{
                                        selectedSubscriptions.add(volume)
                                    }
                                }else{
                                    selectedSubscriptions.add(volume)
                                }

                                selectionMap[subSection.getValue()] = false
                            }
                        }
                    }
                }
                val textWidth = sectionTV.measuredWidth
            }

            /**
             * Returns the stored flag for the title's id, or false when the id has never been
             * toggled or loaded.
             */
            private fun isChecked(section: SectionItem): Boolean {

                var isSelected = false

                if (selectionMap.size>0 && selectionMap.containsKey(section.getValue())){
                    isSelected = selectionMap[section.getValue()]!!
                }

                return isSelected
            }

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The toolbar's up arrow behaves the same as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Closes the Realm instance opened in initViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }
}
