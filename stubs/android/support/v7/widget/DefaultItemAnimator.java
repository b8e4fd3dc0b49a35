package android.support.v7.widget;

/** Stand-in for the support library's DefaultItemAnimator; items are not animated here. */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
