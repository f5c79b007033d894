/*
 * Runs StandardMode's compass unchanged inside the telescope_mode layout.
 */
package com.misavio.gpsroutefinder;

/**
 * StandardMode with the telescope dial.
 */
public class TelescopeMode extends StandardMode {

    @Override
    protected int getLayoutId() {
        return R.layout.telescope_mode;
    }
}
