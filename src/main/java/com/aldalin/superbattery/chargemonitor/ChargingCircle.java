/*
 * A mutable record for one charging session. It holds the plug-in and plug-out times as strings,
 * the battery level at each end, a charging period, a speed value in chargingSpeedMAH and a
 * per-100 value in moyChargingTimePer100. The constructor sets every field, and each accessor
 * reads or writes one field directly with no checks. The fields are also public, so code can
 * change them without going through the setters.
 */
package com.aldalin.superbattery.chargemonitor;

public class ChargingCircle {
    public int id;
    public String pluggedInTime;
    public String pluggedOutTime;
    public int pluggedInLevel;
    public int pluggedOutLevel;
    public double chargingPeriod;
    public int chargingSpeedMAH;
    public String moyChargingTimePer100;

    /**
     * Arguments map one-to-one to fields in declaration order, with chargingPeriod before
     * chargingSpeedMAH; nothing is validated, and null time strings are accepted.
     */
    public ChargingCircle(int id, String pluggedInTime, String pluggedOutTime, int pluggedInLevel, int pluggedOutLevel, double chargingPeriod,int chargingSpeedMAH, String moyChargingTimePer100) {
        this.id = id;
        this.pluggedInTime = pluggedInTime;
        this.pluggedOutTime = pluggedOutTime;
        this.pluggedInLevel = pluggedInLevel;
        this.pluggedOutLevel = pluggedOutLevel;
        this.chargingPeriod = chargingPeriod;
        this.chargingSpeedMAH = chargingSpeedMAH;
        this.moyChargingTimePer100 = moyChargingTimePer100;
    }

    public double getChargingPeriod() {
        return chargingPeriod;
    }

    /**
     * Accessor names use their own spelling (Sppeed, Pluged, MOY, ID) and do not match the field
     * names, so search by both when renaming.
     */
    public int getChargingSppeedMAH() {
        return chargingSpeedMAH;
    }

    public int getID() {
        return id;
    }

    public String getMOYchargingTimePer100() {
        return moyChargingTimePer100;
    }

    public int getPlugedINlevel() {
        return pluggedInLevel;
    }

    public String getPlugedINtime() {
        return pluggedInTime;
    }

    public int getPlugedOUTlevel() {
        return pluggedOutLevel;
    }

    public String getPluggedOUTtime() {
        return pluggedOutTime;
    }
    /**
     * Setters overwrite their field without checks; for example, setting pluggedOutLevel below
     * pluggedInLevel is accepted as is.
     */
    public void setChargingPeriod(double chargingPeriod) {
        this.chargingPeriod = chargingPeriod;
    }

    public void setChargingSppeedMAH(int chargingSppeedMAH) {
        this.chargingSpeedMAH = chargingSppeedMAH;
    }

    public void setID(int ID) {
        this.id = ID;
    }

    public void setMOYchargingTimePer100(String moyChargingTimePer100) {
        this.moyChargingTimePer100 = moyChargingTimePer100;
    }

    public void setPlugedINlevel(int plugedINlevel) {
        this.pluggedInLevel = plugedINlevel;
    }

    public void setPlugedINtime(String plugedINtime) {
        this.pluggedInTime = plugedINtime;
    }

    public void setPlugedOUTlevel(int plugedOUTlevel) {
        this.pluggedOutLevel = plugedOUTlevel;
    }

    public void setPluggedOUTtime(String pluggedOUTtime) {
        this.pluggedOutTime = pluggedOUTtime;
    }
}
