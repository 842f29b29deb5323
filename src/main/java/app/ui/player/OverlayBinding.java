package app.ui.player;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import binder.LayoutBinding;

public final class OverlayBinding implements LayoutBinding {
  
      public final ConstraintLayout rootLayout;
  
  public OverlayBinding(
      ConstraintLayout rootLayout
  ) {
     this.rootLayout=rootLayout;
  }


  @Override
  public final View getRoot() {
    return this.rootLayout;
  }

}
