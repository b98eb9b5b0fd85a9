package com.telnono.model.remote.request;

import java.util.List;

/**
 * Asks the server which of the given phone numbers belong to users. country is the device's
 * country code, for numbers written without an international prefix.
 */
public class ContactsRequest {
    private List<String> phones;
    private String country;

    public ContactsRequest(List<String> phones, String country) {
        this.phones = phones;
        this.country = country;
    }
}
