package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment under its real name; the same class as the
 * obfuscated android.support.v4.b.q, which does the work.
 */
public class Fragment extends android.support.v4.b.q {
}
