/*
 * Holds the views of one player screen under two sets of field names. The constructor first stores
 * each argument under its own name, then copies the same objects into a second block of fields, so
 * many views answer to two or three names. Nothing here looks views up: the caller must find every
 * view and pass it in, and a null argument lands in every field that shares it. Because aliases
 * share one object, visibility, text, checked state or a listener set through one name is seen
 * through all the others. getRoot returns the first argument.
 */
package app.ui.player;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.CustomImgTextButton;
import com.example.ffmpeg_test.Util.LyricView;
import com.example.ffmpeg_test.Util.PickerView;
import com.example.ffmpeg_test.Util.SeekBarWithText;
import com.example.ffmpeg_test.WaveView;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class ExtendedPlayerBinding implements ViewBinding {
  
      /**
       * Returned by getRoot. Along with listView, lyricView and targetText, this is one of the few
       * parameters that no alias field points to.
       */
      public final ConstraintLayout rootLayout;
  
      public final ConstraintLayout topPanel;
  
      public final ConstraintLayout bottomPanel;
  
      public final LinearLayout controlRow;
  
      /**
       * Typed as plain View; backgroundView and audioCover are both set to this same object, so
       * any of the three names reaches one view.
       */
      public final View overlayView;
  
      /**
       * Also stored as btnA and setAButton. All three names are the same CustomImgTextButton
       * instance.
       */
      public final CustomImgTextButton effectButton;
  
      public final CustomImgTextButton reverbButton;
  
      public final CustomImgTextButton echoButton;
  
      public final CustomImgTextButton chorusButton;
  
      public final CustomImgTextButton flangerButton;
  
      /**
       * Also stored as btnB and setBButton, in the same way that effectButton backs btnA and
       * setAButton.
       */
      public final CustomImgTextButton eqButton;
  
      public final CustomImgTextButton bassButton;
  
      public final CustomImgTextButton trebleButton;
  
      public final CustomImgTextButton pitchButton;
  
      public final CustomImgTextButton tempoButton;
  
      public final CustomImgTextButton speedControl;
  
      /**
       * An ImageButton, unlike most of its neighbours; its alias btnLyricExpand is declared
       * ImageButton too, so that assignment type-checks.
       */
      public final ImageButton muteButton;
  
      /**
       * Shared with btnMarkSeg and collectButton.
       */
      public final CustomImgTextButton soloButton;
  
      public final CustomImgTextButton panButton;
  
      /**
       * Shared with btnNextSeg and nextButton.
       */
      public final CustomImgTextButton balanceButton;
  
      public final CustomImgTextButton gainButton;
  
      /**
       * Shared with btnPause and pauseButton, both declared ImageButton to match.
       */
      public final ImageButton resetButton;
  
      /**
       * Shared with btnPlay and playButton.
       */
      public final ImageButton presetButton;
  
      public final CustomImgTextButton saveEffectButton;
  
      public final CustomImgTextButton loadEffectButton;
  
      public final CustomImgTextButton deleteEffectButton;
  
      public final CustomImgTextButton renameButton;
  
      public final CustomImgTextButton copyButton;
  
      public final CustomImgTextButton pasteButton;
  
      public final ImageButton undoButton;
  
      public final CustomImgTextButton redoButton;
  
      public final ImageButton zoomInButton;
  
      public final CustomImgTextButton zoomOutButton;
  
      public final CustomImgTextButton fitButton;
  
      public final CustomImgTextButton cutButton;
  
      public final CustomImgTextButton trimButton;
  
      public final CustomImgTextButton splitButton;
  
      public final CustomImgTextButton mergeButton;
  
      /**
       * Shared with btnSettingWave and breakSettingButton. A click listener set through any of the
       * three replaces one set through the others, because a View keeps a single OnClickListener.
       */
      public final ImageButton exportButton;
  
      public final TextView timeLabel;
  
      /**
       * Shared with playerContainer and segmentTipAnchor. Both are declared TextView because they
       * receive this TextView.
       */
      public final TextView lengthLabel;
  
      /**
       * Shared with floatPanel and maskView.
       */
      public final TextView volumeLabel;
  
      public final TextView bitrateLabel;
  
      public final TextView formatLabel;
  
      /**
       * Shared with controlPanel and videoMask, so hiding either alias hides this same
       * ConstraintLayout.
       */
      public final ConstraintLayout leftPanel;
  
      public final ConstraintLayout rightPanel;
  
      public final TextView pickerStatusText;
  
      public final PickerView pickerView;
  
      public final RecyclerView listView;
  
      /**
       * Shared with abMarkerView and progressBar. A progress value set through one name is read
       * back through the others.
       */
      public final SeekBarWithText seekBar;
  
      public final TextView positionText;
  
      /**
       * Shared with switchHideAbPanel and modeCheck. A Switch keeps one OnCheckedChangeListener,
       * so registering through one name drops a listener registered through another.
       */
      public final Switch muteSwitch;
  
      /**
       * Shared with switchLyricLine1Main and lyricUpperCheck.
       */
      public final Switch loopSwitch;
  
      /**
       * Shared with switchLyricLine2Main and lyricLowerCheck.
       */
      public final Switch autoSwitch;
  
      /**
       * Shared with switchLyricMain and lyricSwitch.
       */
      public final Switch previewSwitch;
  
      public final Switch normalizeSwitch;
  
      public final LyricView lyricView;
  
      /**
       * Shared with textRepeatInfo and repeatButton; repeatButton is declared TextView to match
       * this parameter.
       */
      public final TextView sourceText;
  
      public final TextView targetText;
  
      public final TextView codeText;
  
      public final TabLayout tabLayout;
  
      public final TextView noteText;
  
      public final TextView tipText;
  
      /**
       * Shared with closeButton and showPanelButton. All three names act on one Button and its
       * single click listener.
       */
      public final Button confirmButton;
  
      /**
       * Shared with hidePanelButton and openButton. All three names act on one Button and its
       * single click listener.
       */
      public final Button cancelButton;
  
      public final SurfaceView topSurface;
  
      /**
       * Also stored as miniLayout, while topSurface is also stored as panelLayout. Both aliases
       * are declared SurfaceView.
       */
      public final SurfaceView bottomSurface;
  
      public final ConstraintLayout overlayPanel;
  
      public final WaveView waveView;

      /**
       * The alias block starts here. Each of these fields gets no parameter of its own; it is
       * filled from one of the parameters above, so it is null exactly when that source argument
       * is null.
       */
      public final View backgroundView;

      public final CustomImgTextButton btnA;

      public final CustomImgTextButton btnALeft;

      public final CustomImgTextButton btnARight;

      public final CustomImgTextButton btnAddDot;

      public final CustomImgTextButton btnAiParse;

      public final CustomImgTextButton btnB;

      public final CustomImgTextButton btnBLeft;

      public final CustomImgTextButton btnBRight;

      public final CustomImgTextButton btnBlinkPlay;

      public final CustomImgTextButton btnInsertDot;

      public final CustomImgTextButton btnLeftShift;

      public final ImageButton btnLyricExpand;

      public final CustomImgTextButton btnMarkSeg;

      public final CustomImgTextButton btnMergeDot;

      public final CustomImgTextButton btnNextSeg;

      public final CustomImgTextButton btnPartMore;

      public final ImageButton btnPause;

      public final ImageButton btnPlay;

      public final CustomImgTextButton btnPrevSeg;

      public final CustomImgTextButton btnQuestion;

      public final CustomImgTextButton btnRecord;

      public final CustomImgTextButton btnRemoveDot;

      public final CustomImgTextButton btnResetAb;

      public final CustomImgTextButton btnRightShift;

      public final ImageButton btnSeekBack;

      public final CustomImgTextButton btnSeekBack2;

      public final ImageButton btnSeekForward;

      public final CustomImgTextButton btnSeekForward2;

      public final CustomImgTextButton btnSegALeft;

      public final CustomImgTextButton btnSegARight;

      public final CustomImgTextButton btnSegBLeft;

      public final CustomImgTextButton btnSegBRight;

      public final CustomImgTextButton btnSegMore;

      public final ImageButton btnSettingWave;

      public final TextView mainPlaySetting;

      public final TextView playInfo;

      public final Switch switchHideAbPanel;

      public final Switch switchLyricLine1Main;

      public final Switch switchLyricLine2Main;

      public final Switch switchLyricMain;

      public final Switch switchRepeatOnce;

      public final TextView textRepeatInfo;

      public final TextView tvAppTip;

      public final SeekBarWithText abMarkerView;

      public final ConstraintLayout abPanel;

      public final View audioCover;

      public final ImageButton breakSettingButton;

      public final Button closeButton;

      public final CustomImgTextButton collectButton;

      public final ConstraintLayout controlPanel;

      public final TextView durationText;

      public final TextView floatPanel;

      public final Button hidePanelButton;

      public final ConstraintLayout listPanel;

      public final Switch lyricLowerCheck;

      public final Switch lyricSwitch;

      public final Switch lyricUpperCheck;

      public final TextView maskView;

      public final SurfaceView miniLayout;

      public final Switch modeCheck;

      public final TabLayout modeTabs;

      public final CustomImgTextButton nextButton;

      public final Button openButton;

      public final SurfaceView panelLayout;

      public final ImageButton pauseButton;

      public final ImageButton playButton;

      public final TextView playerContainer;

      public final CustomImgTextButton prevButton;

      public final SeekBarWithText progressBar;

      public final WaveView progressView;

      public final TextView repeatButton;

      public final TextView repeatCountLabel;

      /**
       * Declared PickerView because it receives the pickerView parameter.
       */
      public final PickerView repeatCountText;

      public final TextView segmentDurationText;

      public final TextView segmentTipAnchor;

      public final TextView sentenceInfo;

      public final LinearLayout sentenceNav;

      public final ConstraintLayout sentenceTools;

      public final CustomImgTextButton setAButton;

      public final CustomImgTextButton setBButton;

      public final Button showPanelButton;

      public final TextView subtitleText;

      public final TextView tipView;

      public final ConstraintLayout videoContainer;

      public final ConstraintLayout videoMask;

      public final WaveView waveformView;
  
  public ExtendedPlayerBinding(
      ConstraintLayout rootLayout,
      ConstraintLayout topPanel,
      ConstraintLayout bottomPanel,
      LinearLayout controlRow,
      View overlayView,
      CustomImgTextButton effectButton,
      CustomImgTextButton reverbButton,
      CustomImgTextButton echoButton,
      CustomImgTextButton chorusButton,
      CustomImgTextButton flangerButton,
      CustomImgTextButton eqButton,
      CustomImgTextButton bassButton,
      CustomImgTextButton trebleButton,
      CustomImgTextButton pitchButton,
      CustomImgTextButton tempoButton,
      CustomImgTextButton speedControl,
      ImageButton muteButton,
      CustomImgTextButton soloButton,
      CustomImgTextButton panButton,
      CustomImgTextButton balanceButton,
      CustomImgTextButton gainButton,
      ImageButton resetButton,
      ImageButton presetButton,
      CustomImgTextButton saveEffectButton,
      CustomImgTextButton loadEffectButton,
      CustomImgTextButton deleteEffectButton,
      CustomImgTextButton renameButton,
      CustomImgTextButton copyButton,
      CustomImgTextButton pasteButton,
      ImageButton undoButton,
      CustomImgTextButton redoButton,
      ImageButton zoomInButton,
      CustomImgTextButton zoomOutButton,
      CustomImgTextButton fitButton,
      CustomImgTextButton cutButton,
      CustomImgTextButton trimButton,
      CustomImgTextButton splitButton,
      CustomImgTextButton mergeButton,
      ImageButton exportButton,
      TextView timeLabel,
      TextView lengthLabel,
      TextView volumeLabel,
      TextView bitrateLabel,
      TextView formatLabel,
      ConstraintLayout leftPanel,
      ConstraintLayout rightPanel,
      TextView pickerStatusText,
      PickerView pickerView,
      RecyclerView listView,
      SeekBarWithText seekBar,
      TextView positionText,
      Switch muteSwitch,
      Switch loopSwitch,
      Switch autoSwitch,
      Switch previewSwitch,
      Switch normalizeSwitch,
      LyricView lyricView,
      TextView sourceText,
      TextView targetText,
      TextView codeText,
      TabLayout tabLayout,
      TextView noteText,
      TextView tipText,
      Button confirmButton,
      Button cancelButton,
      SurfaceView topSurface,
      SurfaceView bottomSurface,
      ConstraintLayout overlayPanel,
      WaveView waveView
  ) {
     // Each line in this first block stores a parameter under its matching field name.
     this.rootLayout=rootLayout;
     this.topPanel=topPanel;
     this.bottomPanel=bottomPanel;
     this.controlRow=controlRow;
     this.overlayView=overlayView;
     this.effectButton=effectButton;
     this.reverbButton=reverbButton;
     this.echoButton=echoButton;
     this.chorusButton=chorusButton;
     this.flangerButton=flangerButton;
     this.eqButton=eqButton;
     this.bassButton=bassButton;
     this.trebleButton=trebleButton;
     this.pitchButton=pitchButton;
     this.tempoButton=tempoButton;
     this.speedControl=speedControl;
     this.muteButton=muteButton;
     this.soloButton=soloButton;
     this.panButton=panButton;
     this.balanceButton=balanceButton;
     this.gainButton=gainButton;
     this.resetButton=resetButton;
     this.presetButton=presetButton;
     this.saveEffectButton=saveEffectButton;
     this.loadEffectButton=loadEffectButton;
     this.deleteEffectButton=deleteEffectButton;
     this.renameButton=renameButton;
     this.copyButton=copyButton;
     this.pasteButton=pasteButton;
     this.undoButton=undoButton;
     this.redoButton=redoButton;
     this.zoomInButton=zoomInButton;
     this.zoomOutButton=zoomOutButton;
     this.fitButton=fitButton;
     this.cutButton=cutButton;
     this.trimButton=trimButton;
     this.splitButton=splitButton;
     this.mergeButton=mergeButton;
     this.exportButton=exportButton;
     this.timeLabel=timeLabel;
     this.lengthLabel=lengthLabel;
     this.volumeLabel=volumeLabel;
     this.bitrateLabel=bitrateLabel;
     this.formatLabel=formatLabel;
     this.leftPanel=leftPanel;
     this.rightPanel=rightPanel;
     this.pickerStatusText=pickerStatusText;
     this.pickerView=pickerView;
     this.listView=listView;
     this.seekBar=seekBar;
     this.positionText=positionText;
     this.muteSwitch=muteSwitch;
     this.loopSwitch=loopSwitch;
     this.autoSwitch=autoSwitch;
     this.previewSwitch=previewSwitch;
     this.normalizeSwitch=normalizeSwitch;
     this.lyricView=lyricView;
     this.sourceText=sourceText;
     this.targetText=targetText;
     this.codeText=codeText;
     this.tabLayout=tabLayout;
     this.noteText=noteText;
     this.tipText=tipText;
     this.confirmButton=confirmButton;
     this.cancelButton=cancelButton;
     this.topSurface=topSurface;
     this.bottomSurface=bottomSurface;
     this.overlayPanel=overlayPanel;
     this.waveView=waveView;
     // From here on, each right-hand side is a parameter, not a field, because parameters shadow
     // the fields of the same name. These lines therefore do not depend on the order of the
     // assignments above.
     this.backgroundView=overlayView; // R.id.backgroundView
     this.btnA=effectButton; // R.id.btn_A
     this.btnALeft=reverbButton; // R.id.btn_ALeft
     this.btnARight=echoButton; // R.id.btn_ARight
     this.btnAddDot=chorusButton; // R.id.btn_addDot
     this.btnAiParse=flangerButton; // R.id.btn_ai_parse
     this.btnB=eqButton; // R.id.btn_B
     this.btnBLeft=bassButton; // R.id.btn_BLeft
     this.btnBRight=trebleButton; // R.id.btn_BRight
     this.btnBlinkPlay=pitchButton; // R.id.btn_blink_play
     this.btnInsertDot=tempoButton; // R.id.btn_insertDot
     this.btnLeftShift=speedControl; // R.id.btn_left_shift
     this.btnLyricExpand=muteButton; // R.id.btn_lyric_expand
     this.btnMarkSeg=soloButton; // R.id.btn_mark_seg
     this.btnMergeDot=panButton; // R.id.btn_mergeDot
     this.btnNextSeg=balanceButton; // R.id.btn_next_seg
     this.btnPartMore=gainButton; // R.id.btn_part_more
     this.btnPause=resetButton; // R.id.btn_pause
     this.btnPlay=presetButton; // R.id.btn_play
     this.btnPrevSeg=saveEffectButton; // R.id.btn_prev_seg
     this.btnQuestion=loadEffectButton; // R.id.btn_question
     this.btnRecord=deleteEffectButton; // R.id.btn_record
     this.btnRemoveDot=renameButton; // R.id.btn_removeDot
     this.btnResetAb=copyButton; // R.id.btn_reset_ab
     this.btnRightShift=pasteButton; // R.id.btn_right_shift
     this.btnSeekBack=undoButton; // R.id.btn_seekBack
     this.btnSeekBack2=redoButton; // R.id.btn_seekBack2
     this.btnSeekForward=zoomInButton; // R.id.btn_seekForward
     this.btnSeekForward2=zoomOutButton; // R.id.btn_seekForward2
     this.btnSegALeft=fitButton; // R.id.btn_seg_ALeft
     this.btnSegARight=cutButton; // R.id.btn_seg_ARight
     this.btnSegBLeft=trimButton; // R.id.btn_seg_BLeft
     this.btnSegBRight=splitButton; // R.id.btn_seg_BRight
     this.btnSegMore=mergeButton; // R.id.btn_segMore
     this.btnSettingWave=exportButton; // R.id.btn_setting_wave
     this.mainPlaySetting=formatLabel; // R.id.main_play_setting
     this.playInfo=pickerStatusText; // R.id.playInfo
     this.switchHideAbPanel=muteSwitch; // R.id.switch_hide_ab_panel
     this.switchLyricLine1Main=loopSwitch; // R.id.switch_lyric_line1_main
     this.switchLyricLine2Main=autoSwitch; // R.id.switch_lyric_line2_main
     this.switchLyricMain=previewSwitch; // R.id.switch_lyric_main
     this.switchRepeatOnce=normalizeSwitch; // R.id.switch_repeat_once
     this.textRepeatInfo=sourceText; // R.id.textRepeatInfo
     this.tvAppTip=noteText; // R.id.tv_app_tip
     this.abMarkerView=seekBar; // R.id.seekBar
     this.abPanel=topPanel; // R.id.areaAutoPlay
     // Second alias of overlayView after backgroundView; changing its visibility also changes what
     // backgroundView shows.
     this.audioCover=overlayView; // R.id.backgroundView
     this.breakSettingButton=exportButton; // R.id.btn_setting_wave
     // closeButton and showPanelButton are both confirmButton, so they cannot carry separate click
     // handlers.
     this.closeButton=confirmButton; // R.id.vertical_video_close
     this.collectButton=soloButton; // R.id.btn_mark_seg
     this.controlPanel=leftPanel; // R.id.panel_control_video
     this.durationText=codeText; // R.id.textTimeTotal
     this.floatPanel=volumeLabel; // R.id.lyricMaskView
     // hidePanelButton and openButton are both cancelButton, so a listener set on either one is
     // the listener for both.
     this.hidePanelButton=cancelButton; // R.id.vertical_video_expand
     this.listPanel=rightPanel; // R.id.panel_lyric_content
     this.lyricLowerCheck=autoSwitch; // R.id.switch_lyric_line2_main
     this.lyricSwitch=previewSwitch; // R.id.switch_lyric_main
     this.lyricUpperCheck=loopSwitch; // R.id.switch_lyric_line1_main
     this.maskView=volumeLabel; // R.id.lyricMaskView
     this.miniLayout=bottomSurface; // R.id.videoView2
     this.modeCheck=muteSwitch; // R.id.switch_hide_ab_panel
     this.modeTabs=tabLayout; // R.id.tl_play_mode
     this.nextButton=balanceButton; // R.id.btn_next_seg
     this.openButton=cancelButton; // R.id.vertical_video_expand
     this.panelLayout=topSurface; // R.id.videoView
     this.pauseButton=resetButton; // R.id.btn_pause
     this.playButton=presetButton; // R.id.btn_play
     this.playerContainer=lengthLabel; // R.id.ctrMaskViewToast
     this.prevButton=saveEffectButton; // R.id.btn_prev_seg
     this.progressBar=seekBar; // R.id.seekBar
     this.progressView=waveView; // R.id.waveView
     this.repeatButton=sourceText; // R.id.textRepeatInfo
     this.repeatCountLabel=tipText; // R.id.tv_repeat_picker
     // A PickerView, not a text view; it is the same object as pickerView.
     this.repeatCountText=pickerView; // R.id.repeat_picker
     this.segmentDurationText=positionText; // R.id.segDurationInfo
     this.segmentTipAnchor=lengthLabel; // R.id.ctrMaskViewToast
     this.sentenceInfo=timeLabel; // R.id.ctrMaskViewSegInfo
     this.sentenceNav=controlRow; // R.id.areaCommonPlay
     this.sentenceTools=bottomPanel; // R.id.areaAutoPlay2
     this.setAButton=effectButton; // R.id.btn_A
     this.setBButton=eqButton; // R.id.btn_B
     this.showPanelButton=confirmButton; // R.id.vertical_video_close
     this.subtitleText=bitrateLabel; // R.id.lyricStripView
     this.tipView=noteText; // R.id.tv_app_tip
     this.videoContainer=overlayPanel; // R.id.videoViewFrame
     this.videoMask=leftPanel; // R.id.panel_control_video
     this.waveformView=waveView; // R.id.waveView
  }


  /**
   * Returns rootLayout as stored from the first constructor argument.
   */
  @Override
  public final View getRoot() {
    return this.rootLayout;
  }

}
