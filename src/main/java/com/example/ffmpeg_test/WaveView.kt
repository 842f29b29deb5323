/*
 * Draws a scrolling amplitude strip centred on currentTime, splits the audio into A-B segments by
 * finding runs of sound between silences, and lets callers edit those segments. A caller passes
 * one byte per 20 ms to setData, calls loadFile to choose storage folders and restore saved
 * segments, then calls setStartPosition or initSegments to build display heights and, if nothing
 * was restored, detect segments. Segments are held as millisecond pairs in segments, while markers
 * keys the same edges by sample index, so each edit method updates both and then calls
 * saveSegments. Files go to innerDir and, when it is set, outerDir; in fileMode 1 segment files
 * get a "ly_" prefix, and saveDot 0 turns off every write.
 */
package com.example.ffmpeg_test

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import app.listeners.WaveComparator
import app.listeners.WaveTimelineView
import app.shape.StringTable
import com.example.ffmpeg_test.Util.FileUtils
import com.example.ffmpeg_test.Util.LyricsLoader
import com.example.ffmpeg_test.Util.PlayDataManager
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Collections
import java.util.LinkedList

open class WaveView(context: Context, attrs: AttributeSet) : WaveTimelineView(context, attrs) {

    /**
     * In fileMode 1, segments come from lyric lines and their files use the "ly_" prefix. Other
     * values use unprefixed files. loadFile, initSegments and reload all set this field.
     */
    @JvmField
    var fileMode = UNSET

    /**
     * Set by loadFile when a non-empty saved segment list was read. When it is true, initSegments
     * only rebuilds display heights and skips detection. reload clears it.
     */
    var hasSavedInfo = false

    /**
     * Loud samples (more than 15, so over 300 ms of sound) that a run needs before detectSilence
     * keeps it as a segment.
     */
    var minSegmentCount = 15

    /**
     * Display heights at or below this value count as silence in detectSilence, and drawOverlay
     * does not draw them.
     */
    var silenceThreshold = 5

    /**
     * Subtracted from each raw sample before cubing, so samples up to 45 give a display height of
     * 0.
     */
    var noiseFloor = 45

    /**
     * Chunk length in ms that splitLongSegments uses when it measures local loudness.
     */
    var splitStep = 3000

    /**
     * Segments longer than this many ms are chunked by splitLongSegments and detected again with a
     * shorter silence gap.
     */
    var minSplitLength = 10000

    /**
     * Millisecond A-B pairs. The edit methods expect them in time order without overlaps:
     * addSegment and findSegmentAt scan the list from the front, and initSegments sorts it after
     * detection.
     */
    @JvmField
    var segments = LinkedList<ABPair>()

    // Sample index -> marker kind: even values are segment starts, odd values segment ends
    @JvmField
    var markers = HashMap<Int, Int>()

    /**
     * Per-chunk loudness from splitLongSegments. The list grows across calls and only clearAll
     * empties it; the whole list is written to ab_ave_list.txt.
     */
    var averages = LinkedList<ABAve>()

    /**
     * Side output of getSegment and getSegmentRange: the start time of the last range they
     * returned.
     */
    var tempStart = 0

    /**
     * Shortest piece in ms that splitSegment may leave on either side of the split point.
     */
    val minSegmentLength = 500

    /**
     * Set by removeSegment. Its start and end hold marker keys (sample indices), not milliseconds.
     */
    @JvmField
    var lastRemoved: RemovedSegment? = null

    /**
     * Only its initialized flag is used. initSegments sets it to 1 after long segments were split
     * and saves it as wave_setting.txt, and a later load reads the flag to decide whether to
     * restore averages.
     */
    var waveSet = WaveSet()

    /**
     * When false, drawOverlay draws the average-adjusted displayHeights instead of heights
     * computed from the raw samples.
     */
    private var waveVisible = true

    @JvmField
    var savedSegments: ArrayList<LyricsLoader.LyricLine>? = null

    /**
     * Milliseconds subtracted from every lyric line time before it becomes a segment or a marker
     * key.
     */
    @JvmField
    var timeOffset = 0

    /**
     * 1 draws every segment marker plus the repeatPosA to repeatPosB band. Any other value draws
     * only the A and B points.
     */
    var modePlay = 1

    var repeatPosA = 0

    var repeatPosB = 0

    private val wavePaint = Paint()
    private val markerPaint = Paint()
    private val strokePaint = Paint()
    private val rangePaint = Paint()
    private val textPaint = Paint()

    /**
     * One signed byte per msPerSample ms of audio, so sample i covers time i * 20 ms.
     */
    private var samples = ArrayList<Byte>()

    /**
     * Heights clamped to 0..127 and kept index-aligned with samples. applyAverages rewrites them,
     * and detectSilence reads them.
     */
    private var displayHeights = ArrayList<Byte>()

    @JvmField
    val msPerSample = 20

    var viewType = -1

    @JvmField
    var filePath = ""

    var innerDir = ""

    var outerDir = ""

    /**
     * 0 disables every file write: saveSegments, the averages file and the wave setting file.
     */
    var saveDot = 1

