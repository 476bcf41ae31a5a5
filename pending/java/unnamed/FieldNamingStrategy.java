/*
 * Turns a reflected Field into a name string.
 */
package unnamed;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {
    String translateName(Field field);
}
