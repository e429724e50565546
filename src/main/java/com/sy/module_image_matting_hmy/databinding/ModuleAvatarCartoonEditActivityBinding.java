/*
 * Binds the views of the module_avatar_cartoon_edit_activity layout to typed final fields, so
 * callers reach them without repeated lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up thirteen child views by id in a fixed order and passes
 * them, with the root, to the private constructor. If any child is missing, construction stops
 * with a NullPointerException naming that resource, so every field of an existing instance is
 * non-null. Instances hold no other state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.module_image_matting_hmy.R;
import com.sy.module_image_matting_hmy.customview.PhotoEditView;

/**
 * Holds the root plus one field per bound child; every field is final and set once in the
 * constructor, so a held binding always refers to the same views.
 */
public final class ModuleAvatarCartoonEditActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
  public final ImageView ivAlbum;

  @NonNull
  public final PhotoEditView photoEditView;

  @NonNull
  public final RecyclerView rclSucai;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvTipsContent;

  @NonNull
  public final View viewLine;

  /**
   * Private, so bind is the only way in, and bind calls this only after all thirteen lookups have
   * succeeded.
   */
  private ModuleAvatarCartoonEditActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnContrast, @NonNull ImageView btnExport,
      @NonNull ImageView btnRedo, @NonNull ImageView btnRefresh, @NonNull ImageView btnUndo,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView ivAlbum,
      @NonNull PhotoEditView photoEditView, @NonNull RecyclerView rclSucai,
      @NonNull ConstraintLayout toolbar, @NonNull TextView tvTipsContent, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContrast = btnContrast;
    this.btnExport = btnExport;
    this.btnRedo = btnRedo;
    this.btnRefresh = btnRefresh;
    this.btnUndo = btnUndo;
    this.constraintLayout = constraintLayout;
    this.ivAlbum = ivAlbum;
    this.photoEditView = photoEditView;
    this.rclSucai = rclSucai;
    this.toolbar = toolbar;
    this.tvTipsContent = tvTipsContent;
    this.viewLine = viewLine;
  }

  /**
   * Returns the root ConstraintLayout that bind was given, which is what a caller passes on to
   * display the layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static ModuleAvatarCartoonEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static ModuleAvatarCartoonEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout parameters, and the
    // explicit addView below then attaches the root exactly once.
    View root = inflater.inflate(R.layout.module_avatar_cartoon_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child under rootView; rootView must be a ConstraintLayout, or the cast
   * before construction throws ClassCastException.
   */
  @NonNull
  public static ModuleAvatarCartoonEditActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block and skips the return, so control reaches the
    // throw only with id set to the lookup that failed. For example, if btnBack and btnContrast
    // are found but btnExport is not, id is R.id.btnExport and the later views are never searched.
    missingId: {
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

      id = R.id.ivAlbum;
      ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.photoEditView;
      PhotoEditView photoEditView = ViewBindings.findChildViewById(rootView, id);
      if (photoEditView == null) {
        break missingId;
      }

      id = R.id.rclSucai;
      RecyclerView rclSucai = ViewBindings.findChildViewById(rootView, id);
      if (rclSucai == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTipsContent;
      TextView tvTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsContent == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views.
      return new ModuleAvatarCartoonEditActivityBinding((ConstraintLayout) rootView, btnBack,
          btnContrast, btnExport, btnRedo, btnRefresh, btnUndo, constraintLayout, ivAlbum,
          photoEditView, rclSucai, toolbar, tvTipsContent, viewLine);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
