package com.misavio.gpsroutefinder;

/**
 * The settings screen opened on releases below Android 3.0.
 */
public class Settings extends Setting {
}
