/*
 * Adapts a Jackson ObjectMapper to the dual cache's serializer interface for one fixed type,
 * converting values to and from JSON strings.
 */
package com.evtemex.cache.lrucache;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vincentbrison.openlibraries.android.dualcache.CacheSerializer;

import java.io.IOException;

public class JsonSerializer<T> implements CacheSerializer<T> {


    private final ObjectMapper mapper;
    private final Class<T> type;

    public JsonSerializer(Class<T> type) {
        this.type = type;

        mapper = new ObjectMapper();
        // Turning off every accessor and then allowing fields of any visibility makes Jackson read
        // and write fields directly. Private fields are included, and getters and setters are
        // ignored.
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
    }

    @Override
    public T fromString(String data) {
        T entry = null;
        try {
            entry = mapper.readValue(data, type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return entry;
    }

    @Override
    public String toString(T object) {
        String result = "";
        try {
            result = mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
