package android.support.v7.app;

/** Stand-in for the support library's AppCompatActivity: a FragmentActivity here. */
public class AppCompatActivity extends android.support.v4.app.FragmentActivity {
}
