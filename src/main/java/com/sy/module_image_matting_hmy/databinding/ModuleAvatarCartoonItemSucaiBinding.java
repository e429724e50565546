/*
 * Binds the module_avatar_cartoon_item_sucai layout, whose root is itself the only bound view: a
 * ShapeableImageView exposed as ivIcon. bind needs no id lookup; it checks the root for null,
 * casts it, and stores the same object as both the root and ivIcon.
 */
package com.sy.module_image_matting_hmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.sy.module_image_matting_hmy.R;

public final class ModuleAvatarCartoonItemSucaiBinding implements ViewBinding {
  @NonNull
  private final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView ivIcon;

  private ModuleAvatarCartoonItemSucaiBinding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView ivIcon) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public ShapeableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleAvatarCartoonItemSucaiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleAvatarCartoonItemSucaiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.module_avatar_cartoon_item_sucai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleAvatarCartoonItemSucaiBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null root is rejected here with a
    // NullPointerException whose message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ShapeableImageView fails this cast with ClassCastException.
    ShapeableImageView ivIcon = (ShapeableImageView) rootView;

    return new ModuleAvatarCartoonItemSucaiBinding((ShapeableImageView) rootView, ivIcon);
  }
}
