// Stand-in for Minecraft: text, literal or translated through the en_us.json files on the class path.
package net.minecraft.network.chat;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

import net.minecraft.util.FormattedCharSequence;

/**
 * Translations come only from loadLanguage in this stub, not from resource packs as in Minecraft.
 * It merges every matching class path en_us.json into one shared map, and later files win.
 */
public interface Component {
    Map<String, String> LANGUAGE = new HashMap<>();

    String getString();

    FormattedCharSequence getVisualOrderText();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    /** Loads every assets/NAMESPACE/lang/en_us.json on the class path. */
    @SuppressWarnings("unchecked")
    static void loadLanguage(String namespace) throws Exception {
        var urls = Component.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
        for (URL url : java.util.Collections.list(urls)) {
            try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                LANGUAGE.putAll(new Gson().fromJson(reader, Map.class));
            }
        }
    }
}
