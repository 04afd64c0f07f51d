/*
 * Entry points for the prescription-card layout, where each inflate overload and bind return this
 * binding type for R.layout.neusoft_custom_prescription_card. The overloads without a component
 * fill in DataBindingUtil's default component and delegate to the deprecated overloads, which call
 * inflateInternal or bind with the layout id. The class declares no view fields of its own.
 */
package com.tencent.qcloud.tuikit.tuichat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.tencent.qcloud.tuikit.tuichat.R;

public abstract class NeusoftCustomPrescriptionCardBinding extends ViewDataBinding {
  protected NeusoftCustomPrescriptionCardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static NeusoftCustomPrescriptionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NeusoftCustomPrescriptionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout params and the caller adds the
    // returned root itself.
    return ViewDataBinding.<NeusoftCustomPrescriptionCardBinding>inflateInternal(inflater, R.layout.neusoft_custom_prescription_card, root, attachToRoot, component);
  }

  @NonNull
  public static NeusoftCustomPrescriptionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NeusoftCustomPrescriptionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is passed, so the root gets no layout params from a container and is not attached
    // to one.
    return ViewDataBinding.<NeusoftCustomPrescriptionCardBinding>inflateInternal(inflater, R.layout.neusoft_custom_prescription_card, null, false, component);
  }

  public static NeusoftCustomPrescriptionCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NeusoftCustomPrescriptionCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the prescription-card layout.
    return (NeusoftCustomPrescriptionCardBinding)bind(component, view, R.layout.neusoft_custom_prescription_card);
  }
}
