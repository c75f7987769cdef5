package com.selrelor;

import android.content.DialogInterface;

final class LogoutDialogListener implements android.content.DialogInterface.OnClickListener {

    private ExitClickListener settings ;

    LogoutDialogListener(final ExitClickListener settings) {
        this.settings = settings;
    }


    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Saved password and auto-start are cleared before the service is unbound and stopped. The
        // caller gets result code 100.
        settings.setting.prefs.edit().putString("password", "").commit();
        settings.setting.prefs.edit().putBoolean("prefAutoStartKey", false).commit();
        Appdata.getInstance().unbindSelrelorService();
        Appdata.getInstance().stopSelrelorService();

        settings.setting.setResult(100);
        settings.setting.finish();
    }

}
