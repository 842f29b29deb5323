/*
 * Wraps one ConstraintLayout as the whole binding, exposed under three field names that all hold
 * that same object.
 */
package app.ui.player;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class OverlayBinding implements ViewBinding {
  
      public final ConstraintLayout rootLayout;

      public final ConstraintLayout root;

      public final ConstraintLayout rootView;
  
  public OverlayBinding(
      ConstraintLayout rootLayout
  ) {
     this.rootLayout=rootLayout;
     this.root=rootLayout;
     this.rootView=rootLayout;
  }

  public static OverlayBinding bind(View view) {
    // The cast throws ClassCastException unless the view is null or a ConstraintLayout.
    return new OverlayBinding((ConstraintLayout) view);
  }


  @Override
  public final View getRoot() {
    return this.rootLayout;
  }

}
