// Seen only by the annotation processors (kapt source dir, not compiled into the app): ARouter's
// compiler 1.5.2 looks this support-library type up by name and fails when it is missing (Gradle's
// Jetifier would rewrite that name to androidx). Nothing extends it.
package android.support.v4.app;

/**
 * Has no members and only the implicit constructor, so its package and simple name are all that
 * matter; keep both unchanged.
 */
public class Fragment {
}
