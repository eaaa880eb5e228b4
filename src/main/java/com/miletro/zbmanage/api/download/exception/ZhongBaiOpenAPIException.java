/*
 * Carries an error code and message from the open API as an unchecked exception, and lets Gson
 * convert it to and from JSON through the nested adapter named in @JsonAdapter. Writing emits
 * exactly the two fields; reading keeps only scalar code and message values and skips everything
 * else, so a round trip preserves only those two.
 */
package com.miletro.zbmanage.api.download.exception;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 开放接口返回的错误: a code and the server's message. Gson reads it from an object such as
 * {"code":"404","message":"..."}; anything but a JSON object is a JsonSyntaxException.
 */
@JsonAdapter(ZhongBaiOpenAPIException.GsonAdapter.class)
public class ZhongBaiOpenAPIException extends RuntimeException {

    /**
     * Final and set only in the constructor; it is null when the JSON had no usable code.
     */
    private final String code;

    public ZhongBaiOpenAPIException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static final class GsonAdapter extends TypeAdapter<ZhongBaiOpenAPIException> {
        @Override
        public void write(JsonWriter out, ZhongBaiOpenAPIException value) throws IOException {
            // Null becomes JSON null, which read turns back into a null exception.
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("code").value(value.getCode());
            out.name("message").value(value.getMessage());
            out.endObject();
        }

        @Override
        public ZhongBaiOpenAPIException read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (in.peek() != JsonToken.BEGIN_OBJECT) {
                throw new JsonSyntaxException("Expected an error object but was " + in.peek());
            }
            String code = null;
            String message = null;
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                JsonToken token = in.peek();
                // A numeric code such as 404 is returned by nextString as the text "404"; objects,
                // arrays and nulls under these names fall through to skipValue and leave the field
                // null.
                boolean scalar = token == JsonToken.STRING || token == JsonToken.NUMBER
                        || token == JsonToken.BOOLEAN;
                if ("code".equals(name) && scalar) {
                    code = in.nextString();
                } else if ("message".equals(name) && scalar) {
                    message = in.nextString();
                } else {
                    // Unknown names are consumed whole, so extra fields or nested objects do not
                    // upset the reader's position.
                    in.skipValue();
                }
            }
            in.endObject();
            // Either field stays null when absent; the exception is still built.
            return new ZhongBaiOpenAPIException(code, message);
        }
    }
}
