/*
 * Binds the activity_start layout. inflate builds the view tree, and bind checks that the single
 * required child, the TableLayout tl, exists before it creates the binding. getRoot and mainlayout
 * both return the root LinearLayout, which is one object.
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

public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainlayout;

  @NonNull
  public final TableLayout tl;

  private ActivityStartBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainlayout,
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
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, while attaching is done by addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type fails with ClassCastException
    // instead of the missing-ID error.
    LinearLayout mainlayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tl;
      TableLayout tl = ViewBindings.findChildViewById(rootView, id);
      if (tl == null) {
        break missingId;
      }

      return new ActivityStartBinding((LinearLayout) rootView, mainlayout, tl);
    }
    // Only reached when tl is absent; id is then R.id.tl and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
