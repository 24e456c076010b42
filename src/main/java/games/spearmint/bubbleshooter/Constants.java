/*
 * App-wide string constants: the title used by alert dialogs, the Adjust app token, a store link
 * and a notification channel id.
 */
package games.spearmint.bubbleshooter;

public class Constants {

    static final String APP_NAME = "Tile Wonder";
    static final String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";
    static final String MORE_APPS_GPLAY = "https://play.google.com/store/apps/developer?id=Example+Studio";
    static final String NOTIF_CHANNEL_GENERAL = "general_notif";


}
