/*
 * Part of the backend stand-in (stubs/server): the data file stubs/server/data.json (countries, cities,
 * scenic areas with their spots, broadcast points and audio, banners, talents, tips, activities, coupon
 * codes). Lists are handed out as copies, so an answer never changes the data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Data {
    private final JsonObject root;

    private Data(JsonObject root) {
        this.root = root;
    }

    static Data load(String path) throws Exception {
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return new Data(JsonParser.parseReader(in).getAsJsonObject());
        }
    }

    /** A copy of the objects of one list of the file ("countries", "scenics", ...). */
    public List<JsonObject> list(String name) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonElement element : root.getAsJsonArray(name)) {
            copy.add(element.getAsJsonObject().deepCopy());
        }
        return copy;
    }

    /** A copy of the object with that id in one list, or null. */
    public JsonObject byId(String name, int id) {
        for (JsonObject object : list(name)) {
            if (object.get("id").getAsInt() == id) {
                return object;
            }
        }
        return null;
    }

    public JsonObject object(String name) {
        return root.getAsJsonObject(name).deepCopy();
    }

    /** The spots of a scenic area, or an empty array. */
    static JsonArray spots(JsonObject scenic) {
        return scenic.has("spots") ? scenic.getAsJsonArray("spots") : new JsonArray();
    }

    /** Where the server's generated images live: one solid picture per name (see Media). */
    static String image(String name) {
        return "http://image.tourguide.example/img/" + name + ".png";
    }
}
