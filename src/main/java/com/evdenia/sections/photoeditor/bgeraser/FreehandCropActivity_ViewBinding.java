/*
 * Assigns FreehandCropActivity's five view fields from views looked up by id in the given root;
 * each view is required to exist and to have the stated type. unbind clears the stored target and
 * nulls those fields. A second call throws IllegalStateException because the target is already
 * gone.
 */
package com.evdenia.sections.photoeditor.bgeraser;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.mehdidesigns.R;

public class FreehandCropActivity_ViewBinding implements Unbinder {
  private FreehandCropActivity target;

  /**
   * Runs when the activity is bound; source is the root view that each id is looked up in.
   */
  public FreehandCropActivity_ViewBinding(FreehandCropActivity target, View source) {
    this.target = target;

    target.ImageView_mainContainer = Utils.findRequiredViewAsType(source, R.id.ImageView_mainContainer, "field 'ImageView_mainContainer'", ImageView.class);
    target.LinearLayout_btnRotate = Utils.findRequiredViewAsType(source, R.id.LinearLayout_btnRotate, "field 'LinearLayout_btnRotate'", LinearLayout.class);
    target.LinearLayout_btnReset = Utils.findRequiredViewAsType(source, R.id.LinearLayout_btnReset, "field 'LinearLayout_btnReset'", LinearLayout.class);
    target.LinearLayout_btnCancel = Utils.findRequiredViewAsType(source, R.id.LinearLayout_btnCancel, "field 'LinearLayout_btnCancel'", LinearLayout.class);
    target.LinearLayout_btnDone = Utils.findRequiredViewAsType(source, R.id.LinearLayout_btnDone, "field 'LinearLayout_btnDone'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FreehandCropActivity target = this.target;
    // The target is cleared before its fields are nulled, so the bindings can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ImageView_mainContainer = null;
    target.LinearLayout_btnRotate = null;
    target.LinearLayout_btnReset = null;
    target.LinearLayout_btnCancel = null;
    target.LinearLayout_btnDone = null;
  }
}
