// Stand-in for androidx.viewbinding.ViewBinding (the view binding runtime, not served by the
// registry here): the interface every binding implements, as the viewBinding delegates require.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    /** The outermost view of the bound layout. */
    @NonNull
    View getRoot();
}
