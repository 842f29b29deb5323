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
  
      public final ConstraintLayout rootLayout;
  
      public final ConstraintLayout topPanel;
  
      public final ConstraintLayout bottomPanel;
  
      public final LinearLayout controlRow;
  
      public final View overlayView;
  
      public final CustomImgTextButton effectButton;
  
      public final CustomImgTextButton reverbButton;
  
      public final CustomImgTextButton echoButton;
  
      public final CustomImgTextButton chorusButton;
  
      public final CustomImgTextButton flangerButton;
  
      public final CustomImgTextButton eqButton;
  
      public final CustomImgTextButton bassButton;
  
      public final CustomImgTextButton trebleButton;
  
      public final CustomImgTextButton pitchButton;
  
      public final CustomImgTextButton tempoButton;
  
      public final CustomImgTextButton speedControl;
  
      public final ImageButton muteButton;
  
      public final CustomImgTextButton soloButton;
  
      public final CustomImgTextButton panButton;
  
      public final CustomImgTextButton balanceButton;
  
      public final CustomImgTextButton gainButton;
  
      public final ImageButton resetButton;
  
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
  
      public final ImageButton exportButton;
  
      public final TextView timeLabel;
  
      public final TextView lengthLabel;
  
      public final TextView volumeLabel;
  
      public final TextView bitrateLabel;
  
      public final TextView formatLabel;
  
      public final ConstraintLayout leftPanel;
  
      public final ConstraintLayout rightPanel;
  
      public final TextView pickerStatusText;
  
      public final PickerView pickerView;
  
      public final RecyclerView listView;
  
      public final SeekBarWithText seekBar;
  
      public final TextView positionText;
  
      public final Switch muteSwitch;
  
      public final Switch loopSwitch;
  
      public final Switch autoSwitch;
  
      public final Switch previewSwitch;
  
      public final Switch normalizeSwitch;
  
      public final LyricView lyricView;
  
      public final TextView sourceText;
  
      public final TextView targetText;
  
      public final TextView codeText;
  
      public final TabLayout tabLayout;
  
      public final TextView noteText;
  
      public final TextView tipText;
  
      public final Button confirmButton;
  
      public final Button cancelButton;
  
      public final SurfaceView topSurface;
  
      public final SurfaceView bottomSurface;
  
      public final ConstraintLayout overlayPanel;
  
      public final WaveView waveView;
  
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
  }


  @Override
  public final View getRoot() {
    return this.rootLayout;
  }

}
