package com.example.ffmpeg_test;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.listeners.StoragePermissionCallback;
import app.recorder.MenuPopup;
import app.recorder.AudioPlayerEngine;
import app.recorder.OptionDialog;
import app.recorder.BaseDialog;
import app.tips.TipHelper;
import app.ui.player.ExtendedPlayerBinding;
import com.example.ffmpeg_test.Service.PlayerService;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.SeekBarWithText;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import per.goweii.actionbarex.ActionBarEx;

public class HomeFragment extends Fragment {

    public static final int DEFAULT_FILE_FROM;
    public OptionDialog optionDialog;
    public PlayerService.PlayerBinder playerBinder;
    public PlayerConnection playerConnection;
    public String albumName;
    public ExtendedPlayerBinding binding;
    public ConstraintLayout rootLayout;
    public String filePath;
    public String lyricPath;
    public BaseDialog playerController;
    public AudioPlayerEngine audioPlayer;
    public MediaPlayerManager player = null;
    public int duration = 0;
    public int seekStepMs = 5000;
    public int pointA = 0;
    public int pointB = 0;
    public boolean repeatEnabled = true;
    public boolean repeatRange = false;
    public float zoomScale = 1.0f;
    public int abCounter = 0;
    public int albumCounter = 0;
    public int albumPlayCount = 1;
    public int numRepeats = 3;
    public int limitCount = 10;
    public int abMode = 2;
    public PlayDataManager settings = null;
    public int listLoop = 1;
    public LinkedList<String> fileList = null;
    public int repeatState = 0;
    public byte lyricsOff = 3;
    public int seekOffsetMs = 0;
    public int currentPlayIndex = 0;
    public int countPlaySong = 0;
    public boolean expiredDlgShow = false;
    public ArrayList<String> itemList = new ArrayList<>();
    public int albumCount = 0;
    public int lastQuestionTime = 0;

