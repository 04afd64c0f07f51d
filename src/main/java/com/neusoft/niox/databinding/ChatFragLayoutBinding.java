/*
 * Binds chat_frag_layout, whose root view is itself the FragmentContainerView. As a result,
 * getRoot() and fragmentContainerView return the same object. inflate always inflates without
 * attaching and adds the view to the parent itself only when asked; bind checks for null, then
 * casts.
 */
package com.neusoft.niox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.neusoft.niox.R;

public final class ChatFragLayoutBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  private ChatFragLayoutBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainerView) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFragLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFragLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater resolve layout params against it, while false delays
    // attaching until the check below.
    View root = inflater.inflate(R.layout.chat_frag_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFragLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a FragmentContainerView.
    FragmentContainerView fragmentContainerView = (FragmentContainerView) rootView;

    return new ChatFragLayoutBinding((FragmentContainerView) rootView, fragmentContainerView);
  }
}
