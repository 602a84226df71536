/*
 * Binds a type or field to the class given as value, with a nullSafe flag that defaults to true;
 * kept at runtime, but not marked @Documented.
 */
package serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface TypeAdapterBinding {

	Class<?> value();

	boolean nullSafe() default true;

}
