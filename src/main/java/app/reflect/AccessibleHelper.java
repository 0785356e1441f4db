package app.reflect;

import java.lang.reflect.AccessibleObject;

import internal.RuntimeVersion;

/*
 * 反射访问辅助器抽象
 *
 * 作用：定义“设置私有成员可访问”的接口，
 *       并根据运行时版本号选择具体实现。
 *
 * 使用示例：
 *   AccessibleHelper.INSTANCE.makeAccessible(reflectedMember);
 */
public abstract class AccessibleHelper {

    // 单例实现：版本号低于 9 时使用 Legacy 实现，否则使用 Modern 实现
    public static final AccessibleHelper INSTANCE =
            RuntimeVersion.major < 9 ?
                    new LegacyAccessibleHelper() :
                    new ModernAccessibleHelper();

    /*
     * 将反射对象设置为可访问（可强制访问私有成员）
     *
     * 参数：
     *   - accessalbleObject：Constructor/Method/Field 等反射对象
     */
    public abstract void makeAccessible(AccessibleObject accessalbleObject);
}
