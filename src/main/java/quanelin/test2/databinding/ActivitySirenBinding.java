/*
 * Binds the views of the activity_siren layout to typed fields. inflate turns the layout resource
 * into a view tree, and bind looks up each required child by ID and passes them all to the private
 * constructor. The binding exposes five image buttons and the root LinearLayout. The root is held
 * twice, as rootView and as back, which are the same object. If any required child is absent,
 * binding stops with a NullPointerException that names that ID.
 */
package quanelin.test2.databinding;

import quanelin.test2.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySirenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton alertB;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root.
   */
  @NonNull
  public final LinearLayout back;

  @NonNull
  public final ImageButton bioB;

  @NonNull
  public final ImageButton fireB;

  @NonNull
  public final ImageButton policeB;

  @NonNull
  public final ImageButton sirenB;

  private ActivitySirenBinding(@NonNull LinearLayout rootView, @NonNull ImageButton alertB,
      @NonNull LinearLayout back, @NonNull ImageButton bioB, @NonNull ImageButton fireB,
      @NonNull ImageButton policeB, @NonNull ImageButton sirenB) {
    this.rootView = rootView;
    this.alertB = alertB;
    this.back = back;
    this.bioB = bioB;
    this.fireB = fireB;
    this.policeB = policeB;
    this.sirenB = sirenB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySirenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySirenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflated root gets layout params from it, while attachToRoot
    // stays false and attaching is left to addView below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_siren, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySirenBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when the labeled block is left it holds the ID that failed;
    // e.g. if fireB is absent, id is R.id.fireB at the break.
    int id;
    missingId: {
      id = R.id.alertB;
      ImageButton alertB = ViewBindings.findChildViewById(rootView, id);
      if (alertB == null) {
        break missingId;
      }

      // The root itself serves as back; this cast throws ClassCastException if the layout root is
      // not a LinearLayout, and it runs only after alertB has been found.
      LinearLayout back = (LinearLayout) rootView;

      id = R.id.bioB;
      ImageButton bioB = ViewBindings.findChildViewById(rootView, id);
      if (bioB == null) {
        break missingId;
      }

      id = R.id.fireB;
      ImageButton fireB = ViewBindings.findChildViewById(rootView, id);
      if (fireB == null) {
        break missingId;
      }

      id = R.id.policeB;
      ImageButton policeB = ViewBindings.findChildViewById(rootView, id);
      if (policeB == null) {
        break missingId;
      }

      id = R.id.sirenB;
      ImageButton sirenB = ViewBindings.findChildViewById(rootView, id);
      if (sirenB == null) {
        break missingId;
      }

      return new ActivitySirenBinding((LinearLayout) rootView, alertB, back, bioB, fireB, policeB,
          sirenB);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name
    // for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
