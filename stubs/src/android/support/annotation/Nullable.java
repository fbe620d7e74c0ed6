/*
 * Stand-in for android.support.annotation.Nullable (the support-annotations library, which no
 * registry serves beside support-v4 r7). A marker only, as in the library.
 */
package android.support.annotation;

public @interface Nullable {
}
