/*
 * Gson type adapter factory that takes over only String-typed values. On reading, a JSON null
 * becomes an empty string and a JSON boolean becomes its text. On writing, null stays JSON null.
 */
package com.cyvario.library.utils.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 解析时把String字段的JSON null转为""
 */
public class GsonNullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <E> TypeAdapter<E> create(Gson gson, TypeToken<E> type) {
        if (type.getRawType() != String.class) {
            // Returning null lets Gson fall through to its other factories for every non-String
            // type.
            return null;
        }
        return (TypeAdapter<E>) new StringNullAdapter();
    }

    private static class StringNullAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                // nextNull must consume the token before returning, or the reader would stay
                // positioned on the null.
                return "";
            }
            if (reader.peek() == JsonToken.BOOLEAN) {
                return Boolean.toString(reader.nextBoolean());
            }
            // nextString also accepts JSON numbers and returns their text; objects and arrays make
            // it throw.
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }
}
