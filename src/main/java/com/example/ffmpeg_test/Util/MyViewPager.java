/*
 * A ViewPager whose page swiping can be switched off for every page or only for one chosen page,
 * and which turns mouse and stylus presses into tap or swipe commands for a listener. Both touch
 * overrides apply the same flag rules to finger input. For mouse and stylus input, the position
 * recorded on ACTION_DOWN is compared with the position on ACTION_UP to choose one command, which
 * is also reported through ReportApi.trackEvent.
 */
package com.example.ffmpeg_test.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

    /**
     * Read only while singleScroll is true; false then blocks paging on all pages.
     */
    public boolean scanScroll = true;
    /**
     * When false, scanScroll is ignored and paging is blocked only while the current item equals
     * pageIndex.
     */
    public boolean singleScroll = true;

    /**
     * -1 matches no adapter position, so by default no page is locked.
     */
    public Integer pageIndex = -1;

    public int upX = 0;
    public int downX = 0;
    public int downY = 0;

    public PlayerCommandListener remoteCtl;

    public MyViewPager(Context context , AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    public void setSingleScroll(boolean singleScroll) {
        this.singleScroll = singleScroll;
    }

    public void setPageIndex(Integer pageIndex){
        this.pageIndex = pageIndex;
    }

    public void setRemoteCtl(PlayerCommandListener remoteCtl){
        this.remoteCtl = remoteCtl;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        // Intercepting every mouse event keeps it from child views and sends it to onTouchEvent,
        // where it becomes a command instead of a page drag.
        if(ev.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE){
            return true;
        }

        if(singleScroll){
            return scanScroll && super.onInterceptTouchEvent(ev);
        }

        if(getCurrentItem() == pageIndex){
            return false;
        }


        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if(ev.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS||ev.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE){

            if(ev.getAction() == MotionEvent.ACTION_UP){

                upX   =   (int)ev.getX();

                int     up_y   =   (int)ev.getY();

                if(remoteCtl!=null){

                    // Checks run as tap, horizontal, then vertical, so down (100,100) and up
                    // (120,130) gives dltX 20 and fires onSwipeLeft although dltY is larger; moves
                    // of 1 to 10 pixels on both axes fire nothing.
                    int     dltX=upX-downX;

                    int     dltY=up_y-downY;



                    if  (dltX==0&&dltY==0)
                    {
                        remoteCtl.onTap(1);
                        ReportApi.trackEvent("bluetooth","ctl play");
                        return true;
                    }

                    //左滑
                    if(dltX > 10)
                    {
                        remoteCtl.onSwipeLeft(1);
                        ReportApi.trackEvent("bluetooth","ctl left");
                        return true;
                    }

                    //右滑
                    if(dltX < -10)
                    {
                        remoteCtl.onSwipeRight(1);
                        ReportApi.trackEvent("bluetooth","ctl right");
                        return true;
                    }

                    //上滑
                    if(dltY > 10)
                    {
                        remoteCtl.onSwipeUp(1);
                        ReportApi.trackEvent("bluetooth","ctl up");
                        return true;
                    }

                    //下滑
                    if(dltY < -10)
                    {
                        remoteCtl.onSwipeDown(1);
                        ReportApi.trackEvent("bluetooth","ctl down");
                        return true;
                    }

                }

            }else if(ev.getAction() == MotionEvent.ACTION_DOWN){
                // Saved here so the matching ACTION_UP can compute the deltas.
                downX  =  (int)ev.getX();
                downY   =   (int)ev.getY();
            }

            // Every mouse or stylus event is consumed, so these tools never scroll pages.
            return true;
        } else{
            if(singleScroll){
                return scanScroll && super.onTouchEvent(ev);
            }

            if(getCurrentItem() == pageIndex){
                return false;
            }

            return super.onTouchEvent(ev);
        }


    }


    //播放器控制接口
    public interface PlayerCommandListener{

        /**
         * This class always passes 1 as kind.
         */
        void onTap(int kind);

        void onSwipeLeft(int kind);

        void onSwipeRight(int kind);

        void onSwipeUp(int kind);

        void onSwipeDown(int kind);

    }
}
