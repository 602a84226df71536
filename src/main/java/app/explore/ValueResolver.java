/*
 * Turns a JSON descriptor holding "datatype" and "datavalue" into a typed value. The value is
 * returned through an unchecked cast to T, so a wrong T fails only where the caller uses the
 * result.
 */
package app.explore;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.avo.module.DetailLink;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValueResolver<T> {
    public T parseValue(Context context, JSONObject jsonObject, String basePath, JSONObject stringPool) {
        T value = null;
        // A missing datatype becomes -1 and falls through to the final branch, which returns the
        // raw string.
        int dataType = jsonObject.optInt("datatype", -1);
        String dataValue = jsonObject.optString("datavalue", "");
        if (dataType == 1) {
            // For example, basePath "/data" and datavalue "img.png" give "/data/img.png" where the
            // separator is "/".
            value = (T) (basePath + File.separator + dataValue);
        }else if(dataType == 3){
            // The datavalue is a key into the string pool; a key absent from the pool yields an
            // empty string.
            dataValue = stringPool.optString(dataValue);
            value = (T) dataValue;
        } else if( dataType == 7){
            // Throws NumberFormatException when the text is not an integer.
            value = (T) Integer.valueOf(dataValue);
        }else if(dataType == 9){
            value = (T) dataValue;
        }else if(dataType == 8){
            List<Integer> val
                    = new ArrayList<>();
            JSONArray jsonArray;
            try {
                // Text such as "[1,2]" becomes the list [1, 2]. Elements that are not numbers
                // become 0 through optInt. A parse failure is rethrown unchecked.
                jsonArray = new JSONArray(dataValue);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
            for(int i = 0; i < jsonArray.length(); i ++){
                val.add(jsonArray.optInt(i));
            }
            value = (T) val;
        } else if (dataType == 11) {
            value = (T) new Gson().fromJson(dataValue, DetailLink.class);
        }else{
            value = (T) dataValue;
        }
        return value;
    }

    // Rethrows a checked exception without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        // The cast is erased, so the checked exception is thrown as is. The RuntimeException
        // return type only lets callers write "throw sneakyThrow(e)".
        throw (E) throwable;
    }
}
