/*
 * Loads the reminder time and on/off state from SharedPreferences once, at construction, under the
 * keys notification_hour, notification_minute and isReminderOn, with defaults 19, 0 and false. The
 * setters change only this object; nothing here writes back to the preferences.
 */
package com.jaldarel.loseweightin30days.Models;

import android.content.SharedPreferences;

public class ReminderSettings {

    private int hour;

    private int minutes;

    private boolean isOn;

    public ReminderSettings(SharedPreferences sharedPreferences)
    {
        hour = sharedPreferences.getInt( "notification_hour", 19 );
        minutes = sharedPreferences .getInt( "notification_minute", 0 );
        isOn = sharedPreferences.getBoolean( "isReminderOn", false );
    }

    public int getHour()
    {
        return hour;
    }

    public int getMinutes()
    {
        return minutes;
    }

    public boolean isOn()
    {
        return isOn;
    }

    public void setHour( int hour )
    {
        this.hour = hour;
    }

    public void setIsOn( boolean on )
    {
        isOn = on;
    }

    public void setMinutes( int minutes )
    {
        this.minutes = minutes;
    }

    /**
     * The hour gets no leading zero and the colon has spaces around it: hour 7 and minutes 5 give
     * "7 : 05", and hour 19 and minutes 30 give "19 : 30".
     */
    public String getTimeString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append( hour ).append(" : ");
        if( minutes < 10 ) builder.append("0");
        builder.append( minutes );

        return builder.toString();
    }
}
