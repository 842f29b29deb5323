package app.shape;

public final class StringTable {

    public static final String[] values = {
            "请在设置中允许访问所有文件后再扫描", // 0
            "", "", "", "", "",
            "本文件 今日:", // 6
            " 累计:", // 7
            "全部文件 今日:", // 8
            " 累计:", // 9
            "文件播放失败", // 10
            "", "", "", "", "", "", "", "",
            "已重置分段", // 19
            "已恢复删除的分段", // 20
            "没有可恢复的分段", // 21
            "",
            " 文件不存在", // 23
            "", "", "", "", "", "", "", "", "", "",
            "已取消收藏", // 34
            "当前没有选中的段", // 35
            "该段没有收藏", // 36
            "程序出错，即将退出", // 37
            "未知专辑", // 38
            "未知歌手", // 39
            "", "", "", "", "",
            "时长:", // 45
            "文件数:", // 46
            "提示", // 47
            "", "",
            "删除", // 50
            "",
            "已删除", // 52
            "取消", // 53
            "最近播放", // 54
            "",
            "我的收藏", // 56
            " 今日:", // 57
            " 累计:", // 58
            "正在加载波形…", // 59
            "没有波形", // 60
    };

    public static final String[] strings = values;
    public static final String[] table = values;
    public static final String[] texts = values;
    public static final String[] TEXTS = values;
    public static final String[] labels = values;
    public static final String[] entries = values;
}
