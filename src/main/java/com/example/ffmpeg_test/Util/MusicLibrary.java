/*
 * Keeps a catalogue of local media files, keyed by path, both in a JSON array file and in the
 * static songCache map. getAllSongs loads the file into songCache and serves later calls from it.
 * addSong reads metadata with MediaMetadataRetriever and inserts into that same map, while
 * removeSong and removeFromMap delete entries, each optionally persisting through saveSongs.
 * filterSongs selects from the cached catalogue, and the remove methods rely on each key equalling
 * its entry's path.
 */
package com.example.ffmpeg_test.Util;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.shape.StringTable;

//use json key-value file to storage all local file on phone
//所有本地文件保存在一个json文件中
public final class MusicLibrary {
    /**
     * Shared by every method here and replaced by getAllSongs on each successful load; an empty
     * map counts as not loaded, so the next getAllSongs call rereads the file.
     */
    public static LinkedHashMap<String, SongInfo> songCache;

    public static final class SongInfo {
        public String title;
        public String path;
        public String folder;
        /**
         * Album and artist start as entries of StringTable.values and keep them when metadata has
         * none; a duration of 0 is rejected by addSong.
         */
        public String album=StringTable.values[38];
        public String artist=StringTable.values[39];
        public int duration=0;
    }

    /**
     * Returns songs whose parent directory (filterType 2), album (3) or artist (4) equals
     * filterValue; any other filterType or a null filterValue matches nothing. mediaType 1 drops
     * video files, 2 keeps only video files, and other values keep both. Returns null when the
     * catalogue is missing or empty, but an empty list when nothing matches.
     */
    public static ArrayList<MusicLibrary.SongInfo> filterSongs(String filterValue,int filterType,int mediaType) {
        //生成本地文件列表
        LinkedHashMap<String, SongInfo> allMediaList = MusicLibrary.getAllSongs(false);
        if (allMediaList!=null&&allMediaList.size()>0) {
            ArrayList<MusicLibrary.SongInfo> mediaList = new ArrayList<>();
            for (SongInfo info : allMediaList.values()) {

                String comp = null;
                if(FileUtils.isVideoFile(info.path)) {
                    if (mediaType == 1){
                        //1为音频资料库，过滤视频文件
                        continue;
                    }
                } else {
                    if (mediaType == 2){
                        //2为视频资料库，过滤音频文件
                        continue;
                    }
                }

                if(filterType==2){
                    File file=new File(info.path);
                    comp = file.getParent();
                }else if(filterType==3){
                    comp = info.album;
                }else if(filterType==4){
                    comp = info.artist;
                }

                if (comp != null && filterValue!=null  && comp.equals(filterValue)) {
                    mediaList.add(info);
                }
            }

            try {
                //排序,默认升序排
                //sort order,use asc as default
                mediaList.sort(new Comparator() {

                    // Orders by the number formed from all digits in each title, e.g. "Track 12"
                    // against "Track 3" gives 12 - 3 = 9, so Track 3 comes first. A null or empty
                    // title, a title without digits (the empty string fails parseInt), or more
                    // digits than an int holds, falls through to -1.
                    public int compare(Object arg0, Object arg1) {

                        MusicLibrary.SongInfo info1 = (MusicLibrary.SongInfo) arg0;
                        MusicLibrary.SongInfo info2 = (MusicLibrary.SongInfo) arg1;
                        try {
                            String title1=info1.title,title2=info2.title;
                            if ((title1 != null) && (title1.length() > 0) && (title2 != null) && (title2.length() > 0)) {
                                title1 = title1.replaceAll("[^\\d]", "");
                                title2 = title2.replaceAll("[^\\d]", "");
                                return Integer.parseInt(title1) - Integer.parseInt(title2);
                            }
                        } catch (Exception ignored) {
                        }

                        return -1;
                    }
                });
            } catch (Exception ignored) {
            }

            return mediaList;
        } else {
            return null;
        }
    }


