/*
 * Binds the activity_tiles2 layout. inflate builds the view tree, and bind checks for the single
 * required child, the TableLayout tl, before it creates the binding. getRoot and mainlayout return
 * the same root LinearLayout.
 */
package quanelin.test2.databinding;

import quanelin.test2.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTiles2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainlayout;

  @NonNull
  public final TableLayout tl;

  private ActivityTiles2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainlayout,
      @NonNull TableLayout tl) {
    this.rootView = rootView;
    this.mainlayout = mainlayout;
    this.tl = tl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTiles2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTiles2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only, and attaching happens through the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tiles2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTiles2Binding bind(@NonNull View rootView) {
    // The cast precedes the lookup, so a root of another type throws ClassCastException instead of
    // the missing-ID error.
    LinearLayout mainlayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tl;
      TableLayout tl = ViewBindings.findChildViewById(rootView, id);
      if (tl == null) {
        break missingId;
      }

      return new ActivityTiles2Binding((LinearLayout) rootView, mainlayout, tl);
    }
    // Only reached when tl is absent; id is R.id.tl and its resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
