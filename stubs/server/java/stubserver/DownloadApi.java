/*
 * Part of the backend stand-in (stubs/server): the offline packages. GET /scenic/zip/v3 lists, per city of a
 * country (AreaZip), the package (ScenicZip) of each area a device may take offline, with its version and size:
 * the free areas, or the one area a guide page asks for by scenic_id (the page asks only once the area's pay
 * status has unlocked it; the list request names no user, so no other area is offered). GET /offline/<id>.zip
 * serves the package, built from the data: {id}.json (ScenicApi.detail in the API's envelope) and {floor}.json
 * of its indoor floors, the pictures and map files the offline pages read, at their URL path after the host,
 * and those of the spots to be paid for inside secret.zip, encrypted with the password the app opens it with
 * (id + "ZIP_PASSWORD"). "Range: bytes=N-" is answered 206 with the rest (416 past the end), so a paused
 * download resumes. The versions start from data.json's zip_version.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.lingala.zip4j.io.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import static stubserver.StubServer.ok;

public final class DownloadApi {
    /** The current package version of each area; a test may raise one. */
    public static final Map<Integer, Integer> VERSIONS = new ConcurrentHashMap<>();
    /** While set, a package request waits until it counts down (a slow network). */
    public static volatile CountDownLatch hold;
    /** Packages as built, by "id:version". */
    private static final Map<String, byte[]> ZIPS = new ConcurrentHashMap<>();

    private DownloadApi() {
    }

    static void register() {
        VERSIONS.clear();
        ZIPS.clear();
        hold = null;
        for (JsonObject s : Scenics.listed()) {
            VERSIONS.put(s.get("id").getAsInt(), s.get("zip_version").getAsInt());
        }
        StubServer.route("/scenic/zip/v3", req -> {
            int country = req.num("country_id", 0), city = req.num("city_id", 0), scenic = req.num("scenic_id", 0);
            Map<Integer, Map<String, Object>> areas = new LinkedHashMap<>();
            for (JsonObject s : Scenics.listed()) {
                int id = s.get("id").getAsInt(), cityId = s.get("city_id").getAsInt();
                if ((scenic == 0 ? s.get("price").getAsString().equals("0") : id == scenic)
                        && (country == 0 || Scenics.countryOf(s) == country) && (city == 0 || city == cityId)) {
                    Map<String, Object> area = areas.get(cityId);
                    if (area == null) {
                        JsonObject c = StubServer.data().byId("cities", cityId);
                        area = new LinkedHashMap<>();
                        area.put("id", cityId);
                        area.put("name", c.get("name").getAsString());
                        area.put("enName", c.get("en_name").getAsString());
                        area.put("pingyin", c.get("pingyin").getAsString());
                        area.put("pid", c.get("pid").getAsInt());
                        area.put("zips", new ArrayList<>());
                        areas.put(cityId, area);
                    }
                    Map<String, Object> zip = new LinkedHashMap<>();
                    zip.put("scenicId", id);
                    zip.put("cityId", cityId);
                    zip.put("scenicName", s.get("name").getAsString());
                    zip.put("versionId", VERSIONS.get(id));
                    zip.put("zpiHost", "http://data.tourguide.example");
                    zip.put("dataUrl", "/offline/" + id + ".zip");
                    zip.put("zipSize", pack(s).length);
                    ((List<Object>) area.get("zips")).add(zip);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("area_zips", new ArrayList<>(areas.values()));
            return ok(result);
        });
        StubServer.route("/offline/", req -> {
            JsonObject s = req.path.matches("/offline/\\d+\\.zip")
                    ? StubServer.data().byId("scenics", Integer.parseInt(req.path.replaceAll("\\D", ""))) : null;
            if (s == null || s.has("indoor")) {
                return null;
            }
            byte[] zip = pack(s);
            String range = req.headers.getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            if (from >= zip.length) {
                return new StubServer.Reply(416, "application/zip", new byte[0]);
            }
            CountDownLatch wait = hold;
            if (wait != null) {
                wait.await(10, TimeUnit.SECONDS);
            }
            return new StubServer.Reply(from > 0 ? 206 : 200, "application/zip", Arrays.copyOfRange(zip, from, zip.length));
        });
    }

    /** The package of an area at its current version. */
    private static synchronized byte[] pack(JsonObject s) throws Exception {
        int id = s.get("id").getAsInt();
        String key = id + ":" + VERSIONS.get(id);
        if (!ZIPS.containsKey(key)) {
            Map<String, byte[]> files = new LinkedHashMap<>();
            Map<String, byte[]> secret = new LinkedHashMap<>();
            List<JsonObject> parts = new ArrayList<>(Collections.singletonList(s));
            for (JsonElement spot : Data.spots(s)) {
                if (spot.getAsJsonObject().has("floors")) {
                    for (JsonElement floor : spot.getAsJsonObject().getAsJsonArray("floors")) {
                        parts.add(StubServer.data().byId("scenics", floor.getAsJsonObject().get("scenic_id").getAsInt()));
                    }
                }
            }
            for (JsonObject part : parts) {
                int pid = part.get("id").getAsInt();
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("scenic", ScenicApi.detail(part));
                files.put(pid + ".json", StubServer.GSON.toJson(ok(result)).getBytes(StandardCharsets.UTF_8));
                for (String name : new String[]{"scenic_" + pid, "scenic_" + pid + "_1", "scenic_" + pid + "_2",
                        "scenic_" + pid + "_3", "road_" + pid, "road_map_" + pid}) {
                    image(files, name);
                }
                audio(files, Scenics.audios(part, pid));
                files.put("audio/road_" + pid + ".wav", Media.wav(2));
                String map = "scenic/" + pid + "/map/";
                if (part.has("tiles")) {
                    for (int level = 250; level <= 1000; level *= 2) {
                        for (int row = 0; row * 256 < part.get("map_height").getAsInt() * level / 1000.0; row++) {
                            for (int col = 0; col * 256 < part.get("map_width").getAsInt() * level / 1000.0; col++) {
                                String tile = map + level + "/" + row + "_" + col + ".png";
                                files.put(tile, Media.png("/" + tile, 256, 256).body);
                            }
                        }
                    }
                } else {
                    String pic = map + (part.get("map_type").getAsInt() == 1 ? "overlay_" : "plane_") + pid + ".png";
                    files.put(pic, Media.png("/" + pic, part.has("map_width") ? part.get("map_width").getAsInt() : 512,
                            part.has("map_height") ? part.get("map_height").getAsInt() : 512).body);
                }
                for (JsonElement spot : Data.spots(part)) {
                    for (JsonElement point : spot.getAsJsonObject().getAsJsonArray("points")) {
                        Map<String, byte[]> to = spot.getAsJsonObject().get("free").getAsBoolean() ? files : secret;
                        int pointId = point.getAsJsonObject().get("id").getAsInt();
                        image(to, "point_" + pointId);
                        audio(to, Scenics.audios(part, pointId));
                    }
                }
            }
            if (!secret.isEmpty()) {
                files.put("secret.zip", encrypted(secret, id + "ZIP_PASSWORD"));
            }
            ZIPS.put(key, Media.zip(files));
        }
        return ZIPS.get(key);
    }

    /** One of the server's pictures (Data.image) at its path after the host. */
    private static void image(Map<String, byte[]> files, String name) throws Exception {
        files.put("img/" + name + ".png", Media.png("/img/" + name + ".png", 256, 192).body);
    }

    /** The narration audio of an area or a point at its path after the host. */
    private static void audio(Map<String, byte[]> files, List<Map<String, Object>> audios) throws Exception {
        for (Map<String, Object> audio : audios) {
            files.put(((String) audio.get("audio_url")).replaceFirst("^https?://[^/]+/", ""), Media.wav(2));
        }
    }

    /** A zip whose entries are encrypted with the standard zip encryption. */
    private static byte[] encrypted(Map<String, byte[]> entries, String password) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
            ZipParameters parameters = new ZipParameters();
            parameters.setFileNameInZip(entry.getKey());
            parameters.setSourceExternalStream(true);
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            parameters.setPassword(password);
            CRC32 crc = new CRC32();
            crc.update(entry.getValue());
            // the standard encryption's check byte comes from the CRC, which a stream can't give in advance
            parameters.setSourceFileCRC((int) crc.getValue());
            zip.putNextEntry(null, parameters);
            zip.write(entry.getValue());
            zip.closeEntry();
        }
        zip.finish();
        zip.close();
        return out.toByteArray();
    }
}
