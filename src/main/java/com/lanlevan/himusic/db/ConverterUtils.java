/*
 * Provides greenDAO property converters that keep entity fields in a single text column. Three
 * converters turn UpdateConfig, its nested Data and SongData into Gson JSON and back, MapConverter
 * does the same for a string-to-string map, and StringConverter joins a string list with commas.
 * greenDAO calls convertToDatabaseValue on write and convertToEntityProperty on read, and each
 * converter maps null to null in both directions, so an absent value comes back as null.
 */
package com.lanlevan.himusic.db;

import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.UpdateConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ConverterUtils {


    /**
     * Serializes UpdateConfig.Data by Gson reflection, so the stored JSON keys follow its field
     * names; renaming a field leaves older rows with keys that no longer match, and those fields
     * are not filled on read.
     */
    public static class UpdateConfigDataConverter implements PropertyConverter<UpdateConfig.Data, String> {

        @Override
        public UpdateConfig.Data convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            Gson gson = new Gson();
            UpdateConfig.Data values = gson.fromJson(databaseValue, new TypeToken<UpdateConfig.Data>() {
            }.getType());
            return values;
        }

        @Override
        public String convertToDatabaseValue(UpdateConfig.Data entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            Gson gson = new Gson();
            String s = gson.toJson(entityProperty);
            return s;
        }
    }

    /**
     * Stores a whole UpdateConfig as one JSON string; any nested objects are written inline by
     * Gson reflection rather than through the other converters here.
     */
    public static class UpdateConfigConverter implements PropertyConverter<UpdateConfig, String> {

        @Override
        public UpdateConfig convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            Gson gson = new Gson();
            UpdateConfig values = gson.fromJson(databaseValue, new TypeToken<UpdateConfig>() {
            }.getType());
            return values;
        }

        @Override
        public String convertToDatabaseValue(UpdateConfig entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            Gson gson = new Gson();
            String s = gson.toJson(entityProperty);
            return s;
        }
    }

    /**
     * The stored JSON is a snapshot of the song: later changes to the matching row in SongDataDao
     * do not reach this column.
     */
    public static class SongDataConverter implements PropertyConverter<SongData, String> {

        @Override
        public SongData convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            Gson gson = new Gson();
            SongData values = gson.fromJson(databaseValue, new TypeToken<SongData>() {
            }.getType());
            return values;
        }

        @Override
        public String convertToDatabaseValue(SongData entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            Gson gson = new Gson();
            String s = gson.toJson(entityProperty);
            return s;
        }
    }


    // stored as JSON
    public static class MapConverter implements PropertyConverter<Map<String, String>, String> {
        @Override
        public Map<String, String> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the generic Map<String, String> type at
            // runtime, so Gson builds a map of String values instead of guessing the value types.
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Gson gson = new Gson();
            Map<String, String> values = gson.fromJson(databaseValue, type);

            return values;
        }

        @Override
        public String convertToDatabaseValue(Map<String, String> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            Gson gson = new Gson();
            String replaceString = gson.toJson(entityProperty);

            return replaceString;
        }
    }

    // multiple data, comma separated
    public static class StringConverter implements PropertyConverter<List<String>, String> {
        /**
         * Reads the comma form written below; String.split drops trailing empty strings, so the
         * trailing comma vanishes and "a,b," reads back as [a, b].
         */
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // An empty column means an empty list; without this check split would return one empty
            // string and the list would hold [""].
            if (databaseValue.isEmpty()) {
                return Arrays.asList(new String[0]);
            }
            // Arrays.asList gives a fixed-size list, so callers cannot add or remove items on the
            // result.
            return Arrays.asList(databaseValue.split(","));
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            // Every item is followed by a comma, the last one too, so [a, b] is stored as "a,b,"
            // and an empty list as "". Items must not contain commas, since each comma splits on
            // read, and an empty last item is lost: [a, ""] becomes "a,," and reads back as [a].
            StringBuilder sb = new StringBuilder();
            for (String link : entityProperty) {
                sb.append(link);
                sb.append(",");
            }
            return sb.toString();
        }
    }

}
