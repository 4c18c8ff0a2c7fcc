package com.mirabex.tunekast3.ui;

/**
 * Names of the menu screens and app events that the home list's broadcasts open.
 */
public class MenuActions {

    public static final String PODCAST_MENU_NAME = "podcasts";
    public static final String WEATHER_MENU_NAME = "weather";
    public static final String TRAFFIC_NAME = "traffic";
    public static final String EVENT_WEATHER = "event_weather";
    public static final String EVENT_TRAFFIC = "event_traffic";
}
