package app.dialog.keys;

import provider.ContextProvider;

public final class ResourceStrings {

    /**
     * Looks up the string resource through the provider's context; resId must be a valid string
     * resource.
     */
    public static String getResourceString(ContextProvider receiver, int resId, String name) {
        String string = receiver.getContext().getString(resId);
        v4.g_2.d(string, name);
        return string;
    }
}
