/*
 * Concrete binding for the consult disease layout. A static table gives each id'd view a slot from
 * 1 to 21, and mapBindings walks the inflated tree to fill a 22-slot array with the root
 * LinearLayout at slot 0. The private constructor passes those slots to the base class fields. The
 * layout has no variables or expressions, so the dirty-flag cycle of invalidateAll,
 * hasPendingBindings and executeBindings only sets and clears one flag and writes to no view.
 */
package com.tencent.qcloud.tuikit.tuichat.databinding;
import com.tencent.qcloud.tuikit.tuichat.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class NeusoftChatAdapterConsultDiseaseBindingImpl extends NeusoftChatAdapterConsultDiseaseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots must be unique and below the count passed to mapBindings; slot 0 is left for the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.consult_patient_name, 1);
        sViewsWithIds.put(R.id.consult_patient_sex, 2);
        sViewsWithIds.put(R.id.consult_patient_phone, 3);
        sViewsWithIds.put(R.id.lay_basic, 4);
        sViewsWithIds.put(R.id.consult_patient_shengao, 5);
        sViewsWithIds.put(R.id.consult_patient_tizhong, 6);
        sViewsWithIds.put(R.id.consult_patient_hunyin, 7);
        sViewsWithIds.put(R.id.consult_patient_bingshi, 8);
        sViewsWithIds.put(R.id.consult_patient_guomin, 9);
        sViewsWithIds.put(R.id.lay_desc, 10);
        sViewsWithIds.put(R.id.desc, 11);
        sViewsWithIds.put(R.id.rv_images, 12);
        sViewsWithIds.put(R.id.lay_help, 13);
        sViewsWithIds.put(R.id.consult_patient_question1, 14);
        sViewsWithIds.put(R.id.consult_patient_question2, 15);
        sViewsWithIds.put(R.id.consult_patient_question3, 16);
        sViewsWithIds.put(R.id.lay_dept, 17);
        sViewsWithIds.put(R.id.tv_dept_name, 18);
        sViewsWithIds.put(R.id.lay_medicine, 19);
        sViewsWithIds.put(R.id.lay_request, 20);
        sViewsWithIds.put(R.id.tv_request, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public NeusoftChatAdapterConsultDiseaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the root plus the 21 id'd views; each slot in the table must fit in this array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private NeusoftChatAdapterConsultDiseaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: the first
        // parameter gets slot 8, which the table gives to consult_patient_bingshi, and the fourth
        // gets slot 1, consult_patient_name.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that data binding reads on the root while mapping views.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so later lookups of the binding for that view
        // return this instance.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; setting it marks a rebind as pending.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules the pending bindings to run on a later frame rather than at
        // once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered 0 observable fields, so no field change can arrive here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting under the lock keeps a concurrent invalidateAll from being lost
        // between the two steps.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
