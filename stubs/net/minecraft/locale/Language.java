// Stand-in for Minecraft's Language: en_us translations read from each loaded mod's lang file.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    public static void load(String namespace) {
        // Only en_us is read; Minecraft loads the selected language over en_us.
        try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> STRINGS.put(e.getKey(), e.getValue().getAsString()));
        } catch (Exception e) {
            throw new IllegalStateException("Bad lang file for " + namespace, e);
        }
    }

    public static String get(String key) { return STRINGS.getOrDefault(key, key); }

    public static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '%' && i + 1 < pattern.length()) {
                char d = pattern.charAt(i + 1);
                if (d == '%') { out.append('%'); i++; continue; }
                // A missing argument becomes empty text here; Minecraft shows the whole translated
                // pattern unformatted.
                if (d == 's') { out.append(next < args.length ? args[next++] : ""); i++; continue; }
                if (Character.isDigit(d) && pattern.startsWith("$s", i + 2)) {
                    int index = d - '1';
                    out.append(index < args.length ? args[index] : "");
                    i += 3;
                    continue;
                }
            }
            out.append(c);
        }
        return out.toString();
    }
}
