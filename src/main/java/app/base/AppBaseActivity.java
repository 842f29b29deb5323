package app.base;

import androidx.appcompat.app.AppCompatActivity;

public class AppBaseActivity extends AppCompatActivity {
}
