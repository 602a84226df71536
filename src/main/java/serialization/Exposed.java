/*
 * Runtime-retained field marker with two flags, both true by default, telling whether the field
 * takes part in serialization and in deserialization.
 */
package serialization;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Exposed {

	boolean deserialize() default true;
	boolean serialize() default true;

}
