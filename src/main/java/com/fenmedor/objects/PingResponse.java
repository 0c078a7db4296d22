/*
 * Carries a customer id, an Imei string and a lat/lng pair, set through the four-argument
 * constructor or the setters; anything unset stays 0, 0.0 or null.
 */
package com.fenmedor.objects;

public class PingResponse {
    int CustomerId;
    String Imei;
    double lat;
    double lng;
    public PingResponse() {
    }

    public PingResponse(int CustomerId, String Imei, double lat, double lng) {
        this.CustomerId = CustomerId;
        this.Imei = Imei;
        this.lat = lat;
        this.lng = lng;



    }
    public void setCustomerId(int CustID){
        this.CustomerId =CustID;
    }
    public void setImei(String imei){this.Imei=imei;}
    public void setLat(double lat){this.lat =lat;}
    public void setLng(double lng){this.lng = lng;}
}
