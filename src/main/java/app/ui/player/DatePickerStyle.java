/*
 * Holds eight views of an inflated layout, taken once by the constructor and kept in fields typed
 * only as Object, so a caller must cast a field back to its view type before using it. getRoot
 * casts the first field back to FrameLayout and returns it as the binding's root.
 */
package app.ui.player;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class DatePickerStyle implements ViewBinding {
  
      public final Object dayHeaderStyle;
  
      public final Object dayStyle;
  
      public final Object selectedDayStyle;
  
      public final Object todayStyle;
  
      public final Object rangeStyle;
  
      public final Object inputStyle;
  
      public final Object yearStyle;
  
      public final Object paint;
  
  // Binds the views of an inflated layout.
  public DatePickerStyle(
      FrameLayout dayHeaderStyle,
      TextView dayStyle,
      TextView selectedDayStyle,
      EditText todayStyle,
      RecyclerView rangeStyle,
      LinearLayout inputStyle,
      LinearLayout yearStyle,
      TabLayout paint
  ) {
     this.dayHeaderStyle=dayHeaderStyle;
     this.dayStyle=dayStyle;
     this.selectedDayStyle=selectedDayStyle;
     this.todayStyle=todayStyle;
     this.rangeStyle=rangeStyle;
     this.inputStyle=inputStyle;
     this.yearStyle=yearStyle;
     this.paint=paint;
  }


  @Override
  public final View getRoot() {
    // This cast cannot fail, because the constructor only fills this final field from a
    // FrameLayout parameter; a null first argument simply comes back as null.
    return (FrameLayout) this.dayHeaderStyle;
  }

}
