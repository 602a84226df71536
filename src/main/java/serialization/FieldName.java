/*
 * Gives a field or method the name it is written under, plus extra names in alternate, which is
 * empty by default; kept at runtime.
 */
package serialization;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface FieldName {

	String value();

	String[] alternate() default {};

}
