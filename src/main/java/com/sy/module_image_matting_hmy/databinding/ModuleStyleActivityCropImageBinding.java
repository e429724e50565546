/*
 * Binds the module_style_activity_crop_image layout. The inflate overloads load it and pass the
 * root to bind, which looks up cropView and then myActionBar by id and builds the binding with the
 * root cast to ConstraintLayout. If either lookup returns null, no binding is made, and a
 * NullPointerException names the missing resource.
 */
package com.sy.module_image_matting_hmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ajcrop.cropiwa.view.UCropView;
import com.zaltabex.libbasecoreui.widget.MyActionBar;
import com.sy.module_image_matting_hmy.R;

public final class ModuleStyleActivityCropImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UCropView cropView;

  @NonNull
  public final MyActionBar myActionBar;

  private ModuleStyleActivityCropImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull UCropView cropView, @NonNull MyActionBar myActionBar) {
    this.rootView = rootView;
    this.cropView = cropView;
    this.myActionBar = myActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleStyleActivityCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleStyleActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true, parent must be
    // non-null for the addView call below.
    View root = inflater.inflate(R.layout.module_style_activity_crop_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleStyleActivityCropImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // cropView is checked first, so with both views absent the error names cropView.
    missingId: {
      id = R.id.cropView;
      UCropView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.myActionBar;
      MyActionBar myActionBar = ViewBindings.findChildViewById(rootView, id);
      if (myActionBar == null) {
        break missingId;
      }

      // The cast runs after both lookups pass; a root of another type throws ClassCastException
      // here.
      return new ModuleStyleActivityCropImageBinding((ConstraintLayout) rootView, cropView,
          myActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
