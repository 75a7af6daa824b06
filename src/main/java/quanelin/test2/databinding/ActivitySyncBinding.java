/*
 * Binds the activity_sync layout to typed fields. inflate builds the view tree, and bind resolves
 * eleven required children under the RelativeLayout root before it calls the private constructor.
 * The children are a radio group, four radio buttons, four buttons and two text views. The root is
 * returned by getRoot and is also stored as back. The first child that cannot be found ends
 * binding with a NullPointerException that names its ID.
 */
package quanelin.test2.databinding;

import quanelin.test2.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySyncBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, filled by casting the root in bind.
   */
  @NonNull
  public final RelativeLayout back;

  /**
   * Radio group from color_options; the radio buttons below are bound as separate fields and are
   * not reached through it.
   */
  @NonNull
  public final RadioGroup colorOptions;

  @NonNull
  public final Button flashBtn;

  @NonNull
  public final TextView infotxt;

  /**
   * Four fields radioOpion1 to radioOpion4 match the layout IDs radio_opion1 to radio_opion4 and
   * are each looked up on their own.
   */
  @NonNull
  public final RadioButton radioOpion1;

  @NonNull
  public final RadioButton radioOpion2;

  @NonNull
  public final RadioButton radioOpion3;

  @NonNull
  public final RadioButton radioOpion4;

  @NonNull
  public final Button startBtn;

  @NonNull
  public final Button t2;

  @NonNull
  public final Button t3;

  @NonNull
  public final TextView tex;

  private ActivitySyncBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout back,
      @NonNull RadioGroup colorOptions, @NonNull Button flashBtn, @NonNull TextView infotxt,
      @NonNull RadioButton radioOpion1, @NonNull RadioButton radioOpion2,
      @NonNull RadioButton radioOpion3, @NonNull RadioButton radioOpion4,
      @NonNull Button startBtn, @NonNull Button t2, @NonNull Button t3, @NonNull TextView tex) {
    this.rootView = rootView;
    this.back = back;
    this.colorOptions = colorOptions;
    this.flashBtn = flashBtn;
    this.infotxt = infotxt;
    this.radioOpion1 = radioOpion1;
    this.radioOpion2 = radioOpion2;
    this.radioOpion3 = radioOpion3;
    this.radioOpion4 = radioOpion4;
    this.startBtn = startBtn;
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
  public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the inflated root its layout params, while addView below does the attaching; a
    // null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySyncBinding bind(@NonNull View rootView) {
    // id holds the ID of the current lookup, so the error after the block names exactly the view
    // that was missing; e.g. if infotxt is absent, colorOptions and flashBtn have been found and
    // id is R.id.infotxt.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException, not the missing-ID error.
      RelativeLayout back = (RelativeLayout) rootView;

      id = R.id.color_options;
      RadioGroup colorOptions = ViewBindings.findChildViewById(rootView, id);
      if (colorOptions == null) {
        break missingId;
      }

      id = R.id.flash_btn;
      Button flashBtn = ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.infotxt;
      TextView infotxt = ViewBindings.findChildViewById(rootView, id);
      if (infotxt == null) {
        break missingId;
      }

      // The radio buttons are searched from the root like every other view, so binding does not
      // check that they sit inside colorOptions.
      id = R.id.radio_opion1;
      RadioButton radioOpion1 = ViewBindings.findChildViewById(rootView, id);
      if (radioOpion1 == null) {
        break missingId;
      }

      id = R.id.radio_opion2;
      RadioButton radioOpion2 = ViewBindings.findChildViewById(rootView, id);
      if (radioOpion2 == null) {
        break missingId;
      }

      id = R.id.radio_opion3;
      RadioButton radioOpion3 = ViewBindings.findChildViewById(rootView, id);
      if (radioOpion3 == null) {
        break missingId;
      }

      id = R.id.radio_opion4;
      RadioButton radioOpion4 = ViewBindings.findChildViewById(rootView, id);
      if (radioOpion4 == null) {
        break missingId;
      }

      id = R.id.start_btn;
      Button startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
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

      return new ActivitySyncBinding((RelativeLayout) rootView, back, colorOptions, flashBtn,
          infotxt, radioOpion1, radioOpion2, radioOpion3, radioOpion4, startBtn, t2, t3, tex);
    }
    // Only reached through a break; getResourceName turns the failed numeric ID into the name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
