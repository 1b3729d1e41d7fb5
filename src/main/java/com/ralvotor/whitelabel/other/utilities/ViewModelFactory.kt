/*
 * Builds the app's view models for ViewModelProvider. Each one gets the activity's application,
 * plus any extra dependencies it needs: the story list for the video playlist model and a new
 * subscription repository for the subscription model.
 */
package com.ralvotor.whitelabel.other.utilities

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.mvvm.playlist.PlaylistViewModel
import com.ralvotor.whitelabel.mvvm.subscription.AppSubscriptionViewModel
import com.ralvotor.whitelabel.mvvm.subscription.SubscriptionRepository
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistViewModel

class ViewModelFactory(private val activity: AppCompatActivity,private val newsStories: ArrayList<FabricationModel>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Branches are checked in order, and the first class that modelClass can be assigned from
        // wins. Any other class throws.
        return when{
            modelClass.isAssignableFrom(VideoPlaylistViewModel::class.java)-> {
                VideoPlaylistViewModel(
                    activity.application,
                    newsStories) as T
            }
            modelClass.isAssignableFrom(PlaylistViewModel::class.java)->{
                PlaylistViewModel(activity.application) as T
            }
            modelClass.isAssignableFrom(AppSubscriptionViewModel::class.java)->{
                // A fresh repository is created on each create call.
                AppSubscriptionViewModel(activity.application, SubscriptionRepository()) as T
            }
            else-> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
