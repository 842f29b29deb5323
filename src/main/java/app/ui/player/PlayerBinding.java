/*
 * Holds the player screen's views. inflate builds the activity_main tree with no parent and passes
 * its root to bind. bind looks up a few children by id, passes null in the other constructor slots
 * and hands everything to the constructor. The constructor stores each argument and copies a few
 * of them into alias fields. Callers should touch only fields that bind fills, or null-check the
 * rest.
 */
package app.ui.player;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.LyricView;
import com.example.ffmpeg_test.Util.SeekBarWithText;
import com.example.ffmpeg_test.WaveView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlayerBinding implements ViewBinding {
  
      /**
       * Filled from the root view passed to bind, and returned by getRoot.
       */
      public final ConstraintLayout rootLayout;
  
      public final ConstraintLayout topPanel;
  
      public final ConstraintLayout bottomPanel;
  
      /**
       * Looked up by id in bind and also stored as controlBar and controlOverlay, so all three
       * names refer to one LinearLayout.
       */
      public final LinearLayout controlRow;
  
      /**
       * bind passes null for this field and for every Button or ImageButton field through
       * sortButton.
       */
      public final Button prevButton;
  
      public final Button playButton;
  
      public final Button nextButton;
  
      public final Button stopButton;
  
      public final Button repeatButton;
  
      public final Button shuffleButton;
  
      public final Button speedButton;
  
      public final Button volumeButton;
  
      public final Button loopButton;
  
      public final Button favoriteButton;
  
      public final ImageButton backButton;
  
      public final Button forwardButton;
  
      public final Button rewindButton;
  
      public final Button lyricButton;
  
      public final Button equalizerButton;
  
      public final ImageButton menuButton;
  
      public final ImageButton closeButton;
  
      public final Button saveButton;
  
      public final Button cancelButton;
  
      public final Button confirmButton;
  
      public final Button modeButton;
  
      public final ImageButton searchButton;
  
      public final Button tagButton;
  
      public final ImageButton moreButton;
  
      public final Button addButton;
  
      public final Button deleteButton;
  
      public final Button shareButton;
  
      public final Button downloadButton;
  
      public final Button uploadButton;
  
      public final Button sortButton;
  
      /**
       * The only button bind fills. findChildViewById yields null when the layout has no child
       * with that id, and the field is then null.
       */
      public final ImageButton listButton;
  
      /**
       * From this field through repeatSwitch, bind passes null for each slot.
       */
      public final ImageButton gridButton;
  
      public final TextView titleText;
  
      public final TextView artistText;
  
      public final TextView albumText;
  
      public final TextView timeText;
  
      public final ConstraintLayout infoPanel;
  
      public final ConstraintLayout listPanel;
  
      public final TextView statusText;
  
      public final RecyclerView recyclerView;
  
      public final SeekBarWithText progressBar;
  
      public final TextView durationText;
  
      public final Switch lyricSwitch;
  
      public final Switch shuffleSwitch;
  
      public final Switch repeatSwitch;
  
      /**
       * Found in bind under id textLyricView.
       */
      public final LyricView lyricView;
  
      /**
       * Also stored as messageAnchor, so both names are null together when the lookup fails.
       */
      public final TextView hintText;
  
      /**
       * bind passes null here, as it does for emptyText and videoSurface.
       */
      public final Button doneButton;
  
      /**
       * Also stored as floatPanel.
       */
      public final TextView subtitleText;
  
      public final TextView emptyText;
  
      public final SurfaceView videoSurface;
  
      public final ConstraintLayout overlayPanel;
  
      /**
       * Also stored as segmentBar.
       */
      public final WaveView waveView;

      /**
       * The alias fields start here. Each is copied from a parameter in the constructor, never
       * looked up on its own.
       */
      public final LinearLayout controlBar;

      public final LinearLayout controlOverlay;

      public final TextView messageAnchor;

      public final WaveView segmentBar;

      public final TextView floatPanel;
  
  public PlayerBinding(
      ConstraintLayout rootLayout,
      ConstraintLayout topPanel,
      ConstraintLayout bottomPanel,
      LinearLayout controlRow,
      Button prevButton,
      Button playButton,
      Button nextButton,
      Button stopButton,
      Button repeatButton,
      Button shuffleButton,
      Button speedButton,
      Button volumeButton,
      Button loopButton,
      Button favoriteButton,
      ImageButton backButton,
      Button forwardButton,
      Button rewindButton,
      Button lyricButton,
      Button equalizerButton,
      ImageButton menuButton,
      ImageButton closeButton,
      Button saveButton,
      Button cancelButton,
      Button confirmButton,
      Button modeButton,
      ImageButton searchButton,
      Button tagButton,
      ImageButton moreButton,
      Button addButton,
      Button deleteButton,
      Button shareButton,
      Button downloadButton,
      Button uploadButton,
      Button sortButton,
      ImageButton listButton,
      ImageButton gridButton,
      TextView titleText,
      TextView artistText,
      TextView albumText,
      TextView timeText,
      ConstraintLayout infoPanel,
      ConstraintLayout listPanel,
      TextView statusText,
      RecyclerView recyclerView,
      SeekBarWithText progressBar,
      TextView durationText,
      Switch lyricSwitch,
      Switch shuffleSwitch,
      Switch repeatSwitch,
      LyricView lyricView,
      TextView hintText,
      Button doneButton,
      TextView subtitleText,
      TextView emptyText,
      SurfaceView videoSurface,
      ConstraintLayout overlayPanel,
      WaveView waveView
  ) {
     // Arguments are stored without checks, so the caller decides which fields are null.
     this.rootLayout=rootLayout;
     this.topPanel=topPanel;
     this.bottomPanel=bottomPanel;
     this.controlRow=controlRow;
     this.prevButton=prevButton;
     this.playButton=playButton;
     this.nextButton=nextButton;
     this.stopButton=stopButton;
     this.repeatButton=repeatButton;
     this.shuffleButton=shuffleButton;
     this.speedButton=speedButton;
     this.volumeButton=volumeButton;
     this.loopButton=loopButton;
     this.favoriteButton=favoriteButton;
     this.backButton=backButton;
     this.forwardButton=forwardButton;
     this.rewindButton=rewindButton;
     this.lyricButton=lyricButton;
     this.equalizerButton=equalizerButton;
     this.menuButton=menuButton;
     this.closeButton=closeButton;
     this.saveButton=saveButton;
     this.cancelButton=cancelButton;
     this.confirmButton=confirmButton;
     this.modeButton=modeButton;
     this.searchButton=searchButton;
     this.tagButton=tagButton;
     this.moreButton=moreButton;
     this.addButton=addButton;
     this.deleteButton=deleteButton;
     this.shareButton=shareButton;
     this.downloadButton=downloadButton;
     this.uploadButton=uploadButton;
     this.sortButton=sortButton;
     this.listButton=listButton;
     this.gridButton=gridButton;
     this.titleText=titleText;
     this.artistText=artistText;
     this.albumText=albumText;
     this.timeText=timeText;
     this.infoPanel=infoPanel;
     this.listPanel=listPanel;
     this.statusText=statusText;
     this.recyclerView=recyclerView;
     this.progressBar=progressBar;
     this.durationText=durationText;
     this.lyricSwitch=lyricSwitch;
     this.shuffleSwitch=shuffleSwitch;
     this.repeatSwitch=repeatSwitch;
     this.lyricView=lyricView;
     this.hintText=hintText;
     this.doneButton=doneButton;
     this.subtitleText=subtitleText;
     this.emptyText=emptyText;
     this.videoSurface=videoSurface;
     this.overlayPanel=overlayPanel;
     this.waveView=waveView;
     // Under bind, controlBar, controlOverlay, messageAnchor, segmentBar and floatPanel are
     // non-null only when their source lookups found a view.
     this.controlBar=controlRow; // R.id.panel_control_video
     this.controlOverlay=controlRow; // R.id.panel_control_video
     this.messageAnchor=hintText; // R.id.ctrMaskViewToast
     this.segmentBar=waveView; // R.id.waveView
     this.floatPanel=subtitleText; // R.id.lyricMaskView
  }

  // Binds activity_main (MainActivity). The layout holds only the views MainActivity and its listeners use;
  // the other fields stay null.
  public static PlayerBinding bind(View rootView) {
    // Arguments are positional: adding or removing a constructor parameter shifts every later null
    // and lookup, so the range notes on these lines must be rechecked. A null lookup result passes
    // through its cast, but a view of another type throws ClassCastException, as does a layout
    // root that is not a ConstraintLayout.
    return new PlayerBinding((ConstraintLayout) rootView, null, null,
        (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.panel_control_video),
        null, null, null, null, null, null, null, null, null, null, // prevButton .. favoriteButton
        null, null, null, null, null, // backButton .. equalizerButton
        null, null, null, null, null, null, null, null, null, // menuButton .. tagButton, moreButton
        null, null, null, null, null, null, // addButton .. sortButton
        (ImageButton) ViewBindings.findChildViewById(rootView, R.id.btn_file_list), // listButton
        null, null, null, null, null, null, null, null, null, null, null, null, null, null, // gridButton .. repeatSwitch
        (LyricView) ViewBindings.findChildViewById(rootView, R.id.textLyricView),
        (TextView) ViewBindings.findChildViewById(rootView, R.id.ctrMaskViewToast), // hintText
        null,
        (TextView) ViewBindings.findChildViewById(rootView, R.id.lyricMaskView), // subtitleText
        null, null,
        (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.videoViewFrame), // overlayPanel
        (WaveView) ViewBindings.findChildViewById(rootView, R.id.waveView));
  }

  public static PlayerBinding inflate(LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes are not turned into LayoutParams and
    // the tree stays detached. The caller must attach getRoot() itself.
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }


  @Override
  public final View getRoot() {
    // Returns the root view cast in bind.
    return this.rootLayout;
  }

}
