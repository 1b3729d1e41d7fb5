/*
 * Lets Room keep a list of StoryCategoryModel in one text column by writing it as JSON with Gson
 * and parsing it back.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvotor.whitelabel.entity.StoryCategoryModel;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class StoryCategoryConverter {

    private static Gson gson = new Gson();

    @TypeConverter
    public static String toJsonString(List<StoryCategoryModel> someObjects) {
        return gson.toJson(someObjects);
    }

    @TypeConverter
    public static List<StoryCategoryModel> fromJsonList(String someObjectListString) {
        // Null stored text becomes an empty, unmodifiable list, so callers never receive null.
        if (someObjectListString == null) {
            return (Collections.emptyList());
        }
        // The anonymous TypeToken subclass captures the full List type that Gson needs to build
        // typed elements.
        Type listType = new TypeToken<List<StoryCategoryModel>>() {}.getType();
        return gson.fromJson(someObjectListString, listType);
    }
}
