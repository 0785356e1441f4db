/*
 * Looks up a string resource by id through the context returned by ContextProvider.get().
 */
package app.dialog.keys;

import appcontext.ContextProvider;

public final class ResourceStrings {

    public static String getResourceString(int resId) {
        String string = ContextProvider.get().getString(resId);
        return string;
    }
}
