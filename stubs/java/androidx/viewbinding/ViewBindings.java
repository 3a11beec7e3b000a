/* Stand-in for androidx.databinding:viewbinding (not served on Maven Central; PermissionX's dialog bindings use it). */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public class ViewBindings {
    /** Finds the view with the id among the children of rootView (not rootView itself). */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }
}
