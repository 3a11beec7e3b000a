/* Stand-in for androidx.databinding:viewbinding (not served on Maven Central; PermissionX's dialog bindings use it). */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
