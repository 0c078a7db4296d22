/*
 * Groups a driver position, a start point and an end point as latitude/longitude pairs of boxed
 * Double, plus a pickup address string. Values arrive either all at once through the
 * seven-argument constructor or one by one through setters after the empty constructor. The
 * getters hand back whatever was stored, without checks.
 */
package com.fenmedor.objects;

public class Cabrequestdetail {
    /**
     * The six coordinates are boxed Double, so each stays null until set, and unboxing an unset
     * one into a double throws NullPointerException.
     */
    Double driverlocation_latitude;
    Double driverlocation_longitude;
    Double startlocation_latitude;
    Double startlocation_longitutde;
    Double endlocation_latitude;
    Double endlocation_longitutde;
    /**
     * Unlike the coordinates, the address field is public, so code can read or write it directly
     * as well as through its getter and setter.
     */
    public String setpickuplocation_address;
    /**
     * Arguments are positional and every coordinate shares one type, so a swapped pair still
     * compiles. The order is driver lat, driver lng, start lat, start lng, end lat, end lng, then
     * address.
     */
    public Cabrequestdetail(Double driverlocation_latitude, Double driverlocation_longitude,
                            Double startlocation_latitude, Double startlocation_longitutde
            ,Double endlocation_latitude,
                            Double endlocation_longitutde,String setpickuplocation_address) {
        this.driverlocation_latitude = driverlocation_latitude;
        this.driverlocation_longitude = driverlocation_longitude;
        this.startlocation_latitude = startlocation_latitude;
        this.startlocation_longitutde = startlocation_longitutde;
        this.endlocation_latitude = endlocation_latitude;
        this.endlocation_longitutde = endlocation_longitutde;
        this.setpickuplocation_address = setpickuplocation_address;

    }

    public String getSetpickuplocation_address() {
        return setpickuplocation_address;
    }

    public void setSetpickuplocation_address(String setpickuplocation_address) {
        this.setpickuplocation_address = setpickuplocation_address;
    }


    public Double getEndlocation_latitude() {
        return endlocation_latitude;
    }

    public void setEndlocation_latitude(Double endlocation_latitude) {
        this.endlocation_latitude = endlocation_latitude;
    }

    public Double getEndlocation_longitutde() {
        return endlocation_longitutde;
    }

    public void setEndlocation_longitutde(Double endlocation_longitutde) {
        this.endlocation_longitutde = endlocation_longitutde;
    }

    /**
     * Leaves every field null for later setters.
     */
    public Cabrequestdetail() {

    }

    public Double getStartlocation_latitude() {
        return startlocation_latitude;
    }

    public void setStartlocation_latitude(Double startlocation_latitude) {
        this.startlocation_latitude = startlocation_latitude;
    }

    public Double getStartlocation_longitutde() {
        return startlocation_longitutde;
    }

    public void setStartlocation_longitutde(Double startlocation_longitutde) {
        this.startlocation_longitutde = startlocation_longitutde;
    }


    public Double getDriverlocation_latitude() {
        return driverlocation_latitude;
    }

    public void setDriverlocation_latitude(Double driverlocation_latitude) {
        this.driverlocation_latitude = driverlocation_latitude;
    }

    public Double getDriverlocation_longitude() {
        return driverlocation_longitude;
    }

    public void setDriverlocation_longitude(Double driverlocation_longitude) {
        this.driverlocation_longitude = driverlocation_longitude;
    }
}
