/*
 * Stores a player's saved data in one shared object: per-file and per-day play time, recent and
 * pinned files, albums, marked ranges and words, playback parts, download progress, per-file wave
 * extra info and a string config. The constructor loads play time, day totals, recent files and
 * config. Most other collections start null and are loaded on first use by a load or ensure
 * method, which caches the result in a field. Mutators then change the cached object and rewrite
 * the whole file, often writing a second copy under getSuperPlayerSubDir, while every loader reads
 * only the getAppSubDir copy. I/O and parse errors are printed and swallowed, so callers get null,
 * an empty collection or a partial list. Small preferences go through SharedPreferences instead of
 * files.
 */
package com.example.ffmpeg_test.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every cached collection is a public mutable field, and many start null. Code that reads such a
 * field directly must first call the matching load or ensure method, or it may see null or a stale
 * object.
 */
public final class PlayDataManager {
    /**
     * Set once by getInstance. Album.getStatsText reads this field directly, so it must be
     * non-null before album statistics are built.
     */
    public static PlayDataManager instance = null;
    public final Context context;
    public int counter = 0;

    /**
     * Per-file play statistics, keyed by the file name string passed to recordPlayTime. The
     * constructor loads this map and never leaves it null.
     */
    public HashMap<String, PlayTimeStat> playInfo;
    /**
     * Per-day totals keyed by the day-start stamp computed in recordPlayTime, so every key K
     * written there satisfies (K + 28800) % 86400 == 0.
     */
    public HashMap<Integer, PlayTimeStat> dayTime;
    /**
     * Scratch buffer for one file's marked ranges. addMarkSegment and removeMarkSegment load into
     * it and edit it, then saveMarkSegments writes whatever it holds. The load, edit and save for
     * one file must therefore run in that order with no other file's load in between.
     */
    public LinkedList<TimeRange> segments;
    /**
     * Pinned entries, null until addTopFile or removeTopFile loads them with type -1, which keeps
     * all types. New entries go to the front.
     */
    public LinkedList<TopFile> topFiles;

    /**
     * Recently opened names, oldest first, because addRecent moves a repeated name to the end.
     */
    public LinkedList<String> recentFiles;
    /**
     * Settings mirrored to play_cfg.txt. It is non-null after construction, and getConfigInt
     * checks it anyway.
     */
    public HashMap<String, String> playConfig;
    /**
     * Keyed by the word itself. It is null until loadMarkWords runs, and that method always leaves
     * a map here.
     */
    public LinkedHashMap<String, MarkWord> markWords;
    /**
     * Keyed by the sentence text. It is null until loadAiSentences runs, and that method always
     * leaves a map here.
     */
    public LinkedHashMap<String, AiParseSentence> aiSentences;
    /**
     * Per-file playback parts keyed by file path. loadPlayParts points partInfoMap and
     * playPartLists at this same map object, so a change made through any of the three names is
     * seen through all of them.
     */
    public LinkedHashMap<String, PlayPartInfo> playParts;

    /**
     * Null until ensureAlbums or loadAlbums runs. ensureAlbums also sets albumMap to this same
     * map.
     */
    public LinkedHashMap<String, Album> albums;
    /**
     * Names added by addMarkSegment and removed by removeMarkSegment once a file's last range is
     * gone. Loaded from mark_files.txt on demand.
     */
    public LinkedList<String> markFiles;
    /**
     * Null until getRecords or addRecord loads record_list.json.
     */
    public LinkedList<String> records;
    /**
     * Only saveSpeeches and removeSpeech read this field, and both return early while it is null.
     * loadSpeechList returns its list without storing it here.
     */
    public LinkedList<String> speeches;
    /**
     * Keyed by download path. updateDownload resets this field to null after a completed download
     * is saved, so the next access reloads it from disk.
     */
    public LinkedHashMap<String, DownloadInfo> downloadMap;
    /**
     * Same layout as playParts, read from seg_xy.txt. loadXySegments points xyMap at this same
     * map.
     */
    public LinkedHashMap<String, XySegmentList> xySegments;
    /**
     * Cache of per-file extra info, keyed by the caller's file name string. Entries come only from
     * a successful load or from saveExtraInfo.
     */
    public HashMap<String, PlayDataManager.WaveExtraInfo> extraInfos;

    public LinkedHashMap<String, Album> albumMap;
    public LinkedHashMap<String, XySegmentList> xyMap;
    public LinkedHashMap<String, PlayPartInfo> partInfoMap;
    public LinkedHashMap<String, PlayPartInfo> playPartLists;

    /**
     * Creates the singleton on the first call, passing SuperPlayerApplication.instance as the
     * context, so that static field must already be set. The constructor's file reads all happen
     * inside this first call.
     */
    public static PlayDataManager getInstance() {
        if (PlayDataManager.instance == null) {
            PlayDataManager.instance = new PlayDataManager(SuperPlayerApplication.instance);
        }
        return PlayDataManager.instance;
    }

