/*
 * Exposes the views of its layout that carry ids as final fields and provides static inflate and
 * bind entry points. Each inflate overload ends in ViewDataBinding.inflateInternal with that
 * layout id. Each bind overload ends in the library's bind for the same id, and its result is cast
 * to this type. A concrete subclass maps the inflated views onto the protected constructor's
 * parameters; the class declares no binding variables, so it only gives typed access to views.
 */
package com.tencent.qcloud.tuikit.tuichat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qcloud.tuikit.tuichat.R;

public abstract class NeusoftChatAdapterConsultDiseaseBinding extends ViewDataBinding {
  /**
   * Every field is set once in the constructor; which view lands in which field is decided by the
   * subclass's argument order, not by the field names.
   */
  @NonNull
  public final TextView consultPatientBingshi;

  @NonNull
  public final TextView consultPatientGuomin;

  @NonNull
  public final TextView consultPatientHunyin;

  @NonNull
  public final TextView consultPatientName;

  @NonNull
  public final TextView consultPatientPhone;

  @NonNull
  public final TextView consultPatientQuestion1;

  @NonNull
  public final TextView consultPatientQuestion2;

  @NonNull
  public final TextView consultPatientQuestion3;

  @NonNull
  public final TextView consultPatientSex;

  @NonNull
  public final TextView consultPatientShengao;

  @NonNull
  public final TextView consultPatientTizhong;

  @NonNull
  public final TextView desc;

  @NonNull
  public final LinearLayout layBasic;

  @NonNull
  public final LinearLayout layDept;

  @NonNull
  public final LinearLayout layDesc;

  @NonNull
  public final LinearLayout layHelp;

  @NonNull
  public final LinearLayout layMedicine;

  @NonNull
  public final LinearLayout layRequest;

  /**
   * This class sets no adapter or layout manager on rvImages.
   */
  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvDeptName;

  @NonNull
  public final TextView tvRequest;

  /**
   * _localFieldCount is how many observable objects the binding tracks; the subclass passes 0.
   */
  protected NeusoftChatAdapterConsultDiseaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView consultPatientBingshi, TextView consultPatientGuomin, TextView consultPatientHunyin, TextView consultPatientName, TextView consultPatientPhone, TextView consultPatientQuestion1, TextView consultPatientQuestion2, TextView consultPatientQuestion3, TextView consultPatientSex, TextView consultPatientShengao, TextView consultPatientTizhong, TextView desc, LinearLayout layBasic, LinearLayout layDept, LinearLayout layDesc, LinearLayout layHelp, LinearLayout layMedicine, LinearLayout layRequest, RecyclerView rvImages, TextView tvDeptName, TextView tvRequest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.consultPatientBingshi = consultPatientBingshi;
    this.consultPatientGuomin = consultPatientGuomin;
    this.consultPatientHunyin = consultPatientHunyin;
    this.consultPatientName = consultPatientName;
    this.consultPatientPhone = consultPatientPhone;
    this.consultPatientQuestion1 = consultPatientQuestion1;
    this.consultPatientQuestion2 = consultPatientQuestion2;
    this.consultPatientQuestion3 = consultPatientQuestion3;
    this.consultPatientSex = consultPatientSex;
    this.consultPatientShengao = consultPatientShengao;
    this.consultPatientTizhong = consultPatientTizhong;
    this.desc = desc;
    this.layBasic = layBasic;
    this.layDept = layDept;
    this.layDesc = layDesc;
    this.layHelp = layHelp;
    this.layMedicine = layMedicine;
    this.layRequest = layRequest;
    this.rvImages = rvImages;
    this.tvDeptName = tvDeptName;
    this.tvRequest = tvRequest;
  }

  @NonNull
  public static NeusoftChatAdapterConsultDiseaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // getDefaultComponent returns null unless the app has set a default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NeusoftChatAdapterConsultDiseaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params, as with LayoutInflater.
    return ViewDataBinding.<NeusoftChatAdapterConsultDiseaseBinding>inflateInternal(inflater, R.layout.neusoft_chat_adapter_consult_disease, root, attachToRoot, component);
  }

  @NonNull
  public static NeusoftChatAdapterConsultDiseaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NeusoftChatAdapterConsultDiseaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the inflater ignores the layout_* attributes on the layout's root
    // element.
    return ViewDataBinding.<NeusoftChatAdapterConsultDiseaseBinding>inflateInternal(inflater, R.layout.neusoft_chat_adapter_consult_disease, null, false, component);
  }

  public static NeusoftChatAdapterConsultDiseaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NeusoftChatAdapterConsultDiseaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of this layout; the library picks the binding by
    // the layout id passed here.
    return (NeusoftChatAdapterConsultDiseaseBinding)bind(component, view, R.layout.neusoft_chat_adapter_consult_disease);
  }
}
