/*
 * Checks user-entered stock group names, showing a short Toast with the reason for each rejection.
 * It also tells whether a name is in the reserved default list.
 */
package kds.fennovik.android.phone.util;

import android.content.Context;
import android.widget.Toast;

public class GroupManager {

    public static final String GROUP_NAME_ALL = "全部";

    public static final String GROUP_NAME_MY_USERSTOCK = "我的自选";

    public static final String GROUP_NAME_MY_LIB = "我的持仓";
    public static final String[] defaultName = { GROUP_NAME_ALL };

    /**
     * checkNameValidity:(检查分组名合规性) <br/>
     *
     * @param context
     * @param groupName
     * @return
     */
    public static boolean checkNameValidity(final Context context, final String groupName) {
        // Space characters are counted anywhere in the name, including between words, before any
        // trimming. "a b c d e f g" has 6 and is rejected. A null groupName throws here.
        int count = 0;
        for (int i = 0; i < groupName.length(); i++) {
            if (Character.isSpaceChar(groupName.charAt(i))) {
                count++;
            }
        }
        if (count >= 6) {
            Toast.makeText(context, "空格太多", Toast.LENGTH_SHORT).show();
        } else {

            // trim drops only leading and trailing characters at or below U+0020, so inner spaces
            // still count toward the length.
            String temp = groupName.trim(); // 过滤前后空格
            if (temp == null || temp.equals("")) {
                Toast.makeText(context, "请输入新分组名", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Length counts UTF-16 units, so "我的自选" is 4 and passes.
            if (temp != null && temp.length() > 10) {
                Toast.makeText(context, "分组名过长", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Only GROUP_NAME_ALL is refused. The other two constants pass this check.
            if (temp.equals(GROUP_NAME_ALL)) {
                Toast.makeText(context, "不允许新增该分组", Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        }
        // This is reached only through the too-many-spaces branch.
        return false;
    }

    /**
     * This requires an exact match with an entry of defaultName, currently only GROUP_NAME_ALL. A
     * null name gives false, since equals(null) is false.
     */
    public static boolean isDefaultName(String name) {
        boolean is = false;
        for (int j = 0; j < defaultName.length; j++) {
            if (defaultName[j].equals(name)) {
                is = true;
                return is;
            }
        }
        return is;
    }

}
