/*
 * Exposes the native sound(url) byte method from the ffmpeg_test library, loaded at class init.
 */
package com.example.ffmpeg_test;

public class MyPlayer {

    public native byte[]  sound(String url);


    static{
        System.loadLibrary("ffmpeg_test");
    }
}