    public static final class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    public final class ABButtonClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            int id=view.getId();
            String str="A";
            if(id==R.id.btn_A){
                setRepeatPoint(-1,-1);
            } else if (id == R.id.btn_B) {
                setRepeatPoint(1,-1);
                str = "B";
            }
            settings.writeLog("ab set "+str);
        }
    }

    public final class PlayControlClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            int id=view.getId();

            if(id == R.id.btn_play || id==R.id.btn_pause){
                if (filePath == null) {
                    android.support.v4.media.a_2.j(HomeFragment.this, "请先加载一个文件", 1);
                    return;
                }
                if(id==R.id.btn_pause&&player.isCompleted()){
                    // restart the finished player and jump back to point A
                    player.loopTimes = 0L;
                    try{player.mediaPlayer.start();player.playerState=3;}
                    catch (Exception ex){ex.printStackTrace();}
                    player.seekTo(pointA);
                    return;
                }
                if (player.isPlayingOrStarted()) {
                    savePlaybackState();
                } else {
                    startPlaybackDelayed(0);
                }
            } else if (id == R.id.btn_seekBack || id==R.id.btn_seekBack2) {
                if(settings.getConfigInt("last_check_seek_back",1)==1 && abMode==1){
                    updateProgress(pointA);
                    TipHelper.make(k(),binding.lengthLabel).show("后退到段开始处",2000);
                } else {
                    seekByOffset(HomeFragment.this, -seekStepMs);
                    TipHelper.make(k(),binding.lengthLabel).show("后退"+(seekStepMs/1000)+"秒",2000);
                }
                settings.writeLog("seek time back");
                updateLyric();
                updateProgressUi(HomeFragment.this);
            } else if (id == R.id.btn_seekForward || id==R.id.btn_seekForward2) {
                seekByOffset(HomeFragment.this, +seekStepMs);
                TipHelper.make(k(),binding.lengthLabel).show("快进"+(seekStepMs/1000)+"秒",2000);
                settings.writeLog("seek time forward");

                updateLyric();
                updateProgressUi(HomeFragment.this);
            }else if (id == R.id.btn_show_album) {
                MenuPopup menu = new MenuPopup(k(), null);
                ArrayList<MenuAdapter.MenuItem> items = new ArrayList<>();
                items.add(new MenuAdapter.MenuItem("详情 ["+ albumName+"]", "detail",R.mipmap.cur_version
                ));
                items.add(new MenuAdapter.MenuItem("上一首", "prev", R.mipmap.ab_left));
                items.add(new MenuAdapter.MenuItem("下一首", "next", R.mipmap.ab_right));
                items.add(new MenuAdapter.MenuItem("播放设置", "play_setting", R.mipmap.video_setting));
                items.add(new MenuAdapter.MenuItem("", "", 0));
                items.add(new MenuAdapter.MenuItem("打开文件", "open", R.mipmap.icon_open));
                menu.clickListener = new MenuPopup.OnMenuItemClickListener() {

                    @Override
                    public void onItemClick(int index) {
                        MenuAdapter.MenuItem item = menu.getItem(index);

                        String tag = "";
                        if (item != null) {

                            tag = item.tag;
                            ReportApi.trackEvent("menu","album_menu cmd: "+tag);
                        }
                        if (Objects.equals(tag, "detail")) {
                            if (fileList == null || fileList.size() <= 0) {
                                Toast.makeText(o(), "打开合集失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("AlbumName",albumName);
                                intent.setClass(o(), AlbumDetailActivity.class);
                                s0(intent);
                            }
                        } else if (Objects.equals(tag, "prev")) {
                            if(fileList!=null){
                                playPreviousAlbum(HomeFragment.this);
                            }else{
                                Toast.makeText(o(), "没有合集", Toast.LENGTH_SHORT).show();
                            }
                        } else if (Objects.equals(tag, "next")) {
                            if(fileList!=null){
                                playNext(true);
                            }else{
                                Toast.makeText(o(), "没有合集", Toast.LENGTH_SHORT).show();
                            }
                        } else if (Objects.equals(tag, "play_setting")) {
                            BaseDialog ts2 = new BaseDialog(k(),R.layout.album_play_setting_dialog, 300, 240, false);

                            SeekBarWithText seekBar=(SeekBarWithText)ts2.findViewById(R.id.seekBarAlbumRepeatCnt);
                            TextView tvRepeatNum = ts2.findViewById(R.id.tv_repeat_num);
                            TextView tvRepeatVal = ts2.findViewById(R.id.tv_repeat_val);
                            ActionBarEx m_ab = rootLayout.findViewById(R.id.main_abc);
                            TextView playCycleInfo = (TextView) m_ab.b(R.id.playCycleInfo);
                            int albumCnt=settings.getConfigInt("album_repeat_cnt",1);
                            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    int albumCnt=seekBar.getProgress();
                                    tvRepeatVal.setText(albumCnt+"");
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                    int albumCnt=seekBar.getProgress();
                                    tvRepeatVal.setText(albumCnt+"");
                                    settings.setConfig("album_repeat_cnt",seekBar.getProgress()+"");
                                    playCycleInfo.setText(String.format("顺序播放[%d]",
                                        albumCnt));
                                }
                            });
                            Switch swAlbumMode = ts2.findViewById(R.id.switchPlayMode);
                            Switch swOrderIgnoreMark = ts2.findViewById(R.id.switchOrderIgnoreMark);
                            swAlbumMode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(swAlbumMode.isChecked()){
                                        swAlbumMode.setText("单曲循环");
                                        tvRepeatVal.setVisibility(View.GONE);
                                        tvRepeatNum.setVisibility(View.GONE);
                                        seekBar.setVisibility(View.GONE);
                                        swOrderIgnoreMark.setVisibility(View.GONE);
                                        repeatState =0;
                                        settings.setPlayInfoPref("last_play_album_mode", "0");
                                        playCycleInfo.setText("单曲循环");
                                    }else{
                                        swAlbumMode.setText("顺序播放");
                                        tvRepeatVal.setVisibility(View.VISIBLE);
                                        tvRepeatNum.setVisibility(View.VISIBLE);
                                        seekBar.setVisibility(View.VISIBLE);
                                        swOrderIgnoreMark.setVisibility(View.VISIBLE);
                                        repeatState =1;
                                        settings.setPlayInfoPref("last_play_album_mode", "1");
                                        seekBar.setProgress(albumCnt);
                                        tvRepeatVal.setText(albumCnt+"");
                                        playCycleInfo.setText(String.format("顺序播放[%d]",
                                                albumCnt));
                                    }
                                }
                            });

                            if(settings.getIntPref("last_album_order_ign_mark",0)==1)
                                swOrderIgnoreMark.setChecked(true);
                            else
                                swOrderIgnoreMark.setChecked(false);

                            swOrderIgnoreMark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    settings.setPlayInfoPref("last_album_order_ign_mark", b ? "1" : "0");
                                }
                            });
                            if(repeatState ==0){
                                tvRepeatNum.setVisibility(View.GONE);
                                tvRepeatVal.setVisibility(View.GONE);
                                seekBar.setVisibility(View.GONE);
                                swOrderIgnoreMark.setVisibility(View.GONE);
                                swAlbumMode.setChecked(true);
                                swAlbumMode.setText("单曲循环");
                            }
                            if(repeatState ==1){
                                seekBar.setProgress(albumCnt);
                                tvRepeatVal.setText(albumCnt+"");
                                swAlbumMode.setChecked(false);
                                swAlbumMode.setText("顺序播放");
                            }
                            ts2.bindButton(R.id.btn_dlg_quit, new BaseDialog.ButtonCallback() {
                                @Override
                                public void onPress() {
                                    ts2.dismissedByUser = true;
                                }

                                @Override
                                public void onLongPress() {

                                }
                            });
                            ts2.show();
                        } else if (Objects.equals(tag, "open")) {
                            try {
                                FileUtils.requestStoragePermission(k(),new StoragePermissionCallback(HomeFragment.this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        menu.dismiss();
                    }

                    @Override
                    public void onItemSelect(int position) {
                        menu.dismiss();
                    }
                };
                menu.setItems(items);
                int itemHeight=40;
                menu.setSize(160, itemHeight*items.size());
                menu.showAsDropDown(view);
                return;
            }
        }
    }

    public final class QuestionClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if(id==R.id.textRepeatInfo){
                updateProgressUi(HomeFragment.this);
            }

            if(id==R.id.btn_question) {
                ReportApi.trackEvent("question_dlg","");
                if(playerController==null) {

                    playerController = new BaseDialog((Activity) o(),
                        R.layout.question_tip, 320, 280, false);
                    {
                        playerController.bindButton(R.id.toast_ok, new BaseDialog.ButtonCallback(){
                            @Override
                            public void onPress() {
                                playerController.dismissedByUser=true;
                            }

                            @Override
                            public void onLongPress() {

                            }
                        });
                        playerController.bindButton(R.id.toast_quit, new BaseDialog.ButtonCallback(){
                            @Override
                            public void onPress() {
                                playerController.dismissedByUser=true;
                            }

                            @Override
                            public void onLongPress() {

                            }
                        });

                        playerController.bindButton(R.id.toast_feedback, new BaseDialog.ButtonCallback() {
                            @Override
                            public void onPress() {
                                Intent intent = new Intent();
                                intent.setClass(k(), FeedbackActivity.class);
                                k().startActivity(intent);
                                playerController.dismissedByUser = true;
                            }

                            @Override
                            public void onLongPress() {

                            }
                        });
                    }
                }
                int now=(int)(System.currentTimeMillis()/1000);
                playerController.show();
                // ask the server for a new tip at most once a minute
                if(now-lastQuestionTime<60)return;

                ((TextView)playerController.findViewById(R.id.ToastContentSub)).setText(z().getString(R.string.question_tip));

                JSONObject jsonRequest=new JSONObject();
                try {
                    jsonRequest.put("uid",FileUtils.getDeviceId());

                    String lastUserName=PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
                    if(lastUserName.length()>0) jsonRequest.put("userName",lastUserName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RemoteRequest.sendDirect("http://203.0.113.10:10210/getQuestionTip",jsonRequest.toString(), new RemoteRequest.RequestCallback() {
                    @Override
                    public void onResult(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            String resultCode=jsonObject.getString("code");
                            TextView tvContent=playerController.findViewById(R.id.ToastContent);
                            if(resultCode.equals("0")) {
                                if (jsonObject.has("text")) {
                                    tvContent.setText(jsonObject.getString("text"));
                                } else if(jsonObject.has("name")) {
                                    tvContent.setText(jsonObject.getString("name"));
                                }
                            }else{
                                tvContent.setText("服务异常");
                            }
                        }catch (JSONException ex){
                            ex.printStackTrace();
                        }
                        lastQuestionTime =now;
                    }

                    @Override
                    public void onErrorResult(int i) {
                    }
                });
            }
        }
    }

    public final class ZoomButtonClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_zoom_in) {
                zoomScale=zoomScale+0.2f;
                if(zoomScale>3f){
                    zoomScale = 3f;
                    return;
                }
            } else if (viewId == R.id.btn_zoom_out) {
                zoomScale=zoomScale-0.2f;
                if(zoomScale<0.2f){
                    zoomScale = 0.2f;
                    return;
                }
            }

            binding.waveView.setPxTime((long) (binding.waveView.getBasePxTime() * zoomScale));
            binding.waveView.postInvalidate();
        }
    }

    public final class SettingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id=view.getId();
            if(id==R.id.btn_setting_wave){
                if(audioPlayer==null) {
                    audioPlayer = new AudioPlayerEngine(k());
                    ZoomButtonClickListener ibConfig=new ZoomButtonClickListener();
                    View dialog=audioPlayer.contentView;
                    dialog.findViewById(R.id.btn_zoom_in).setOnClickListener(ibConfig);
                    dialog.findViewById(R.id.btn_zoom_out).setOnClickListener(ibConfig);
                    audioPlayer.bindWaveButtons(new AudioPlayerEngine.WaveSelectListener() {
                        @Override
                        public void onWaveSelected(int index) {
                            binding.waveView.setWaveVisible(index==0);
                        }
                    });
                }
                audioPlayer.setSize(-1,(float)320);
                audioPlayer.showPopup();
            }else if(id==R.id.btn_lyric_expand){
                Intent intent = new Intent();
                intent.setClass(o(), LyricModeActivity.class);

                intent.putExtra("file_path", filePath);
                intent.putExtra("extra_play_segment_index", abCounter);
                intent.putExtra("extra_play_segment_a_time",repeatRange? pointA : player.getRealTime());
                intent.putExtra("play_state", player.isPlayingOrStarted() ? 1 : 2);
                intent.putExtra("lyric_line_state", lyricsOff);
                s0(intent);
            }
        }
    }

    public final class AbSeekClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            if(checkVipFeature()){
                return;
            }

            int id = view.getId();
            settings.writeLog("ab just");
            if(id==R.id.btn_blink_play) {
                    applySeekWindow(HomeFragment.this);
                    binding.waveView.postInvalidate();
                    return;
            }
            if(!repeatEnabled)return;
            int mStep=settings.getConfigInt("ab_step",0);
            if(mStep<=0)mStep=200;
            if (id == R.id.btn_ALeft) {
                if(pointA-mStep<0) return;
                setRepeatPoint(-1, pointA - mStep);
            } else if (id == R.id.btn_ARight) {
                if(pointA+mStep>pointB)return;
                setRepeatPoint(-1, pointA + mStep);
            } else if (id == R.id.btn_BLeft) {
                if(pointB-mStep<pointA) return;
                setRepeatPoint(1, pointB - mStep);
            } else if (id == R.id.btn_BRight) {
                if(pointB+mStep>duration)return;
                setRepeatPoint(1, pointB + mStep);
            }
            binding.waveView.postInvalidate();
        }
    }


}
