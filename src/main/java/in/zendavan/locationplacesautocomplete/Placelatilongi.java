/*
 * Holds a place's latitude, longitude and formatted address, set together by the three-argument
 * constructor or one by one through the setters.
 */
package in.zendavan.locationplacesautocomplete;

public class Placelatilongi {

    double place_latitude;
    double place_longitude;
    String formatted_address;

    public Placelatilongi(double place_latitude, double place_longitude, String formatted_address) {
        this.place_latitude = place_latitude;
        this.place_longitude = place_longitude;
        this.formatted_address = formatted_address;
    }

    /**
     * Leaves both coordinates at 0.0 and the address null until the setters run.
     */
    public Placelatilongi(){

    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    /**
     * Autoboxes the primitive field, so the result is never null even when unset.
     */
    public Double getPlace_latitude() {
        return place_latitude;
    }

    public void setPlace_latitude(double place_latitude) {
        this.place_latitude = place_latitude;
    }

    public Double getPlace_longitude() {
        return place_longitude;
    }

    public void setPlace_longitude(double place_longitude) {
        this.place_longitude = place_longitude;
    }
}
