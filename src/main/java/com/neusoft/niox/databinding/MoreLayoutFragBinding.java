/*
 * Binds more_layout_frag, a ConstraintLayout root holding the single RecyclerView rv_more. The
 * inflate overloads inflate without attaching, add the view to the parent only on request, and
 * then call bind. bind finds rv_more by id, or throws a NullPointerException naming the missing
 * id.
 */
package com.neusoft.niox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.neusoft.niox.R;

public final class MoreLayoutFragBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMore;

  private MoreLayoutFragBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvMore) {
    this.rootView = rootView;
    this.rvMore = rvMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreLayoutFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreLayoutFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.more_layout_frag, parent, false);
    if (attachToParent) {
      // parent must be non-null here when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreLayoutFragBinding bind(@NonNull View rootView) {
    int id;
    // The method returns from inside this block on success; breaking out of it leads to the throw.
    missingId: {
      id = R.id.rv_more;
      RecyclerView rvMore = ViewBindings.findChildViewById(rootView, id);
      if (rvMore == null) {
        break missingId;
      }

      // Casts the root, so the layout's root element must be a ConstraintLayout.
      return new MoreLayoutFragBinding((ConstraintLayout) rootView, rvMore);
    }
    // id still holds R.id.rv_more here, which is the only lookup in this layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
