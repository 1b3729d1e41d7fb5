/*
 * Parcelable bundle for one section: its category, its stories, a section type string and an
 * optional section config. The parcel carries only the category, the stories and the type, in that
 * order. A copy rebuilt from a parcel therefore has sectionConfig null. The no-arg constructor
 * leaves the lateinit fields unset, so the secondary constructors or the parcel constructor must
 * fill them.
 */
package com.ralvotor.whitelabel.entity

import android.os.Parcel
import android.os.Parcelable
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig

class DataModel() : Parcelable {
    var currentCat: Category? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var newStories: ArrayList<NewsStory>
    lateinit var sectionType: String
    var sectionConfig: SectionConfig? = null

    /**
     * The two Int arguments are not stored. The section type becomes "" and the config stays null.
     */
    constructor(
        currentCat: Category,
        unused1: Int,
        unused2: Int,
        newStories: ArrayList<NewsStory>
    ) : this() {
        this.currentCat = currentCat
        this.newStories = newStories
        this.sectionType = ""
    }

    constructor(
        currentCat: Category?,
        newStories: ArrayList<NewsStory>,
        sectionType: String,
        sectionConfig: SectionConfig?
    ) : this() {
        this.currentCat = currentCat
        this.newStories = newStories
        this.sectionType = sectionType
        this.sectionConfig = sectionConfig
    }

    /**
     * Must read in exactly writeToParcel's order. sectionType is non-null when written, so the !!
     * holds for parcels this class wrote.
     */
    constructor(parcel: Parcel) : this() {
        currentCat = parcel.readParcelable(Category::class.java.classLoader)
        newStories = ArrayList()
        parcel.readTypedList(newStories, NewsStory.CREATOR)
        sectionType = parcel.readString()!!
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(currentCat, flags)
        dest.writeTypedList(newStories)
        dest.writeString(sectionType)
    }

    /**
     * 0 means the parcel contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataModel> {
        override fun createFromParcel(parcel: Parcel): DataModel {
            return DataModel(parcel)
        }

        override fun newArray(size: Int): Array<DataModel?> {
            return arrayOfNulls(size)
        }
    }

}
