package cn.selnorex.server.util;

import java.util.Locale;

public class ServerUtil {

    /**
     * The server's language code for the phone's language: 200 zh, 201 en, 202 fr, 203 de,
     * 204 it; any other language gets 202.
     */
    public static int returnLanguage() {
        switch (Locale.getDefault().getLanguage()) {
            case "zh":
                return 200;
            case "en":
                return 201;
            case "de":
                return 203;
            case "it":
                return 204;
            default:
                return 202;
        }
    }
}
