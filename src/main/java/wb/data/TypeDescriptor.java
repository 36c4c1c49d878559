package wb.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a type of {@link DataObject} to users.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TypeDescriptor {

    /**
     * The name of the data type, as shown to users.
     */
    String name();

    /**
     * What the data type holds, in a sentence.
     */
    String description() default "";

}