    /**
     * Reads speech_list.json as a JSON array of strings. A missing file gives an empty list. A
     * read or parse failure gives the entries added before the failure, possibly none.
     */
    public final LinkedList<String> loadSpeechList() {
        String jsonFilePath = FileUtils.getAppSubDir("speech") + "/speech_list.json";
        if (!new File(jsonFilePath).exists()) {
            return new LinkedList<>();
        }

        LinkedList<String> speeches = new LinkedList<>();

        try {
            String str = new String(Files.readAllBytes(Paths.get(jsonFilePath)));
            JSONArray jobj = new JSONArray(str);
            for (int i = 0; i < jobj.length(); ++i) {
                speeches.add(jobj.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return speeches;
    }

    /**
     * Returns a new object holding only today and total, both zero for an unknown file.
     * getPlayInfo with flag 0 may reset today on the cached stat itself, so this read can also
     * change playInfo.
     */
    public final PlayTimeStat getPlayStat(String fileName) {
        int today = 0;
        int total = 0;
        PlayTimeStat stat = this.getPlayInfo(fileName, 0);
        if (stat != null) {
            today = stat.today;
            total = stat.total;
        }

        PlayTimeStat rlt = new PlayTimeStat();
        rlt.today = today;
        rlt.total = total;
        return rlt;
    }

    /**
     * Type -1 keeps every entry; any other type keeps only matching entries. For example, stored
     * types 1, 2, 1 with type 1 gives two results. A missing type reads as 0 and a missing path as
     * an empty string, the opt defaults. A non-object element throws into the catch and leaves a
     * partial list.
     */
    public final LinkedList<TopFile> loadTopFiles(int type) {
        String jsonFilePath = FileUtils.getAppSubDir("filelist") + "/top_file.txt";

        if (!new File(jsonFilePath).exists()) {
            return new LinkedList<>();
        }

        LinkedList<TopFile> topFiles = new LinkedList<TopFile>();
        try {
            String str = new String(Files.readAllBytes(Paths.get(jsonFilePath)));
            JSONArray jobj = new JSONArray(str);
            for (int i = 0; i < jobj.length(); ++i) {
                int fileType = jobj.optJSONObject(i).optInt("type");
                String path = jobj.optJSONObject(i).optString("path");
                if (type == -1 || type == fileType) {
                    topFiles.add(
                        new TopFile(fileType, path)
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return topFiles;
    }

    /**
     * Reads the file only while markWords is null, so repeated calls are cheap and keep unsaved
     * edits. Each value in mark_word.txt is a JSON object stored as a string, which is why
     * getString is followed by a second parse. Missing fields fall back to 0 or an empty string.
     */
    public final void loadMarkWords() {
        if (this.markWords == null) {
            if (this.markWords == null) {
                String jsonFilePath = FileUtils.getAppSubDir("play_data") + "/mark_word.txt";

                if (!new File(jsonFilePath).exists()) {
                    this.markWords = null;
                } else {
                    try {
                        LinkedHashMap<String, MarkWord> markWords = new LinkedHashMap<>();
                        String str = new String(Files.readAllBytes(Paths.get(jsonFilePath)));
                        JSONObject jobj = new JSONObject(str);
                        Iterator<String> it = jobj.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            final String value = jobj.getString(key);

                            JSONObject jobj1 = new JSONObject(value);

                            String filePath = jobj1.optString("filePath");
                            int markTime = jobj1.optInt("markTime");
                            long fileTime = jobj1.optLong("fileTime");
                            int reviewCnt = jobj1.optInt("cnt");

                            MarkWord markWord = new MarkWord(key, filePath, fileTime);
                            markWord.markTime = markTime;
                            markWord.reviewCnt = reviewCnt;
                            markWords.put(key, markWord);
                        }

                        // Assigned only after every entry has parsed. One bad entry leaves the
                        // field null, and the check below then installs an empty map.
                        this.markWords = markWords;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Guarantees a non-null map for saveMarkWords and removeMarkWord, even when the file is
        // missing or unreadable.
        if (this.markWords == null) {
            this.markWords = new LinkedHashMap<>();
        }
    }

    /**
     * Follows the same pattern as loadMarkWords for ai_parse_sentence.txt. The JSON key becomes
     * the sentence field; content, parse time and the begin and end times come from the nested
     * object, and missing numbers read as 0.
     */
    public final void loadAiSentences() {
        if (this.aiSentences == null) {
            if (this.aiSentences == null) {
                String jsonFilePath = FileUtils.getAppSubDir("play_data") + "/ai_parse_sentence.txt";

                if (!new File(jsonFilePath).exists()) {
                    this.aiSentences = null;
                } else {

                    try {
                        LinkedHashMap<String, AiParseSentence> aiSentences = new LinkedHashMap<>();
                        String str = new String(Files.readAllBytes(Paths.get(jsonFilePath)));
                        JSONObject jobj = new JSONObject(str);
                        Iterator<String> it = jobj.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            final String value = jobj.getString(key);

                            JSONObject jobj1 = new JSONObject(value);

                            String filePath = jobj1.optString("filePath");
                            String content = jobj1.optString("content");
                            int parseTime = jobj1.optInt("parseTime");
                            long beginTime = jobj1.optLong("beginTime");
                            long endTime = jobj1.optLong("endTime");

                            AiParseSentence aiParseSentence = new AiParseSentence(key, filePath, content, beginTime, endTime);
                            aiParseSentence.parseTime = parseTime;
                            aiSentences.put(key, aiParseSentence);
                        }

                        // Replaced only when the whole file has parsed. On any error the field
                        // stays null until the fallback below.
                        this.aiSentences = aiSentences;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Leaves a non-null map for saveAiSentences, even when the file is absent or fails to
        // parse.
        if (this.aiSentences == null) {
            this.aiSentences = new LinkedHashMap<>();
        }
    }

    /**
     * Loads play_part.txt once. Each key maps to a JSON array of objects with a, b and mark, fed
     * through addSegment, so exact duplicates are dropped and parts end up ordered by start. Every
     * exit except an early return on a loaded map points partInfoMap and playPartLists at the
     * result.
     */
    public final void loadPlayParts() {
        if (this.playParts != null) {
            return;
        }

        String jsonFilePath = FileUtils.getAppSubDir("play_data") + "/play_part.txt";

        if (!new File(jsonFilePath).exists()) {
            this.playParts = new LinkedHashMap<>();
            // The aliases must be set on this early return as well, since callers may use any of
            // the three names.
            this.partInfoMap = this.playPartLists = this.playParts;
            return;
        }

        try {
            LinkedHashMap<String, PlayPartInfo> segments = new LinkedHashMap<>();
            String str = new String(Files.readAllBytes(Paths.get(jsonFilePath)));
            JSONObject jobj = new JSONObject(str);
            Iterator<String> it = jobj.keys();
            while (it.hasNext()) {
                String key = it.next();
                final String value = jobj.getString(key);

                // key -> 文件路径
                // value -> 分段json

                JSONArray array = new JSONArray(value);
                PlayPartInfo partList = new PlayPartInfo();
                // For example, an array holding a=5, b=9 twice yields one part, because the second
                // addSegment call returns false.
                for (int i = 0; i < array.length(); ++i) {
                    int beginTime = array.optJSONObject(i).optInt("a");
                    int endTime = array.optJSONObject(i).optInt("b");
                    String mark = array.optJSONObject(i).optString("mark");
                    partList.addSegment(
                        beginTime,
                        endTime,
                        mark
                    );
                }

                segments.put(key, partList);
            }

            // Replaced only when the whole file has parsed. On error playParts stays null and
            // becomes an empty map below.
            this.playParts = segments;

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.playParts == null) {
            this.playParts = new LinkedHashMap<>();
        }
        this.partInfoMap = this.playPartLists = this.playParts;
    }

    /**
     * Uses the same format and parsing as loadPlayParts, reading seg_xy.txt into XySegmentList
     * objects. Both exits point xyMap at the result.
     */
    public final void loadXySegments() {
        if (this.xySegments != null) {
            return;
        }

        String jsonFilePath = FileUtils.getAppSubDir("play_data") + "/seg_xy.txt";

        if (!new File(jsonFilePath).exists()) {
            this.xySegments = new LinkedHashMap<>();
            this.xyMap = this.xySegments;
            return;
        }

        try {
            LinkedHashMap<String, XySegmentList> segments = new LinkedHashMap<>();
            String str = new String(Files.readAllBytes(Paths.get(jsonFilePath)));
            JSONObject jobj = new JSONObject(str);
            Iterator<String> it = jobj.keys();
            while (it.hasNext()) {
                String key = it.next();
                final String value = jobj.getString(key);

                // key -> 文件路径
                // value -> 分段json

                JSONArray array = new JSONArray(value);
                XySegmentList partList = new XySegmentList();
                for (int i = 0; i < array.length(); ++i) {
                    int beginTime = array.optJSONObject(i).optInt("a");
                    int endTime = array.optJSONObject(i).optInt("b");
                    String mark = array.optJSONObject(i).optString("mark");
                    partList.addSegment(
                        beginTime,
                        endTime,
                        mark
                    );
                }

                segments.put(key, partList);
            }

            this.xySegments = segments;

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.xySegments == null) {
            this.xySegments = new LinkedHashMap<>();
        }
        this.xyMap = this.xySegments;
    }

    /**
     * Returns the cached map when present; otherwise it parses album_list.txt and caches the
     * result. Unlike most loaders here, it returns null for a missing file or for any parse error.
     * ensureAlbums then installs an empty map.
     */
    public final LinkedHashMap<String, Album> loadAlbums() {
        if (this.albums != null) {
            return this.albums;
        }

        String jsonFilePath = FileUtils.getAppSubDir("play_data") + "/album_list.txt";

        if (!new File(jsonFilePath).exists()) {
            return null;
        }

        try {
            LinkedHashMap<String, Album> albums = new LinkedHashMap<String, Album>();
            String str = new String(Files.readAllBytes(Paths.get(jsonFilePath)));
            JSONObject jobj = new JSONObject(str);
            Iterator<String> it = jobj.keys();
            while (it.hasNext()) {
                String key = it.next();
                final String value = jobj.getString(key);

                JSONObject jobj1 = new JSONObject(value);

                // createTime is stored in seconds, matching the Album constructor, which divides
                // the current time in milliseconds by 1000.
                int createTime = jobj1.optInt("createTime");
                String list = jobj1.optString("list");
                String lastFile = jobj1.optString("lastFile");

                Album album = new Album(key);
                album.createTime = createTime;
                album.currentFile = lastFile;
                album.startOffsetTime = jobj1.optInt("startOffsetTime");
                album.endOffsetTime = jobj1.optInt("endOffsetTime");
                album.ver = jobj1.optInt("ver");
                album.sortType = jobj1.optInt("sortType");

                // Version 2 lists are joined with '^' and older ones with ','. joinFiles uses the
                // same separator for each ver, so a loaded album is saved back in its own format.
                // An empty list string splits into one empty element, which addFile ignores.
                if (album.ver == 2) {
                    String[] files = list.split("\\^");
                    for (int i = 0; i < files.length; ++i) {
                        album.addFile(files[i]);
                    }
                } else {
                    String[] files = list.split(",");
                    for (int i = 0; i < files.length; ++i) {
                        album.addFile(files[i]);
                    }
                }

                // repeatPos is a comma-separated list of ints; for example "3,7" becomes [3, 7]. A
                // non-numeric item throws, and the outer catch then aborts the whole load, so no
                // album from the file is kept.
                String str1 = jobj1.optString("repeatPos");
                if (str1 != null && str1.length() > 0) {
                    String[] posArr = str1.split(",");
                    if (posArr.length > 0) {
                        ArrayList<Integer> repeatPos = new ArrayList<Integer>();
                        for (int i = 0; i < posArr.length; ++i) {
                            repeatPos.add(Integer.parseInt(posArr[i]));
                        }
                        album.repeatPos = repeatPos;
                    }
                }


                albums.put(key, album);
            }

            // Set only after every album has parsed, so a failure leaves this.albums null and the
            // method returns null.
            this.albums = albums;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.albums;
    }

    /**
     * Loads play statistics, day totals, recent files and config straight away. Each falls back to
     * an empty collection, so these four fields are never null once construction finishes.
     */
    public PlayDataManager(final Context context) {
        this.context = context;

        this.playInfo = loadPlayInfo();
        if (this.playInfo == null) {
            this.playInfo = new HashMap<>();
        }

        this.dayTime = loadDayTime();
        if (this.dayTime == null) {
            this.dayTime = new HashMap<>();
        }

        this.recentFiles = loadRecent();
        if (this.recentFiles == null) {
            this.recentFiles = new LinkedList<>();
        }

        String likeFilePath = FileUtils.getAppSubDir("filelist") + "/like.txt";
        LinkedList<String> likeList = null;
        try {
            ObjectInputStream in =
                new ObjectInputStream(
                    new FileInputStream(likeFilePath)
                );
            likeList = (LinkedList<String>) in.readObject();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (likeList == null) {
            likeList = new LinkedList<>();
        }

        // play_cfg.txt is a flat JSON object of string values. A missing or unreadable file leaves
        // cfg null, and the map below then starts empty.
        String configFilePath = FileUtils.getAppSubDir("play_config") + "/play_cfg.txt";
        HashMap<String, String> cfg = null;
        if (new File(configFilePath).exists()) {
            try {
                HashMap<String, String> parsed = new HashMap<String, String>();
                String str = new String(Files.readAllBytes(Paths.get(configFilePath)));
                JSONObject jobj = new JSONObject(str);
                Iterator<String> it = jobj.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    parsed.put(k, jobj.getString(k));
                }
                cfg = parsed;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.playConfig = cfg;
        if (this.playConfig == null) {
            this.playConfig = new HashMap<>();
        }
    }


    /**
     * The storage key depends on the file_duration preference as well as the name. A read and a
     * later save for one file only use the same file while that preference keeps the same value.
     */
    public final LinkedList<TimeRange> loadMarkSegments(String fileName) {
        int fileDuration = this.getIntPref("file_duration", 0);
        return loadMarkSegmentsFor(fileName, fileDuration);
    }

    /**
     * Reads the Java-serialized name list. A missing file or failed read returns null, which
     * addMarkSegment replaces with an empty list.
     */
    public final LinkedList<String> loadMarkFiles() {
        try {
            String segFilePath = FileUtils.getAppSubDir("mark_seg") + "/mark_files.txt";

            ObjectInputStream in = new ObjectInputStream(new FileInputStream(segFilePath));
            LinkedList<String> markFiles = (LinkedList<String>) in.readObject();
            in.close();

            return markFiles;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null both when no segment file exists for the key and when reading fails. The file
     * holds a serialized LinkedList of TimeRange.
     */
    public final LinkedList<TimeRange> loadMarkSegmentsFor(String fileName, int fileDuration) {
        try {
            String fileKey = FileUtils.getFileKey(fileName, fileDuration);
            // The key is joined to the fixed suffix with no separator; for example, key K gives
            // Kmark_seg.txt.
            String markSegFile = FileUtils.getAppSubDir("mark_seg") + "/" + fileKey + "mark_seg.txt";
            File segFile = new File(markSegFile);
            if (!segFile.exists()) {
                return null;
            }
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(markSegFile));
            LinkedList<TimeRange> markSegments = (LinkedList<TimeRange>) in.readObject();
            in.close();

            return markSegments;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Parses play_info.json, whose values are PlayTimeStat.toString text stored as strings. Any
     * failure, including a missing file, returns null, and the constructor then uses an empty map.
     */
    public final HashMap<String, PlayTimeStat> loadPlayInfo() {
        try {
            String jsonFilePath = FileUtils.getAppSubDir("play_data") + "/play_info.json";

            HashMap<String, PlayTimeStat> playInfo = new HashMap<String, PlayTimeStat>();
            String str = new String(Files.readAllBytes(Paths.get(jsonFilePath)));
            JSONObject jobj = new JSONObject(str);
            Iterator<String> it = jobj.keys();
            while (it.hasNext()) {
                String key = it.next();
                final String value = jobj.getString(key);
                JSONObject jobj1 = new JSONObject(value);
                int begin = jobj1.optInt("begin");
                int end = jobj1.optInt("end");
                int today = jobj1.optInt("today");
                int total = jobj1.optInt("total");

                PlayTimeStat stat = new PlayTimeStat();
                stat.begin = begin;
                stat.end = end;
                stat.today = today;
                stat.total = total;
                playInfo.put(key, stat);
            }

            return playInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Guarantees that albums is non-null and that albumMap refers to the same map. Every album
     * accessor calls this first.
     */
    public final void ensureAlbums() {
        if (this.albums == null) {
            this.albums = this.loadAlbums();
        }
        if (this.albums == null) {
            this.albums = new LinkedHashMap<String, Album>();
        }
        this.albumMap = this.albums;
    }

    /**
     * Does nothing while records is unloaded or empty, so a list on disk that was never read is
     * left untouched. Otherwise it writes an empty JSON array to record_list.json.
     */
    public final void clearRecords() {
        if (this.records == null || this.records.size() == 0) {
            return;
        }

        this.records.clear();

        try {
            FileOutputStream out =
                new FileOutputStream(
                    FileUtils.getAppSubDir("record") + "/record_list.json"
                );

            JSONArray jobj = new JSONArray();
            out.write(jobj.toString().getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first stored range that covers [a, b]; for example, a stored (10, 50) covers
     * a=20, b=30. Returns -1 when no range covers it, otherwise the saveMarkSegments result, 0 on
     * success.
     */
    public final int removeMarkSegment(String fileName, int a, int b) {
        segments = loadMarkSegments(fileName);
        if (segments == null) {
            segments = new LinkedList<TimeRange>();
        }

        boolean existSegment = false;
        // The loop breaks straight after removing, so the for-each iterator never advances over a
        // changed list, which would throw ConcurrentModificationException.
        for (TimeRange seg : segments) {
            if (seg.start <= a && seg.end >= b) {
                segments.remove(seg);
                existSegment = true;
                break;
            }
        }
        if (!existSegment) {
            return -1;
        }


        // When the last range is gone, the file is dropped from markFiles. Its now-empty segment
        // list is still written below.
        if (segments.size() == 0) {
            if (markFiles == null) {
                markFiles = loadMarkFiles();
            }
            if (markFiles != null) {
                markFiles.remove(fileName);
                saveMarkFiles();
            }
        }

        return saveMarkSegments(fileName);
    }

    /**
     * Returns the part to select next: the one before the removed part, the new first part, or a
     * zero-length placeholder when the list became empty. Returns null when the file has no parts
     * list, when the list is empty, or when the write fails. Only the getAppSubDir copy of
     * play_part.txt is rewritten here.
     */
    public final PlayPartSegment removePlayPart(String fileName, int a, int b) {
        try {
            this.loadPlayParts();

            PartList partList = this.playParts.get(fileName);
            if (partList == null) {
                return null;
            }

            // removeSegment returns -1 only for an empty list and -2 when the removal emptied it.
            // An unmatched pair in a non-empty list returns 0, so the file is still rewritten and
            // the first part is returned.
            int select = partList.removeSegment(a, b);
            if (select == -1) {
                return null;
            } else if (select == -2) {
                // An emptied list is dropped from the map so that it is not written back as an
                // empty array.
                this.playParts.remove(fileName);
            }

            // The whole map is rewritten, each value through PartList.toString, and loadPlayParts
            // reads that text back with getString and JSONArray.
            JSONObject jobj = new JSONObject();
            Set<String> ks = playParts.keySet();
            for (String k : ks) {
                jobj.putOpt(k, playParts.get(k));
            }

            FileOutputStream out =
                new FileOutputStream(
                    FileUtils.getAppSubDir("play_data") + "/play_part.txt"
                );
            out.write(jobj.toString().getBytes());
            out.close();

            // 选择下一段
            if (select >= 0) {
                return partList.parts.get(select);
            } else if (select == -2){
                return new PlayPartSegment(0, 0, "");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns true only when the name was present and both copies of recent.txt were written. The
     * removal from memory stays even when writing fails.
     */
    public final boolean removeRecent(String fileName) {
        boolean rlt = false;
        if (this.recentFiles.contains(fileName)) {
            this.recentFiles.remove(fileName);
            rlt = true;

            try {
                ObjectOutputStream out =
                    new ObjectOutputStream(
                        new FileOutputStream(
                            FileUtils.getAppSubDir("filelist") + "/recent.txt"
                        )
                    );
                out.writeObject(recentFiles);
                out.close();

                out =
                    new ObjectOutputStream(
                        new FileOutputStream(
                            FileUtils.getSuperPlayerSubDir("filelist") + "/recent.txt"
                        )
                    );
                out.writeObject(recentFiles);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                rlt = false;
            }
        }

        return rlt;
    }

    /**
     * Acts only on a loaded, non-empty list. It removes the first equal entry and rewrites the
     * file.
     */
    public final void removeRecord(String fileName) {
        if (this.records == null || this.records.size() == 0) {
            return;
        }
        if (this.records.contains(fileName)) {
            this.records.remove(fileName);
            this.saveRecords();
        }
    }

    /**
     * Acts only when speeches already holds entries. It removes the first equal name and rewrites
     * speech_list.json.
     */
    public final void removeSpeech(String fileName) {
        if (this.speeches == null || this.speeches.size() == 0) {
            return;
        }
        if (this.speeches.contains(fileName)) {
            this.speeches.remove(fileName);
            this.saveSpeeches();
        }
    }

    /**
     * Matches on both type and exact path. It removes at most one entry and saves only when one
     * was removed. Breaking right after the removal keeps the for-each iterator from running on
     * the changed list.
     */
    public final void removeTopFile(int type, String path) {
        if (this.topFiles == null) {
            this.topFiles = this.loadTopFiles(-1);
        }

        for (TopFile tf : this.topFiles) {
            if (type == tf.type && tf.path.compareTo(path) == 0) {
                this.topFiles.remove(tf);
                this.saveTopFiles();
                break;
            }
        }
    }

    /**
     * Calls loadAiSentences first, so an unloaded field is filled from disk rather than written
     * out empty over the stored file. It then writes both copies.
     */
    public final void saveAiSentences() {
        this.loadAiSentences();
        try {
            JSONObject jobj = new JSONObject();
            Set<String> ks = this.aiSentences.keySet();
            for (String k : ks) {
                jobj.putOpt(k, this.aiSentences.get(k));
            }

            FileOutputStream out =
                new FileOutputStream(
                    FileUtils.getAppSubDir("play_data") + "/ai_parse_sentence.txt"
                );
            out.write(jobj.toString().getBytes());
            out.close();

            out =
                new FileOutputStream(
                    FileUtils.getSuperPlayerSubDir("play_data") + "/ai_parse_sentence.txt"
                );
            out.write(jobj.toString().getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the write when albums were never loaded. Each album is written as its toString JSON
     * text. If the first write throws, the second copy is not written.
     */
    public final void saveAlbums() {
        if (this.albums == null) {
            return;
        }

        try {
            JSONObject jobj = new JSONObject();
            Set<String> ks = this.albums.keySet();
            for (String k : ks) {
                jobj.putOpt(k, this.albums.get(k));
            }

            FileOutputStream out =
                new FileOutputStream(
                    FileUtils.getAppSubDir("play_data") + "/album_list.txt"
                );
            out.write(jobj.toString().getBytes());
            out.close();

            out =
                new FileOutputStream(
                    FileUtils.getSuperPlayerSubDir("play_data") + "/album_list.txt"
                );
            out.write(jobj.toString().getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes every entry in the map, finished or not. The album key is left out when empty, and
     * getDownloads then reads it back as an empty string through optString.
     */
    public final void saveDownloads() {
        if (this.downloadMap == null) {
            return;
        }
        try {
            FileOutputStream out =
                new FileOutputStream(
                    FileUtils.getAppSubDir("download") + "/download_info.txt"
                );

            JSONArray jobj = new JSONArray();
            for (DownloadInfo info : this.downloadMap.values()) {
                JSONObject ins = new JSONObject();
                ins.put("path", info.path);
                if (info.album != null && info.album.length() > 0) {
                    ins.put("album", info.album);
                }
                ins.put("fileSize", info.fileSize);
                ins.put("progressSize", info.progressSize);
                jobj.put(ins);
            }
            out.write(jobj.toString().getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for the per-file time.txt and holds only today and total. On a JSON error it returns an
     * empty string.
     */
    public final String statToJson(PlayTimeStat stat) {
        String rlt = "";
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("today", stat.today);
            jobj.put("total", stat.total);

            rlt = jobj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rlt;
    }
    /**
     * Registers the file in markFiles before the coverage check, so the name is saved even when
     * the range is then rejected. Returns -1 when an existing range already covers [a, b]; for
     * example, (10, 50) covers (20, 30). A new range that encloses an existing one is still added.
     */
    public final int addMarkSegment(String fileName, int a, int b, int totalTime) {
        segments = loadMarkSegments(fileName);
        if (segments == null) {
            segments = new LinkedList<TimeRange>();
        }
        if (this.markFiles == null) {
            this.markFiles = loadMarkFiles();
            if (this.markFiles == null) {
                this.markFiles = new LinkedList<String>();
            }
        }
        if (!this.markFiles.contains(fileName)) {
            this.markFiles.add(fileName);
            saveMarkFiles();
        }
        for (TimeRange seg : segments) {
            if (seg.start <= a && seg.end >= b) {
                return -1;
            }
        }

        TimeRange seg = new TimeRange(a, b);
        segments.add(seg);
        // The list is re-sorted with ItemComparator on every add, so the saved file always holds
        // it in that comparator's order.
        segments.sort(new ItemComparator());

        return saveMarkSegments(fileName);
    }

    /**
     * Stores lastFile as the album's current file and saves all albums. Returns false for an
     * unknown album name.
     */
    public final boolean setLastFile(String name, String lastFile) {
        this.ensureAlbums();
        if (this.albums != null && albums.containsKey(name)) {
            Album album = albums.get(name);
            album.currentFile = lastFile;
            saveAlbums();
            return true;
        }
        return false;
    }

    /**
     * Skips a type and path pair that is already present. A new pair is inserted at index 0, and
     * the full list is saved.
     */
    public final void addTopFile(int type, String path) {
        if (this.topFiles == null) {
            this.topFiles = this.loadTopFiles(-1);
        }

        for (TopFile tf : this.topFiles) {
            if (type == tf.type && tf.path.compareTo(path) == 0) {
                return;
            }
        }

        this.topFiles.add(0, new TopFile(type, path));
        this.saveTopFiles();
    }

    /**
     * commit writes synchronously, so the value is stored when this returns. SP_LastNetworkInfo is
     * a separate store from SP_LastPlayInfo.
     */
    public final void setNetworkInfo(String k, String v) {
        SharedPreferences sharedPref = this.context.getSharedPreferences("SP_LastNetworkInfo", Context.MODE_PRIVATE);
        sharedPref.edit().putString(k, v).commit();
    }

    /**
     * All play-info preferences are kept as strings; getIntPref and getLongPref parse them back
     * into numbers.
     */
    public final void setPlayInfoPref(String k, String v) {
        SharedPreferences sharedPref = this.context.getSharedPreferences("SP_LastPlayInfo", Context.MODE_PRIVATE);
        sharedPref.edit().putString(k, v).commit();
    }

    /**
     * Returns false for a name already in use, so an existing album is never replaced. A new album
     * gets the current time in seconds, ver 2 and no files.
     */
    public final boolean createAlbum(String name) {
        this.ensureAlbums();
        if (this.albums.containsKey(name)) {
            return false;
        }
        Album album = new Album(name);
        albums.put(name, album);
        this.saveAlbums();

        return true;
    }

    /**
     * Writes the shared segments field, not a list passed by the caller, under a key built the
     * same way as in loadMarkSegments. Returns 0 once the first copy is written and 1 only if that
     * first write fails. A failure on the second copy still returns 0.
     */
    public final int saveMarkSegments(String fileName) {
        int result = 1;
        try {
            int fileDuration = this.getIntPref("file_duration", 0);
            String fileKey = FileUtils.getFileKey(fileName, fileDuration);
            String segFilePath = FileUtils.getAppSubDir("mark_seg") + "/" + fileKey + "mark_seg.txt";

            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(segFilePath));
            out.writeObject(segments);
            out.close();
            result = 0;

            segFilePath = FileUtils.getSuperPlayerSubDir("mark_seg") + "/" + fileKey + "mark_seg.txt";
            out = new ObjectOutputStream(new FileOutputStream(segFilePath));
            out.writeObject(segments);
            out.close();
            result = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Follows the same pattern as saveMarkSegments for the markFiles list: 0 once the getAppSubDir
     * copy is written, 1 if that write fails.
     */
    public final int saveMarkFiles() {
        int result = 1;
        try {
            String segFilePath = FileUtils.getAppSubDir("mark_seg") + "/mark_files.txt";

            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(segFilePath));
            out.writeObject(markFiles);
            out.close();
            result = 0;

            segFilePath = FileUtils.getSuperPlayerSubDir("mark_seg") + "/mark_files.txt";
            out = new ObjectOutputStream(new FileOutputStream(segFilePath));
            out.writeObject(markFiles);
            out.close();
            result = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Calls loadMarkWords first, so the map is never null and an unloaded map is filled from disk
     * before the full rewrite of both copies.
     */
    public final void saveMarkWords() {
        this.loadMarkWords();

        try {
            JSONObject jobj = new JSONObject();
            Set<String> ks = this.markWords.keySet();
            for (String k : ks) {
                jobj.putOpt(k, this.markWords.get(k));
            }

            FileOutputStream out =
                new FileOutputStream(
                    FileUtils.getAppSubDir("play_data") + "/mark_word.txt"
                );
            out.write(jobj.toString().getBytes());
            out.close();

            out =
                new FileOutputStream(
                    FileUtils.getSuperPlayerSubDir("play_data") + "/mark_word.txt"
                );
            out.write(jobj.toString().getBytes());
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the album's own files list, so a caller's change alters the cached album. That
     * change is not written until another album method saves.
     */
    public final LinkedList<String> getAlbumFiles(String name) {
        this.ensureAlbums();

        if (this.albums == null || this.albums.size() == 0 || !this.albums.containsKey(name)) {
            return null;
        }

        Album album = this.albums.get(name);

        return album.files;
    }

    /**
     * A file seen for the first time gets a new list, put into the map before the add. Returns
     * false for an exact duplicate pair or a failed primary write. A failed write of the second
     * copy is printed but still returns true.
     */
    public final boolean addPlayPart(String fileName, int a, int b) {
        JSONObject jobj;
        try {
            this.loadPlayParts();

            PlayPartInfo partList = this.playParts.get(fileName);
            if (partList == null) {
                partList = new PlayPartInfo();
                this.playParts.put(fileName, partList);
            }

            if (!partList.addSegment(a, b, "")) {
                return false;
            }


            jobj = new JSONObject();
            Set<String> ks = playParts.keySet();
            for (String k : ks) {
                jobj.putOpt(k, this.playParts.get(k));
            }

            FileOutputStream out =
                new FileOutputStream(
                    FileUtils.getAppSubDir("play_data") + "/play_part.txt"
                );
            out.write(jobj.toString().getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // jobj is always assigned here, because every path out of the first try that skips the
        // assignment returns.
        try {
            FileOutputStream out =
                new FileOutputStream(
                    FileUtils.getSuperPlayerSubDir("play_data") + "/play_part.txt"
                );
            out.write(jobj.toString().getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Returns the cached Album object itself, or null for an unknown name.
     */
    public final Album getAlbum(String name) {
        this.ensureAlbums();

        if (this.albums == null || this.albums.size() == 0 || !this.albums.containsKey(name)) {
            return null;
        }

        return albums.get(name);
    }

    /**
     * Moves an existing name to the end instead of duplicating it; for example, [a, b, c] plus a
     * gives [b, c, a]. Returns 0 once the first file write succeeds and 1 if it fails.
     */
    public final int addRecent(String fileName) {
        int result = 1;
        if (this.recentFiles.contains(fileName)) {
            this.recentFiles.remove(fileName);
        }

        this.recentFiles.add(fileName);

        try {
            ObjectOutputStream out =
                new ObjectOutputStream(
                    new FileOutputStream(
                        FileUtils.getAppSubDir("filelist") + "/recent.txt"
                    )
                );
            out.writeObject(recentFiles);
            out.close();
            result = 0;

            out =
                new ObjectOutputStream(
                    new FileOutputStream(
                        FileUtils.getSuperPlayerSubDir("filelist") + "/recent.txt"
                    )
                );
            out.writeObject(recentFiles);
            out.close();
            result = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Appends without checking for duplicates and rewrites the whole list.
     */
    public final void addRecord(String fileName) {
        if (this.records == null) {
            this.records = loadRecords();
        }

        this.records.add(fileName);

        this.saveRecords();
    }

    /**
     * Returns that file's own parts list, or null when the file has no entry.
     */
    public final ArrayList<PlayPartSegment> getPlayParts(String fileName) {
        this.loadPlayParts();
        PartList partList = this.playParts.get(fileName);
        if (partList == null) {
            return null;
        }

        return partList.parts;
    }

    /**
     * Entries are written at consecutive indices, so the array order matches the list order that
     * loadRecords restores.
     */
    public final void saveRecords() {
        if (this.records == null) {
            return;
        }

        try {
            FileOutputStream out =
                new FileOutputStream(
                    FileUtils.getAppSubDir("record") + "/record_list.json"
                );

            JSONArray jobj = new JSONArray();
            int i = 0;
            Iterator<String> iter = this.records.iterator();
            while (iter.hasNext()) {
                jobj.put(i, iter.next());
                i++;
            }
            out.write(jobj.toString().getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void saveSpeeches() {
        if (this.speeches == null) {
            return;
        }

        try {
            FileOutputStream out =
                new FileOutputStream(
                    FileUtils.getAppSubDir("speech") + "/speech_list.json"
                );

            JSONArray jobj = new JSONArray();
            int i = 0;
            Iterator<String> iter = this.speeches.iterator();
            while (iter.hasNext()) {
                jobj.put(i, iter.next());
                i++;
            }
            out.write(jobj.toString().getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the map on first use. A map freshly loaded by getDownloads holds only finished
     * entries, so a path still downloading is found only while it stays in memory.
     */
    public final DownloadInfo getDownload(String path) {
        if (this.downloadMap == null) {
            this.downloadMap = this.getDownloads();
        }

        if (this.downloadMap.containsKey(path)) {
            return this.downloadMap.get(path);
        }

        return null;
    }
    /**
     * Saves pinned entries as an array of type and path objects, in list order, which loadTopFiles
     * reads back unchanged.
     */
    public final void saveTopFiles() {
        if (this.topFiles == null) {
            return;
        }

        try {
            FileOutputStream out =
                new FileOutputStream(
                    FileUtils.getAppSubDir("filelist") + "/top_file.txt"
                );

            JSONArray jobj = new JSONArray();
            for (int i = 0; i < this.topFiles.size(); ++i) {
                JSONObject ins = new JSONObject();
                TopFile tf = this.topFiles.get(i);
                ins.put("type", tf.type);
                ins.put("path", tf.path);
                jobj.put(ins);
            }
            out.write(jobj.toString().getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an entry the first time a path is seen, using the given album and size, then updates
     * its progress. When progress equals fileSize the map is saved and cleared; for example, size
     * 1000 with progress 400 only updates memory, and progress 1000 writes the file. The album and
     * size of an existing entry are never changed.
     */
    public final void updateDownload(String path, String albumName, long fileSize, long progressSize) {
        if (this.downloadMap == null) {
            this.downloadMap = this.getDownloads();
        }
        if (!this.downloadMap.containsKey(path)) {
            this.downloadMap.put(path, new DownloadInfo(path, albumName, fileSize));
        }
        this.downloadMap.get(path).progressSize = progressSize;
        if (fileSize == progressSize) {
            this.saveDownloads();
            this.downloadMap = null;
        }
    }

    /**
     * Reads wave_data/<folder>/<name>/extra.txt, keeping only the last folder and the file name;
     * for example, /x/y/z.mp3 becomes y/z.mp3. A path with no parent, a missing file or bad JSON
     * returns null. Fields absent from the JSON read as 0, not -1.
     */
    public final WaveExtraInfo loadExtraInfo(String fileName) {
        try {

            String fileKey = fileName;
            File file = new File(fileKey);
            fileKey = file.getParentFile().getName() + "/" + file.getName();

            String extraFilePath = FileUtils.getAppSubDir("wave_data/" + fileKey) + "/extra.txt";
            File f = new File(extraFilePath);
            if (!f.exists()) {
                return null;
            }

            String str = new String(Files.readAllBytes(Paths.get(extraFilePath)));
            JSONObject jobj = new JSONObject(str);

            int lastPos = jobj.optInt("lastPos");
            int repeatCount = jobj.optInt("repeatCnt");
            int lRPA = jobj.optInt("lRPA");
            int lRPB = jobj.optInt("lRPB");
            int segGenType = jobj.optInt("segGenType");
            int lyricTimeOffset = jobj.optInt("lyricTimeOffset");
            int lastX = jobj.optInt("lastX");
            int lastY = jobj.optInt("lastY");

            WaveExtraInfo info = new WaveExtraInfo();
            info.lastPos = lastPos;
            info.repeatCount = repeatCount;
            info.repeatPosA = lRPA;
            info.repeatPosB = lRPB;
            info.segGenType = segGenType;
            info.lyricTimeOffset = lyricTimeOffset;
            info.lastX = lastX;
            info.lastY = lastY;

            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Updates memory first, then rewrites the whole map to both play_cfg.txt copies. The value in
     * memory stays even if writing fails.
     */
    public final void setConfig(String k, String v) {
        this.playConfig.put(k, v);
        try {

            JSONObject jobj = new JSONObject();
            Set<String> ks = this.playConfig.keySet();
            for (String s : ks) {
                jobj.putOpt(s, this.playConfig.get(s));
            }
            FileOutputStream out = new FileOutputStream(FileUtils.getAppSubDir("play_config") + "/play_cfg.txt");
            out.write(jobj.toString().getBytes());
            out.close();

            out = new FileOutputStream(FileUtils.getSuperPlayerSubDir("play_config") + "/play_cfg.txt");
            out.write(jobj.toString().getBytes());
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches only successful loads, so for a file without extra.txt the disk is checked again on
     * every call. Returns the cached object itself, so changes by the caller alter the cache.
     */
    public final WaveExtraInfo getExtraInfo(String fileName) {
        if (fileName == null || fileName == "") {
            return null;
        }
        if (this.extraInfos == null) {
            this.extraInfos = new HashMap<String, WaveExtraInfo>();
        }

        if (!this.extraInfos.containsKey(fileName)) {
            WaveExtraInfo info = loadExtraInfo(fileName);
            if (info != null) {
                this.extraInfos.put(fileName, info);
            }
        }

        WaveExtraInfo rlt = this.extraInfos.get(fileName);
        return rlt;
    }

    /**
     * Splits each month into log files by day: days 1 to 9 go to section 1, 10 to 19 to section 2,
     * 20 to 29 to section 3, and 30 or 31 to section 4. The name is a four-digit year, two-digit
     * month and two-digit section, so day 15 gives a name ending in 02.log. Each call appends one
     * line.
     */
    public final void writeLog(String msg) {
        Calendar calendar = Calendar.getInstance();
        int Year   =   calendar.get(Calendar.YEAR);
        // Calendar counts months from 0, hence the +1.
        int Month  =   calendar.get(Calendar.MONTH)+1;
        int Day    =   calendar.get(Calendar.DAY_OF_MONTH);
        int section =  Day /10 + 1;
        String filename = String.format("/%04d%02d%02d.log", Year, Month, section);

        String fullPath = FileUtils.getAppSubDir("play_log") + filename;
        // The line stamp has no separator between the day and the hour, per the yyMMddHH:mm:ss
        // pattern.
        String time = new SimpleDateFormat("yyMMddHH:mm:ss").format(new Date());
        try {
            String line = time + " " + msg + "\n";
            File f = new File(fullPath);
            if (!f.exists()) {
                f.createNewFile();
            }
            // true opens the file in append mode, so earlier lines are kept.
            FileWriter fw = new FileWriter(fullPath,true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(line);
            bw.close();
        } catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string for a key that was never set.
     */
    public final String getNetworkInfo(String k) {
        SharedPreferences sharedPref = this.context.getSharedPreferences("SP_LastNetworkInfo", Context.MODE_PRIVATE);
        return sharedPref.getString(k, "");
    }

    public final String getPlayInfoPref(String k) {
        SharedPreferences sharedPref = this.context.getSharedPreferences("SP_LastPlayInfo", Context.MODE_PRIVATE);
        return sharedPref.getString(k, "");
    }
    /**
     * The default is passed to SharedPreferences as text, so an absent key gives defValue. A
     * stored empty or non-numeric value gives 0, not defValue. For example, absent with defValue 5
     * gives 5, and stored "abc" gives 0.
     */
    public final int getIntPref(String k, int defValue) {
        SharedPreferences sharedPref = this.context.getSharedPreferences("SP_LastPlayInfo", Context.MODE_PRIVATE);
        String value = sharedPref.getString(k, "" + defValue);
        int rlt = 0;
        if (value != null && value.length() > 0) {
            try {
                rlt = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return rlt;
    }

    /**
     * An absent key reads as "0"; a stored empty or unparseable value also gives 0.
     */
    public final long getLongPref(String k) {
        SharedPreferences sharedPref = this.context.getSharedPreferences("SP_LastPlayInfo", Context.MODE_PRIVATE);
        String value = sharedPref.getString(k, "0");
        long rlt = 0;
        if (value != null && value.length() > 0) {
            try {
                rlt = Long.parseLong(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return rlt;
    }
    /**
     * Finds the part exactly matching (pos, seek) and steps by forward, wrapping at both ends.
     * With three parts, index 0 and forward -1 gives index 2, and index 2 and forward 1 gives 0.
     * Wrapping applies only to -1 and 1. An unmatched pair returns the first part, and a file with
     * no parts returns null.
     */
    public final PlayPartSegment getNextPlayPart(String fileName, int pos, int seek, int forward) {
        this.loadPlayParts();
        PartList partList = this.playParts.get(fileName);
        if (partList == null) {
            return null;
        }

        int idx = partList.indexOfSegment(pos, seek);
        if (idx >= 0) {
            int targetIdx = idx + forward;
            if (forward == -1 && idx == 0) {
                targetIdx = partList.parts.size() - 1;
            } else if (forward == 1 && idx == partList.parts.size() - 1) {
                targetIdx = 0;
            }
            return partList.parts.get(targetIdx);
        } else {
            if (partList.parts.size() > 0) {
                return partList.parts.get(0);
            }
        }

        return null;
    }


    /**
     * Updates both the file's cumulative stat and the current day's total, then optionally saves
     * them. The returned stat is the same object stored in playInfo.
     */
    public final PlayTimeStat recordPlayTime(String fileName, int ctrlType, boolean saveFile) {
        // Flag 1 skips getPlayInfo's daily reset, so stat.today can still hold an earlier day's
        // value and the new-day check below can see it.
        PlayTimeStat stat = this.getPlayInfo(fileName, 1);
        if (stat == null) {
            stat = new PlayTimeStat();
        }
        int currentTime = (int) (System.currentTimeMillis() / 1000);

        // Worked example: currentTime 867600 gives timestamp 896400, and 896400 % 86400 = 32400,
        // so todayStamp = 835200. Adding 28800 to that gives 864000, an exact multiple of 86400.
        final int timestamp = currentTime + 28800;
        final int daySeconds = 3600 * 24;
        // 获得今日零点时间戳
        int todayStamp = currentTime - (timestamp % daySeconds);

        // No entry exists for the current day stamp until the first call on that day. A new day is
        // started only when this file's today count is also positive.
        PlayTimeStat todayStat = dayTime.get(todayStamp);

        boolean isNewDay = false;
        if (todayStat == null) {
            todayStat = new PlayTimeStat();
            if (stat.today > 0) {
                isNewDay = true;
            }
        }

        if (isNewDay) {
            // Closes the previous day's entry at the current day boundary, if that entry exists.
            PlayTimeStat yestodayStat = dayTime.get(todayStamp - daySeconds);
            if (yestodayStat != null) {
                yestodayStat.end = todayStamp;
            }

            stat.today = 0;
            stat.begin = todayStamp;

            todayStat.today = 0;
            todayStat.begin = todayStamp;
        }

        // The time is read again after the new-day step and used for all duration arithmetic
        // below.
        currentTime = (int) (System.currentTimeMillis() / 1000);
        // ctrlType 1 moves both begin and end to now without adding any time.
        if (ctrlType == 1) {
            stat.begin = currentTime;
            stat.end = currentTime;

            todayStat.begin = currentTime;
            todayStat.end = currentTime;
        } else if (ctrlType == 2) {
            // ctrlType 2 adds the seconds since begin but leaves begin and end unchanged.
            int dur = currentTime - stat.begin;
            stat.today += dur;
            stat.total += dur;

            dur = currentTime - todayStat.begin;
            todayStat.today += dur;
        } else {
            // Any other ctrlType adds the elapsed time and moves begin to now. For example, begin
            // 1000 and now 1060 add 60 to today and total and set begin and end to 1060.
            int dur = currentTime - stat.begin;
            stat.today += dur;
            stat.total += dur;
            stat.begin = currentTime;
            stat.end = currentTime;

            dur = currentTime - todayStat.begin;
            todayStat.today += dur;
            todayStat.begin = currentTime;
            todayStat.end = currentTime;
        }

        playInfo.put(fileName, stat);
        dayTime.put(todayStamp, todayStat);

        // saveFile false keeps the changes in memory only. True rewrites play_info.json,
        // day_time.json and the file's time.txt, each in its own try, so one failure does not skip
        // the others.
        if (saveFile) {
            try {
                JSONObject jobj = new JSONObject();
                Set<String> ks = playInfo.keySet();
                for (String k : ks) {
                    jobj.putOpt(k, playInfo.get(k));
                }
                FileOutputStream out =
                    new FileOutputStream(
                        FileUtils.getAppSubDir("play_data") + "/play_info.json"
                    );
                out.write(jobj.toString().getBytes());
                out.close();

                out =
                    new FileOutputStream(
                        FileUtils.getSuperPlayerSubDir("play_data") + "/play_info.json"
                    );
                out.write(jobj.toString().getBytes());
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject jobj = new JSONObject();
                Set<Integer> ks = dayTime.keySet();
                for (int k : ks) {
                    // JSON keys are strings, so the int day stamps are written as text, and
                    // loadDayTime parses them back with Integer.parseInt.
                    jobj.putOpt("" + k, dayTime.get(k));
                }
                FileOutputStream out =
                    new FileOutputStream(
                        FileUtils.getAppSubDir("play_data") + "/day_time.json"
                    );
                out.write(jobj.toString().getBytes());
                out.close();

                out =
                    new FileOutputStream(
                        FileUtils.getSuperPlayerSubDir("play_data") + "/day_time.json"
                    );
                out.write(jobj.toString().getBytes());
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String fileKey = fileName;
                File file = new File(fileKey);
                // Uses the same folder-plus-name key as loadExtraInfo, so time.txt sits beside
                // that file's extra.txt.
                fileKey = file.getParentFile().getName() + "/" + file.getName();

                String infoFilePath = FileUtils.getAppSubDir("wave_data/" + fileKey) + "/time.txt";
                FileOutputStream out = new FileOutputStream(infoFilePath);
                out.write(this.statToJson(stat).getBytes());
                out.close();

                // The second copy goes through getSuperPlayerSubDirs, a different call from the
                // getSuperPlayerSubDir used elsewhere.
                infoFilePath = FileUtils.getSuperPlayerSubDirs("wave_data/" + fileKey) + "/time.txt";
                out = new FileOutputStream(infoFilePath);
                out.write(this.statToJson(stat).getBytes());
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return stat;
    }

    /**
     * Returns -1 for an unknown album, otherwise the file count after the add. addFile ignores
     * empty names and duplicates, so the count may not change.
     */
    public final int addAlbumFile(String name, String fileName) {
        this.ensureAlbums();
        if (this.albums == null || this.albums.size() == 0 || !this.albums.containsKey(name)) {
            return -1;
        }
        Album album = albums.get(name);
        album.addFile(fileName);

        this.saveAlbums();

        return album.files.size();
    }

    /**
     * Adds each new name in list order and skips duplicates. Unlike addFile, it does not filter
     * empty names. It saves even when nothing was added.
     */
    public final int addAlbumFiles(String name, ArrayList<String> fileList) {
        this.ensureAlbums();
        if (this.albums == null || this.albums.size() == 0 || !this.albums.containsKey(name)) {
            return -1;
        }

        Album album = albums.get(name);
        if (fileList != null && fileList.size() != 0) {
            for (String fileName : fileList) {
                if (!album.files.contains(fileName)) {
                    album.files.add(fileName);
                }
            }
        }

        this.saveAlbums();

        return album.files.size();
    }

    /**
     * Returns true whenever the album exists, whether or not the name was in it, and saves the
     * albums either way.
     */
    public final boolean removeAlbumFile(String name, String fileName) {
        this.ensureAlbums();
        if (this.albums == null || !this.albums.containsKey(name)) {
            return false;
        }
        Album album = albums.get(name);
        if (fileName != null && fileName.length() != 0 && album.files.contains(fileName)) {
            album.files.remove(fileName);
        }
        this.saveAlbums();

        return true;
    }

    /**
     * Stores the caller's list object itself as the album's repeat positions, then saves. Returns
     * false for an unknown album.
     */
    public final boolean setRepeatPositions(String name, ArrayList<Integer> repeatPos) {
        this.ensureAlbums();
        if (this.albums == null || !this.albums.containsKey(name)) {
            return false;
        }
        Album album = albums.get(name);
        album.repeatPos = repeatPos;
        this.saveAlbums();

        return true;
    }

    /**
     * Turns repeat positions into a lookup map with the value 1 for each; for example, [3, 7, 3]
     * gives {3=1, 7=1}. Returns null for an unknown album or one with no positions.
     */
    public final HashMap<Integer, Integer> getRepeatMap(String name) {
        this.ensureAlbums();
        if (this.albums == null || !this.albums.containsKey(name)) {
            return null;
        }
        Album album = albums.get(name);
        if (album.repeatPos != null && album.repeatPos.size() > 0) {
            HashMap<Integer, Integer> rlt = new HashMap<>();
            for (int i = 0; i < album.repeatPos.size(); ++i) {
                rlt.put(album.repeatPos.get(i), 1);
            }
            return rlt;
        }
        return null;
    }

    /**
     * Merges the given fields into the cached or stored info, then writes the result to extra.txt.
     * A field set to the keep marker leaves the existing value in place.
     */
    public final void saveExtraInfo(String fileName, WaveExtraInfo extraInfo) {
        if (fileName == null || fileName == "") {
            return;
        }
        if (this.extraInfos == null) {
            this.extraInfos = new HashMap<String, WaveExtraInfo>();
        }

        // When nothing is cached or on disk, the incoming object itself becomes the cache entry,
        // so the merge below copies its fields onto themselves.
        if (!this.extraInfos.containsKey(fileName)) {
            WaveExtraInfo info = loadExtraInfo(fileName);
            if (info != null) {
                this.extraInfos.put(fileName, info);
            } else {
                this.extraInfos.put(fileName, extraInfo);
            }
        }

        WaveExtraInfo info = this.extraInfos.get(fileName);
        // Negative values mean keep the stored value. lyricTimeOffset uses only -1 as its keep
        // marker, so other negative offsets are stored.
        if (extraInfo.lastPos >= 0) {
            info.lastPos = extraInfo.lastPos;
        }
        if (extraInfo.repeatCount >= 0) {
            info.repeatCount = extraInfo.repeatCount;
        }
        if (extraInfo.repeatPosA >= 0) {
            info.repeatPosA = extraInfo.repeatPosA;
        }
        if (extraInfo.repeatPosB >= 0) {
            info.repeatPosB = extraInfo.repeatPosB;
        }
        if (extraInfo.lastX >= 0) {
            info.lastX = extraInfo.lastX;
        }
        if (extraInfo.lastY >= 0) {
            info.lastY = extraInfo.lastY;
        }
        if (extraInfo.segGenType >= 0) {
            info.segGenType = extraInfo.segGenType;
        }
        if (extraInfo.lyricTimeOffset != -1) {
            info.lyricTimeOffset = extraInfo.lyricTimeOffset;
        }

        this.extraInfos.put(fileName, info);

        // Only the getAppSubDir copy of extra.txt is written here.
        try {
            String fileKey = fileName;
            File file = new File(fileKey);
            fileKey = file.getParentFile().getName() + "/" + file.getName();

            String infoFilePath = FileUtils.getAppSubDir("wave_data/" + fileKey) + "/extra.txt";
            FileOutputStream out = new FileOutputStream(infoFilePath);
            out.write(this.extraInfos.get(fileName).toString().getBytes());
            out.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to defaultValue when the key is missing or its value is empty or not a valid int;
     * for example, "12" gives 12 and "x" gives the default.
     */
    public final int getConfigInt(String k, int defaultValue) {
        String value = "";
        if (this.playConfig != null && this.playConfig.containsKey(k)) {
            value = this.playConfig.get(k);
        }
        int rlt = defaultValue;
        if (value != null && value.length() > 0) {
            try {
                rlt = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return rlt;
    }

    /**
     * Loads only entries whose progress equals their size; for example, 500/500 is kept and
     * 200/500 dropped. An entry with no stored sizes reads as 0/0 and is kept. A parse error keeps
     * the entries accepted before it.
     */
    public final LinkedHashMap<String, DownloadInfo> getDownloads() {
        if (this.downloadMap == null) {
            LinkedHashMap<String, DownloadInfo> downloads = null;
            String downloadFile = FileUtils.getAppSubDir("download") + "/download_info.txt";
            if (!new File(downloadFile).exists()) {
                downloads = new LinkedHashMap<String, DownloadInfo>();
            } else {
                downloads = new LinkedHashMap<String, DownloadInfo>();
                try {
                    String str = new String(Files.readAllBytes(Paths.get(downloadFile)));
                    JSONArray jobj = new JSONArray(str);
                    for (int i = 0; i < jobj.length(); ++i) {
                        String path = jobj.optJSONObject(i).optString("path");
                        String album = jobj.optJSONObject(i).optString("album");
                        long fileSize = jobj.optJSONObject(i).optLong("fileSize");
                        long progressSize = jobj.optJSONObject(i).optLong("progressSize");

                        DownloadInfo downloadInfo = new DownloadInfo(path, album, fileSize);
                        downloadInfo.progressSize = progressSize;
                        if (fileSize == progressSize) {
                            downloads.put(path, downloadInfo);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            this.downloadMap = downloads;
        }

        return this.downloadMap;
    }

    /**
     * Parses day_time.json, whose keys are day stamps as text. A non-numeric key, a missing file
     * or bad JSON returns null, and the constructor then uses an empty map.
     */
    public final HashMap<Integer, PlayTimeStat> loadDayTime() {
        try {
            String jsonFilePath = FileUtils.getAppSubDir("play_data") + "/day_time.json";

            HashMap<Integer, PlayTimeStat> playInfo = new HashMap<Integer, PlayTimeStat>();
            String str = new String(Files.readAllBytes(Paths.get(jsonFilePath)));
            JSONObject jobj = new JSONObject(str);
            Iterator<String> it = jobj.keys();
            while (it.hasNext()) {
                String key = it.next();
                final String value = jobj.getString(key);
                JSONObject jobj1 = new JSONObject(value);
                int begin = jobj1.optInt("begin");
                int end = jobj1.optInt("end");
                int today = jobj1.optInt("today");
                int total = jobj1.optInt("total");

                PlayTimeStat stat = new PlayTimeStat();
                stat.begin = begin;
                stat.end = end;
                stat.today = today;
                stat.total = total;
                playInfo.put(Integer.parseInt(key), stat);
            }

            return playInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the cached stat itself, or null for an unknown file. Flag 0 also clears today when
     * the stat's last end falls before the current day start, computed the same way as in
     * recordPlayTime. Any other flag returns the stat unchanged.
     */
    public final PlayTimeStat getPlayInfo(String fileName, int flag) {
        if (this.playInfo.containsKey(fileName)) {
            PlayTimeStat stat = playInfo.get(fileName);
            if (stat != null && flag == 0) {
                int end = stat.end;
                int currentTime = (int) (System.currentTimeMillis() / 1000);

                int daySeconds = 3600 * 24;
                int timestamp = currentTime + 28800;
                int todayStamp = currentTime - (timestamp % daySeconds);
                if (end < todayStamp) { // 开启新的一天的播放
                    stat.today = 0;
                }
            }

            return stat;
        }

        return null;
    }

    /**
     * A missing file gives an empty list. A read or parse failure gives the entries added before
     * it.
     */
    public final LinkedList<String> loadRecords() {
        String jsonFilePath = FileUtils.getAppSubDir("record") + "/record_list.json";
        if (!new File(jsonFilePath).exists()) {
            return new LinkedList<>();
        }

        LinkedList<String> records = new LinkedList<>();

        try {
            String str = new String(Files.readAllBytes(Paths.get(jsonFilePath)));
            JSONArray jobj = new JSONArray(str);
            for (int i = 0; i < jobj.length(); ++i) {
                records.add(jobj.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return records;
    }

    /**
     * Loads the list on the first call and returns the cached list itself afterwards.
     */
    public final LinkedList<String> getRecords() {
        if (this.records == null) {
            this.records = loadRecords();
        }

        return this.records;
    }


    /**
     * Reads the Java-serialized list from the getAppSubDir copy only. Returns null for a missing
     * or unreadable file, and the constructor then uses an empty list.
     */
    public final LinkedList<String> loadRecent() {
        String recentFilePath = FileUtils.getAppSubDir("filelist") + "/recent.txt";
        try {
            ObjectInputStream in =
                new ObjectInputStream(
                    new FileInputStream(recentFilePath)
                );
            LinkedList<String> recentFiles = (LinkedList<String>) in.readObject();
            in.close();

            return recentFiles;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * getString and getStringPref both read SP_LastPlayInfo and return an empty string for an
     * absent key.
     */
    public final String getString(String k) {
        return this.getPlayInfoPref(k);
    }

    public final String getStringPref(String k) {
        return this.getPlayInfoPref(k);
    }

    /**
     * putString and savePref both write to SharedPreferences, not to play_cfg.txt.
     */
    public final void putString(String k, String v) {
        this.setPlayInfoPref(k, v);
    }

    public final void savePref(String k, String v) {
        this.setPlayInfoPref(k, v);
    }

    /**
     * Passes the default through getIntPref, so a stored empty string still yields 0.
     */
    public final int getInt(String k, int defValue) {
        return this.getIntPref(k, defValue);
    }

    public final long getLong(String k) {
        return this.getLongPref(k);
    }

    /**
     * saveString, putConfig and setSettingInfo write to play_cfg.txt through setConfig, not to
     * SharedPreferences as putString does.
     */
    public final void saveString(String k, String v) {
        this.setConfig(k, v);
    }

    public final void putConfig(String k, String v) {
        this.setConfig(k, v);
    }

    public final void setSettingInfo(String k, String v) {
        this.setConfig(k, v);
    }

    /**
     * Reads from playConfig, so it only sees values written through setConfig or its aliases.
     */
    public final int getSettingInt(String k, int defaultValue) {
        return this.getConfigInt(k, defaultValue);
    }

    public final void appendLog(String msg) {
        this.writeLog(msg);
    }

    public final void logAction(String msg) {
        this.writeLog(msg);
    }

    public final void ensureAlbumsLoaded() {
        this.ensureAlbums();
    }

    public final void ensureLoaded() {
        this.loadPlayParts();
    }

    public final void loadXyData() {
        this.loadXySegments();
    }

    /**
     * Returns the same position-to-1 map as getRepeatMap, including null for an unknown album or
     * no positions.
     */
    public final HashMap<Integer, Integer> getAlbumMarks(String name) {
        return this.getRepeatMap(name);
    }

    public final boolean removeRecentFile(String fileName) {
        return this.removeRecent(fileName);
    }

    public final void saveSpeechList() {
        this.saveSpeeches();
    }

    /**
     * Loads the word map if needed. Returns false without writing when the word is absent,
     * otherwise removes it and rewrites both files.
     */
    public final boolean removeMarkWord(String word) {
        this.loadMarkWords();
        if (!this.markWords.containsKey(word)) {
            return false;
        }
        this.markWords.remove(word);
        this.saveMarkWords();
        return true;
    }

    /**
     * today becomes playTime and total becomes totalTime. Because it goes through getPlayStat, a
     * stale today is reset on the cached stat as well.
     */
    public final PlayRecord getPlayRecord(String fileName) {
        PlayTimeStat stat = this.getPlayStat(fileName);
        PlayRecord rlt = new PlayRecord();
        rlt.playTime = stat.today;
        rlt.totalTime = stat.total;
        return rlt;
    }

    /**
     * Builds one record per key in playInfo. Each getPlayStat call may reset today on that key's
     * cached stat.
     */
    public final HashMap<String, PlayRecord> getPlayRecords() {
        HashMap<String, PlayRecord> rlt = new HashMap<>();
        for (String k : this.playInfo.keySet()) {
            rlt.put(k, this.getPlayRecord(k));
        }
        return rlt;
    }

    /**
     * Fields it leaves unset stay at -1 and so are kept by saveExtraInfo. A PlayInfo whose
     * position is -1 likewise leaves lastPos unchanged.
     */
    public final void savePlayInfo(String fileName, PlayInfo playInfo) {
        WaveExtraInfo info = new WaveExtraInfo();
        info.lastPos = playInfo.position;
        info.repeatPosA = playInfo.repeatStart;
        info.repeatPosB = playInfo.repeatEnd;
        info.segGenType = playInfo.breakMode;
        this.saveExtraInfo(fileName, info);
    }

    /**
     * This overload reads the per-file extra info, unlike getPlayInfo(String, int), which reads
     * the play-time map. Returns null when no extra info exists.
     */
    public final PlayInfo getPlayInfo(String fileName) {
        WaveExtraInfo info = this.getExtraInfo(fileName);
        if (info == null) {
            return null;
        }
        PlayInfo rlt = new PlayInfo();
        rlt.position = info.lastPos;
        rlt.repeatStart = info.repeatPosA;
        rlt.repeatEnd = info.repeatPosB;
        rlt.breakMode = info.segGenType;
        return rlt;
    }

    /**
     * Returns null for an unknown album; otherwise it copies the start and end offsets into
     * headSkip and tailSkip.
     */
    public final AlbumInfo getAlbumInfo(String name) {
        Album album = this.getAlbum(name);
        if (album == null) {
            return null;
        }
        AlbumInfo rlt = new AlbumInfo();
        rlt.headSkip = album.startOffsetTime;
        rlt.tailSkip = album.endOffsetTime;
        return rlt;
    }

    /**
     * progressSize starts at 0. saveDownloads and getDownloads store both sizes as longs.
     */
    public static final class DownloadInfo {
        public String path;
        public String album;
        public long fileSize;
        public long progressSize = 0;
        public DownloadInfo(String pathVal, String albumVal, long fileSizeVal) {
            this.path = pathVal;
            this.album = albumVal;
            this.fileSize = fileSizeVal;
        }
    }


    /**
     * Serializable because mark ranges are stored with ObjectOutputStream. With no
     * serialVersionUID declared, changing these fields can make existing segment files unreadable.
     */
    public static final class TimeRange implements Serializable {
        public int start;
        public int end;
        public TimeRange(int av, int bv) {
            this.start = av;
            this.end = bv;
        }
    }

    /**
     * A pinned entry is identified by type and path together, so one path can be pinned once for
     * each type.
     */
    public static final class TopFile {
        public int type;
        public String path;

        public TopFile(int av, String bv) {
            this.type = av;
            this.path = bv;
        }
    }

    /**
     * markTime and reviewCnt are set after construction by loadMarkWords.
     */
    public static final class MarkWord {
        public String word;
        public String filePath;
        public int markTime;
        public long fileTime;
        public int reviewCnt;

        public MarkWord(String wordVal, String filePathVal, long fileTimeVal) {
            this.word = wordVal;
            this.filePath = filePathVal;
            this.fileTime = fileTimeVal;
        }

        /**
         * Writes the count under cnt, the name loadMarkWords reads back. The word key is written
         * but not read back, because the loader takes the word from the JSON map key.
         */
        @Override
        public final String toString() {
            String rlt = "";
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("word", this.word);
                jobj.put("filePath", this.filePath);
                jobj.put("markTime", this.markTime);
                jobj.put("fileTime", this.fileTime);
                jobj.put("cnt", this.reviewCnt);
                rlt = jobj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rlt;
        }

    }

    /**
     * A sentence with the file it came from, its content and its begin and end times.
     */
    public static final class AiParseSentence {
        public String sentence;
        public String content;
        public String filePath;
        public int parseTime;
        public long beginTime;
        public long endTime;

        /**
         * The parameter order is sentence, file path, content, and the third parameter becomes the
         * content field. loadAiSentences passes its arguments in that order.
         */
        public AiParseSentence(String sentenceVal, String filePathVal, String sentVal, long beginTimeVal, long endTimeVal) {
            this.sentence = sentenceVal;
            this.content = sentVal;
            this.filePath = filePathVal;
            this.beginTime = beginTimeVal;
            this.endTime = endTimeVal;
        }

        /**
         * As with MarkWord, the sentence is written into the value but restored from the map key.
         */
        @Override
        public final String toString() {
            String rlt = "";
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("sentence", this.sentence);
                jobj.put("filePath", this.filePath);
                jobj.put("content", this.content);
                jobj.put("parseTime", this.parseTime);
                jobj.put("beginTime", this.beginTime);
                jobj.put("endTime", this.endTime);
                rlt = jobj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rlt;
        }

    }

    /**
     * begin and end hold epoch seconds; today and total hold accumulated seconds, as
     * recordPlayTime computes them.
     */
    public static final class PlayTimeStat {
        public int begin = 0;
        public int end = 0;
        public int today = 0;
        public int total = 0;

        /**
         * Writes all four fields. statToJson instead writes only today and total.
         */
        @Override
        public final String toString() {
            String rlt = "";
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("begin", this.begin);
                jobj.put("end", this.end);
                jobj.put("today", this.today);
                jobj.put("total", this.total);
                rlt = jobj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rlt;
        }
    }

    /**
     * Returned by getPlayRecord and filled from today and total.
     */
    public static final class PlayRecord {
        public int playTime = 0;
        public int totalTime = 0;
    }

    /**
     * Each field defaults to -1, which saveExtraInfo treats as keep the stored value.
     */
    public static final class PlayInfo {
        public int position = -1;
        public int repeatStart = -1;
        public int repeatEnd = -1;
        public int breakMode = -1;
    }

    /**
     * Filled from an album's start and end offsets by getAlbumInfo.
     */
    public static final class AlbumInfo {
        public int headSkip = 0;
        public int tailSkip = 0;
    }

    /**
     * One playback part: start and end as stored under a and b, plus an optional mark.
     */
    public static final class PlayPartSegment {
        public int start;
        public int end;
        public String mark;
        public PlayPartSegment(int av, int bv, String mv) {
            this.start = av;
            this.end = bv;
            this.mark = mv;
        }
    }

    /**
     * Ordered list of parts, shared by playParts and xySegments. The order is by start because
     * every insertion goes through addSegment.
     */
    public static class PartList {
        public ArrayList<PlayPartSegment> parts = new ArrayList<PlayPartSegment>();

        /**
         * Rejects an exact duplicate pair and inserts before the first part with a larger start,
         * keeping parts ordered. For example, starts [0, 10, 20] plus start 15 go to index 2. A
         * second part with start 10 goes after the existing one, since only a strictly larger
         * start triggers insertion.
         */
        public final boolean addSegment(int beginTime, int endTime, String mark) {
            for (int i = 0; i < this.parts.size(); ++i) {
                if (this.parts.get(i).start == beginTime && this.parts.get(i).end == endTime) {
                    return false;
                }
            }

            boolean added = false;
            for (int i = 0; i < this.parts.size(); ++i) {
                if (this.parts.get(i).start > beginTime) {
                    this.parts.add(i, new PlayPartSegment(beginTime, endTime, mark));
                    added = true;
                    break;
                }
            }

            if (!added) {
                this.parts.add(
                    new PlayPartSegment(
                        beginTime,
                        endTime,
                        mark
                    )
                );
            }

            return true;
        }

        /**
         * Matches start and end exactly and returns the first such index, or -1 when none matches.
         */
        public final int indexOfSegment(int beginTime, int endTime) {
            for (int i = 0; i < this.parts.size(); ++i) {
                if (this.parts.get(i).start == beginTime && this.parts.get(i).end == endTime) {
                    return i;
                }
            }

            return -1;
        }

        public final int indexOf(int beginTime, int endTime) {
            return this.indexOfSegment(beginTime, endTime);
        }

        /**
         * Returns -1 for an empty list and -2 when the list ends up empty. Otherwise it returns
         * the index before the removed part, or 0. For example, removing (5,9) from
         * [(0,5),(5,9),(9,12)] returns 0, pointing at (0,5), and removing (0,5) also returns 0,
         * pointing at (5,9).
         */
        public final int removeSegment(int beginTime, int endTime) {
            if (this.parts.size() == 0) {
                return -1;
            }

            int select = -1;
            for (int i = 0; i < this.parts.size(); ++i) {
                if (this.parts.get(i).start == beginTime && this.parts.get(i).end == endTime) {
                    this.parts.remove(i);
                    select = i - 1;
                    break;
                }
            }

            int selectTo = -2;
            if (this.parts.size() > 0) {
                if (select >= 0) {
                    selectTo = select;
                } else {
                    selectTo = 0;
                }
            }

            return selectTo;
        }

        /**
         * A null mark is left out of the JSON, and loadPlayParts then reads it back as an empty
         * string.
         */
        public final String toJsonArray() throws JSONException {
            JSONArray array = new JSONArray();
            for (int i = 0; i < this.parts.size(); ++i) {
                JSONObject jobj = new JSONObject();
                PlayPartSegment partSegment = this.parts.get(i);
                jobj.put("a", partSegment.start);
                jobj.put("b", partSegment.end);
                if (partSegment.mark != null) {
                    jobj.put("mark", partSegment.mark);
                }
                array.put(jobj);
            }

            return array.toString();
        }

        /**
         * Used when whole maps are saved. A JSON error yields an empty string.
         */
        @Override
        public final String toString() {
            String rlt = "";
            try {
                rlt = this.toJsonArray();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return rlt;
        }
    }

    /**
     * Concrete type held in playParts.
     */
    public static final class PlayPartInfo extends PartList {
    }

    /**
     * items refers to the same list object as parts, so add and remove are visible through both
     * names.
     */
    public static final class XySegmentList extends PartList {
        public ArrayList<PlayPartSegment> items = this.parts;

        public final boolean add(int beginTime, int endTime, String mark) {
            return this.addSegment(beginTime, endTime, mark);
        }

        public final int remove(int beginTime, int endTime) {
            return this.removeSegment(beginTime, endTime);
        }
    }

    /**
     * An album is a named, de-duplicated list of file names with saved settings. Its name doubles
     * as the key in the albums map and in album_list.txt.
     */
    public static final class Album {
        public String name;
        public String currentFile;
        public int createTime;
        public LinkedList<String> files = new LinkedList<String>();
        public ArrayList<Integer> repeatPos;
        public int startOffsetTime;
        public int endOffsetTime;
        public int ver = 2;
        public int sortType = 0;

        /**
         * Sums today and total over the album's files through PlayDataManager.instance, which must
         * already exist. Each call may reset a stale today on the cached stats.
         */
        public final String getStatsText() {
            if (files == null || files.size() == 0) {
                return "";
            }

            int today = 0;
            int total = 0;
            for (int i = 0; i < files.size(); ++i) {
                PlayDataManager.PlayTimeStat stat = PlayDataManager.instance.getPlayStat(files.get(i));
                today += stat.today;
                total += stat.total;
            }

            // today * 1000 is int arithmetic, so it stays exact only below 2147483 seconds.
            return "今日播放:" + FileUtils.formatTime(today * 1000, 0) + " 累计播放:" + FileUtils.formatTime(total * 1000, 0);
        }

        /**
         * Joins positions with commas and no spaces, the format loadAlbums splits; for example,
         * [3, 7] gives "3,7".
         */
        public final String getRepeatPosText() {
            String repeatPosText = "";
            if (this.repeatPos == null) {
                return repeatPosText;
            }

            for (int i = 0; i < this.repeatPos.size(); ++i) {
                repeatPosText += this.repeatPos.get(i);
                if (i != this.repeatPos.size() - 1) {
                    repeatPosText += ",";
                }
            }

            return repeatPosText;
        }

        /**
         * Uses '^' for ver 2 and ',' otherwise, matching the split in loadAlbums. For example, [a,
         * b] with ver 2 gives "a^b".
         */
        public final String joinFiles() {
            String joinFiles = "";
            for (int i = 0; i < files.size(); ++i) {
                joinFiles += files.get(i);
                if (i != files.size() - 1) {
                    if (this.ver == 2) {
                        joinFiles += "^";
                    } else {
                        joinFiles += ",";
                    }
                }
            }

            return joinFiles;
        }

        /**
         * Ignores null, empty and duplicate names, so the list keeps insertion order without
         * repeats.
         */
        public final void addFile(String fileName) {
            if (fileName == null || fileName.length() == 0) {
                return;
            }
            if (!files.contains(fileName)) {
                files.add(fileName);
            }
        }

        /**
         * createTime is the current time in seconds.
         */
        public Album(String name) {
            this.name = name;
            createTime = (int) (System.currentTimeMillis() / 1000);
        }

        /**
         * The keys match those loadAlbums reads. name is written too, but the loader takes the
         * name from the map key.
         */
        @Override
        public final String toString() {
            String rlt = "";
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("createTime", this.createTime);
                jobj.put("name", this.name);
                jobj.put("list", this.joinFiles());
                jobj.put("repeatPos", this.getRepeatPosText());
                jobj.put("lastFile", currentFile);
                jobj.put("startOffsetTime", this.startOffsetTime);
                jobj.put("endOffsetTime", this.endOffsetTime);
                jobj.put("ver", this.ver);
                jobj.put("sortType", this.sortType);
                rlt = jobj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rlt;
        }
    }

    /**
     * -1 in any field means unset, which saveExtraInfo treats as keep, and each new object starts
     * that way. Values loaded back from JSON without a field read as 0 instead.
     */
    public static final class WaveExtraInfo {
        public int lastPos = -1;
        public int repeatCount = -1;
        public int repeatPosA = -1;
        public int repeatPosB = -1;

        public int segGenType = -1;
        public int lyricTimeOffset = -1;

        public int lastX = -1;
        public int lastY = -1;

        /**
         * The short keys repeatCnt, lRPA and lRPB must match the names loadExtraInfo reads.
         */
        @Override
        public final String toString() {
            String rlt = "";
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("lastPos", lastPos);
                jobj.put("repeatCnt", this.repeatCount);
                jobj.put("lRPA", this.repeatPosA);
                jobj.put("lRPB", this.repeatPosB);
                jobj.put("segGenType", this.segGenType);
                jobj.put("lyricTimeOffset", this.lyricTimeOffset);
                jobj.put("lastX", this.lastX);
                jobj.put("lastY", this.lastY);
                rlt = jobj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rlt;
        }
    }
}
