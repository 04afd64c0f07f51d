/*
 * Holds the views of the activity_im layout for data binding: a Compose header and a container for
 * the chat fragment. Each static inflate or bind entry point ends in a ViewDataBinding call with
 * R.layout.activity_im. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). A concrete subclass looks up the two views and hands them
 * to the protected constructor, so both fields are set once and never reassigned.
 */
package com.neusoft.niox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.neusoft.niox.R;

@SuppressWarnings("unchecked")
public abstract class ActivityImBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView chatFragmentContainer;

  @NonNull
  public final ComposeView headerView;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which uses it to size its observable-field
   * tracking; the two views must already be found by the caller.
   */
  protected ActivityImBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView chatFragmentContainer, ComposeView headerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatFragmentContainer = chatFragmentContainer;
    this.headerView = headerView;
  }

  @NonNull
  public static ActivityImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload so that every inflate path shares one call into
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through unchanged, so attaching is left to the layout
    // inflater.
    return ViewDataBinding.<ActivityImBinding>inflateInternal(inflater, R.layout.activity_im, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached and has no
    // parent layout params.
    return ViewDataBinding.<ActivityImBinding>inflateInternal(inflater, R.layout.activity_im, null, false, component);
  }

  public static ActivityImBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityImBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, so the view passed in must be the
    // root of an activity_im layout.
    return (ActivityImBinding)bind(component, view, R.layout.activity_im);
  }
}
