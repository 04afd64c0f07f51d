/*
 * Exposes the prescription-question layout's text view as msgBodyTv and creates or attaches the
 * binding for R.layout.neusoft_custom_prescription_question. The inflate and bind overloads
 * without a component fill in DataBindingUtil's default component. They forward to the deprecated
 * overloads, which call inflateInternal or bind with that layout id.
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

public abstract class NeusoftCustomPrescriptionQuestionBinding extends ViewDataBinding {
  @NonNull
  public final TextView msgBodyTv;

  /**
   * The subclass passes the view it mapped for msg_body_tv, so msgBodyTv is set once here and,
   * being final, is never reassigned.
   */
  protected NeusoftCustomPrescriptionQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView msgBodyTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.msgBodyTv = msgBodyTv;
  }

  @NonNull
  public static NeusoftCustomPrescriptionQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NeusoftCustomPrescriptionQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NeusoftCustomPrescriptionQuestionBinding>inflateInternal(inflater, R.layout.neusoft_custom_prescription_question, root, attachToRoot, component);
  }

  @NonNull
  public static NeusoftCustomPrescriptionQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NeusoftCustomPrescriptionQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root for the caller to place.
    return ViewDataBinding.<NeusoftCustomPrescriptionQuestionBinding>inflateInternal(inflater, R.layout.neusoft_custom_prescription_question, null, false, component);
  }

  public static NeusoftCustomPrescriptionQuestionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NeusoftCustomPrescriptionQuestionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from the question layout.
    return (NeusoftCustomPrescriptionQuestionBinding)bind(component, view, R.layout.neusoft_custom_prescription_question);
  }
}
