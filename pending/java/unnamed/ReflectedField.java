package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/** Reflected field to read field and annotation if present. */
public final class ReflectedField {

  public final Field field;

  public ReflectedField(Field field) {
    Preconditions.checkNotNull(field);
    this.field = field;
  }

  /**
   * Returns null when the field has no annotation of that type.
   */
  public <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
    return field.getAnnotation(annotationClass);
  }
}
