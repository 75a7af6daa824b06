// Stand-in for androidx.viewbinding (not served from Maven Central): the type that the generated
// binding classes in quanelin.test2.databinding implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
