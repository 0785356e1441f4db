/*
 * Url-decodes as UTF-8, so "+" becomes a space. It returns null only if the charset is refused,
 * and malformed escapes throw to the caller.
 */
package app.router;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlDecoder extends IntentLauncher {

    public static String decode(String url) {
        String enc = "utf-8";
        String decoded = null;
        try {
            decoded = URLDecoder.decode(url, enc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decoded;
    }
}
