// Stands in for the options of zlylib's FileSelector (com.zlylib:fileselectorlib, not on Maven Central): one shared
// options object that the caller fills before starting com.zlylib.fileselectorlib.ui.FileSelectorActivity, which reads it.
package fileselect;

public final class SelectConfig {
    public static final String DEFAULT_TITLE = "选择文件";

    /** File extensions listed besides folders (empty: every file); folders only when onlySelectFolder. */
    public String[] fileTypes = new String[0];
    /** "0": by name (the only order asked for). */
    public String sortType = "0";
    public boolean showHidden;
    public int maxCount = 1;
    public boolean onlySelectFolder;
    public String title = DEFAULT_TITLE;
    public int requestCode;

    public static final class Holder {
        public static final SelectConfig INSTANCE = new SelectConfig();
    }
}
