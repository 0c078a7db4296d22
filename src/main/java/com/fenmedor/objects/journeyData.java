/*
 * Holds a journey request's id, customer id, cancel and request times, type, narration, comment,
 * and pickup address with coordinates. Values arrive through the ten-argument constructor or
 * through setters after the empty one, and each getter returns the stored value unchanged.
 */
package com.fenmedor.objects;

public class journeyData {
    /**
     * Id and customerId are primitive ints that read 0 when unset, while the coordinates are boxed
     * Double and read null.
     */
    int Id;

    String canceldatetime;
    int customerId;
    String narration;
    String requestDatetime;
    String type;
    String setpickuplocation_address;
    Double setpickuplocation_Latitude;
    Double setpickuplocation_Longitude;
    String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getId() {
        return Id;
    }

    /**
     * The parameter is named cabid, but the value lands in Id, the same field the constructor
     * fills from its cabid argument.
     */
    public void setId(int cabid) {
        this.Id = cabid;
    }

    public String getCanceldatetime() {
        return canceldatetime;
    }

    public void setCanceldatetime(String canceldatetime) {
        this.canceldatetime = canceldatetime;
    }

    public int getCustomerId() {
        return customerId;
    }




    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getRequestDatetime() {
        return requestDatetime;
    }

    public void setRequestDatetime(String requestDatetime) {
        this.requestDatetime = requestDatetime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSetpickuplocation_address() {
        return setpickuplocation_address;
    }

    public void setSetpickuplocation_address(String setpickuplocation_address) {
        this.setpickuplocation_address = setpickuplocation_address;
    }

    public Double getSetpickuplocation_Latitude() {
        return setpickuplocation_Latitude;
    }

    /**
     * Takes a primitive double that is boxed on assignment, so this setter can never store null.
     * Only the constructors leave these coordinates null.
     */
    public void setSetpickuplocation_Latitude(double setpickuplocation_Latitude) {
        this.setpickuplocation_Latitude = setpickuplocation_Latitude;
    }

    /**
     * Returns setpickuplocation_Longitude, and a caller unboxing the result into a double gets
     * NullPointerException while it is still null.
     */
    public Double getSetpickuplocation_Longitud() {
        return setpickuplocation_Longitude;
    }

    public void setSetpickuplocation_Longitud(double setpickuplocation_Longitude) {
        this.setpickuplocation_Longitude = setpickuplocation_Longitude;
    }

    public void setCustomerId(int custid) {
        this.customerId = custid;

    }

    public journeyData() {
    }

    /**
     * Arguments run id, canceldatetime, customer id, narration, requestDatetime, type, address,
     * latitude, longitude, comment. Adjacent strings can be swapped without a compile error.
     */
    public journeyData(int cabid, String canceldatetime, int custId, String narration, String requestDatetime, String type, String setpickuplocation_address, Double setpickuplocation_Latitude, Double setpickuplocation_longitud, String comment) {
        this.Id = cabid;
        this.canceldatetime = canceldatetime;
        this.customerId = custId;
        this.narration = narration;
        this.requestDatetime = requestDatetime;
        this.type = type;
        this.setpickuplocation_address = setpickuplocation_address;
        this.setpickuplocation_Latitude = setpickuplocation_Latitude;
        this.setpickuplocation_Longitude = setpickuplocation_longitud;
        this.comment = comment;

    }
}
