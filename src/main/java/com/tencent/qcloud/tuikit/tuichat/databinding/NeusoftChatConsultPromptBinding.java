/*
 * Typed access to contentTxt, the one id'd view of the consult prompt layout. Overloads without a
 * component fetch DataBindingUtil's default and delegate. The deprecated inflate overloads call
 * ViewDataBinding.inflateInternal with this layout id, and the deprecated bind wraps a view
 * already inflated from it.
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

public abstract class NeusoftChatConsultPromptBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentTxt;

  /**
   * contentTxt comes from the subclass's view mapping and is never reassigned.
   */
  protected NeusoftChatConsultPromptBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView contentTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentTxt = contentTxt;
  }

  @NonNull
  public static NeusoftChatConsultPromptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NeusoftChatConsultPromptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends layout params; the binding is returned either
    // way.
    return ViewDataBinding.<NeusoftChatConsultPromptBinding>inflateInternal(inflater, R.layout.neusoft_chat_consult_prompt, root, attachToRoot, component);
  }

  @NonNull
  public static NeusoftChatConsultPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NeusoftChatConsultPromptBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent here, so the inflater drops the layout_* attributes on the root element.
    return ViewDataBinding.<NeusoftChatConsultPromptBinding>inflateInternal(inflater, R.layout.neusoft_chat_consult_prompt, null, false, component);
  }

  public static NeusoftChatConsultPromptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NeusoftChatConsultPromptBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast without a check; it fits only if view came from this layout.
    return (NeusoftChatConsultPromptBinding)bind(component, view, R.layout.neusoft_chat_consult_prompt);
  }
}
