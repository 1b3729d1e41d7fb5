/*
 * Shows every news source in a single-column list with a switch per row and a toolbar whose up
 * button goes back. onCreate sets the layout first, then calls setupViews, which looks up views
 * from that layout. NewsSourceDataParser supplies both the source list and the map of blocked ids.
 * Both are handed to BlockedSourcesAdapter, which reads and updates that same map.
 */
package com.ralvotor.whitelabel.commonActivites

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvotor.whitelabel.entity.NewsSourceDataParser
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.Helper

class BlockedNewsSourcesActivity : BaseActivity() {

    /**
     * Holds this activity. It is set at the start of setupViews, before any code that reads it.
     */
    private lateinit var context: BlockedNewsSourcesActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blocked_news_sources)
        setupViews()

    }


    private fun setupViews() {
        context = this
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        Helper.applyToolbarActionBar(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Blocked News Group"

        val recyclerSourcesView = findViewById(R.id.blockedNewsRV) as RecyclerView
        // Passed as GridLayoutManager's orientation argument, where 1 equals
        // RecyclerView.VERTICAL. With a span count of 1, the rows stack as one vertical column.
        val itemLeveMarginLR = 1
        val gridLayoutManager = GridLayoutManager(context, 1, itemLeveMarginLR, false)
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(context, R.drawable.divider_recyler)
        // If the drawable can't be found, the decoration keeps DividerItemDecoration's default
        // divider.
        if (dividerDrawable != null) itemDecoration.setDrawable(dividerDrawable)
        recyclerSourcesView.addItemDecoration(itemDecoration)
        recyclerSourcesView.layoutManager = gridLayoutManager
        val sourceDataParser = NewsSourceDataParser(context)
        var blockMap = sourceDataParser.blockedSourceHashMap
        // A missing map becomes an empty one, so every switch starts unblocked and the adapter has
        // a map to record changes in.
        if (blockMap == null) {
            blockMap = HashMap()
        }
        val sourceList = sourceDataParser.listNewsSourceModel
        val srcListAdapter = BlockedSourcesAdapter(context, sourceList, blockMap)
        recyclerSourcesView.adapter = srcListAdapter
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_settings, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home (up) item is consumed here after going back, and every other item falls through
        // to the superclass.
        return if (id == android.R.id.home) {
            onBackPressed()
            return true
        } else super.onOptionsItemSelected(item)
    }
}
