/*
 * Binds the module_imgmatting_activity_multi layout, exposing an ImageView, a MyActionBar and a
 * RecyclerView found under a ConstraintLayout root. inflate builds the tree and passes it to bind.
 * bind finds the three children by id in order and builds the instance only if all are present;
 * otherwise it throws a NullPointerException with the missing resource's name.
 */
package com.sy.module_image_matting_hmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaltabex.libbasecoreui.widget.MyActionBar;
import com.sy.module_image_matting_hmy.R;

/**
 * Every field is final and non-null once constructed.
 */
public final class ModuleImgmattingActivityMultiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnExport;

  @NonNull
  public final MyActionBar myActionBar;

  @NonNull
  public final RecyclerView rclMatting;

  private ModuleImgmattingActivityMultiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnExport, @NonNull MyActionBar myActionBar,
      @NonNull RecyclerView rclMatting) {
    this.rootView = rootView;
    this.btnExport = btnExport;
    this.myActionBar = myActionBar;
    this.rclMatting = rclMatting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleImgmattingActivityMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must not be null, because the root is added to it after
   * inflation.
   */
  @NonNull
  public static ModuleImgmattingActivityMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.module_imgmatting_activity_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleImgmattingActivityMultiBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // The order is btnExport, myActionBar, rclMatting; for a layout lacking myActionBar, the break
    // leaves id at R.id.myActionBar and rclMatting is never looked up.
    missingId: {
      id = R.id.btnExport;
      ImageView btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.myActionBar;
      MyActionBar myActionBar = ViewBindings.findChildViewById(rootView, id);
      if (myActionBar == null) {
        break missingId;
      }

      id = R.id.rclMatting;
      RecyclerView rclMatting = ViewBindings.findChildViewById(rootView, id);
      if (rclMatting == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a ConstraintLayout, or this
      // cast throws ClassCastException.
      return new ModuleImgmattingActivityMultiBinding((ConstraintLayout) rootView, btnExport,
          myActionBar, rclMatting);
    }
    // The thrown message ends with the full resource name of the id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
