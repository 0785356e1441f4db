/*
 * Serves as the shared helper when the runtime major version is below 9, calling
 * setAccessible(true) directly on the member.
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

/*
 * 反射访问辅助器（版本号低于 9 时使用）
 *
 * 作用：直接调用 AccessibleObject.setAccessible(true)
 *       将私有成员设置为可访问。
 */
public final class LegacyAccessibleHelper extends AccessibleHelper {

    @Override
    public void makeAccessible(AccessibleObject accessalbleObject) {
        // 直接将成员设置为可访问
        accessalbleObject.setAccessible(true);
    }
}
