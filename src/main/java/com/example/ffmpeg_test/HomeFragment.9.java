package com.example.ffmpeg_test;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.player.ExtendedPlayerBinding;
import com.example.ffmpeg_test.Service.RepeatService;
import com.example.ffmpeg_test.Util.PartListAdapter;
import com.example.ffmpeg_test.Util.PlayDataManager;
import java.util.ArrayList;
import app.recorder.BaseDialog;
import app.recorder.MenuPopup;
import ui.OptionPopup;
import app.recorder.WaveSettingPopup;

public class HomeFragment extends Fragment  {
    public ExtendedPlayerBinding binding;
    public MediaPlayerManager player = null;
    public String filePath;
    public int repeatStart = 0;
    public int repeatEnd = 0;
    public boolean isSegmentMode = false;
    public float zoomScale = 1.0f;

    public WaveSettingPopup audioPlayer;
    public OptionPopup optionPopup;
    public RepeatService.ServiceBinder serviceBinder;
    public PlayerConnection.Listener playerListener;
    public PlayReceiver playReceiver;
    public CommandReceiver commandReceiver;


    public int currentRepeatCount = 1;
    public int repeatCount = 3;
    public int abStep = 1;
    public int stepMode = 1;
    public static final int DEFAULT_FILE_FROM;
    public PlayDataManager settings = null;
    public int playMode = 1;

    public int albumRepeatIndex = 0;
    public ArrayList<String> recentFiles = new ArrayList<String>();
    public int albumCount = 0;

    public ArrayList<String> fileNames = new ArrayList<String>();
    public int playState = 0;


