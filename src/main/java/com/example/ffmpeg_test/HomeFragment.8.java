package com.example.ffmpeg_test;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.example.ffmpeg_test.Service.RepeatService;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;
import app.ui.player.ExtendedPlayerBinding;
import app.recorder.BaseDialog;
import app.recorder.RecordDialog;
import app.recorder.WaveSettingPopup;
import app.player.MessageBar;
import permission.PermissionCallback;
import permission.PermissionChecker;
import permission.PermissionRequest;
import permission.PermissionUtils;
import app.shape.StringTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HomeFragment extends Fragment {

    // 常量
    public static final int DEFAULT_FILE_FROM;

    // 回调接口
    public interface HomeCallback {
    }

    public RepeatService.ServiceBinder repeatServiceBinder;

    // Broadcast receivers
    public PlayStateReceiver playStateReceiver;
    public PlayControlReceiver playControlReceiver;
    public FileHotUpdateReceiver fileUpdateReceiver;

    public ExtendedPlayerBinding binding;
    public WaveSettingPopup audioPlayer;
    public HomeController homeController;

    // 播放控制相关
    public MediaPlayerManager player = null;
    public int duration = 0;

    public int seekStepMs = 5000;
    public boolean abLooping = false;

    // AB重复相关
    public int repeatStart = 0;
    public int repeatEnd = 0;

    public boolean albumMode2=false;
    public int abIndex=0;

    public int albumIndex2=0;

    public int currentRepeatCount = 1;

    // 配置参数
    public int repeatCount = 3;
    public int repeatTarget = 3;
    public int jumpSeconds = 10;
    public int repeatMode = 2;
    public String filePath;

    // 数据管理
    public PlayDataManager settings = null;
    public int playMode = 1;

    // 文件和合集相关
    public LinkedList<String> albumFiles = null;
    public int albumIndex = 0;
    public int lastPosition = 0;

    // 已标记的片段
    public LinkedList<PlayDataManager.MarkSegment> segments;

    // 合集详情播放相关
    public boolean albumMode = false;
    public int albumRepeatIndex = 0;
    public ArrayList<String> pathList = new ArrayList<>();
    public int markCount = 0;

    // 当前段索引
    public int currentPartIndex = -1;

    // 是否只复读一次（1 表示是）
    public int cursorPos = 0;

    // UI组件

    public TextView infoView;

    public String albumName;

    // 主线程 Handler
    public static final class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    }

    public final class PanelClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            int id = v.getId();
            if (id == R.id.switch_hide_ab_panel) {
                if (binding.muteSwitch.isChecked()) {
                    binding.topPanel.setVisibility(View.GONE);
                    binding.bottomPanel.setVisibility(View.GONE);
                    binding.controlRow.setVisibility(View.GONE);
                } else if (isSeekPanelMode()) {
                    binding.controlRow.setVisibility(View.VISIBLE);
                    binding.topPanel.setVisibility(View.INVISIBLE);
                    binding.bottomPanel.setVisibility(View.INVISIBLE);
                } else {
                    binding.topPanel.setVisibility(View.VISIBLE);
                    binding.bottomPanel.setVisibility(View.VISIBLE);
                    binding.controlRow.setVisibility(View.INVISIBLE);
                }
            } else if (id == R.id.switch_repeat_once) {
                boolean on = binding.normalizeSwitch.isChecked();
                settings.setPlayInfoPref("last_only_repeat_once", on ? "1" : "0");
                cursorPos = on ? 1 : 0;
            }
        }
    }

    public final class RecordClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            ReportApi.trackEvent("click_record", "");
            // 尚未完成隐私初始化时不处理
            int rec=PlayDataManager.getInstance().getIntPref("last_init_privacy",-1);
            if(rec==-1){
                return;
            }
            if (!PermissionChecker.isGranted(getActivity(), PermissionUtils.asList(new String[]{"android.permission.RECORD_AUDIO"}))) {
                Toast.makeText(getActivity(), "录音需要您的录音权限", Toast.LENGTH_LONG).show();
                BaseDialog sheet = new BaseDialog(getActivity(), R.layout.vip_tip_toast, 300, 180, true);
                TextView title = (TextView) sheet.findViewById(R.id.ToastContent);
                if (title != null) title.setText("提示");
                TextView msg = (TextView) sheet.findViewById(R.id.ToastContentSub);
                if (msg != null) msg.setText("录音需要您的录音权限");
                TextView ok = (TextView) sheet.findViewById(R.id.toast_ok);
                if(ok!=null) ok.setText("提升权限");
                sheet.bindButton(R.id.toast_ok, new BaseDialog.ButtonCallback() {
                    @Override public void onPress() {
                        PermissionRequest request = new PermissionRequest(getActivity());
                        request.addPermission("android.permission.RECORD_AUDIO");
                        request.request(new PermissionCallback() {
                            @Override public void onDenied(List<String> denied, boolean doNotAsk) {
                                if (doNotAsk) {
                                    android.support.v4.media.a_2.j(HomeFragment.this, "被永久拒绝授权，请手动授予录音权限", Toast.LENGTH_SHORT);
                                    PermissionRequest.openSettings(getContext(), denied);
                                } else {
                                    android.support.v4.media.a_2.j(HomeFragment.this, "获取录音权限失败", Toast.LENGTH_SHORT);
                                }
                            }
                            @Override public void onGranted(boolean triggerModifyPwd) {
                                new RecordDialog(getActivity(), repeatEnd - repeatStart).show();
                            }
                        });
                        sheet.dismissedByUser = true;
                    }
                    @Override public void onLongPress() {}
                });
                sheet.bindButton(R.id.toast_quit, new ToastConfirmListenerA(sheet));
                sheet.show();
            } else {
                new RecordDialog(getActivity(), repeatEnd - repeatStart).show();
            }
        }
    }

    public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(seekBar.getId()== R.id.seekBar){
                if(fromUser) {
                    binding.targetText.setText(FileUtils.formatTime(progress, 1));
                    binding.waveView.setCurrentTime(progress);
                }
             }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            int progress=seekBar.getProgress();
            if(seekBar.getId()== R.id.seekBar) {
                player.seekByDrag(progress);
            }
            // 如果在片段模式，拖动后可能跳片段，更新片段索引
            if (repeatMode == 1) {
                int newIndex = binding.waveView.findSegmentAt(progress);
                if(newIndex!=abIndex){
                    int deta=newIndex-abIndex;
                    seekBySegment(deta,deta);
                }
            }
        }
    }

    // 文件信息，长按，切换文件名和路径
    public final class InfoLongClickListener implements View.OnLongClickListener{

            @Override
            public final boolean onLongClick(View v) {

                if(v.getId()== R.id.textInfo){
                        if(filePath!=null&&filePath.length()>0){
                            if(infoView.getText().equals(new File(filePath).getName())){
                                infoView.setText(filePath);
                            }
                            else{
                                infoView.setText(new File(filePath).getName());
                            }
                        }
                        return true;
                }
                else if(v.getId()== R.id.playInfo){//播放信息：当前播放文件/所有文件（所有播放）
                    
                    String tx=binding.pickerStatusText.getText().toString();
                    String[] strtable=StringTable.texts;
                    if(tx.startsWith(strtable[6])){//满足当前播放文件的条件
                        HashMap<String,PlayDataManager.PlayTimeStat> info=settings.loadPlayInfo();
                        if(info==null) return true;
                        Iterator<String> iterator=info.keySet().iterator();
                        String key;
                        long totalTime=0;
                        long todayTime=0;
                        while (iterator.hasNext()){
                            key=iterator.next();
                            if(key==null) continue;
                            PlayDataManager.PlayTimeStat playTimeStat= settings.getPlayStat(key);
                            todayTime+=(long)playTimeStat.today;
                            totalTime+=(long)playTimeStat.total;
                        }
                        binding.pickerStatusText.setText(strtable[8]+FileUtils.formatTime(todayTime*1000, 0)+strtable[9]+FileUtils.formatTime(totalTime*1000,0));
                    }
                    else {
                        PlayDataManager.PlayTimeStat playTimeStat= settings.getPlayStat(filePath);
                        long todayTime=(long)playTimeStat.today;
                        long totalTime=(long)playTimeStat.total;
                        binding.pickerStatusText.setText(strtable[6]+FileUtils.formatTime(todayTime*1000, 0)+strtable[7]+FileUtils.formatTime(totalTime*1000,0));
                    }
                    return true;

                }
                else if(v.getId()==R.id.textRepeatInfo){

                    repeatTarget=(repeatTarget>=9999)?repeatCount:9999;

                }
                

                return false;
            }
        }
    
    public final class ControlLongClickListener implements View.OnLongClickListener {


        @Override
        public final boolean onLongClick(View v) {
            if (v.getId()!= R.id.btn_reset_ab) {
                int defaultFileFrom = HomeFragment.DEFAULT_FILE_FROM;
                if (checkVipFeature()) return true;
            }
            if (v.getId()==R.id.btn_ALeft ||
                    v.getId()==R.id.btn_ARight ||
                    v.getId()==R.id.btn_BLeft ||
                    v.getId()==R.id.btn_BRight 
                    ) {
                if (v.getId()==R.id.btn_ALeft) {
                    setRepeatPoint(-1, repeatStart - 8000);//左移A
                } else if (v.getId()==R.id.btn_ARight) {
                    if (repeatStart + 8000 <= repeatEnd) {
                        setRepeatPoint(-1, repeatStart + 8000);
                    } else {
                        android.support.v4.media.a_2.j(HomeFragment.this, "没法移动了", Toast.LENGTH_SHORT);
                        return true;
                    }
                } else if (v.getId()==R.id.btn_BLeft) {
                    if (repeatEnd - 8000 >= repeatStart) {
                        setRepeatPoint(1, repeatEnd - 8000);
                    } else {
                        android.support.v4.media.a_2.j(HomeFragment.this, "没法移动了", Toast.LENGTH_SHORT);
                        return true;
                    }
                } else if (v.getId()==R.id.btn_BRight) {
                        setRepeatPoint(1, repeatEnd + 8000);
                }
                settings.writeLog("ab  long just");
            }
            else if (v.getId()==R.id.btn_blink_play) {
                HomeFragment.cancelAbRepeat(HomeFragment.this);
            } else if ((v.getId()==R.id.btn_prev_seg) ) {
                if (albumMode2) return true;
                seekBySegment(-1, -binding.waveView.getABSize()/4);
            } else if ((v.getId()==R.id.btn_next_seg) ) {
                if (albumMode2) return true;
                seekBySegment(1,  binding.waveView.getABSize()/4);
            } else if ((v.getId()==R.id.btn_mark_seg) ) {//移除片段标记
                if(albumMode2) {

                    if (albumIndex2 < segments.size() && albumIndex2>=0) {
                        int startTime = segments.get(albumIndex2).start;
                        int endTime = segments.get(albumIndex2).end;
                        int result = settings.removeMarkSegment(filePath, startTime, endTime);
                        if (result==0) {

                            Toast.makeText(getContext(), StringTable.texts[34], Toast.LENGTH_SHORT).show();
                            segments = settings.loadMarkSegments(filePath);//重新加载
                            if(segments.size()==0){
                                albumMode2 = false;
                                updateCollectButton(0, -1);
                                setupPlayModeTabs();
                            }
                            else{
                                currentRepeatCount=1;
                                if (albumIndex2 >= segments.size()) albumIndex2=segments.size()-1;

                                int startPos=restoreAbRange();
                                player.seekTo(startPos);
                            }

                        }
                        else if (result==-1) Toast.makeText(getContext(), StringTable.texts[36], Toast.LENGTH_SHORT).show();
                    }
                    else{                        Toast.makeText(getContext(), StringTable.texts[35], Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    WaveView.ABPair selectedSegment = binding.waveView.getSegment(abIndex);
                    if(selectedSegment!=null) {
                        int result = settings.removeMarkSegment(filePath, selectedSegment.startTime, selectedSegment.endTime);
                        if (result == 0) {
                            segments = settings.loadMarkSegments(filePath);//重新加载
                            updateCollectButton((selectedSegment.startTime+selectedSegment.endTime)/2, -1);
                            Toast.makeText(getContext(), StringTable.texts[34], Toast.LENGTH_SHORT).show();
                        } else if (result == -1) Toast.makeText(getContext(), StringTable.texts[36], Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(getContext(), StringTable.texts[35], Toast.LENGTH_SHORT).show();
                    }
                }
            }else if ((v.getId()==R.id.btn_seg_ALeft) ) {
                HomeFragment.trySetSegmentRange(HomeFragment.this, -1, 1000);//移动片段的A边界
            } else if ((v.getId()==R.id.btn_seg_ARight) ) {
                HomeFragment.trySetSegmentRange(HomeFragment.this, 1, 1000);
            } else if ((v.getId()==R.id.btn_seg_BLeft) ) {
                HomeFragment.trySetSegmentRange(HomeFragment.this, -2, 1000);
            } else if ((v.getId()==R.id.btn_seg_BRight) ) {
                HomeFragment.trySetSegmentRange(HomeFragment.this, 2, 1000);
            } else if ((v.getId()==R.id.btn_segMore) ) {
                HomeFragment.trySetSegmentRange(HomeFragment.this, -1, 0);
                HomeFragment.trySetSegmentRange(HomeFragment.this, 2, 0);
            } else if ((v.getId()==R.id.btn_seekBack) || (v.getId()==R.id.btn_seekBack2)) {
                HomeFragment.seekByOffset(HomeFragment.this, -duration/10);
                MessageBar.make(getActivity(), binding.lengthLabel).show("后退"+duration/10/1000+"秒", 2000);
            } else if ((v.getId()==R.id.btn_seekForward) || (v.getId()==R.id.btn_seekForward2)) {
                HomeFragment.seekByOffset(HomeFragment.this, duration/10);
                MessageBar.make(getActivity(), binding.lengthLabel).show("快进"+duration/10/1000+"秒", 2000);

            } else if ((v.getId()==R.id.btn_removeDot) ) {
                HomeFragment.jumpToNextSegment(HomeFragment.this);
                settings.writeLog("seg remove");
            } else if ((v.getId()==R.id.btn_mergeDot) ) {
                HomeFragment.removeSegment(HomeFragment.this);
                settings.writeLog("seg merge");
            } else if ((v.getId()==R.id.btn_show_album) ) {
                if(albumFiles!=null&&albumFiles.size()>0) {
                    Intent intent = new Intent();
                    intent.putExtra("AlbumName", albumName);
                    intent.setClass(getContext(), AlbumDetailActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(getContext(),"打开合集失败",Toast.LENGTH_SHORT).show();
                }

            } else if ((v.getId()==R.id.btn_part_more) ) {
                String audioPath=filePath;
                PlayDataManager.PlayPartSegment part = settings.getNextPlayPart(audioPath,repeatStart, repeatEnd, 1);
                if (part != null) {
                    setRepeatPoint(-1, part.start);
                    setRepeatPoint(1, part.end);
                    player.seekTo(repeatStart);
                    Toast.makeText(getContext(), "跳转到下一段", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(getActivity(), "没有段", Toast.LENGTH_SHORT).show();
                }
            } else if ((v.getId()==R.id.btn_reset_ab) ) {//重置AB
                int defaultFileFrom = HomeFragment.DEFAULT_FILE_FROM;
                setRepeatPoint(0, -1);//删除两个点
                Toast.makeText(getContext(), "重置成功", Toast.LENGTH_SHORT).show();
            } else if ((v.getId()==R.id.btn_left_shift) ) {
                if (repeatStart <= 0) return true;
                int durRep = repeatEnd - repeatStart;
                // 区间已占总时长八成以上时不再平移
                if (durRep*1.0F/(duration+1)>0.8){
                    android.support.v4.media.a_2.j(HomeFragment.this,"没必要移动了",Toast.LENGTH_SHORT);
                    return true;
                }
                repeatEnd = repeatStart;
                repeatStart = repeatStart - durRep;
                if (repeatStart < 0) repeatStart = 0;
                setRepeatPoint(-1, repeatStart);
                setRepeatPoint(1, repeatEnd);
                Toast.makeText(getContext(), "左移成功", Toast.LENGTH_SHORT).show();

            } else if ((v.getId()==R.id.btn_right_shift) ) {// 把上一段平移到下一段
                if (repeatEnd >= duration) return true;
                int durRep = repeatEnd - repeatStart;
                if (durRep*1.0F/(duration+1)>0.8){
                    android.support.v4.media.a_2.j(HomeFragment.this,"没必要移动了",Toast.LENGTH_SHORT);
                    return true;
                }
                repeatStart = repeatEnd;
                repeatEnd = repeatEnd + durRep;
                if (repeatEnd > duration) repeatEnd = duration;
                setRepeatPoint(-1, repeatStart);
                setRepeatPoint(1, repeatEnd);
                player.seekTo(repeatStart);
                Toast.makeText(getContext(), "右移成功", Toast.LENGTH_SHORT).show();
            }

            binding.waveView.postInvalidate();
            return true;
        }




    }

}
