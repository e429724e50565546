/*
 * Binds the module_imgmatting_activity layout to typed fields under a ConstraintLayout root: six
 * ImageViews, a CutView, a PhotoEditView, a RelativeLayout, a RecyclerView and a ConstraintLayout.
 * Callers get an instance through inflate, which builds the tree and delegates to bind, or by
 * calling bind on a tree they already hold. bind resolves the eleven children by id in a fixed
 * order and constructs only when every one is found. Otherwise it throws a NullPointerException
 * naming the first missing resource. Nothing is stored beyond these final references.
 */
package com.sy.module_image_matting_hmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.module_image_matting_hmy.R;
import com.sy.module_image_matting_hmy.customview.CutView;
import com.sy.module_image_matting_hmy.customview.PhotoEditView;

/**
 * Fields are public and final, so callers read them directly but cannot swap a view after binding.
 */
public final class ModuleImgmattingActivityBinding implements ViewBinding {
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
  public final CutView cutView;

  @NonNull
  public final PhotoEditView photoEditView;

  @NonNull
  public final RelativeLayout rlActionContainer;

  @NonNull
  public final RecyclerView rvActionListView;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Private, so only bind can create instances, after all lookups pass; it stores each argument
   * unchanged.
   */
  private ModuleImgmattingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnContrast, @NonNull ImageView btnExport,
      @NonNull ImageView btnRedo, @NonNull ImageView btnRefresh, @NonNull ImageView btnUndo,
      @NonNull CutView cutView, @NonNull PhotoEditView photoEditView,
      @NonNull RelativeLayout rlActionContainer, @NonNull RecyclerView rvActionListView,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContrast = btnContrast;
    this.btnExport = btnExport;
    this.btnRedo = btnRedo;
    this.btnRefresh = btnRefresh;
    this.btnUndo = btnUndo;
    this.cutView = cutView;
    this.photoEditView = photoEditView;
    this.rlActionContainer = rlActionContainer;
    this.rvActionListView = rvActionListView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the returned root has no parent until the
   * caller adds it.
   */
  @NonNull
  public static ModuleImgmattingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true requires a non-null parent, because addView is called on it.
   */
  @NonNull
  public static ModuleImgmattingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching; the layout parameters still come from parent
    // when it is non-null, and the root is attached below exactly once.
    View root = inflater.inflate(R.layout.module_imgmatting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView may come from inflate or from a tree the caller inflated; it must be a
   * ConstraintLayout for the final cast.
   */
  @NonNull
  public static ModuleImgmattingActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // The six ImageViews are checked first, then cutView, photoEditView, rlActionContainer,
    // rvActionListView and toolbar. If, say, cutView is missing, id holds R.id.cutView when the
    // break lands past the return, and the remaining four are never searched.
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

      id = R.id.cutView;
      CutView cutView = ViewBindings.findChildViewById(rootView, id);
      if (cutView == null) {
        break missingId;
      }

      id = R.id.photoEditView;
      PhotoEditView photoEditView = ViewBindings.findChildViewById(rootView, id);
      if (photoEditView == null) {
        break missingId;
      }

      id = R.id.rlActionContainer;
      RelativeLayout rlActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlActionContainer == null) {
        break missingId;
      }

      id = R.id.rvActionListView;
      RecyclerView rvActionListView = ViewBindings.findChildViewById(rootView, id);
      if (rvActionListView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; a root of any other type fails the cast
      // with ClassCastException.
      return new ModuleImgmattingActivityBinding((ConstraintLayout) rootView, btnBack, btnContrast,
          btnExport, btnRedo, btnRefresh, btnUndo, cutView, photoEditView, rlActionContainer,
          rvActionListView, toolbar);
    }
    // Converts the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
