package app.ui.player;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class OverlayBinding implements ViewBinding {
  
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
