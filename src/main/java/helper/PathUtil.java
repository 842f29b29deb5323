package helper;

public final class PathUtil {

    public static String join(StringBuilder builder, String separator, String name) {
        return builder.append(separator).append(name).toString();
    }
}
