// Stand-in for the app's own server: the API paths it answers, each with the code that answers it.
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonElement;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class Routes {
    interface Route {
        /** The "data" of the answer (null for none); an ApiError becomes an error envelope. */
        JsonElement handle(Call call);
    }

    final Map<String, Route> map = new LinkedHashMap<>();
    /** Paths that a stale token may still call (to get a new session or the config). */
    final Set<String> open = new HashSet<>();

    void add(String path, Route route) {
        map.put(path, route);
    }

    void open(String path, Route route) {
        map.put(path, route);
        open.add(path);
    }
}
