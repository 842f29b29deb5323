/*
 * Turns raw touch events on a view into clicks, double presses, drags, swipes and a
 * hold-to-speed-up playback mode. ACTION_DOWN counts presses and arms two Handler timers: 400 ms
 * to tell a click from a second press, and 1000 ms for the speed-up. ACTION_MOVE reports drag
 * offsets. ACTION_UP restores the playback speed, lets the callback consume the release, and then
 * classifies the gesture for the view-pager listener.
 */
package com.example.ffmpeg_test.Util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.player.MessageBar;
import app.listeners.HomeListener;

public final class TouchGestureListener implements View.OnTouchListener {


    public interface GestureCallback {
        void onClick();
        void onLongPress();
        boolean onPressState(int action);
        boolean onDrag(int dx, int dy);
    }

    /**
     * A marker only: the code casts it to HomeListener to reach the player, so any other
     * implementation throws ClassCastException.
     */
    public interface SpeedTarget {
    }

    public MyViewPager.PlayerCommandListener viewPagerListener=null;
    public GestureCallback gestureCallback = null;
    /**
     * A fallback that is copied into gestureCallback on a touch only while gestureCallback is
     * null; setting it after that has no effect.
     */
    public GestureCallback callback = null;
    public SpeedTarget speedTarget = null;

    public int clickCount = 0;             //点击次数
    public int downX=0, downY=0;           //点击记录
    public int upX=0, upY=0;
    public int startX=0, startY=0;
    public long downTime=0, upTime=0;
    /**
     * Both handlers use the Looper of the thread that constructs the listener, so the posted
     * runnables run on that thread.
     */
    public Handler longPressHandler = new Handler();  //长按或双击定时
    public Handler speedHandler = new Handler();    //空格长按定时（加速事件是否产生）

    public TouchGestureListener() {
    }

    public TouchGestureListener(GestureCallback cb) {
        gestureCallback = cb;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureCallback == null) {
            gestureCallback = callback;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {               //按下记录起始位置
            downTime= System.currentTimeMillis();
            clickCount++;
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
            startX = (int) event.getX();
            startY = (int) event.getY();

            if(gestureCallback!=null){
                gestureCallback.onPressState(0);
            }

            // Every press posts a runnable, but the first one to fire clears the rest and resets
            // clickCount, so one decision is made per window. For example, presses at 0 ms and 250
            // ms leave clickCount at 2, so at 400 ms onLongPress is called instead of onClick;
            // three or more presses call neither.
            longPressHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //单击或长按事件
                    if(clickCount==1){
                        if (gestureCallback != null) {
                            gestureCallback.onClick();
                        }
                    }
                    else if(clickCount==2) {
                        if (gestureCallback != null) {
                            gestureCallback.onLongPress();
                        }
                    }
                    //清除所有在等待中的事件，避免卡死后突然执行事件与下一次操作重复出现
                    longPressHandler.removeCallbacksAndMessages(null);
                    clickCount=0;
                }

            }, 400);        //判断是否可以加速有单独定时器，这里只判断单击/长击
            // Sets the speed to 300 only if the last_space_speed preference is 1 and media is
            // playing; a release before 1000 ms removes this runnable first.
            speedHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //判断是不是期望范围的加速
                    if (speedTarget != null && downTime>0 ) {
                        int last_speed_type= ((HomeListener)speedTarget).fragment.settings.getIntPref("last_space_speed",0);
                        if(last_speed_type==1) {
                            if(((HomeListener)speedTarget).fragment.isPlaying()){
                                ((HomeListener)speedTarget).fragment.player.setSpeed(300);
                                MessageBar.make(((HomeListener)speedTarget).fragment.getHostContext(), ((HomeListener)speedTarget).fragment.binding.lengthLabel).show("3倍快进中", 3000);
                            }
                        }
                    }

                    //清除所有在等待中的事件，避免卡死后突然执行事件与下一次操作重复出现
                    speedHandler.removeCallbacksAndMessages(null);
                }

            }, 1000);        //确定是超过1000毫秒没有抬按钮才算是有效，另外定时器有抖动时间，所以要长点

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {        //移动过程中处理
            // Offsets are screen coordinates measured from the last baseline; when onDrag returns
            // true the baseline moves, so later offsets are incremental.
            int dx = (int) event.getRawX() - downX;
            int dy = (int) event.getRawY() - downY;
            if (gestureCallback !=null) {
                if(gestureCallback.onDrag(dx, dy)) {
                    downX = (int) event.getRawX();                         //移动一定距离重新起始位置
                    downY = (int) event.getRawY();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {          //手指松开，处理手势逻辑

            upX = (int) event.getX();
            upY = (int) event.getY();

            upTime =System.currentTimeMillis();
            if(speedTarget!=null) {
                speedHandler.removeCallbacksAndMessages(null);
                // A hold of at least 1000 ms may have triggered the speed-up, so last_speed (100
                // when unset) is restored under the same preference and playing checks.
                if((upTime -downTime)>=1000){
                    //超过判断时间松手，恢复原速度
                    int last_speed_type= ((HomeListener)speedTarget).fragment.settings.getIntPref("last_space_speed",0);
                    if(last_speed_type==1) {
                        if(((HomeListener)speedTarget).fragment.isPlaying()) {
                            int last_speed = ((HomeListener)speedTarget).fragment.settings.getConfigInt("last_speed", 100);
                            (((HomeListener)speedTarget).fragment.player).setSpeed(last_speed);
                        }
                    }
                } else {
                    //没到时间时松手，取消执行操作
                    speedHandler.removeCallbacksAndMessages(null);
                }
            }

            // A false result from onPressState(1) means the callback consumed the release, so no
            // tap or swipe handling follows.
            if ((gestureCallback !=null) &&!gestureCallback.onPressState(1)) {
                //ui内部消化，直接返回，不再处理外部事件
                return true;
            }


            // 0 stands for a finger or other tool, 1 for a mouse and 2 for a stylus, and the value
            // is passed to every view-pager callback.
            int inputSource = 0;
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) {
                inputSource=1;
            } else if(event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                inputSource=2;
            }

            if(viewPagerListener!=null) {
                //计算出滑动的距离
                if (upX - startX == 0 && upY - startY == 0) {
                    if(upTime-downTime<500) {
                        //点击事件
                        viewPagerListener.onTap(inputSource);
                        return true;
                    }
                    else {
                        //处于长按状态中,直接不管
                        return true;
                    }
                }

                // Horizontal swipes need more than 300 px and take priority, while vertical swipes
                // need more than 200 px. A release 100 px right and 250 px down is therefore a
                // swipe down, and smaller moves do nothing.
                if(upX-startX>300) {
                    //向右滑
                    viewPagerListener.onSwipeRight(inputSource);
                } else if(upX-startX<-300) {
                    //向左滑
                    viewPagerListener.onSwipeLeft(inputSource);
                } else {
                    if (upY - startY > 200) {
                        //向下滑
                        viewPagerListener.onSwipeDown(inputSource);
                    } else if (upY - startY < -200) {
                        //向上滑
                        viewPagerListener.onSwipeUp(inputSource);
                    }
                }
            }
        }
        return true;
    }
}
