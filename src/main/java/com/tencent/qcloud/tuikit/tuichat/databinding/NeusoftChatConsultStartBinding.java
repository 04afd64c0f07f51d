/*
 * Binding base for the consult start layout, exposing its only id'd view as contentTxt. Both
 * public inflate overloads pass DataBindingUtil's default component to the deprecated ones, which
 * inflate through ViewDataBinding.inflateInternal with this layout id; bind does the same for an
 * existing view.
 */
package com.tencent.qcloud.tuikit.tuichat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.tencent.qcloud.tuikit.tuichat.R;

public abstract class NeusoftChatConsultStartBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentTxt;

  /**
   * contentTxt is set once by the subclass constructor from the mapped views.
   */
  protected NeusoftChatConsultStartBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView contentTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentTxt = contentTxt;
  }

  @NonNull
  public static NeusoftChatConsultStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NeusoftChatConsultStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view joins root; either way the binding is returned.
    return ViewDataBinding.<NeusoftChatConsultStartBinding>inflateInternal(inflater, R.layout.neusoft_chat_consult_start, root, attachToRoot, component);
  }

  @NonNull
  public static NeusoftChatConsultStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NeusoftChatConsultStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated with no parent, so the root element's layout_* attributes are ignored.
    return ViewDataBinding.<NeusoftChatConsultStartBinding>inflateInternal(inflater, R.layout.neusoft_chat_consult_start, null, false, component);
  }

  public static NeusoftChatConsultStartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NeusoftChatConsultStartBinding bind(@NonNull View view, @Nullable Object component) {
    // bind returns the view's binding cast to this type, which only fits a view inflated from this
    // layout.
    return (NeusoftChatConsultStartBinding)bind(component, view, R.layout.neusoft_chat_consult_start);
  }
}
