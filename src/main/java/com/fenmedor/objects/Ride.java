/*
 * Holds a ride's driver, taxi, route, fare and timing details and implements Parcelable, so
 * Android can flatten it into a Parcel and rebuild it. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * The Parcel records no field names, so the two sequences must stay aligned. The remaining methods
 * are plain getters and setters that store values unchanged.
 */
package com.fenmedor.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The only constructor takes a Parcel, so code outside the package and its subclasses gets Ride
 * instances through CREATOR.
 */
public class Ride implements Parcelable {
    private int Id;
    /**
     * Unlike ResendcustomerRequestResult, distancetravled and faretaken are doubles here, and
     * travellingtime is a String.
     */
    private double distancetravled;
    private String drivermobileno;
    private String drivername;
    private double endlocation_latitude;
    private double endlocation_longitutde;
    private double faretaken;
    private String journey_enddatetime;
    private String journey_startdatetime;
    private String licenceno;
    private String requesteddatetime;
    private String setpickuplocation_address;
    private double startlocation_latitude;
    private double startlocation_longitutde;
    private String taxino;
    private String travellingtime;
    private String status;

    public int getId() {
        return Id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setId(int Id) {
        this.Id = Id;
    }
    public double getDistancetravled() {
        return distancetravled;
    }
    public void setDistancetravled(double distancetravled) {
        this.distancetravled = distancetravled;
    }
    public String getDrivermobileno() {
        return drivermobileno;
    }
    public void setDrivermobileno(String drivermobileno) {
        this.drivermobileno = drivermobileno;
    }
    public String getDrivername() {
        return drivername;
    }
    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }
    public double getEndlocation_latitude() {
        return endlocation_latitude;
    }
    public void setEndlocation_latitude(double endlocation_latitude) {
        this.endlocation_latitude = endlocation_latitude;
    }
    public double getEndlocation_longitutde() {
        return endlocation_longitutde;
    }
    public void setEndlocation_longitutde(double endlocation_longitutde) {
        this.endlocation_longitutde = endlocation_longitutde;
    }
    public double getFaretaken() {
        return faretaken;
    }
    public void setFaretaken(double faretaken) {
        this.faretaken = faretaken;
    }
    public String getJourney_enddatetime() {
        return journey_enddatetime;
    }
    public void setJourney_enddatetime(String journey_enddatetime) {
        this.journey_enddatetime = journey_enddatetime;
    }
    public String getJourney_startdatetime() {
        return journey_startdatetime;
    }
    public void setJourney_startdatetime(String journey_startdatetime) {
        this.journey_startdatetime = journey_startdatetime;
    }
    public String getLicenceno() {
        return licenceno;
    }
    public void setLicenceno(String licenceno) {
        this.licenceno = licenceno;
    }
    public String getRequesteddatetime() {
        return requesteddatetime;
    }
    public void setRequesteddatetime(String requesteddatetime) {
        this.requesteddatetime = requesteddatetime;
    }
    public String getSetpickuplocation_address() {
        return setpickuplocation_address;
    }
    public void setSetpickuplocation_address(String setpickuplocation_address) {
        this.setpickuplocation_address = setpickuplocation_address;
    }
    public double getStartlocation_latitude() {
        return startlocation_latitude;
    }
    public void setStartlocation_latitude(double startlocation_latitude) {
        this.startlocation_latitude = startlocation_latitude;
    }
    public double getStartlocation_longitutde() {
        return startlocation_longitutde;
    }
    public void setStartlocation_longitutde(double startlocation_longitutde) {
        this.startlocation_longitutde = startlocation_longitutde;
    }
    public String getTaxino() {
        return taxino;
    }
    public void setTaxino(String taxino) {
        this.taxino = taxino;
    }
    public String getTravellingtime() {
        return travellingtime;
    }
    public void setTravellingtime(String travellingtime) {
        this.travellingtime = travellingtime;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Ride objects. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
     * size for the caller to fill.
     */
    public static final Creator<Ride> CREATOR = new Creator<Ride>() {
        @Override
        public Ride createFromParcel(Parcel in) {
            return new Ride(in);
        }

        @Override
        public Ride[] newArray(int size) {
            return new Ride[size];
        }
    };


    /**
     * Reads must mirror writeToParcel one for one, because a Parcel is a positional stream.
     * Reading distancetravled before Id, for example, would take the int's bytes as part of a
     * double and misalign every field after it.
     */
    protected Ride(Parcel in) {
        Id = in.readInt();
        distancetravled = in.readDouble();
        drivermobileno = in.readString();
        drivername = in.readString();
        endlocation_latitude = in.readDouble();
        endlocation_longitutde = in.readDouble();
        faretaken = in.readDouble();
        journey_enddatetime = in.readString();
        journey_startdatetime = in.readString();
        licenceno = in.readString();
        requesteddatetime = in.readString();
        setpickuplocation_address = in.readString();
        startlocation_latitude = in.readDouble();
        startlocation_longitutde = in.readDouble();
        taxino = in.readString();
        travellingtime = in.readString();
        // status is read last because writeToParcel writes it last. A new field must be added at
        // the same position in both methods.
        status = in.readString();
    }

    /**
     * Returns 0 because only numbers and strings are written and no file descriptors, which is
     * what this bitmask would flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted, so the same sequence is written whatever the caller passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeDouble(distancetravled);
        // writeString accepts null and readString returns null for it, so unset string fields
        // survive the round trip as null.
        dest.writeString(drivermobileno);
        dest.writeString(drivername);
        dest.writeDouble(endlocation_latitude);
        dest.writeDouble(endlocation_longitutde);
        dest.writeDouble(faretaken);
        dest.writeString(journey_enddatetime);
        dest.writeString(journey_startdatetime);
        dest.writeString(licenceno);
        dest.writeString(requesteddatetime);
        dest.writeString(setpickuplocation_address);
        dest.writeDouble(startlocation_latitude);
        dest.writeDouble(startlocation_longitutde);
        dest.writeString(taxino);
        dest.writeString(travellingtime);
        dest.writeString(status);
    }
}
