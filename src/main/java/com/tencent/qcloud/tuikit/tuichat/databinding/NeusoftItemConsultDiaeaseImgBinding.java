/*
 * Exposes the consult image item's ImageView as img and creates or attaches the binding for
 * R.layout.neusoft_item_consult_diaease_img. Overloads without a component argument fill in
 * DataBindingUtil's default component and forward to the deprecated overloads. There,
 * inflateInternal or bind does the work with that layout id.
 */
package com.tencent.qcloud.tuikit.tuichat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.tencent.qcloud.tuikit.tuichat.R;

public abstract class NeusoftItemConsultDiaeaseImgBinding extends ViewDataBinding {
  @NonNull
  public final ImageView img;

  /**
   * img comes from the subclass's mapped views and, being final, stays that view for the binding's
   * whole life.
   */
  protected NeusoftItemConsultDiaeaseImgBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView img) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
  }

  @NonNull
  public static NeusoftItemConsultDiaeaseImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NeusoftItemConsultDiaeaseImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Passing a parent with attachToRoot false still lets the parent's layout params apply to the
    // root.
    return ViewDataBinding.<NeusoftItemConsultDiaeaseImgBinding>inflateInternal(inflater, R.layout.neusoft_item_consult_diaease_img, root, attachToRoot, component);
  }

  @NonNull
  public static NeusoftItemConsultDiaeaseImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NeusoftItemConsultDiaeaseImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<NeusoftItemConsultDiaeaseImgBinding>inflateInternal(inflater, R.layout.neusoft_item_consult_diaease_img, null, false, component);
  }

  public static NeusoftItemConsultDiaeaseImgBinding bind(@NonNull View view) {
    // Takes a view that was already inflated from the image item layout and returns its binding
    // typed as this class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NeusoftItemConsultDiaeaseImgBinding bind(@NonNull View view, @Nullable Object component) {
    return (NeusoftItemConsultDiaeaseImgBinding)bind(component, view, R.layout.neusoft_item_consult_diaease_img);
  }
}
