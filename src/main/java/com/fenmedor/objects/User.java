/*
 * Carries a customer's fields between the app and the server; no value is checked or converted,
 * and every field is a String, the customer id included.
 */
package com.fenmedor.objects;

/**
 * A customer as the server sends and takes it (CustomerLogin, UpdateCustomerInfo). Gson uses the
 * field names as the JSON names.
 */
public class User {
    /**
     * The capitalised field names are the JSON keys, so renaming a field changes what the server
     * receives and what a login reply fills in. AccountTest expects Status "true" in a good login
     * reply.
     */
    private String Status;
    private String CustomerId;
    private String ContactNo;
    private String CustomerName;
    private String EmailId;
    private String Password;
    /**
     * The two emergency contact fields have setters but no getters; AccountTest reads them back
     * from the server's JSON reply instead.
     */
    private String Emergencycontactname;
    private String Emergencycontactno;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        this.CustomerId = customerId;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        this.ContactNo = contactNo;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        this.CustomerName = customerName;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        this.EmailId = emailId;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public void setEmergencycontactname(String emergencycontactname) {
        this.Emergencycontactname = emergencycontactname;
    }

    public void setEmergencycontactno(String emergencycontactno) {
        this.Emergencycontactno = emergencycontactno;
    }
}
