/*
 * Holder for a segment's name, stored exactly as given to the constructor.
 */
package app.player;

public final class SegmentItem{
    public String name;

    public SegmentItem(String name) {
        this.name = name;
    }
}
