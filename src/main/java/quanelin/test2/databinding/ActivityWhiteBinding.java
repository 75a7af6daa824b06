/*
 * Binds the activity_white layout. inflate creates the view tree from the layout resource. bind
 * then finds three buttons and a text view under the RelativeLayout root and stops at the first
 * one that is absent. The root is returned by getRoot and is also kept as back.
 */
package quanelin.test2.databinding;

import quanelin.test2.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityWhiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind assigns it by casting the root.
   */
  @NonNull
  public final RelativeLayout back;

  @NonNull
  public final Button flashBtn;

  @NonNull
  public final Button t2;

  @NonNull
  public final Button t3;

  @NonNull
  public final TextView tex;

  private ActivityWhiteBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout back,
      @NonNull Button flashBtn, @NonNull Button t2, @NonNull Button t3, @NonNull TextView tex) {
    this.rootView = rootView;
    this.back = back;
    this.flashBtn = flashBtn;
    this.t2 = t2;
    this.t3 = t3;
    this.tex = tex;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while the root is attached by the addView call below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhiteBinding bind(@NonNull View rootView) {
    // id is updated before each lookup in the order flash_btn, t2, t3, tex, so the error names the
    // first missing view; e.g. if t3 and tex are absent, only t3 is reported.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a RelativeLayout throws ClassCastException
      // before any child is searched.
      RelativeLayout back = (RelativeLayout) rootView;

      id = R.id.flash_btn;
      Button flashBtn = ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.t2;
      Button t2 = ViewBindings.findChildViewById(rootView, id);
      if (t2 == null) {
        break missingId;
      }

      id = R.id.t3;
      Button t3 = ViewBindings.findChildViewById(rootView, id);
      if (t3 == null) {
        break missingId;
      }

      id = R.id.tex;
      TextView tex = ViewBindings.findChildViewById(rootView, id);
      if (tex == null) {
        break missingId;
      }

      return new ActivityWhiteBinding((RelativeLayout) rootView, back, flashBtn, t2, t3, tex);
    }
    // Reached only by a break; the ID left in id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
