/*
 * Local server routes standing in for ACRCloud's identify API (identify-eu-west-1.acrcloud.com/v1/identify, the
 * host FragmentMusicRecognition configures), as the app's recognition stand-in (stubs/java com/acrcloud/rec)
 * calls it: a form POST whose field "sample" holds the recorded WAV file in base64. The sample is compared by
 * its content with the catalog's generated audio (normalized correlation, allowing a shift of up to 10 ms);
 * every song that matches is answered in ACRCloud's JSON shape (status.code 0, metadata.music[] with title,
 * artists[].name, album.name), best first, or status 1001 "No result"; an unreadable sample gets 3006.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

/**
 * identify decodes the form's base64 "sample" into mono doubles, linearly resamples it to each
 * catalog song's rate and scores it by the best normalized correlation over shifts of 0 to
 * rate/100 samples. Songs scoring at least MATCH are kept, sorted highest first, and reported with
 * the score as a rounded percentage (0.934 gives 93). Each song's decoded audio is cached in
 * CATALOG_AUDIO by id, so Catalog.wav is decoded once per song across requests. A missing "sample"
 * field decodes to no bytes and so also ends in 3006. Unlike ACRCloud, which matches acoustic
 * fingerprints, this compares raw waveforms, so a sample matches only when it lines up with the
 * start of the song.
 */
public final class RecognitionRoutes {

    static final String HOST = "identify-eu-west-1.acrcloud.com";
    private static final double MATCH = 0.9;
    private static final Map<String, Audio> CATALOG_AUDIO = new ConcurrentHashMap<>();

    private RecognitionRoutes() {
    }

    public static void register() {
        LocalServer.route(HOST, "/v1/identify", RecognitionRoutes::identify);
    }

    /** Mono samples in -1..1 at a sample rate. */
    private static final class Audio {
        final double[] samples;
        final int rate;

        Audio(double[] samples, int rate) {
            this.samples = samples;
            this.rate = rate;
        }
    }

    private static Response identify(Request request) {
        Audio sample;
        try {
            sample = decodeWav(Base64.getDecoder().decode(form(request.body).getOrDefault("sample", "")));
        } catch (RuntimeException e) {
            return Response.json(status(3006, "invalid arguments: " + e.getMessage()).toString());
        }
        List<Object[]> matches = new ArrayList<>();
        for (JsonObject song : Catalog.songs()) {
            String id = Catalog.string(song, "id");
            Audio audio = CATALOG_AUDIO.computeIfAbsent(id, key -> decodeWav(Catalog.wav(key)));
            double score = similarity(resample(sample, audio.rate), audio.samples, audio.rate / 100);
            if (score >= MATCH) matches.add(new Object[]{score, song});
        }
        if (matches.isEmpty()) {
            JsonObject answer = status(1001, "No result");
            answer.addProperty("result_type", 1001);
            return Response.json(answer.toString());
        }
        matches.sort((a, b) -> Double.compare((Double) b[0], (Double) a[0]));
        JsonArray music = new JsonArray();
        for (Object[] match : matches) {
            JsonObject song = (JsonObject) match[1];
            JsonObject item = new JsonObject();
            item.addProperty("acrid", Catalog.string(song, "id"));
            item.addProperty("title", Catalog.string(song, "title"));
            JsonArray artists = new JsonArray();
            JsonObject artist = new JsonObject();
            artist.addProperty("name", Catalog.string(song, "artist"));
            artists.add(artist);
            item.add("artists", artists);
            JsonObject album = new JsonObject();
            album.addProperty("name", Catalog.string(song, "album"));
            item.add("album", album);
            item.addProperty("duration_ms", song.has("duration") ? song.get("duration").getAsLong() * 1000 : 0);
            item.addProperty("score", (int) Math.round((Double) match[0] * 100));
            music.add(item);
        }
        JsonObject answer = status(0, "Success");
        JsonObject metadata = new JsonObject();
        metadata.add("music", music);
        answer.add("metadata", metadata);
        answer.addProperty("result_type", 0);
        return Response.json(answer.toString());
    }

    private static JsonObject status(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("msg", message);
        status.addProperty("code", code);
        status.addProperty("version", "1.0");
        JsonObject answer = new JsonObject();
        answer.add("status", status);
        return answer;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** The first channel of a PCM WAV file (8 or 16 bits). */
    private static Audio decodeWav(byte[] wav) {
        ByteBuffer buffer = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        if (wav.length < 12 || buffer.getInt(0) != 0x46464952 || buffer.getInt(8) != 0x45564157) {
            throw new IllegalArgumentException("not a WAV file");
        }
        int channels = 0, rate = 0, bits = 0, position = 12;
        while (position + 8 <= wav.length) {
            int id = buffer.getInt(position);
            int size = buffer.getInt(position + 4);
            int start = position + 8;
            if (id == 0x20746d66) {
                if (buffer.getShort(start) != 1) throw new IllegalArgumentException("not PCM");
                channels = buffer.getShort(start + 2);
                rate = buffer.getInt(start + 4);
                bits = buffer.getShort(start + 14);
            } else if (id == 0x61746164 && rate > 0) {
                int frame = channels * bits / 8;
                if (frame <= 0 || (bits != 8 && bits != 16)) throw new IllegalArgumentException(bits + "-bit samples");
                int count = Math.min(size, wav.length - start) / frame;
                double[] samples = new double[count];
                for (int i = 0; i < count; i++) {
                    int at = start + i * frame;
                    samples[i] = bits == 16 ? buffer.getShort(at) / 32768.0 : ((wav[at] & 0xff) - 128) / 128.0;
                }
                return new Audio(samples, rate);
            }
            position = start + size + (size & 1);
        }
        throw new IllegalArgumentException("no audio data");
    }

    private static double[] resample(Audio audio, int rate) {
        if (audio.rate == rate) return audio.samples;
        int count = (int) ((long) audio.samples.length * rate / audio.rate);
        double[] out = new double[count];
        for (int i = 0; i < count; i++) {
            double at = (double) i * audio.rate / rate;
            int before = (int) at;
            int after = Math.min(before + 1, audio.samples.length - 1);
            double fraction = at - before;
            out[i] = audio.samples[before] * (1 - fraction) + audio.samples[after] * fraction;
        }
        return out;
    }

    /** The best normalized correlation of the sample with the song shifted by 0..maxShift samples. */
    private static double similarity(double[] sample, double[] song, int maxShift) {
        double best = 0;
        for (int shift = 0; shift <= maxShift; shift++) {
            int count = Math.min(sample.length, song.length - shift);
            if (count <= 0) break;
            double product = 0, sampleEnergy = 0, songEnergy = 0;
            for (int i = 0; i < count; i++) {
                product += sample[i] * song[i + shift];
                sampleEnergy += sample[i] * sample[i];
                songEnergy += song[i + shift] * song[i + shift];
            }
            if (sampleEnergy > 0 && songEnergy > 0) {
                best = Math.max(best, product / Math.sqrt(sampleEnergy * songEnergy));
            }
        }
        return best;
    }
}
