/*
 * Wraps the views of the module_paint_clear_edit_activity layout as typed fields. Either inflate
 * overload loads the layout and passes its root to bind. bind looks up twelve child views by id in
 * a fixed order and hands them, with the root cast to ConstraintLayout, to the private
 * constructor. A binding exists only once every lookup has succeeded, so each public field is
 * non-null afterwards, and a missing view aborts with a NullPointerException that names its
 * resource.
 */
package com.sy.module_image_matting_hmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.module_image_matting_hmy.R;
import com.sy.module_image_matting_hmy.customview.BrushImageView;
import com.sy.module_image_matting_hmy.customview.PhotoEditView;

public final class ModulePaintClearEditActivityBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout, returned by getRoot; it is the same object bind
   * received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BrushImageView brushImageView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnContrast;

  @NonNull
  public final ImageView btnExport;

  @NonNull
  public final ImageView btnRedo;

  @NonNull
  public final ImageView btnRefresh;

  @NonNull
  public final ImageView btnUndo;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final PhotoEditView photoEditView;

  @NonNull
  public final RecyclerView rclFunc;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ModulePaintClearEditActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull BrushImageView brushImageView, @NonNull ImageView btnBack,
      @NonNull ImageView btnContrast, @NonNull ImageView btnExport, @NonNull ImageView btnRedo,
      @NonNull ImageView btnRefresh, @NonNull ImageView btnUndo,
      @NonNull ConstraintLayout constraintLayout, @NonNull PhotoEditView photoEditView,
      @NonNull RecyclerView rclFunc, @NonNull AppCompatSeekBar seekBar,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.brushImageView = brushImageView;
    this.btnBack = btnBack;
    this.btnContrast = btnContrast;
    this.btnExport = btnExport;
    this.btnRedo = btnRedo;
    this.btnRefresh = btnRefresh;
    this.btnUndo = btnUndo;
    this.constraintLayout = constraintLayout;
    this.photoEditView = photoEditView;
    this.rclFunc = rclFunc;
    this.seekBar = seekBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): with no parent, the root's layout_ attributes
   * have no container to apply to, and the view is left detached for the caller to place.
   */
  @NonNull
  public static ModulePaintClearEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModulePaintClearEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent while leaving attachment to the explicit addView below. The returned view is
    // therefore always the layout root, not parent.
    View root = inflater.inflate(R.layout.module_paint_clear_edit_activity, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModulePaintClearEditActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Lookups run in field order, so when several views are missing only the first is reported,
    // e.g. brushImageView ahead of btnBack.
    missingId: {
      id = R.id.brushImageView;
      BrushImageView brushImageView = ViewBindings.findChildViewById(rootView, id);
      if (brushImageView == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnContrast;
      ImageView btnContrast = ViewBindings.findChildViewById(rootView, id);
      if (btnContrast == null) {
        break missingId;
      }

      id = R.id.btnExport;
      ImageView btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btnRedo;
      ImageView btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      ImageView btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.photoEditView;
      PhotoEditView photoEditView = ViewBindings.findChildViewById(rootView, id);
      if (photoEditView == null) {
        break missingId;
      }

      id = R.id.rclFunc;
      RecyclerView rclFunc = ViewBindings.findChildViewById(rootView, id);
      if (rclFunc == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after all twelve lookups succeed; a root that is not a ConstraintLayout
      // fails here with ClassCastException rather than the missing-id message.
      return new ModulePaintClearEditActivityBinding((ConstraintLayout) rootView, brushImageView,
          btnBack, btnContrast, btnExport, btnRedo, btnRefresh, btnUndo, constraintLayout,
          photoEditView, rclFunc, seekBar, toolbar);
    }
    // Reached only through a break, with id holding the first absent view: if btnBack is absent,
    // the message ends in its name in package:id/btnBack form. getResourceName throws
    // Resources.NotFoundException for an id it does not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
