/*
 * On each broadcast, refreshes data through LocaleDataUpdater. It does this only when the settings
 * say the app follows the system language, and otherwise it ignores the broadcast.
 */
package pt.nll.capitals.quiz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pt.nll.capitals.AppSettings;
import pt.nll.capitals.data.LocaleDataUpdater;

public class LocaleChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppSettings settings = AppSettings.getInstance(context);
        if (settings.isSystemLanguage())
            new LocaleDataUpdater(context).refresh();
    }
}
