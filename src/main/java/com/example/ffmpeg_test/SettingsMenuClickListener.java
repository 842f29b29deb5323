/*
 * Opens a two-entry drop-down menu for the text-to-speech activity. "设置" builds a settings dialog
 * whose sliders and switch read and write the activity's speechRate, speechPitch and falseFlag,
 * and push rate and pitch to its TextToSpeech. "切换引擎" opens a second menu listing engineLabels
 * and, on a pick, replaces the activity's TextToSpeech with one bound to the matching engineNames
 * entry. All state lives on the activity; menus and the dialog are rebuilt on every click.
 */
package com.example.ffmpeg_test;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.TtsProgressListener;
import app.recorder.MenuPopup;
import app.recorder.BaseDialog;

import com.example.ffmpeg_test.Util.SeekBarWithText;

import java.util.ArrayList;

public final class SettingsMenuClickListener implements View.OnClickListener {

    public final WordToSpeechActivity activity;

    @Override
    public final void onClick(View view) {
        MenuPopup actionPopupMenu = new MenuPopup(activity, null);
        ArrayList<MenuAdapter.MenuItem> itemsList = new ArrayList<>();
        MenuAdapter.MenuItem settingItem = new MenuAdapter.MenuItem("设置", "setting", 0);
        itemsList.add(settingItem);
        MenuAdapter.MenuItem changeEngineItem = new MenuAdapter.MenuItem("切换引擎", "change_engine", 0);
        itemsList.add(changeEngineItem);

        actionPopupMenu.listener = new MenuPopup.OnMenuItemClickListener() {
            @Override
            public final void onItemClick(int index) {
                // A missing item gives an empty tag, which matches neither branch, so the menu is
                // simply dismissed.
                MenuAdapter.MenuItem menuItem = actionPopupMenu.getItem(index);
                final String tag = menuItem != null ? menuItem.tag : "";
                if (tag == "setting") {
                    // Each choice builds a new dialog, so the listeners below attach to fresh
                    // views and capture those views as final locals.
                    BaseDialog settingsDialog = new BaseDialog(SettingsMenuClickListener.this.activity, R.layout.speech_setting_dialog, 280, 260, false);
                    BaseDialog.ButtonCallback dialogButtonCallback = new SettingsDialogCallback(settingsDialog);
                    // The quit button only sets dismissedByUser through SettingsDialogCallback.
                    settingsDialog.bindButton(R.id.btn_dlg_quit, dialogButtonCallback);

                    SeekBarWithText rateSeekBar = (SeekBarWithText) settingsDialog.findViewById(R.id.seekBarSpeechRate);
                    final TextView rateText = (TextView) settingsDialog.findViewById(R.id.tv_speech_rate_val);
                    StringBuilder stringBuilder = new StringBuilder();
                    // Rate and pitch are kept as integer percentages; the label shows the raw
                    // number and the slider starts at it.
                    stringBuilder.append(SettingsMenuClickListener.this.activity.speechRate);
                    rateText.setText(stringBuilder.toString());
                    rateSeekBar.setProgress(SettingsMenuClickListener.this.activity.speechRate);
                    rateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(seekBar.getProgress());
                            rateText.setText(stringBuilder.toString());
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            int progress = seekBar.getProgress();
                            rateText.setText(String.valueOf(progress));
                            // Progress is divided by 100 for the engine, where 1.0 is the normal
                            // rate: 150 becomes 1.5 and 50 becomes 0.5.
                            SettingsMenuClickListener.this.activity.speechRate = progress;
                            WordToSpeechActivity activity = SettingsMenuClickListener.this.activity;
                            activity.tts.setSpeechRate((float)progress * 1.0f / 100.0f);
                        }
                    });
                    rateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the value resets it to 100, the normal rate of 1.0. The
                            // field, label, slider and engine are updated together so they agree.
                            int progress = 100;
                            SettingsMenuClickListener.this.activity.speechRate = progress;
                            rateText.setText(String.valueOf(progress));
                            rateSeekBar.setProgress(SettingsMenuClickListener.this.activity.speechRate);
                            WordToSpeechActivity activity = SettingsMenuClickListener.this.activity;
                            activity.tts.setSpeechRate((float)activity.speechRate * 1.0f / 100.0f);
                        }
                    });

                    SeekBarWithText pitchSeekBar = (SeekBarWithText) settingsDialog.findViewById(R.id.seekBarSpeechPitch);
                    final TextView pitchText = (TextView) settingsDialog.findViewById(R.id.tv_speech_pitch_val);
                    StringBuilder pitchStringBuilder = new StringBuilder();
                    pitchStringBuilder.append(SettingsMenuClickListener.this.activity.speechPitch);
                    pitchText.setText(pitchStringBuilder.toString());
                    pitchSeekBar.setProgress(SettingsMenuClickListener.this.activity.speechPitch);
                    pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(seekBar.getProgress());
                            pitchText.setText(stringBuilder.toString());
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            int progress = seekBar.getProgress();
                            pitchText.setText(String.valueOf(progress));
                            SettingsMenuClickListener.this.activity.speechPitch = progress;
                            WordToSpeechActivity activity = SettingsMenuClickListener.this.activity;
                            // Pitch uses the same percentage scheme as rate: 80 gives
                            // setPitch(0.8), and tapping its value text resets it to 100.
                            activity.tts.setPitch((float)progress * 1.0f / 100.0f);
                        }
                    });
                    pitchText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int progress = 100;
                            SettingsMenuClickListener.this.activity.speechPitch = progress;
                            pitchText.setText(String.valueOf(progress));
                            pitchSeekBar.setProgress(SettingsMenuClickListener.this.activity.speechPitch);
                            WordToSpeechActivity activity = SettingsMenuClickListener.this.activity;
                            activity.tts.setPitch((float)activity.speechPitch * 1.0f / 100.0f);
                        }
                    });

                    Switch stopSwitch =  (Switch) settingsDialog.findViewById(R.id.switch_speech_word_stop);
                    // The switch starts from the activity's falseFlag and copies its checked state
                    // back on every click.
                    boolean falseFlag = SettingsMenuClickListener.this.activity.falseFlag;
                    stopSwitch.setChecked(falseFlag);
                    stopSwitch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SettingsMenuClickListener.this.activity.falseFlag = stopSwitch.isChecked();
                        }
                    });

                    settingsDialog.show();
                } else if (tag == "change_engine") {
                    // This popup is a new local that hides the outer one only inside this block.
                    // The dismiss at the end of onItemClick still closes the first menu.
                    MenuPopup actionPopupMenu = new MenuPopup(SettingsMenuClickListener.this.activity, null);
                    ArrayList<MenuAdapter.MenuItem> menuItems = new ArrayList<>();
                    // Entries are built from engineLabels with empty tags, so a pick is identified
                    // only by its index.
                    for (String label : SettingsMenuClickListener.this.activity.engineLabels) {
                        MenuAdapter.MenuItem item = new MenuAdapter.MenuItem(label, "", 0);
                        menuItems.add(item);
                    }

                    actionPopupMenu.listener = new MenuPopup.OnMenuItemClickListener() {

                        @Override
                        public void onItemSelect(int i) {
                        }

                        @Override
                        public void onItemClick(int clickedIndex) {
                            // The two lists are matched by position, so the index must be valid
                            // for both. Otherwise nothing changes and the menu just closes.
                            if (clickedIndex < SettingsMenuClickListener.this.activity.engineNames.size() && clickedIndex < SettingsMenuClickListener.this.activity.engineLabels.size()) {
                                WordToSpeechActivity activity = SettingsMenuClickListener.this.activity;
                                String engineName = activity.engineNames.get(clickedIndex);
                                String engineLabel = SettingsMenuClickListener.this.activity.engineLabels.get(clickedIndex);

                                // The old engine is stopped and shut down before it is replaced,
                                // so it stops speaking and releases its resources.
                                TextToSpeech localTts = activity.tts;
                                if (localTts != null) {
                                    localTts.stop();
                                    activity.tts.shutdown();
                                }
                                // The activity serves as the init listener. The progress listener
                                // must be set again because it was attached to the old instance.
                                activity.tts = new TextToSpeech(activity.getApplicationContext(), activity, engineName);
                                String text = "切换引擎为: " + engineLabel;
                                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                                activity.tts.setOnUtteranceProgressListener(new TtsProgressListener(activity));
                                // defaultEngine records the engine now in use.
                                activity.defaultEngine = engineName;
                            }
                            actionPopupMenu.dismiss();
                        }
                    };

                    actionPopupMenu.setItems(menuItems);
                    float x = 200.0f;
                    // Each engine gets one row 40 tall, so three engines give a 200 by 120 popup.
                    float menuHeight = menuItems.size() * 40.0f;
                    actionPopupMenu.setSize(x, menuHeight);
                    actionPopupMenu.showAsDropDown(view);
                }
                // Runs after either branch and closes the first menu.
                actionPopupMenu.dismiss();
            }

            @Override
            public final void onItemSelect(int i) {
            }
        };

        actionPopupMenu.setItems(itemsList);
        float menuWidth = 90.0f;
        // Two entries give a 90 by 80 menu.
        actionPopupMenu.setSize(menuWidth, itemsList.size() * 40.0f);
        actionPopupMenu.showAsDropDown(view);
    }

    public SettingsMenuClickListener(WordToSpeechActivity activity) {
        this.activity = activity;
    }
}
