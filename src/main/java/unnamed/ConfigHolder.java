/*
 * All callers share INSTANCE. getAliases returns the live ConcurrentHashMap itself, so updates
 * from any thread show everywhere, and the map rejects null hosts or aliases.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Network settings shared by the TLS layer: the configured host aliases, alias by host.
 */
public final class ConfigHolder {
    public static final ConfigHolder INSTANCE = new ConfigHolder();

    public final Map<String, String> aliases = new ConcurrentHashMap<>();

    public static ConfigHolder get() {
        return INSTANCE;
    }

    public Map<String, String> getAliases() {
        return aliases;
    }
}
