// Stands in for the list helper of the XXPermissions-like permission library (com.hjq.permissions, served only by
// JitPack) that the app calls under the package name "permission".
package permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayUtils {

    public static List<String> asList(String[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }
}