    public static final class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            int what = msg.what;
        }

    }
    public final class SegmentButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (id == R.id.btn_prev_seg || id == R.id.btn_next_seg) {
                int step = abStep;
                if (stepMode == 0) {
                    step = 1;
                }
                int dir = id == R.id.btn_prev_seg ? -1 : 1;
                seekBySegment(dir, dir * step);
                settings.writeLog("seg_prev_next "  + dir);
                updateLyric();
                updateProgressUi(HomeFragment.this);
                int animRes = id == R.id.btn_prev_seg?R.anim.rotate_anim_once2 :R.anim.rotate_anim_once;
                Animation animation = android.view.animation.AnimationUtils.loadAnimation(o(), animRes);

                if (animation != null) {
                    ImageView image = view.findViewById(R.id.imgTextBt);
                    image.startAnimation(animation);
                }
            } else if (isPlayModeVip()) {
                return;
            } else if (id == R.id.btn_seg_ALeft) {
                trySetSegmentRange(HomeFragment.this, -1 , 0);
                settings.writeLog("move_dot a_left");
            } else if (id == R.id.btn_seg_ARight) {
                trySetSegmentRange(HomeFragment.this, 1 , 0);
                settings.writeLog("move_dot a_right");
            }else if (id == R.id.btn_seg_BLeft) {
                trySetSegmentRange(HomeFragment.this, -2, 0);
                settings.writeLog("move_dot b_left");
            }else if (id == R.id.btn_seg_BRight) {
                trySetSegmentRange(HomeFragment.this, 2, 0);
                settings.writeLog("move_dot b_right");
            }else if (id == R.id.btn_insertDot) {
                splitSegment(HomeFragment.this);
                settings.writeLog("seg cut");
            }else if (id == R.id.btn_mergeDot || id == R.id.btn_removeDot) {
                // merge and remove have no action here
            }else if (id == R.id.btn_addDot) {
                deleteCurrentSegment(HomeFragment.this);
                settings.writeLog("seg add");
            }else if (id == R.id.btn_mark_seg) {
                loadLyricForSegment(HomeFragment.this);
                settings.writeLog("seg mark");
            }

            binding.waveView.postInvalidate();
        }

    }
    public final class ZoomButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_zoom_in) {
                zoomScale += 0.2f;
                if (zoomScale > 3.0f) {
                    zoomScale = 3.0f;
                    return ;
                }
            }
            else if (id == R.id.btn_zoom_out) {
                zoomScale -= 0.2f;
                if (zoomScale < 0.2) {
                    zoomScale = 0.2f;
                    return ;
                }
            }
            binding.waveView.setPxTime((long)(binding.waveView.getBasePxTime() * zoomScale));
            binding.waveView.postInvalidate();
        }

    }
    public final class PartMenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_part_more) {
                final MenuPopup menu = new MenuPopup(k(), null);
                ArrayList<MenuAdapter.MenuItem> list = new ArrayList<>();
                list.add(new MenuAdapter.MenuItem("保存该段", "save", R.mipmap.icon_save));
                list.add(new MenuAdapter.MenuItem("上一段", "prev", R.mipmap.ab_left));
                list.add(new MenuAdapter.MenuItem("下一段", "next", R.mipmap.ab_right));
                list.add(new MenuAdapter.MenuItem("段列表", "detail", R.mipmap.icon_list));
                menu.popupListener = new MenuPopup.MenuPopupListener() {
                    @Override
                    public void onItemClick(int i2) {
                        MenuAdapter.MenuItem item = menu.getItem(i2);
                        if (item != null) {
                            com.example.ffmpeg_test.Util.ReportApi.trackEvent("menu", "part_play_menu" + " cmd: " + item.tag);
                        }
                        if (isPlayModeVip()) {
                            return ;
                        }

                        if (i2 == 0) {
                            boolean result = settings.addPlayPart(HomeFragment.this.filePath, HomeFragment.this.repeatStart, HomeFragment.this.repeatEnd);
                            Toast toast = Toast.makeText(o(), result ? "加入成功" : "可能重复,加入失败", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (i2 == 1 || i2 == 2) {
                            int flag = i2 == 2 ? 1 : -1;
                            PlayDataManager.PlayPartSegment seg = settings.getNextPlayPart(HomeFragment.this.filePath, HomeFragment.this.repeatStart, HomeFragment.this.repeatEnd, flag);
                            if (seg != null) {
                                setRepeatPoint(-1, seg.start);
                                setRepeatPoint(1, seg.end);
                                player.seekTo(repeatStart);
                            } else {
                                Toast toast = Toast.makeText(o(), "没有段", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else if (i2 == 3) {
                            final BaseDialog dialog = new BaseDialog(k(), R.layout.part_seg_dlg, 320, 350, false);
                            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_part_list);
                            final com.example.ffmpeg_test.Util.PartListAdapter partAdapter = new com.example.ffmpeg_test.Util.PartListAdapter(o(), filePath, 1);

                            o();
                            recyclerView.setLayoutManager(new LinearLayoutManager(1));
                            recyclerView.setAdapter(partAdapter);

                            partAdapter.actionListener = new com.example.ffmpeg_test.Util.PartListAdapter.PartActionListener() {
                                @Override
                                public void onSeek(int i2) {
                                    setRepeatPoint(-1, partAdapter.getItem(i2).startTime);
                                    setRepeatPoint(1, partAdapter.getItem(i2).endTime);
                                    player.seekTo(repeatStart);
                                    partAdapter.setPlayingItem(i2);
                                    partAdapter.e(i2);
                                }

                                @Override
                                public void onLongPress() {

                                }

                                @Override
                                public void onMoreClick(View view, final int i2) {
                                    final MenuPopup menu = new MenuPopup(HomeFragment.this.k(), null);
                                    ArrayList<MenuAdapter.MenuItem> list = new ArrayList<>();
                                    list.add(new MenuAdapter.MenuItem("标注", "mark", R.mipmap.icon_edit));
                                    list.add(new MenuAdapter.MenuItem("删除", "remove", R.mipmap.icon_del));
                                    menu.setItems(list);
                                    menu.setSize(80, list.size() * 40);
                                    menu.popupListener = new MenuPopup.MenuPopupListener() {
                                        @Override
                                        public void onItemClick(int i) {
                                            MenuAdapter.MenuItem item = menu.getItem(i);

                                            String tag = item != null ? item.tag : "";
                                            if (tag == "mark") {
                                                partAdapter.startEditing(i2);
                                            } else if (tag == "remove") {
                                                PartListAdapter.PartItem itemData = partAdapter.getItem(i2);
                                                if (itemData != null) {
                                                    PlayDataManager.PlayPartSegment seg = settings.removePlayPart(filePath, itemData.startTime, itemData.endTime);
                                                    if (seg != null) {
                                                        if (itemData.state == 1 && seg.start + seg.end > 0) {
                                                            setRepeatPoint(-1, seg.start);
                                                            setRepeatPoint(1, seg.end);
                                                            player.seekTo(repeatStart);
                                                        }
                                                        partAdapter.removeItem(i2);
                                                    }
                                                    Toast toast = Toast.makeText(o(), seg != null ? "移除成功" : "移除失败", Toast.LENGTH_SHORT);
                                                    toast.show();
                                                }
                                            } else {
                                                return;
                                            }
                                            menu.dismiss();
                                        }

                                        @Override
                                        public void onItemSelect(int i) {}
                                    };
                                    int height = list.size() * 40 ;
                                    if (list.size() > 15) {
                                        height = 15 * 40;
                                    }
                                    height += 10;
                                    menu.setSize(80, height);
                                    if (i2 >= 4) {
                                        menu.showAtLocation(view, Gravity.CENTER, 0, 0);
                                    } else {
                                        menu.showAsDropDown(view);
                                    }
                                }

                            };

                            final ArrayList<PlayDataManager.PlayPartSegment> parts = settings.getPlayParts(HomeFragment.this.filePath);
                            if (parts != null && parts.size() > 0) {
                                int selItem = -1;
                                settings.ensureLoaded();
                                PlayDataManager.PlayPartInfo info = settings.partInfoMap.get(HomeFragment.this.filePath);
                                if (info != null) {
                                    selItem = info.indexOfSegment(repeatStart, repeatEnd);
                                }
                                for (int i = 0; i < parts.size(); i++) {
                                    int state = i == selItem ? 1 : 0;
                                    int start = parts.get(i).start;
                                    int end = parts.get(i).end;
                                    String mark = parts.get(i).mark;
                                    partAdapter.addItem(new PartListAdapter.PartItem(i, start, end, state, mark));
                                }
                                if (selItem >= 0) {
                                    recyclerView.k0(selItem);
                                }
                            }
                            partAdapter.d();
                            dialog.show();

                        }
                        menu.dismiss();
                    }

                    @Override
                    public void onItemSelect(int i2) {
                    }
                };
                menu.setItems(list);
                menu.setSize(180, list.size() * 40);
                menu.showAsDropDown(view);
            }
        }

    }
}
