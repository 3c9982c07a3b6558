package aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method whose calls may be intercepted. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Intercept {
}
