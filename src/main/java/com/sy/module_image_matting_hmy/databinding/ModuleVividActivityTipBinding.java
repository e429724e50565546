/*
 * Binds the module_vivid_activity_tip layout, whose root is a NestedScrollView. inflate loads the
 * layout and passes its root to bind. bind looks up ten child views in a fixed order: btnNext,
 * clPoto, the three ivTip images, mattPreviewBanner, myActionBar, rclBannerTag and the two tip
 * text views. Only when all ten are found is the private constructor called, so every public field
 * refers to a real view of that one inflation. getRoot returns the scroll view, which is the view
 * to attach to a window or parent.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaltabex.libbasecoreui.widget.MyActionBar;
import com.sy.module_image_matting_hmy.R;
import com.youth.banner.Banner;

public final class ModuleVividActivityTipBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView; bind casts the given root to this type, so the layout's root
   * element must be one, or bind fails with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ConstraintLayout clPoto;

  @NonNull
  public final ImageView ivTip1;

  @NonNull
  public final ImageView ivTip2;

  @NonNull
  public final ImageView ivTip3;

  @NonNull
  public final Banner mattPreviewBanner;

  @NonNull
  public final MyActionBar myActionBar;

  @NonNull
  public final RecyclerView rclBannerTag;

  @NonNull
  public final TextView tvTipContent;

  @NonNull
  public final TextView tvTipTitle;

  /**
   * Takes the root first and then the ten children in bind's lookup order; being private, bind's
   * null checks are the only way in.
   */
  private ModuleVividActivityTipBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView btnNext, @NonNull ConstraintLayout clPoto, @NonNull ImageView ivTip1,
      @NonNull ImageView ivTip2, @NonNull ImageView ivTip3, @NonNull Banner mattPreviewBanner,
      @NonNull MyActionBar myActionBar, @NonNull RecyclerView rclBannerTag,
      @NonNull TextView tvTipContent, @NonNull TextView tvTipTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clPoto = clPoto;
    this.ivTip1 = ivTip1;
    this.ivTip2 = ivTip2;
    this.ivTip3 = ivTip3;
    this.mattPreviewBanner = mattPreviewBanner;
    this.myActionBar = myActionBar;
    this.rclBannerTag = rclBannerTag;
    this.tvTipContent = tvTipContent;
    this.tvTipTitle = tvTipTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleVividActivityTipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is left detached and its layout_ attributes are not
    // applied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleVividActivityTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the root itself; attaching happens below only
    // on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.module_vivid_activity_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleVividActivityTipBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Order decides only which id is reported: with ivTip2 and tvTipTitle both missing, the block
    // stops at ivTip2, so that id is the one named.
    missingId: {
      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.clPoto;
      ConstraintLayout clPoto = ViewBindings.findChildViewById(rootView, id);
      if (clPoto == null) {
        break missingId;
      }

      id = R.id.ivTip1;
      ImageView ivTip1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip1 == null) {
        break missingId;
      }

      id = R.id.ivTip2;
      ImageView ivTip2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip2 == null) {
        break missingId;
      }

      id = R.id.ivTip3;
      ImageView ivTip3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip3 == null) {
        break missingId;
      }

      id = R.id.mattPreviewBanner;
      Banner mattPreviewBanner = ViewBindings.findChildViewById(rootView, id);
      if (mattPreviewBanner == null) {
        break missingId;
      }

      id = R.id.myActionBar;
      MyActionBar myActionBar = ViewBindings.findChildViewById(rootView, id);
      if (myActionBar == null) {
        break missingId;
      }

      id = R.id.rclBannerTag;
      RecyclerView rclBannerTag = ViewBindings.findChildViewById(rootView, id);
      if (rclBannerTag == null) {
        break missingId;
      }

      id = R.id.tvTipContent;
      TextView tvTipContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTipContent == null) {
        break missingId;
      }

      id = R.id.tvTipTitle;
      TextView tvTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTitle == null) {
        break missingId;
      }

      return new ModuleVividActivityTipBinding((NestedScrollView) rootView, btnNext, clPoto, ivTip1,
          ivTip2, ivTip3, mattPreviewBanner, myActionBar, rclBannerTag, tvTipContent, tvTipTitle);
    }
    // getResourceName turns the int id into package:id/name form, e.g. ending in
    // id/mattPreviewBanner when that banner is absent, and throws Resources.NotFoundException for
    // an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
