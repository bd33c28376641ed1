package android.support.a;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the support library's nullness annotation under its obfuscated name
 * (android.support.annotation.Nullable): marks a parameter, field or return value that may be
 * null. video/PageViewFragmentVideo puts it on onCreateView's parameters; it has no effect at run
 * time.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD })
public @interface r {
}
