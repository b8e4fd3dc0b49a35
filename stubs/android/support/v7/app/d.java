package android.support.v7.app;

/** Stand-in for the support library's AppCompatActivity (obfuscated d): a FragmentActivity here. */
public class d extends android.support.v4.b.r {
}
