package app.ui.player;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.R;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import resources.AttrResolver;
import resources.ColorResources;
import styleable.StyleableArrays;

public final class DatePickerStyle implements ViewBinding {
  
      public final Object dayHeaderStyle;
  
      public final Object dayStyle;
  
      public final Object selectedDayStyle;
  
      public final Object todayStyle;
  
      public final Object rangeStyle;
  
      public final Object inputStyle;
  
      public final Object yearStyle;
  
      public final Object paint;
  
  // Reads the calendar item styles and the fill colour from the current theme.
  public DatePickerStyle(Context context) {
     TypedArray array = context.obtainStyledAttributes(AttrResolver.resolveRequired(context, R.attr.materialCalendarStyle,
             MaterialCalendar.class.getCanonicalName()), StyleableArrays.MATERIAL_CALENDAR);
     this.dayHeaderStyle=com.google.android.material.datepicker.b_2.a(context, array.getResourceId(3, 0));
     this.yearStyle=com.google.android.material.datepicker.b_2.a(context, array.getResourceId(1, 0));
     this.dayStyle=com.google.android.material.datepicker.b_2.a(context, array.getResourceId(2, 0));
     this.selectedDayStyle=com.google.android.material.datepicker.b_2.a(context, array.getResourceId(4, 0));
     ColorStateList list = ColorResources.getColorStateList(context, array, 6);
     this.todayStyle=com.google.android.material.datepicker.b_2.a(context, array.getResourceId(8, 0));
     this.rangeStyle=com.google.android.material.datepicker.b_2.a(context, array.getResourceId(7, 0));
     this.inputStyle=com.google.android.material.datepicker.b_2.a(context, array.getResourceId(9, 0));
     this.paint=new Paint();
     ((Paint) this.paint).setColor(list.getDefaultColor());
     array.recycle();
  }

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
    return (FrameLayout) this.dayHeaderStyle;
  }

}
