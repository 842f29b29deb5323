package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.ffmpeg_test.UserListActivity;

public final class SearchClickListener implements View.OnClickListener {
    public final UserListActivity activity;
    public final EditText editText;

    public SearchClickListener(UserListActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    // looks the typed uid / user name up on the server and lists the users found
    @Override
    public final void onClick(View view) {
        String str = this.editText.getText().toString();
        if (str.length() == 0) {
            Toast.makeText(this.activity, "uid不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new UserSearchTask(this.activity, new UserListLoadCallback(this.activity), str)).start();
    }
}
