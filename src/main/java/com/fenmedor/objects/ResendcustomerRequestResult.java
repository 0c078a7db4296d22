/*
 * Holds one ride request record: cab and driver details, customer name, several latitude/longitude
 * pairs, timestamps, fare, distance, rating, status and free-text fields. Each field is private
 * and is reached through a plain getter/setter pair that stores or returns the value unchanged,
 * with no validation or conversion. Numeric fields are primitives, so an unset one reads 0 or 0.0
 * rather than null, while unset strings read null.
 */
package com.fenmedor.objects;

public class ResendcustomerRequestResult {
    private String DriverImage;
    /**
     * Id is a primitive int, so a record never given an id reads 0, and nothing in this class
     * tells that apart from an id that really is 0.
     */
    private int Id;
    /**
     * This SOS latitude/longitude pair is kept apart from startlocation. Both values are double
     * and read 0.0 until set.
     */
    private double SOS_startlocationlatitude;
    private double SOS_startlocationlongitude;
    /**
     * cabcompany, cabdescription and cabmodel, like taxino and licenceno below, are independent
     * strings, and setting one leaves the others unchanged.
     */
    private String cabcompany;
    private String cabdescription;
    private String cabmodel;
    /**
     * The date-time fields (canceldatetime, confirmdatetime, the journey start and end,
     * requesteddatetime) are raw strings. Nothing here parses or orders them, so comparing two of
     * them compares text, not instants.
     */
    private String canceldatetime;
    /**
     * canceledby is free text alongside canceldatetime, and both stay null for a record never
     * given cancel details.
     */
    private String canceledby;
    private String comment;
    private String confirmdatetime;
    private String customerName;
    /**
     * Positions come in three pairs: customer last location, driver last location and driver
     * location. Each is stored as separate latitude and longitude doubles.
     */
    private double customerlastlocation_latitude;
    private double customerlastlocation_longitude;
    /**
     * distancetravled is an int here, while Ride keeps it as a double. Copying a Ride value in
     * needs an explicit cast that drops the fraction, so 12.7 becomes 12.
     */
    private int distancetravled;
    /**
     * driverid is a plain int with no link to Id, and the two are set independently.
     */
    private int driverid;
    private double driverlastlocation_latitude;
    private double driverlastlocation_longitude;
    private double driverlocation_latitude;
    private double driverlocation_longitude;
    private String drivermobileno;
    private String drivername;
    private double endlocation_latitude;
    private double endlocation_longitutde;
    /**
     * faretaken is an int here, while Ride stores it as a double. A fare such as 12.5 must be
     * rounded or truncated before setFaretaken.
     */
    private int faretaken;
    /**
     * feedback, comment and narration are three separate free-text strings, and each getter
     * returns null until its setter has run.
     */
    private String feedback;
    private String journey_enddatetime;
    private String journey_startdatetime;
    private String licenceno;
    /**
     * mindistancedrivercustomer holds whatever double was set. This class neither computes it from
     * the driver and customer coordinates nor updates it when those change.
     */
    private double mindistancedrivercustomer;
    private String narration;
    /**
     * ratinginstar is a plain int with no bounds, so setRatinginstar stores any value, including
     * negatives.
     */
    private int ratinginstar;
    private String requesteddatetime;
    /**
     * Pickup is held twice, as this address text and as the latitude/longitude pair below. They
     * are set independently, so nothing keeps them consistent.
     */
    private String setpickuplocation_address;
    private double setpickuplocation_latitude;
    private double setpickuplocation_longitude;
    private double startlocation_latitude;
    private double startlocation_longitutde;
    /**
     * status is free text, and nothing here restricts it to a fixed set of values.
     */
    private String status;
    private String taxino;
    /**
     * travellingtime is an int here but a String in Ride. Moving it between the two needs a
     * conversion such as Integer.parseInt on the Ride value, which throws NumberFormatException
     * for non-numeric text.
     */
    private int travellingtime;
    public String getDriverImage() {
        return DriverImage;
    }
    /**
     * The parameter driverImage differs from the field DriverImage only in its first letter, so
     * the bare assignment reaches the field without this.
     */
    public void setDriverImage(String driverImage) {
        DriverImage = driverImage;
    }
    public int getId() {
        return Id;
    }
    /**
     * The parameter Id shadows the field, so this is required; without it the assignment would
     * only overwrite the parameter.
     */
    public void setId(int Id) {
        this.Id = Id;
    }
    public double getSOS_startlocationlatitude() {
        return SOS_startlocationlatitude;
    }
    public void setSOS_startlocationlatitude(double SOS_startlocationlatitude) {
        this.SOS_startlocationlatitude = SOS_startlocationlatitude;
    }
    public double getSOS_startlocationlongitude() {
        return SOS_startlocationlongitude;
    }
    public void setSOS_startlocationlongitude(double SOS_startlocationlongitude) {
        this.SOS_startlocationlongitude = SOS_startlocationlongitude;
    }
    public String getCabcompany() {
        return cabcompany;
    }
    public void setCabcompany(String cabcompany) {
        this.cabcompany = cabcompany;
    }
    public String getCabdescription() {
        return cabdescription;
    }
    public void setCabdescription(String cabdescription) {
        this.cabdescription = cabdescription;
    }
    public String getCabmodel() {
        return cabmodel;
    }
    public void setCabmodel(String cabmodel) {
        this.cabmodel = cabmodel;
    }
    public String getCanceldatetime() {
        return canceldatetime;
    }
    public void setCanceldatetime(String canceldatetime) {
        this.canceldatetime = canceldatetime;
    }
    public String getCanceledby() {
        return canceledby;
    }
    public void setCanceledby(String canceledby) {
        this.canceledby = canceledby;
    }
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public String getConfirmdatetime() {
        return confirmdatetime;
    }
    public void setConfirmdatetime(String confirmdatetime) {
        this.confirmdatetime = confirmdatetime;
    }
    public String getCustomerName() {
        return customerName;
    }
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
    public double getCustomerlastlocation_latitude() {
        return customerlastlocation_latitude;
    }
    public void setCustomerlastlocation_latitude(double customerlastlocation_latitude) {
        this.customerlastlocation_latitude = customerlastlocation_latitude;
    }
    public double getCustomerlastlocation_longitude() {
        return customerlastlocation_longitude;
    }
    public void setCustomerlastlocation_longitude(double customerlastlocation_longitude) {
        this.customerlastlocation_longitude = customerlastlocation_longitude;
    }
    public int getDistancetravled() {
        return distancetravled;
    }
    public void setDistancetravled(int distancetravled) {
        this.distancetravled = distancetravled;
    }
    public int getDriverid() {
        return driverid;
    }
    public void setDriverid(int driverid) {
        this.driverid = driverid;
    }
    public double getDriverlastlocation_latitude() {
        return driverlastlocation_latitude;
    }
    public void setDriverlastlocation_latitude(double driverlastlocation_latitude) {
        this.driverlastlocation_latitude = driverlastlocation_latitude;
    }
    public double getDriverlastlocation_longitude() {
        return driverlastlocation_longitude;
    }
    public void setDriverlastlocation_longitude(double driverlastlocation_longitude) {
        this.driverlastlocation_longitude = driverlastlocation_longitude;
    }
    public double getDriverlocation_latitude() {
        return driverlocation_latitude;
    }
    public void setDriverlocation_latitude(double driverlocation_latitude) {
        this.driverlocation_latitude = driverlocation_latitude;
    }
    public double getDriverlocation_longitude() {
        return driverlocation_longitude;
    }
    public void setDriverlocation_longitude(double driverlocation_longitude) {
        this.driverlocation_longitude = driverlocation_longitude;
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
    public int getFaretaken() {
        return faretaken;
    }
    public void setFaretaken(int faretaken) {
        this.faretaken = faretaken;
    }
    public String getFeedback() {
        return feedback;
    }
    public void setFeedback(String feedback) {
        this.feedback = feedback;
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
    public double getMindistancedrivercustomer() {
        return mindistancedrivercustomer;
    }
    public void setMindistancedrivercustomer(double mindistancedrivercustomer) {
        this.mindistancedrivercustomer = mindistancedrivercustomer;
    }
    public String getNarration() {
        return narration;
    }
    public void setNarration(String narration) {
        this.narration = narration;
    }
    public int getRatinginstar() {
        return ratinginstar;
    }
    public void setRatinginstar(int ratinginstar) {
        this.ratinginstar = ratinginstar;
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
    public double getSetpickuplocation_latitude() {
        return setpickuplocation_latitude;
    }
    public void setSetpickuplocation_latitude(double setpickuplocation_latitude) {
        this.setpickuplocation_latitude = setpickuplocation_latitude;
    }
    public double getSetpickuplocation_longitude() {
        return setpickuplocation_longitude;
    }
    public void setSetpickuplocation_longitude(double setpickuplocation_longitude) {
        this.setpickuplocation_longitude = setpickuplocation_longitude;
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
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getTaxino() {
        return taxino;
    }
    public void setTaxino(String taxino) {
        this.taxino = taxino;
    }
    public int getTravellingtime() {
        return travellingtime;
    }
    public void setTravellingtime(int travellingtime) {
        this.travellingtime = travellingtime;
    }




}