    /**
     * Reads five colours by index from the WaveView styleable. The range paint is mostly
     * transparent (alpha 32), so the A-B band tints the wave without hiding it.
     */
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.WaveView)
        val waveColor = array.getColor(3, Color.parseColor("#FFFF00"))
        val markerColor = array.getColor(1, Color.parseColor("#FFFFFF"))
        val strokeColor = array.getColor(2, Color.parseColor("#FFFFFF"))
        val rangeColor = array.getColor(4, Color.parseColor("#FFFFFF"))
        val textColor = array.getColor(6, Color.parseColor("#FFCFCF"))
        array.recycle()
        wavePaint.color = waveColor
        wavePaint.strokeWidth = 1f
        wavePaint.isAntiAlias = true
        wavePaint.style = Paint.Style.FILL
        markerPaint.color = markerColor
        markerPaint.strokeWidth = 1f
        markerPaint.isAntiAlias = true
        markerPaint.style = Paint.Style.FILL
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = 2f
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        rangePaint.color = rangeColor
        rangePaint.strokeWidth = 2f
        rangePaint.isAntiAlias = true
        rangePaint.style = Paint.Style.FILL
        rangePaint.alpha = 32
        textPaint.color = textColor
    }

    /**
     * viewType -1 makes drawOverlay show a text message instead of the wave, and 0 makes
     * onTouchEvent swallow touches. Changing the type rewinds to time 0.
     */
    fun setType(type: Int) {
        viewType = type
        currentTime = 0L
    }


    /**
     * startTime and endTime are in ms. index is only filled in by splitLongSegments and is written
     * to the JSON copy. Instances are stored with Java serialization, so renaming or retyping
     * fields changes the stored form and old ab_list.txt files may stop loading.
     */
    class ABPair(@JvmField var startTime: Int, @JvmField var endTime: Int) : Serializable {
        var index = 0
    }

    /**
     * startIndex and endIndex are sample indices, not ms. average is the averageAmplitude of that
     * span.
     */
    class ABAve(
        var startIndex: Int,
        var endIndex: Int,
        var average: Int
    ) : Serializable



    class WaveSet : Serializable {
        var initialized = 0
    }

    interface PlaybackListener {
        fun onProgress(progress: Long)
        fun onStart()
        fun onStop()
    }

    /**
     * pos is the list position the segment had. start and end are the marker keys of its edges.
     */
    class RemovedSegment(pos: Int, start: Int, end: Int) {
        @JvmField
        var index: Int
        @JvmField
        var start: Int
        @JvmField
        var end: Int
        @JvmField
        var type: Int

        init {
            index = pos
            this.start = start
            this.end = end
            type = 3
        }
    }

    /**
     * Sample i is placed at x = width/2 + (i*20 - currentTime) * pxPerMs, so the current time sits
     * at the centre line. For example, with currentTime 10000, sample 510 (10200 ms) is drawn 200
     * ms worth of pixels to the right. Samples are drawn from pxTime/2 before the current time to
     * pxTime after it, clamped to the sample count.
     */
    override fun drawOverlay(canvas: Canvas?) {
        if (viewType == -1) {
            textPaint.textSize = 25f
            canvas?.drawText(StringTable.values[60], width / 2f, height / 2f, textPaint)
        } else if (samples.isNotEmpty()) {
            val startSample = maxOf(0, (currentTime - pxTime / 2) / msPerSample)
            val endSample = minOf((currentTime + pxTime) / msPerSample, samples.size.toLong())

            for (i in startSample.toInt() until endSample.toInt()) {
                val positionX = (width * 0.5 + (i * msPerSample - currentTime) * pxPerMs).toFloat()
                // If displayHeights was never built, the height is computed from the raw sample
                // even when waveVisible is false.
                val sampleHeight = if (waveVisible || displayHeights.size == 0) {
                    toDisplayHeight(i).toFloat()
                } else {
                    displayHeights[i].toFloat()
                }

                if (sampleHeight > silenceThreshold) {
                    // Only heights above silenceThreshold are drawn, scaled to 60% and centred on
                    // the horizontal midline.
                    val normalizedHeight = (sampleHeight * 0.6).toFloat()
                    canvas?.drawLine(
                        positionX,
                        (height / 2).toFloat() - normalizedHeight / 2,
                        positionX,
                        (height / 2).toFloat() + normalizedHeight / 2,
                        wavePaint
                    )
                }
            }

            canvas?.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), linePaint)
            canvas?.drawLine(0f, height / 2f, width.toFloat() * 1f, height / 2f, linePaint)
        } else {
            textPaint.textSize = 25f
            canvas?.drawText(StringTable.values[59], width / 2f, height / 2f, textPaint)
        }

        if (modePlay == 1) {
            if (samples.isNotEmpty()) {
                val startSample =
                    maxOf(0L, (currentTime - pxTime / 2) / msPerSample)
                val endSample = minOf((currentTime + pxTime) / msPerSample, samples.size.toLong())

                for (i in startSample.toInt() until endSample.toInt()) {
                    val positionX =
                        (width * 0.5 + (i * msPerSample - currentTime) * pxPerMs).toFloat()

                    // Even kinds are drawn as circles and odd kinds as 16 px squares. Kinds 2 and
                    // 3 are half transparent, and kinds 4 and 5 (left by removeSegment) use the
                    // stroke paint for an outline. Alpha is set on the shared markerPaint itself,
                    // so each marker sets it again before drawing.
                    if (markers.containsKey(i)) {
                        if (markers[i] != null && markers[i]!! % 2 == 0) {
                            var paint = markerPaint
                            if (markers[i] != null && markers[i] == 2) {
                                paint.alpha = 128
                            } else {
                                paint.alpha = 255
                                if (markers[i] != null && markers[i] == 4) {
                                    paint = strokePaint
                                }
                            }
                            canvas?.drawCircle(positionX, height * 0.5f, 11f, paint)
                        } else {
                            var isOdd = false
                            if (markers[i] != null && markers[i]!! % 2 == 1) {
                                isOdd = true
                            }
                            if (isOdd) {
                                var paint = markerPaint
                                if (markers[i] != null && markers[i] == 3) {
                                    paint.alpha = 128
                                } else {
                                    paint.alpha = 255
                                    if (markers[i] != null && markers[i] == 5) {
                                        paint = strokePaint
                                    }
                                }
                                canvas?.drawRect(
                                    positionX - 8f, height * 0.5f - 8f, positionX + 8f,
                                    height * 0.5f + 8f, paint
                                )
                            }
                        }
                    }
                }

                canvas?.drawRect(
                    (width * 0.5 + (repeatPosA - currentTime) * pxPerMs).toFloat(),
                    height / 1f, (width * 0.5 + (repeatPosB - currentTime) * pxPerMs).toFloat(),
                    0f, rangePaint
                )
            }
        } else {
            // Outside mode 1, a negative repeat position hides that point. The band is drawn only
            // when both points are set.
            var xStart = 0f
            if (repeatPosA >= 0) {
                xStart = (width * 0.5 + (repeatPosA - currentTime) * pxPerMs).toFloat()
                canvas?.drawCircle(xStart, height * 0.5f, 11f, markerPaint)
            }

            var xEnd = 0f
            if (repeatPosB >= 0) {
                xEnd = (width * 0.5 + (repeatPosB - currentTime) * pxPerMs).toFloat()
                canvas?.drawRect(
                    xEnd - 8f, height * 0.5f - 8f, xEnd + 8f,
                    height * 0.5f + 8f, markerPaint
                )
            }

            if (repeatPosA >= 0 && repeatPosB >= 0) {
                canvas?.drawRect(xStart, height / 1f, xEnd, 0f, rangePaint)
            }
        }
    }

    /**
     * Adds a 1500 ms segment centred on pos (pos ± 750, clamped to 0..duration) and returns false
     * if pos lies strictly inside a segment or the window would overlap a neighbour. Example: with
     * [1000..3000] and [5000..8000], pos 4000 gives 3250..4750 at index 1, since 3000 ≤ 3250 and
     * 5000 ≥ 4750. The new edges get marker kinds 2 and 3.
     */
    fun addSegment(pos: Int): Boolean {
        var hasOverlap = false
        var i = 0
        while (true) {
            if (i >= segments.size) break
            if (pos < segments[i].endTime && pos > segments[i].startTime) {
                hasOverlap = true
                break
            }
            i++
        }
        if (hasOverlap) return false

        // First segment ending after pos. It is 0 both for "before the first segment" and when
        // nothing ends after pos; the second case is covered by isLastPosition.
        val segIndex: Int = findSegmentAt(pos)
        var startTime = pos - 750
        if (startTime < 0) startTime = 0
        var endTime = pos + 750
        if (endTime > duration) endTime = duration.toInt()

        val isLastPosition = segments.isEmpty() || pos > segments[segments.size - 1].endTime
        // Before the first segment only the following start has to stay clear; after the last one
        // only the previous end does.
        if (segIndex == 0 && !isLastPosition && segments[segIndex].startTime < endTime) return false
        if (isLastPosition && segments.isNotEmpty() && segments[segments.size - 1].endTime > startTime) return false
        if (segIndex > 0 && segIndex < segments.size) {
            if (segments[segIndex - 1].endTime > startTime || segments[segIndex].startTime < endTime) {
                return false
            }
        }

        val newSegment = ABPair(startTime, endTime)
        // Inserting at segIndex puts the new pair before the segment found, which keeps the list
        // in time order.
        segments.add(if (isLastPosition) segments.size else segIndex, newSegment)
        markers[startTime / msPerSample] = 2
        markers[endTime / msPerSample] = 3
        saveSegments()
        postInvalidate()
        return true
    }

    /**
     * Returns every segment longer than minSplitLength and, as it goes, appends loudness chunks to
     * averages. Each long segment is walked in splitStep steps. When less than half a step would
     * be left after a chunk, that chunk runs to the segment end. Example: 0..11000 gives chunks
     * 0..3000, 3000..6000, 6000..9000 and then 9000..11000, because 11000 - 12000 < 1500.
     */
    fun splitLongSegments(): ArrayList<ABPair> {
        val longSegments = ArrayList<ABPair>()

        for (i in segments.indices) {
            if (segments[i].endTime - segments[i].startTime > minSplitLength) {
                // Records the position in the list so the index can be written to the JSON output.
                segments[i].index = i
                longSegments.add(segments[i])

                val startTime = segments[i].startTime
                val endTime = segments[i].endTime

                for (currentTime in startTime..endTime step splitStep) {
                    // A short remainder is merged into the last chunk
                    if (endTime - (currentTime + splitStep) < splitStep / 2) {
                        val startSample = currentTime / msPerSample
                        val endSample = endTime / msPerSample
                        val avgAmplitude = averageAmplitude(startSample, endSample)
                        averages.add(ABAve(startSample, endSample, avgAmplitude))
                        break
                    } else {
                        val segEnd = minOf(currentTime + splitStep, endTime)
                        val startSample = currentTime / msPerSample
                        val endSample = segEnd / msPerSample
                        val avgAmplitude = averageAmplitude(startSample, endSample)
                        averages.add(ABAve(startSample, endSample, avgAmplitude))
                    }
                }

                // The file is rewritten after each long segment, each time with the whole
                // accumulated list, to innerDir and then outerDir. A failure in one does not stop
                // the other.
                if (saveDot != 0) {
                    try {
                        var objStream = ObjectOutputStream(FileOutputStream("$innerDir/ab_ave_list.txt"))
                        objStream.writeObject(averages)
                        objStream.close()
                    } catch (e: Exception) {
                        Log.d("1234567", "saveAveListInfo error: ${e.message}")
                        e.printStackTrace()
                    }

                    if (outerDir.length > 0) {
                        try {
                            var objStream = ObjectOutputStream(FileOutputStream("$outerDir/ab_ave_list.txt"))
                            objStream.writeObject(averages)
                            objStream.close()
                        } catch (e: Exception) {
                            Log.d("1234567", "saveAveListInfo error: ${e.message}")
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        return longSegments
    }

    /**
     * For each chunk, the cut level is 82% of its average but never below noiseFloor. Each sample
     * above it gets (sample - cut)^3 / 200 capped at 127, and others get 0. Example: average 70
     * gives cut 57, so sample 77 gets 8000/200 = 40. The first index past the samples ends the
     * whole method, not just that chunk, and indices beyond displayHeights are skipped.
     */
    fun applyAverages(averagesList: LinkedList<ABAve>?) {
        val displaySize = displayHeights.size
        if (averagesList != null && averagesList.isNotEmpty()) {
            for (i in 0 until averagesList.size) {
                for (j in averagesList[i].startIndex..averagesList[i].endIndex) {
                    if (j >= samples.size) return
                    val originalHeight = samples[j].toInt()
                    val adjustedAverage =
                        ((averagesList[i].average * 0.82).toInt()).coerceAtLeast(noiseFloor)
                    val displayHeight = if (originalHeight > adjustedAverage) {
                        val heightDiff = originalHeight - adjustedAverage
                        (heightDiff * heightDiff * heightDiff / 200).coerceAtMost(127)
                    } else {
                        0
                    }
                    if (j < displaySize) {
                        displayHeights[j] = displayHeight.toByte()
                    }
                }
            }
        }
    }

    /**
     * Returns a copy, so changing it does not alter the stored segment. Also sets tempStart.
     */
    fun getSegment(index: Int): ABPair? {
        if (index >= 0 && segments.size > index) {
            tempStart = segments[index].startTime
            val endTime = segments[index].endTime
            return ABPair(tempStart, endTime)
        }
        return null
    }

    fun getABSize(): Int = segments.size

    /**
     * Sum of segment lengths in ms. Gaps between segments are not counted.
     */
    fun getAllSegTime(): Int {
        var totalTime = 0
        for (i in segments.indices) {
            totalTime += segments[i].endTime - segments[i].startTime
        }
        return totalTime
    }

    /**
     * Reads the unprefixed averages file. It returns null if the file is missing or unreadable.
     */
    fun getAveListInfo(): LinkedList<ABAve>? {
        try {
            val objStream = ObjectInputStream(FileInputStream("$innerDir/ab_ave_list.txt"))
            val averagesList = objStream.readObject() as LinkedList<ABAve>
            objStream.close()
            return averagesList
        } catch (e: Exception) {
            Log.d("1234567", "getAveListInfo error : ${e.message}")
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns an empty list on any failure, which loadFile treats as "nothing saved".
     */
    fun getSavedListInfo(): LinkedList<ABPair> {
        var fileName = ""
        if (fileMode == 1) {
            fileName = "ly_"
        }
        try {
            val objStream = ObjectInputStream(FileInputStream("$innerDir/${fileName}ab_list.txt"))
            val loadedSegments = objStream.readObject() as LinkedList<ABPair>
            objStream.close()
            return loadedSegments
        } catch (e: Exception) {
            Log.d("1234567", "getSavedListInfo error : ${e.message}")
            e.printStackTrace()
        }
        return LinkedList<ABPair>()
    }

    /**
     * In fileMode 1 this reads ly_ab_map.txt, the marker map saved with the ly_ segment list. An
     * empty map comes back on failure.
     */
    fun getSavedMapInfo(): HashMap<Int, Int> {
        var fileName = ""
        if (fileMode == 1) {
            fileName = "ly_"
        }
        try {
            val objStream = ObjectInputStream(FileInputStream("$innerDir/${fileName}ab_map.txt"))
            val loadedMarkers = objStream.readObject() as HashMap<Int, Int>
            objStream.close()
            return loadedMarkers
        } catch (e: Exception) {
            Log.d("1234567", "getSavedMapInfo error: ${e.message}")
            e.printStackTrace()
        }
        return HashMap<Int, Int>()
    }

    /**
     * Returns null both when the file is missing and when it cannot be read.
     */
    fun getWaveSetInfo(): WaveSet? {
        try {
            val filePath = "$innerDir/wave_setting.txt"
            if (File(filePath).exists()) {
                val objStream = ObjectInputStream(FileInputStream(filePath))
                val settings = objStream.readObject() as WaveSet
                objStream.close()
                return settings
            }
        } catch (e: Exception) {
            Log.d("12345", "getWaveSetInfo error : ${e.message}")
            e.printStackTrace()
        }
        return null
    }

    /**
     * Spans from segment start through start + count - 1, clamped to the last segment, and returns
     * the first start and last end as one pair. Gaps inside the span are included.
     */
    fun getSegmentRange(start: Int, count: Int): ABPair? {
        if (segments.size > start && count > 0) {
            var endIndex = start + count - 1
            if (endIndex >= segments.size) endIndex = segments.size - 1
            tempStart = segments[start].startTime
            val endTime = segments[endIndex].endTime
            return ABPair(tempStart, endTime)
        }
        return null
    }

    /**
     * Scans from offset (negative means 0) for the first segment ending at or after pos. It
     * returns that index if pos lies within the segment, and the negated index if pos falls in the
     * gap before it. Example: with [1000..3000] and [5000..8000], pos 4000 finds index 1, and
     * since 5000 > 4000 the result is -1. If no segment is found, the index stays 0.
     */
    fun findSegmentIndex(pos: Int, offset: Int): Int {
        var index = 0
        val start = if (offset < 0) 0 else offset
        for (i in start until segments.size) {
            if (pos <= segments[i].endTime) {
                index = i
                break
            }
        }
        val segment = getSegment(index)
        if (segment == null || segment.startTime > pos || segment.endTime < pos) {
            return -index
        }
        return index
    }

    /**
     * Both halves must be at least minSegmentLength. The second half starts 5 samples (100 ms)
     * after pos, so pos 2000 gives an end marker at key 100 and a start marker at key 105, which
     * matches the new start of 2100 ms.
     */
    fun splitSegment(segIndex: Int, pos: Int): Boolean {
        var result = false
        if (segIndex < segments.size) {
            val startTime = segments[segIndex].startTime
            val endTime = segments[segIndex].endTime

            if (pos - startTime >= minSegmentLength && endTime - pos >= minSegmentLength) {
                segments[segIndex].endTime = pos
                result = true
                val newSegment = ABPair(msPerSample * 5 + pos, endTime)
                segments.add(segIndex + 1, newSegment)
                markers[pos / msPerSample] = 3
                markers[pos / msPerSample + 5] = 2
                saveSegments()
                postInvalidate()
            }
        }
        return result
    }

    /**
     * Joins the segment with the next one and drops the two inner markers. It returns false for
     * the last index or a list of one segment.
     */
    fun mergeSegment(segIndex: Int): Boolean {
        if (segments.size <= 1) return false

        if (segIndex < segments.size - 1) {
            val endMarkerKey = segments[segIndex].endTime / msPerSample
            val nextStartMarkerKey = segments[segIndex + 1].startTime / msPerSample
            segments[segIndex].endTime = segments[segIndex + 1].endTime
            segments.removeAt(segIndex + 1)

            markers.remove(endMarkerKey)
            markers.remove(nextStartMarkerKey)

            saveSegments()
            postInvalidate()
            return true
        }
        return false
    }

    /**
     * adjustType -2 moves the end earlier, -1 the start earlier, 1 the start later and 2 the end
     * later. The step is adjustStep, or the "seg_step" setting (default 150) when adjustStep is 0.
     * Every move must leave 1.5 steps of room. Any other adjustType changes nothing but still
     * saves and returns true.
     */
    fun adjustSegmentEdge(segIndex: Int, adjustType: Int, adjustStep: Int): Boolean {
        var startOffset = -1
        var endOffset = -1

        if (segIndex >= segments.size) return false

        var localAdjustStep = PlayDataManager.getInstance().getConfigInt("seg_step", 150)
        if (adjustStep != 0) {
            localAdjustStep = adjustStep
        }

        // For a step of 150 this is 225 ms.
        val minSpacing = localAdjustStep * 1.5

        when (adjustType) {
            -2 -> {
                if (segments[segIndex].endTime - minSpacing < segments[segIndex].startTime) return false
                startOffset = segments[segIndex].endTime / msPerSample
                segments[segIndex].endTime -= localAdjustStep
                endOffset = segments[segIndex].endTime / msPerSample
            }

            -1 -> {
                if (segIndex == 0) {
                    if (segments[segIndex].startTime - minSpacing < 0.0) return false
                } else if (segments[segIndex].startTime - minSpacing < segments[segIndex - 1].endTime) {
                    if (adjustStep == 0 || !(segments[segIndex].startTime - segments[segIndex - 1].endTime > minSpacing * 0.3)) return false
                    localAdjustStep = segments[segIndex].startTime - segments[segIndex - 1].endTime - 100
                }

                startOffset = segments[segIndex].startTime / msPerSample
                segments[segIndex].startTime -= localAdjustStep.toInt()
                endOffset = segments[segIndex].startTime / msPerSample
            }

            1 -> {
                if (segments[segIndex].startTime + minSpacing > segments[segIndex].endTime) return false
                startOffset = segments[segIndex].startTime / msPerSample
                segments[segIndex].startTime += localAdjustStep
                endOffset = segments[segIndex].startTime / msPerSample
            }

            2 -> {
                if (segIndex == segments.size - 1) {
                    if (segments[segIndex].endTime + minSpacing > duration) return false
                } else if (segments[segIndex].endTime + minSpacing > segments[segIndex + 1].startTime) {
                    if (adjustStep == 0 || !(segments[segIndex + 1].startTime - segments[segIndex].endTime > minSpacing * 0.3)) return false
                    localAdjustStep = segments[segIndex + 1].startTime - segments[segIndex].endTime - 100
                }

                startOffset = segments[segIndex].endTime / msPerSample
                segments[segIndex].endTime += localAdjustStep.toInt()
                endOffset = segments[segIndex].endTime / msPerSample
            }
        }

        // Move the marker from the old edge position to the new one
        if (startOffset > 0 && endOffset > 0) {
            val value = markers[startOffset]
            if (value != null) {
                markers[endOffset] = value
            }
            markers.remove(startOffset)
        }

        postInvalidate()
        saveSegments()
        return true
    }

    /**
     * Call this after setData, loadFile and setting duration. displayHeights is appended to, so it
     * must be empty first, which reload ensures. With saved info, heights are rebuilt and refined
     * with the saved averages, but only if wave_setting.txt says initialized. Otherwise segments
     * come from lyric lines in mode 1, or from silence detection followed by a finer pass over
     * long segments.
     */
    fun initSegments(dataMode: Int) {
        fileMode = dataMode

        if (hasSavedInfo) {
            val savedSet = getWaveSetInfo()
            if (savedSet != null && savedSet.initialized == 1) {
                val averagesData = getAveListInfo()
                if (averagesData != null) {
                    for (i in samples.indices) {
                        var displayHeight = toDisplayHeight(i)
                        if (displayHeight > 127) displayHeight = 127
                        displayHeights.add(displayHeight.toByte())
                    }
                    applyAverages(averagesData)
                }
            }
        } else {
            val sampleCount = samples.size
            if (sampleCount == 0) return

            for (i in samples.indices) {
                var boostedHeight = toDisplayHeight(i)
                if (boostedHeight > 127) boostedHeight = 127
                displayHeights.add(boostedHeight.toByte())
            }

            // Lyric lines become segments directly, shifted by timeOffset and marked with kinds 0
            // and 1. Silence detection is skipped.
            if (dataMode == 1 && savedSegments != null && savedSegments!!.size > 0) {
                val segmentsList = savedSegments!!
                for (line in segmentsList) {
                    markers[((line.startTime - timeOffset) / msPerSample).toInt()] = 0
                    markers[((line.endTime - timeOffset) / msPerSample).toInt()] = 1
                    segments.add(
                        ABPair(
                            (line.startTime - timeOffset).toInt(),
                            (line.endTime - timeOffset).toInt()
                        )
                    )
                }
                saveSegments()
                return
            }

            // The gap that ends a run comes from the "no_voice_time_span" setting (default 600
            // ms). Here the whole sample range is scanned.
            detectSilence(
                0,
                sampleCount,
                PlayDataManager.getInstance().getConfigInt("no_voice_time_span", 600)
            )

            if (segments.size == 0) {
                segments.add(ABPair(0, duration.toInt()))
            }

            var longSegments: ArrayList<ABPair>? = null
            try {
                longSegments = splitLongSegments()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // applyAverages must run before the second detection, because detectSilence reads
            // displayHeights. After the call the heights are relative to each chunk's local
            // loudness, and the 400 ms gap splits long segments more finely.
            if (longSegments != null && longSegments.size > 0) {
                applyAverages(averages)

                for (i in longSegments.indices) {
                    markers.remove(longSegments[i].startTime / msPerSample)
                    markers.remove(longSegments[i].endTime / msPerSample)
                    segments.remove(longSegments[i])
                }

                // detectSilence appends new segments to the end, so the sort below puts them back
                // in time order.
                for (i in longSegments.indices) {
                    detectSilence(
                        longSegments[i].startTime / msPerSample,
                        longSegments[i].endTime / msPerSample, 400
                    )
                }

                if (segments.size > 1) {
                    Collections.sort(segments, WaveComparator.instance)
                }

                waveSet.initialized = 1
                if (saveDot != 0) {
                    try {
                        var objOut = ObjectOutputStream(FileOutputStream("$innerDir/wave_setting.txt"))
                        objOut.writeObject(waveSet)
                        objOut.close()
                    } catch (e: Exception) {
                        Log.d("1234567", "saveWaveSetInfo error: ${e.message}")
                        e.printStackTrace()
                    }

                    if (outerDir.length > 0) {
                        try {
                            var objOut = ObjectOutputStream(FileOutputStream("$outerDir/wave_setting.txt"))
                            objOut.writeObject(waveSet)
                            objOut.close()
                        } catch (e: Exception) {
                            Log.d("1234567", "saveWaveSetInfo error: ${e.message}")
                            e.printStackTrace()
                        }
                    }
                }
            }

            // A tail longer than 1000 ms after the last segment, with average sample above 40,
            // becomes one more segment inset by 80 ms at each end. Example: last end 50000,
            // duration 60000 gives 50080..59920.
            if (segments.size > 1) {
                val lastEnd = segments[segments.size - 1].endTime
                if (duration - lastEnd > 1000) {
                    if (averageAmplitude(lastEnd / msPerSample, duration.toInt() / msPerSample) > 40) {
                        val extraSegment = ABPair(
                            lastEnd + msPerSample * 4,
                            duration.toInt() - msPerSample * 4
                        )
                        segments.add(extraSegment)
                        markers[(lastEnd + msPerSample * 4) / msPerSample] = 0
                        markers[(duration.toInt() - msPerSample * 4) / msPerSample] = 1
                    }
                }
            }
            saveSegments()
        }
    }

    /**
     * Copies the bytes into a boxed list. Each byte is one 20 ms sample.
     */
    fun setData(data: ByteArray) {
        val byteList = ArrayList<Byte>(data.size)
        for (b in data) {
            byteList.add(b)
        }
        this.samples = byteList
    }

    /**
     * The lines are used only by initSegments in fileMode 1, with offset subtracted from their
     * times.
     */
    fun setSavedSegments(lines: ArrayList<LyricsLoader.LyricLine>?, offset: Int) {
        savedSegments = lines
        timeOffset = offset
    }

    // Called once the samples and the duration are set, like initSegments (with saveDot 0 nothing is written)
    fun setStartPosition(dataMode: Int) {
        initSegments(dataMode)
    }

    /**
     * Refuses to remove the last remaining segment. Edge markers of kinds 0 and 1 become 4 and 5
     * (drawn outlined), and other kinds are deleted. The removed position and marker keys are kept
     * in lastRemoved.
     */
    fun removeSegment(index: Int): Boolean {
        var result = false
        if (index >= 0 && segments.size > 1 && index < segments.size) {
            result = true
            val startMarkerKey = segments[index].startTime / msPerSample
            val endMarkerKey = segments[index].endTime / msPerSample
            segments.removeAt(index)

            updateMarker(startMarkerKey)
            updateMarker(endMarkerKey)
            lastRemoved = RemovedSegment(index, startMarkerKey, endMarkerKey)
            saveSegments()
            postInvalidate()
        }
        return result
    }

    /**
     * Sorts with WaveComparator.instance, then writes the result.
     */
    fun rebuildSegments() {
        if (segments.size > 1) {
            Collections.sort(segments, WaveComparator.instance)
        }
        saveSegments()
    }

    /**
     * The JSON is built first, so a JSON error leaves every file untouched. The serialized list,
     * the JSON copy with aTime/bTime/index keys and the serialized marker map are written to
     * innerDir and then to outerDir. A failure in one folder does not stop the other.
     */
    fun saveSegments() {
        if (saveDot == 0) return

        val prefix = if (fileMode == 1) "ly_" else ""

        val segmentsJson = JSONArray()
        try {
            for (i in segments.indices) {
                val segment = JSONObject().apply {
                    put("aTime", segments[i].startTime)
                    put("bTime", segments[i].endTime)
                    put("index", segments[i].index)
                }
                segmentsJson.put(segment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            var objOut = ObjectOutputStream(FileOutputStream("$innerDir/${prefix}ab_list.txt"))
            objOut.writeObject(segments)
            objOut.close()

            var fileOut = FileOutputStream("$innerDir/${prefix}ab_list.json")
            fileOut.write(segmentsJson.toString().toByteArray(Charsets.UTF_8))
            fileOut.close()

            objOut = ObjectOutputStream(FileOutputStream("$innerDir/${prefix}ab_map.txt"))
            objOut.writeObject(markers)
            objOut.close()
        } catch (e: Exception) {
            Log.d("1234567", "saveInfo error: ${e.message}")
            e.printStackTrace()
        }

        if (outerDir.length > 0) {
            try {
                var objOut = ObjectOutputStream(FileOutputStream("$outerDir/${prefix}ab_list.txt"))
                objOut.writeObject(segments)
                objOut.close()

                var fileOut = FileOutputStream("$outerDir/${prefix}ab_list.json")
                fileOut.write(segmentsJson.toString().toByteArray(Charsets.UTF_8))
                fileOut.close()

                objOut = ObjectOutputStream(FileOutputStream("$outerDir/${prefix}ab_map.txt"))
                objOut.writeObject(markers)
                objOut.close()
            } catch (e: Exception) {
                Log.d("1234567", "saveInfo error: ${e.message}")
                e.printStackTrace()
            }
        }
    }

    /**
     * Takes ms, works in samples. It averages the samples from startSample up to endSample - 2 and
     * counts how many exceed that average. The count and the sum are both divided by endSample -
     * startSample + 1. Example: 0..1000 ms covers samples 0..48 and divides by 51.
     */
    fun calcLoudPercent(startTime: Int, endTime: Int): Int {
        val startSample = startTime / msPerSample
        val endSample = endTime / msPerSample

        var totalAmplitude = 0
        for (i in startSample until endSample - 1) {
            if (i < samples.size) {
                totalAmplitude += samples[i].toInt()
            }
        }

        val segmentDuration = endSample - startSample + 1
        val averageAmplitude = totalAmplitude / segmentDuration

        var highCount = 0
        for (i in startSample until endSample - 1) {
            if (i < samples.size && averageAmplitude < samples[i].toInt()) {
                highCount++
            }
        }

        return highCount * 100 / segmentDuration
    }

    /**
     * startTime and endTime are sample indices into displayHeights; the end is exclusive. A run
     * opens at the first loud sample and closes once quiet samples pass noVoiceSamples in a row.
     * Short quiet gaps reset only the silence count, so soundCount adds up across them. Example: a
     * 600 ms gap is 30 samples; loud 100..199 then quiet closes at i = 230, giving segment
     * 2000..4000 ms.
     */
    fun detectSilence(startTime: Int, endTime: Int, noVoiceThreshold: Int) {
        val silenceThreshold = this.silenceThreshold
        val noVoiceSamples = noVoiceThreshold / msPerSample
        var startIndex = -1
        var silenceCount = 0
        var soundCount = 0

        for (i in displayHeights.indices) {
            val sampleHeight = displayHeights[i].toInt()
            if (startTime > i || i >= endTime) continue

            if (sampleHeight > silenceThreshold) {
                if (startIndex == -1) {
                    startIndex = i
                }
                soundCount++
                silenceCount = 0
            } else {
                silenceCount++
                if (silenceCount > noVoiceSamples) {
                    if (soundCount > minSegmentCount) {
                        markers[startIndex] = 0
                        // i - noVoiceSamples is the first quiet sample of the gap, so the segment
                        // ends where the silence began.
                        markers[i - noVoiceSamples] = 1
                        val segment = ABPair(startIndex * msPerSample, (i - noVoiceSamples) * msPerSample)
                        segments.add(segment)
                    }
                    silenceCount = 0
                    startIndex = -1
                    soundCount = 0
                }
            }

            // A run still open at the last index of the range is closed there if it has enough
            // sound.
            if (i == endTime - 1 && soundCount > minSegmentCount) {
                markers[startIndex] = 0
                markers[i] = 1
                val segment = ABPair(startIndex * msPerSample, i * msPerSample)
                segments.add(segment)
            }
        }
    }

    /**
     * Takes sample indices. It sums samples from startTime to endTime - 2 and divides by endTime -
     * startTime + 1. Example: (100, 110) sums 9 samples and divides by 11.
     */
    fun averageAmplitude(startTime: Int, endTime: Int): Int {
        var totalAmplitude = 0

        for (i in startTime until endTime - 1) {
            if (i < samples.size) {
                totalAmplitude += samples[i].toInt()
            }
        }

        val sampleCount = endTime - startTime + 1
        return totalAmplitude / sampleCount
    }

    /**
     * Returns the first segment whose end is after pos, or 0 if none.
     */
    fun findSegmentAt(pos: Int): Int {
        var index = 0
        var i = 0

        while (i < segments.size) {
            if (pos < segments[i].endTime) {
                index = i
                break
            }
            i++
        }

        return index
    }

    fun loadFile(filePath: String, loadMode: Int): Boolean {
        fileMode = loadMode
        this.filePath = filePath

        FileUtils.getFileKey(filePath, duration.toInt())
        val relativePath = "${File(File(filePath).parent!!).name}/${File(filePath).name}"
        val storageDir = FileUtils.getAppSubDir("wave_data/$relativePath")
        innerDir = storageDir

        if (PlayDataManager.getInstance().getIntPref("last_init_privacy", -1) != -1) {
            outerDir = FileUtils.getSuperPlayerSubDirs("wave_data/$relativePath")
        }

        val savedList = getSavedListInfo()
        return if (savedList.isNotEmpty()) {
            segments = savedList
            markers = getSavedMapInfo()
            hasSavedInfo = true
            true
        } else {
            hasSavedInfo = false
            false
        }
    }

    /**
     * In viewType 0 every touch is consumed without being passed on. Other types use the parent's
     * handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (viewType == 0) true else super.onTouchEvent(event)
    }

    /**
     * The sample minus noiseFloor, floored at 0, then cubed and divided by 200. Example: 65 gives
     * 20^3/200 = 40. Results can exceed 127 (82^3/200 = 2756), so callers clamp them.
     */
    fun toDisplayHeight(index: Int): Int {
        var heightDiff = samples[index].toInt() - noiseFloor
        if (heightDiff < 0) {
            heightDiff = 0
        }
        return heightDiff * heightDiff * heightDiff / 200
    }

    /**
     * Leaves hasSavedInfo, waveSet and the folders unchanged.
     */
    fun clearAll() {
        samples.clear()
        displayHeights.clear()
        segments.clear()
        markers.clear()
        averages.clear()
    }

    /**
     * Kind 0 becomes 4 and kind 1 becomes 5. Any other kind at that key is removed.
     */
    fun updateMarker(markerKey: Int) {
        if (markers[markerKey] != null && markers[markerKey] == 0) {
            markers[markerKey] = 4
        } else if (markers[markerKey] != null && markers[markerKey] == 1) {
            markers[markerKey] = 5
        } else {
            markers.remove(markerKey)
        }
    }

    /**
     * Keeps the samples but throws away heights, segments and markers, then runs detection again,
     * since hasSavedInfo is false. dataMode -1 reuses the current fileMode. In mode 1 the new
     * offset applies to lyric times.
     */
    fun reload(dataMode: Int, startOffset: Int) {
        hasSavedInfo = false
        displayHeights.clear()
        segments.clear()
        markers.clear()

        val actualMode = if (dataMode == -1) fileMode else dataMode
        if (actualMode == 1) {
            timeOffset = startOffset
        }

        initSegments(actualMode)
        postInvalidate()
    }

    /**
     * Chooses between raw and average-adjusted heights in drawOverlay and schedules a redraw.
     */
    fun setWaveVisible(visible: Boolean) {
        waveVisible = visible
        postInvalidate()
    }


    companion object {
        /**
         * Default fileMode: unprefixed files and detected, not lyric-based, segments.
         */
        const val UNSET = 0
    }
}
