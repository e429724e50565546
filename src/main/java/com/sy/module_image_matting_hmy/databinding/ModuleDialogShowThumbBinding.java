/*
 * Binds the module_dialog_show_thumb layout: a ConstraintLayout root and four children, a
 * TextView, an inner ConstraintLayout and two image views. Inflation and binding follow one path:
 * inflate builds the tree, bind finds each child by id in turn, and the constructor stores them.
 * If any child is absent, bind throws instead of returning a partial binding.
 */
package com.sy.module_image_matting_hmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.sy.module_image_matting_hmy.R;

/**
 * All four child fields are non-null once an instance exists, because bind constructs only after
 * every lookup succeeds.
 */
public final class ModuleDialogShowThumbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnShow;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ShapeableImageView ivPic;

  private ModuleDialogShowThumbBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnShow, @NonNull ConstraintLayout clContent, @NonNull ImageView ivClose,
      @NonNull ShapeableImageView ivPic) {
    this.rootView = rootView;
    this.btnShow = btnShow;
    this.clContent = clContent;
    this.ivClose = ivClose;
    this.ivPic = ivPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleDialogShowThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent throws NullPointerException at addView. Inflating
   * with false and adding afterwards attaches the root once while still using parent for layout
   * parameters.
   */
  @NonNull
  public static ModuleDialogShowThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.module_dialog_show_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleDialogShowThumbBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Lookups run btnShow, clContent, ivClose, ivPic; the first null breaks out here with id
    // naming that view, and later views are not searched.
    missingId: {
      id = R.id.btnShow;
      TextView btnShow = ViewBindings.findChildViewById(rootView, id);
      if (btnShow == null) {
        break missingId;
      }

      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPic;
      ShapeableImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout root; any other type throws ClassCastException.
      return new ModuleDialogShowThumbBinding((ConstraintLayout) rootView, btnShow, clContent,
          ivClose, ivPic);
    }
    // The message carries the full resource name, for example the entry for ivPic when only that
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
