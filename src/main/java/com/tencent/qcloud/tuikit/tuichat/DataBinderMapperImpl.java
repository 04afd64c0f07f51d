/*
 * Resolves data binding for eight chat layouts. A static table turns each layout resource id into
 * a local id from 1 to 8. The local id picks the binding class, and only after the view's tag
 * string has been checked. getLayoutId maps the other way, from tag to resource id, and
 * convertBrIdToString knows only id 0. The base adapters mapper is declared as the only
 * dependency.
 */
package com.tencent.qcloud.tuikit.tuichat;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftChatAdapterConsultDiseaseBindingImpl;
import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftChatConsultEndBindingImpl;
import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftChatConsultPromptBindingImpl;
import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftChatConsultStartBindingImpl;
import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftCustomPrescriptionCardBindingImpl;
import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftCustomPrescriptionDoneBindingImpl;
import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftCustomPrescriptionQuestionBindingImpl;
import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftItemConsultDiaeaseImgBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not in this table.
   */
  private static final int LAYOUT_NEUSOFTCHATADAPTERCONSULTDISEASE = 1;

  private static final int LAYOUT_NEUSOFTCHATCONSULTEND = 2;

  private static final int LAYOUT_NEUSOFTCHATCONSULTPROMPT = 3;

  private static final int LAYOUT_NEUSOFTCHATCONSULTSTART = 4;

  private static final int LAYOUT_NEUSOFTCUSTOMPRESCRIPTIONCARD = 5;

  private static final int LAYOUT_NEUSOFTCUSTOMPRESCRIPTIONDONE = 6;

  private static final int LAYOUT_NEUSOFTCUSTOMPRESCRIPTIONQUESTION = 7;

  private static final int LAYOUT_NEUSOFTITEMCONSULTDIAEASEIMG = 8;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.neusoft_chat_adapter_consult_disease, LAYOUT_NEUSOFTCHATADAPTERCONSULTDISEASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.neusoft_chat_consult_end, LAYOUT_NEUSOFTCHATCONSULTEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.neusoft_chat_consult_prompt, LAYOUT_NEUSOFTCHATCONSULTPROMPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.neusoft_chat_consult_start, LAYOUT_NEUSOFTCHATCONSULTSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.neusoft_custom_prescription_card, LAYOUT_NEUSOFTCUSTOMPRESCRIPTIONCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.neusoft_custom_prescription_done, LAYOUT_NEUSOFTCUSTOMPRESCRIPTIONDONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.neusoft_custom_prescription_question, LAYOUT_NEUSOFTCUSTOMPRESCRIPTIONQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.neusoft_item_consult_diaease_img, LAYOUT_NEUSOFTITEMCONSULTDIAEASEIMG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Layouts not in the table give 0 and fall through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view has no tag throws at once; a wrong tag throws
      // IllegalArgumentException in its case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.neusoft_chat_consult_end gives local id 2, and the tag
      // "layout/neusoft_chat_consult_end_0" then yields NeusoftChatConsultEndBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_NEUSOFTCHATADAPTERCONSULTDISEASE: {
          if ("layout/neusoft_chat_adapter_consult_disease_0".equals(tag)) {
            return new NeusoftChatAdapterConsultDiseaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for neusoft_chat_adapter_consult_disease is invalid. Received: " + tag);
        }
        case  LAYOUT_NEUSOFTCHATCONSULTEND: {
          if ("layout/neusoft_chat_consult_end_0".equals(tag)) {
            return new NeusoftChatConsultEndBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for neusoft_chat_consult_end is invalid. Received: " + tag);
        }
        case  LAYOUT_NEUSOFTCHATCONSULTPROMPT: {
          if ("layout/neusoft_chat_consult_prompt_0".equals(tag)) {
            return new NeusoftChatConsultPromptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for neusoft_chat_consult_prompt is invalid. Received: " + tag);
        }
        case  LAYOUT_NEUSOFTCHATCONSULTSTART: {
          if ("layout/neusoft_chat_consult_start_0".equals(tag)) {
            return new NeusoftChatConsultStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for neusoft_chat_consult_start is invalid. Received: " + tag);
        }
        case  LAYOUT_NEUSOFTCUSTOMPRESCRIPTIONCARD: {
          if ("layout/neusoft_custom_prescription_card_0".equals(tag)) {
            return new NeusoftCustomPrescriptionCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for neusoft_custom_prescription_card is invalid. Received: " + tag);
        }
        case  LAYOUT_NEUSOFTCUSTOMPRESCRIPTIONDONE: {
          if ("layout/neusoft_custom_prescription_done_0".equals(tag)) {
            return new NeusoftCustomPrescriptionDoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for neusoft_custom_prescription_done is invalid. Received: " + tag);
        }
        case  LAYOUT_NEUSOFTCUSTOMPRESCRIPTIONQUESTION: {
          if ("layout/neusoft_custom_prescription_question_0".equals(tag)) {
            return new NeusoftCustomPrescriptionQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for neusoft_custom_prescription_question is invalid. Received: " + tag);
        }
        case  LAYOUT_NEUSOFTITEMCONSULTDIAEASEIMG: {
          if ("layout/neusoft_item_consult_diaease_img_0".equals(tag)) {
            return new NeusoftItemConsultDiaeaseImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for neusoft_item_consult_diaease_img is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * A null or empty array returns null. For a known layout, an untagged first view throws. Every
   * other path also returns null, so no binding is built from several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from tag to layout resource id; a null or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only id 0 maps to "_all"; any other id returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The list always holds one mapper, the base adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes are initialised on first use, so these tables are built on the first
   * getLayoutId or convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The keys must be the same strings that getDataBinder compares against the view tags.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/neusoft_chat_adapter_consult_disease_0", R.layout.neusoft_chat_adapter_consult_disease);
      sKeys.put("layout/neusoft_chat_consult_end_0", R.layout.neusoft_chat_consult_end);
      sKeys.put("layout/neusoft_chat_consult_prompt_0", R.layout.neusoft_chat_consult_prompt);
      sKeys.put("layout/neusoft_chat_consult_start_0", R.layout.neusoft_chat_consult_start);
      sKeys.put("layout/neusoft_custom_prescription_card_0", R.layout.neusoft_custom_prescription_card);
      sKeys.put("layout/neusoft_custom_prescription_done_0", R.layout.neusoft_custom_prescription_done);
      sKeys.put("layout/neusoft_custom_prescription_question_0", R.layout.neusoft_custom_prescription_question);
      sKeys.put("layout/neusoft_item_consult_diaease_img_0", R.layout.neusoft_item_consult_diaease_img);
    }
  }
}
