/*
 * Gives the UI the story list, unread count and loading flag as LiveData. The init block builds
 * the story LiveData and hands it to a StoryRepository. loadStories swaps in whatever LiveData the
 * repository returns, so callers should call getStories again after loading.
 */
package app.news.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.news.repository.StoryRepository
import com.ralvotor.whitelabel.entity.NewsStory

class StoryViewModel(application: Application) : AndroidViewModel(application) {

    private var stories: MutableLiveData<List<NewsStory>>? = null
    private var repository: StoryRepository? = null

    fun getUnreadCount() : MutableLiveData<Int>? {
        return repository?.unreadCount
    }
    fun getStories(): MutableLiveData<List<NewsStory>>? {
        return stories
    }

    val loadingState:MutableLiveData<Boolean>?
        get() = repository?.loadingState

    /**
     * The field takes the repository's return value, which may be a different LiveData than the
     * one observed before.
     */
    fun loadStories(refresh:Boolean,category:String?,page:Int) {
        stories = repository?.loadStories(refresh,category,page)
    }


    init {
        stories = MutableLiveData()
        repository= StoryRepository(application, stories!!)

    }
}
