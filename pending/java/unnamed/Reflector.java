/*
 * Resolves the Class behind either an object or a class name, and passes itself to the
 * ReflectConstructor and ReflectMethod it creates.
 */
package unnamed;

import java.util.HashMap;

public class Reflector {
    /**
     * Shared by all instances; it maps each class name to its loaded Class so that Class.forName
     * runs once per name.
     */
    public static final HashMap<String, Class<?>> CLASS_CACHE = new HashMap<>();
    public Object target;
    public Class<?> type;
    public String className;

    public Reflector(Object target) {
        this.target = target;
    }

    public Reflector(String className) {
        this.className = className;
    }

    public static Reflector ofObject(Object target) {
        return new Reflector(target);
    }

    public static Reflector ofClassName(String className) {
        return new Reflector(className);
    }

    public ReflectConstructor getConstructor(Class<?>... paramTypes) {
        return new ReflectConstructor(this, paramTypes);
    }

    public ReflectMethod getMethod(String methodName, Class<?>... paramTypes) {
        return new ReflectMethod(this, methodName, paramTypes);
    }

    /**
     * Checks type first, then the target's runtime class, then the cached or newly loaded class
     * for className. A failing Class.forName throws ClassNotFoundException and caches nothing.
     */
    public Class<?> resolveType() throws ClassNotFoundException {
        if (this.type != null) {
            return this.type;
        } else if (this.target != null) {
            return this.target.getClass();
        } else {
            Class<?> result = CLASS_CACHE.get(this.className);
            if (result == null) {
                result = Class.forName(this.className);
                CLASS_CACHE.put(this.className, result);
            }
            return result;
        }
    }
}