    /**
     * Adds the file at path to the cached catalogue and saves it when toDisk is set. Returns false
     * if the path is already present, the file is missing, the duration metadata is absent or not
     * positive, or any exception occurs, such as an unreadable data source or a non-numeric
     * duration.
     */
    public static boolean addSong(String path,boolean toDisk) {

        try {

            LinkedHashMap<String, SongInfo> allFile = MusicLibrary.getAllSongs(false);
            // A null result means either there is no catalogue file yet or the file failed to
            // load. A non-empty file that failed to parse is left alone, so a later save cannot
            // replace it with a one-entry list.
            if(allFile ==null){
                File libFile = new File(FileUtils.getAppSubDir("filelist") + "/" + "all_file.json");
                if(libFile.exists() && libFile.length() > 0){
                    //库文件有内容但读取失败，不覆盖
                    return false;
                }
                //空表就新建一个
                allFile =new LinkedHashMap<>();
                // Making the new map the cache means the put below also updates songCache; when
                // allFile comes from getAllSongs, it already is songCache.
                songCache = allFile;
            }else if(allFile.containsKey(path)) {
                return false;
            }

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);

            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String album=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            String artist=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            String duration=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();

            File file = new File(path);

            if(file.exists()==false){
                //文件不存在直接返回false
                return false;
            }

            String title = FileUtils.removeExtension(file.getName());

            SongInfo info =new SongInfo();
            info.path=path;
            if(title!=null) {
                info.title = title;
            }
            if(album!=null){
                info.album=album;
            }
            if(artist!=null){
                info.artist=artist;
            }
            // Duration metadata is in milliseconds; a file whose value is "0" or missing is not
            // added.
            if(duration!=null&&duration.length()>0){
                info.duration = Integer.parseInt(duration);
                if(info.duration<=0){
                    return false;
                }
            } else {
                return false;
            }

            allFile.put(path,info);
            if(toDisk) {
                MusicLibrary.saveSongs(allFile);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Removes path from songCache only and returns true once it is found. The scan matches on
     * info.path but removes by key, so it assumes keys equal paths. Returning straight after the
     * remove stops the loop from iterating over a modified map.
     */
    public static boolean removeSong(String path,final boolean toDisk){

        if(songCache!=null&&songCache.size()!=0){
            for(SongInfo info:songCache.values()) {
                if(info.path.equals(path)) {
                    songCache.remove(path);
                    //写入硬盘
                    if (toDisk) {
                        saveSongs(songCache);
                    }

                    //结束
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Works like removeSong but on the given map. It also drops the entry from songCache and, when
     * toDisk is set, saves the given map rather than the cache.
     */
    public static boolean removeFromMap(LinkedHashMap<String, SongInfo> list,String path,final boolean toDisk){

        for(SongInfo info:list.values()) {
            if(info.path.equals(path)) {
                list.remove(path);
                //同步到cache
                if(songCache!=null&&songCache.size() > 0){
                    songCache.remove(path);
                }

                //写入硬盘
                if (toDisk) {
                    saveSongs(list);
                }

                //结束
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the cache unless force is set or the cache is null or empty; otherwise it reparses
     * all_file.json. Returns null if the file is missing or reading or parsing throws, and the
     * cache is then left unchanged.
     */
    public static LinkedHashMap<String, SongInfo> getAllSongs(boolean force)
    {
        if(!force&&songCache!=null&&songCache.size()>0){
            //取缓存
            return songCache;
        }

        //在硬盘上新建或访问一个文件
        String path = FileUtils.getAppSubDir("filelist") + "/" + "all_file.json";
        if (new File(path).exists()) {
            try {
                LinkedHashMap<String, SongInfo> list=new LinkedHashMap<>();
                byte[] encoded = Files.readAllBytes(Paths.get(path));
                String content=new String(encoded);
                JSONArray jArray = new JSONArray(content);
                // Missing fields read as 0 or as empty strings. An element that is not an object
                // yields a null jObject, which aborts the whole load and returns null.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.optJSONObject(i);
                    int duration = jObject.optInt("duration");
                    String filePath=jObject.optString("path");
                    String title=jObject.optString("title");
                    String folder=jObject.optString("folder");
                    String album=jObject.optString("album");
                    String artist=jObject.optString("artist");
                    SongInfo info=new SongInfo();
                    info.path=filePath;
                    info.title=title;
                    info.folder=folder;
                    info.album=album;
                    info.artist=artist;
                    info.duration=duration;
                    list.put(filePath,info);
                }

                //覆盖缓存
                songCache=list;

                return list;
            }  catch (Exception e){
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Writes the whole map as a JSON array, overwriting the file that getAllSongs reads and a
     * second copy under getSuperPlayerSubDir. Null values are skipped, and if the first write
     * throws, the second is never attempted.
     */
    public static void saveSongs(LinkedHashMap<String, SongInfo> list){
        //写入硬盘
        try {
            JSONArray jArray =new JSONArray();
            for(String key:list.keySet()){
                SongInfo info=list.get(key);
                if(info==null){
                    continue;
                }
                JSONObject jObject = new JSONObject();
                jObject.put("path",info.path);
                jObject.put("title",info.title);
                jObject.put("folder",info.folder);
                jObject.put("album",info.album);
                jObject.put("artist",info.artist);
                jObject.put("duration",info.duration);
                jArray.put(jObject);
            }

            FileOutputStream fos = new FileOutputStream(FileUtils.getAppSubDir("filelist") + "/" + "all_file.json");
            fos.write(jArray.toString().getBytes());
            fos.close();

            FileOutputStream fos2 = new FileOutputStream(FileUtils.getSuperPlayerSubDir("filelist") + "/" + "all_file.json");
            fos2.write(jArray.toString().getBytes());
            fos2.close();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
