/*
 * Assigns AddBrandingActivity's pager and toolbar from views looked up by id in the given root,
 * each required to exist with its stated type. unbind nulls both fields once; calling it again
 * throws IllegalStateException.
 */
package com.evdenia.sections.photoeditor.branding.editor;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.mehdidesigns.R;

public class AddBrandingActivity_ViewBinding implements Unbinder {
  private AddBrandingActivity target;

  public AddBrandingActivity_ViewBinding(AddBrandingActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AddBrandingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.toolbar = null;
  }
}
