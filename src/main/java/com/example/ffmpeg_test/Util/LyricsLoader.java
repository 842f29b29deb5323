/*
 * Loads timed lyric lines for a media file from a sibling .lrc or .srt file, and uses the .srt
 * file when both exist. getInstance caches one loader and rebuilds it when the path changes; the
 * constructor calls load at once. load reads the file with the charset saved in play preferences
 * and fills a Lyrics list. LRC text goes line by line through parseLine and then gets derived end
 * times, while SRT cues are read block by block with parseTime. load returns null when neither
 * file exists or when any step throws, so lyrics may be null.
 */
package com.example.ffmpeg_test.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class LyricsLoader {

    public static LyricsLoader instance;

    public String path;
    public Lyrics lyrics;

    public LyricsLoader(String path){
        this.path=path;
        SuperPlayerApplication app = SuperPlayerApplication.instance;
        this.lyrics=load(path);
    }

    public static LyricsLoader getInstance(String path){
        // The cached loader is reused only for an equal path; a null path throws
        // NullPointerException here.
        if(instance==null || !path.equals(instance.path)) {
            instance=new LyricsLoader(path);
        }

        return instance;
    }

    /**
     * Times are milliseconds from the start of playback.
     */
    public static final class LyricLine {
        // 歌词所出现的开始时间
        public long startTime;

        // 歌词结束了的时间
        public long endTime;

        // 歌词内容
        public String text;
    }

    public static final class Lyrics {
        /**
         * Raw list of LyricLine objects, so readers must cast each element.
         */
        public ArrayList lines;
    }
    /**
     * Expects an SRT timestamp such as "00:01:02,345", read at fixed positions, with the fraction
     * taken from index 9 up to at most index 12. Example: 345 + 1*60000 + 2*1000 = 62345 ms. The
     * fraction digits are used as written, so ",5" gives 5 ms.
     */
    public static long parseTime(String timeStr){
        long hours, minutes, seconds, millis;
        int len;
        hours = Long.parseLong(timeStr.substring(0, 2));
        minutes = Long.parseLong(timeStr.substring(3, 5));
        seconds = Long.parseLong(timeStr.substring(6, 8));
        len=timeStr.length();
        // add 毫秒
        millis = Long.parseLong(timeStr.substring(9, len>12?12:len));
        millis += (hours*60*60*1000)+(minutes*60*1000)+(seconds*1000);
        return millis;
    }
    /**
     * Header tags are parsed and discarded. Any other line whose last ']' is at index 9 or later
     * is read as "[mm:ss.xx]text". Only the first timestamp is used, even when several tags come
     * before the text.
     */
    public static void parseLine(Lyrics lrcRoot, String line) {
        int r=line.lastIndexOf("]");
        // 这里只简单的处理一下，事实上一句也可以有多个时间的.
        // 这个时间的含义是：距离开头偏移多少时间。目前没有用，需要的开发者请自行处理
        if (line.startsWith("[offset:")) {
            Long.parseLong(line.substring(8,r).trim());
        }
        // title、singer的判断纯属多余
        else if (line.startsWith("[ti:")) {
            line.substring(4, r);
        } else if (line.startsWith("[ar:")) {
            line.substring(4, r);
        } else if (line.startsWith("[al:")) {
            line.substring(4, r);
        } else if (line.startsWith("[by:")) {
        } else if (r >= 9) {
            // 这里需要注意,注意这里r+1，某些带三个小数的歌词解析也会出行一行没有内容的问题的，比如：[00:00.000]xxxx
            if(line.trim().length() > r+1){
                LyricLine le = new LyricLine();
                le.text = line.substring(r+1, line.length());
                String ts = line.substring(0, r);
                int from = ts.indexOf(":");
                int end = ts.indexOf(".");
                // Trace of "[01:02.34]hi": r=9, ts="[01:02.34", from=3, end=6, giving min=1,
                // sec=2, mil=34.
                long min = Long.parseLong(ts.substring(1, from));
                long sec = Long.parseLong(ts.substring(from+1,end));
                // Two fraction digits are read as hundredths, so "[00:00.000]" uses only "00".
                // Fewer than two digits after '.' throws, and load then returns null for the whole
                // file.
                long mil = Long.parseLong(ts.substring(end+1,end+3));
                // 1*60000 + 2*1000 + 34*10 = 62340 ms.
                le.startTime = min*60*1000+sec*1000+mil*10;
                lrcRoot.lines.add(le);
            }
        }
    }
    public static Lyrics load(String basePath)
    {
        // Both candidate files are checked, and the srt check comes second so that it overrides
        // lrc.
        File lrcFile=new File(FileUtils.replaceFileName(basePath,"lrc"));

        int type=0;
        if(lrcFile.exists()){
            type=1;
        }
        File srtFile=new File(FileUtils.replaceFileName(basePath,"srt"));
        if(srtFile.exists()){
            type=2;
        }
        if(type==0){
            return null;
        }

        try {
            File input = type==2?srtFile:lrcFile;

            // An unsupported charset name makes the InputStreamReader constructor throw, and load
            // then returns null.
            String charset = PlayDataManager.getInstance().getPlayInfoPref("last_lyric_charset");
            if(charset==null||charset.length()==0) {
                charset = "utf-8";
            }

            final Lyrics lrcRoot = new Lyrics();
            lrcRoot.lines = new ArrayList();

            FileInputStream in = new FileInputStream(input);
            InputStreamReader inReader = new InputStreamReader(in, charset);
            String line;
            BufferedReader buffreader=new BufferedReader(inReader);
            if (type==1) {
                while ((line = buffreader.readLine()) != null) {
                    parseLine(lrcRoot, line);
                }

                //处理结束时间
                int size=lrcRoot.lines.size();
                // End times follow file order; nothing sorts the list. The last line ends at the
                // stored file_duration (0 if unset). For a start of 10000: a next start of 11000
                // gives 10950, 20000 gives 16000, and 14000 gives 13500.
                for(int i=0;i<size;i++){
                    if(i==size-1){
                        long duration= PlayDataManager.getInstance().getIntPref("file_duration",0);
                        ((LyricLine)(lrcRoot.lines.get(i))).endTime=duration;
                        continue;
                    }
                    long thisT=((LyricLine)(lrcRoot.lines.get(i))).startTime;
                    long nextT=((LyricLine)(lrcRoot.lines.get(i+1))).startTime;
                    long span=nextT-thisT;
                    if(span<2500){
                        //小于2500毫秒，下一句
                        ((LyricLine)(lrcRoot.lines.get(i))).endTime =nextT-50;
                    }else if(span>6000) {
                        //大于6000毫秒，取当前句6000
                        ((LyricLine)(lrcRoot.lines.get(i))).endTime =thisT+6000;
                    }else{
                        //其它情况下，去下一句开始时间前500毫秒
                        ((LyricLine)(lrcRoot.lines.get(i))).endTime =nextT-500;
                    }
                }
            }else{
                while ((line = buffreader.readLine()) != null) {
                    // Cue numbers and any other lines are skipped until a timing line containing
                    // "-->" is reached.
                    if ((!line.contains("-->"))) {
                        continue;
                    }

                    int textCount=0;//有可能连续多行文本没有空行，需间隔的话要加\\n
                    String text="";
                    String textLine;
                    // Text lines are collected up to the first blank or whitespace-only line, or
                    // end of file, and joined with "\n".
                    while((textLine=buffreader.readLine())!=null && textLine.length()!=0&&textLine.trim().length()!=0){
                        if(textCount>0) {
                            text+="\n";
                        }
                        text+=textLine;
                        textCount++;
                    }

                    // A cue with no text is dropped before its times are parsed.
                    if(text.length()==0){
                        continue;
                    }

                    LyricLine le = new LyricLine();
                    //时间处理
                    String[] times = line.split(" --> ");
                    if(times!=null && times.length>1){
                        le.startTime =parseTime(times[0]);
                        le.endTime = parseTime(times[1]);
                    }else{
                        continue;
                    }
                    le.text = text;
                    lrcRoot.lines.add(le);
                }
            }

            in.close();
            buffreader.close();
            inReader.close();

            return lrcRoot;
        } catch (Exception e) {
            // Any exception, from any line, discards the lines already parsed.
            e.printStackTrace();
        }

        return null;
    }
}
