package com.example.ffmpeg_test;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.recorder.BaseDialog;
import app.recorder.MenuPopup;
import app.recorder.SegmentMenu;
import app.shape.StringTable;
import app.ui.player.ExtendedPlayerBinding;
import com.example.ffmpeg_test.Service.RepeatService;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PartListAdapter;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.json.JSONObject;

public class HomeFragment extends Fragment
{
    public static final int revision = 0;
    public SegmentMenu adapter;
    public RepeatService.ServiceBinder repeatBinder;
    public ExtendedPlayerBinding binding;
    public String filePath;
    public String lyricPath;
    public boolean autoPlay = true;
    public MediaPlayerManager player = null;
    public int duration = 0;
    public int repeatStart = 0;
    public int repeatEnd = 0;
    public boolean isSegmentMode = false;
    public int abIndex = 0;
    public int repeatCount = 3;
    public PlayDataManager settings = null;
    public int playMode = 1;
    public int lyricOffsetMs = 0;
    public int albumRepeatIndex = 0;
    public ArrayList<String> recentFiles = new ArrayList<>();
    public boolean stateFlag = false;
    public int stateValue = 0;
    public int cursorPos = 0;
    public int abLowerBound = 0;
    public int abUpperBound = 0;

    public static final class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    }

    public final class MoreMenuClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (adapter == null) {
                adapter = new SegmentMenu(k(),
                        new SegmentMenu.SegmentMenuListener() {
                            @Override
                            public final void onAction(SegmentMenu.SegmentAction action) {
                                ReportApi.trackEvent("menu", "more_seg_menu pos: " + action);
                                int revision = HomeFragment.revision;
                                if (checkVipFeature()) return;
                                if (action == SegmentMenu.SegmentAction.Expand) {
                                    trySetSegmentRange(HomeFragment.this, -1, 0);
                                    trySetSegmentRange(HomeFragment.this, 2, 0);
                                } else if (action == SegmentMenu.SegmentAction.CancelRemove) {
                                    boolean flag = true;
                                    WaveView waveView = binding.waveView;
                                    WaveView.RemovedSegment removed = waveView.lastRemoved;
                                    if (removed == null) {
                                        flag = false;
                                    } else {
                                        try {
                                            // put the last removed segment back together with its boundary marks
                                            if (removed.type == 3) {
                                                waveView.segments.add(removed.index, new WaveView.ABPair(removed.start * waveView.unitMs,
                                                        waveView.lastRemoved.end * waveView.unitMs));
                                                waveView.markTypes.put(waveView.lastRemoved.start, 0);
                                                waveView.markTypes.put(waveView.lastRemoved.end, 1);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            flag = false;
                                        }
                                        if (flag) {
                                            waveView.rebuildSegments();
                                            waveView.lastRemoved = null;
                                            waveView.postInvalidate();
                                        }
                                    }
                                    if (flag) {
                                        WaveView.ABPair ab = selectSegment();
                                        player.seekTo(ab.startTime);
                                    }
                                    Toast.makeText(o(), StringTable.texts[flag ? 20 : 21], Toast.LENGTH_SHORT).show();
                                    adapter.dismiss();
                                } else if (action == SegmentMenu.SegmentAction.SetX) {
                                    abLowerBound = repeatStart;
                                    binding.seekBar.setMark(abLowerBound, "X", "seg_x");
                                    adapter.dismiss();
                                    String key = filePath;
                                    PlayDataManager.WaveExtraInfo info = new PlayDataManager.WaveExtraInfo();
                                    info.lastX = abLowerBound;
                                    settings.saveExtraInfo(key, info);
                                } else if (action == SegmentMenu.SegmentAction.SetY) {
                                    abUpperBound = repeatEnd;
                                    binding.seekBar.setMark(abUpperBound, "Y", "seg_y");
                                    adapter.dismiss();
                                    String key = filePath;
                                    PlayDataManager.WaveExtraInfo info = new PlayDataManager.WaveExtraInfo();
                                    info.lastY = abUpperBound;
                                    settings.saveExtraInfo(key, info);
                                } else if (action == SegmentMenu.SegmentAction.SaveXY) {
                                    String s = "";
                                    if (abLowerBound >= 0 && abUpperBound  > 0) {
                                        boolean ok = true;
                                        JSONObject object = null;
                                        try {
                                            settings.loadXyData();
                                            PlayDataManager.XySegmentList list = settings.xyMap.get(filePath);
                                            if (list == null) {
                                                list = new PlayDataManager.XySegmentList();
                                                settings.xyMap.put(filePath, list);
                                            }
                                            if (!list.add(abLowerBound, abUpperBound, "")) {
                                                ok = false;
                                            } else {
                                                object = new JSONObject();
                                                for (String key : settings.xyMap.keySet())
                                                    object.putOpt(key, settings.xyMap.get(key));
                                                FileOutputStream stream = new FileOutputStream(FileUtils.getPrimaryDir("play_data") + "/seg_xy.txt");
                                                stream.write(object.toString().getBytes());
                                                stream.close();
                                            }
                                        } catch (Exception e) {
                                            ok = false;
                                            e.printStackTrace();
                                        }
                                        if (ok) {
                                            // a second copy; failing here does not fail the save
                                            try {
                                                FileOutputStream stream = new FileOutputStream(FileUtils.getSecondaryDir("play_data") + "/seg_xy.txt");
                                                stream.write(object.toString().getBytes());
                                                stream.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        s = ok ? "加入成功" : "可能重复,加入失败";
                                    } else
                                        s = "没有可加入的XY限定";
                                    Toast.makeText(o(), s, Toast.LENGTH_SHORT).show();
                                    adapter.dismiss();
                                } else if (action == SegmentMenu.SegmentAction.LoadXY) {
                                    final BaseDialog dlg = new BaseDialog(k(), R.layout.part_seg_dlg, 320, 350, false);
                                    ((TextView)(dlg.findViewById(R.id.ToastContent))).setText("段限定列表");
                                    RecyclerView rv = dlg.findViewById(R.id.rv_part_list);
                                    final PartListAdapter partAdapter = new PartListAdapter(o(), filePath, 3);
                                    rv.setLayoutManager(new LinearLayoutManager(o()));
                                    rv.setAdapter(partAdapter);
                                    partAdapter.actionListener = new PartListAdapter.PartActionListener() {
                                        @Override
                                        public void onSeek(int position) {
                                            abLowerBound = partAdapter.getItem(position).startTime;
                                            abUpperBound = partAdapter.getItem(position).endTime;
                                            int idx = binding.waveView.findSegmentAt(abLowerBound);
                                            if((idx - abIndex) != 0)
                                                seekBySegment(idx - abIndex, idx - abIndex);
                                            binding.seekBar.setMark(abLowerBound, "X", "seg_x");
                                            binding.seekBar.setMark(abUpperBound, "Y", "seg_y");
                                            partAdapter.setPlayingItem(position);
                                            partAdapter.e(position);
                                            PlayDataManager.WaveExtraInfo info = new PlayDataManager.WaveExtraInfo();
                                            info.lastX = abLowerBound;
                                            info.lastY = abUpperBound;
                                            settings.saveExtraInfo(filePath, info);
                                        }

                                        @Override
                                        public void onMoreClick(View view, final int position) {
                                            MenuPopup menu = new MenuPopup(k(), null);
                                            ArrayList<MenuAdapter.MenuItem> mItems = new ArrayList<>();
                                            mItems.add(new MenuAdapter.MenuItem("标注", "mark", R.mipmap.icon_edit));
                                            mItems.add(new MenuAdapter.MenuItem("删除", "remove", R.mipmap.icon_del));
                                            menu.setItems(mItems);
                                            menu.setSize(80, mItems.size() * 40f);
                                            final MenuPopup menuFinal = menu;
                                            menu.listener = new MenuPopup.MenuPopupListener() {
                                                @Override
                                                public final  void onItemClick(int pos)
                                                {
                                                    MenuAdapter.MenuItem item = menuFinal.getItem(pos);
                                                    String tag = "";
                                                    if (item != null)
                                                        tag = item.tag;
                                                    if (tag == "mark") {
                                                        partAdapter.startEditing(position);
                                                    } else {
                                                        if (tag != "remove")
                                                            return;
                                                        PartListAdapter.PartItem item1 = partAdapter.getItem(position);
                                                        if (item1 != null) {
                                                            PlayDataManager.PlayPartSegment s = null;
                                                            try {
                                                                settings.loadXyData();
                                                                PlayDataManager.XySegmentList list = settings.xyMap.get(filePath);
                                                                if (list != null) {
                                                                    // -1: not found, -2: the list became empty
                                                                    int result = list.remove(item1.startTime, item1.endTime);
                                                                    if (result != -1) {
                                                                        if (result == -2)
                                                                            settings.xyMap.remove(filePath);
                                                                        JSONObject object = new JSONObject();
                                                                        for (String key : settings.xyMap.keySet())
                                                                            object.putOpt(key, settings.xyMap.get(key));
                                                                        FileOutputStream stream = new FileOutputStream(FileUtils.getPrimaryDir("play_data") + "/seg_xy.txt");
                                                                        stream.write(object.toString().getBytes());
                                                                        stream.close();
                                                                        if (result >= 0)
                                                                            s = list.items.get(result);
                                                                        else if (result == -2)
                                                                            s = new PlayDataManager.PlayPartSegment(0, 0, "");
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            if (s != null) {
                                                                if (item1.state == 1 && s.start + s.end > 0) {
                                                                    abLowerBound = s.start;
                                                                    abUpperBound = s.end;
                                                                    int idx = binding.waveView.findSegmentAt(abLowerBound);
                                                                    if((idx - abIndex) != 0)
                                                                        seekBySegment(idx - abIndex, idx - abIndex);
                                                                    binding.seekBar.setMark(abLowerBound, "X", "seg_x");
                                                                    binding.seekBar.setMark(abUpperBound, "Y", "seg_y");
                                                                    PlayDataManager.WaveExtraInfo info = new PlayDataManager.WaveExtraInfo();
                                                                    info.lastX = abLowerBound;
                                                                    info.lastY = abUpperBound;
                                                                    settings.saveExtraInfo(filePath, info);
                                                                }
                                                                partAdapter.removeItem(position);
                                                            }
                                                            Toast.makeText(o(), s != null ? "移除成功" : "移除失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                    menuFinal.dismiss();
                                                }

                                                @Override
                                                public void onItemSelect(int position) {
                                                }
                                            };
                                            int h = mItems.size() * 40;
                                            if(mItems.size() > 15)
                                                h = 600;
                                            h += 10;//margin
                                            menu.setSize(80, h);
                                            if((position >= 4))
                                                menu.showAtLocation(view, Gravity.CENTER, 0, 0);
                                            else
                                                menu.showAsDropDown(view);
                                        }

                                        @Override
                                        public void onLongPress() {

                                        }
                                    };
                                    int initCheckIdx = -1;
                                    ArrayList<PlayDataManager.PlayPartSegment> data = null;
                                    settings.loadXyData();
                                    PlayDataManager.XySegmentList segList = settings.xyMap.get(filePath);
                                    if (segList != null)
                                        data = segList.items;
                                    if(data != null && data.size() > 0) {
                                        // check the first saved segment that covers the current repeat range
                                        settings.loadXyData();
                                        PlayDataManager.XySegmentList matchList = settings.xyMap.get(filePath);
                                        if (matchList != null) {
                                            for (int i = 0; i < matchList.items.size(); i++) {
                                                if (matchList.items.get(i).start <= repeatStart && matchList.items.get(i).end >= repeatEnd) {
                                                    initCheckIdx = i;
                                                    break;
                                                }
                                            }
                                        }
                                        for (int i = 0; i < data.size(); i++) {
                                            boolean checked = i == initCheckIdx;
                                            int start = data.get(i).start;
                                            int end = data.get(i).end;
                                            String mark = data.get(i).mark;
                                            partAdapter.addItem(new PartListAdapter.PartItem(i, start, end, checked ? 1:0, mark));
                                        }
                                        if(initCheckIdx >= 0)
                                            rv.k0(initCheckIdx);
                                    }
                                    partAdapter.d();
                                    dlg.show();
                                    adapter.dismiss();
                                }
                                binding.waveView.postInvalidate();
                            }

                            @Override
                            public final void onLongAction(SegmentMenu.SegmentAction action) {
                                int revision = HomeFragment.revision;
                                if (checkVipFeature()) return;
                                if (action == SegmentMenu.SegmentAction.Expand) {
                                    trySetSegmentRange(HomeFragment.this, 1, 0);
                                    trySetSegmentRange(HomeFragment.this, -2, 0);
                                } else if (action == SegmentMenu.SegmentAction.ResetSeg) {
                                    int lyricOffset = albumRepeatIndex == 1 ? lyricOffsetMs : 0;
                                    binding.waveView.reload(albumRepeatIndex, lyricOffset);
                                    abIndex = 0;
                                    selectSegment();
                                    Toast.makeText(o(), StringTable.texts[19], Toast.LENGTH_SHORT).show();
                                    adapter.dismiss();
                                } else if (action == SegmentMenu.SegmentAction.ClearXY) {
                                    abLowerBound = abUpperBound = 0;
                                    binding.seekBar.marks.clear();
                                    binding.seekBar.postInvalidate();
                                    adapter.dismiss();
                                    String key = filePath;
                                    PlayDataManager.WaveExtraInfo info = new PlayDataManager.WaveExtraInfo();
                                    info.lastX = 0;
                                    info.lastY = 0;
                                    settings.saveExtraInfo(key, info);
                                }
                                binding.waveView.postInvalidate();
                            }
                        }
                );
            }
            adapter.setSize(200, adapter.items.size() * 40);
            adapter.showAsDropDown(v);
        }
    }
}
