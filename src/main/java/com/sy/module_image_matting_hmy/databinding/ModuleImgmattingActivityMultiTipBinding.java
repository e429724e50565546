/*
 * Binds the module_imgmatting_activity_multi_tip layout, whose root is a NestedScrollView, to four
 * typed children: a TextView, a Banner, a MyActionBar and a RecyclerView. Control runs from
 * inflate to bind, which resolves the children by id one after another, and then to the private
 * constructor that stores them. Any absent child makes bind throw a NullPointerException naming
 * that resource, so no partly filled binding is ever returned.
 */
package com.sy.module_image_matting_hmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaltabex.libbasecoreui.widget.MyActionBar;
import com.sy.module_image_matting_hmy.R;
import com.youth.banner.Banner;

/**
 * Unlike the ConstraintLayout-rooted bindings, getRoot here returns a NestedScrollView, matching
 * the cast in bind.
 */
public final class ModuleImgmattingActivityMultiTipBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final Banner mattPreviewBanner;

  @NonNull
  public final MyActionBar myActionBar;

  @NonNull
  public final RecyclerView rclBannerTag;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private ModuleImgmattingActivityMultiTipBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView btnNext, @NonNull Banner mattPreviewBanner,
      @NonNull MyActionBar myActionBar, @NonNull RecyclerView rclBannerTag) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.mattPreviewBanner = mattPreviewBanner;
    this.myActionBar = myActionBar;
    this.rclBannerTag = rclBannerTag;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleImgmattingActivityMultiTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is called on it after
   * inflation; the false passed to inflate keeps the root from being attached twice.
   */
  @NonNull
  public static ModuleImgmattingActivityMultiTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.module_imgmatting_activity_multi_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleImgmattingActivityMultiTipBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Lookups run btnNext, mattPreviewBanner, myActionBar, rclBannerTag. If only rclBannerTag is
    // missing, the first three are found, id ends as R.id.rclBannerTag, and the break skips the
    // return.
    missingId: {
      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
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

      // A root that is not a NestedScrollView makes this cast throw ClassCastException.
      return new ModuleImgmattingActivityMultiTipBinding((NestedScrollView) rootView, btnNext,
          mattPreviewBanner, myActionBar, rclBannerTag);
    }
    // getResourceName gives the full name of the failing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
