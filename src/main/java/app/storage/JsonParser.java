/*
 * Parses JSON text into an object of the given type with Gson, reading leniently so minor syntax
 * deviations are tolerated. The type must be a java.lang.reflect.Type; a failed cast or parse is
 * printed and yields null.
 */
package app.storage;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;

public class JsonParser {
    
    
    
    public static Object parseJson(String json, Object type){
        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(new StringReader(json));
        jsonReader.setLenient(true);
        Object object = null;
        try{
          object = gson.fromJson(jsonReader, (Type) type);
        }catch(Exception e){
            e.printStackTrace();
        }
        return object;
    }

}
