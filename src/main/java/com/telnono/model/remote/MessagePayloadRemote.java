/*
 * Holds a message's payload, whose JSON keys are set through SerializedName. Incoming service
 * messages fill serviceType and service. Outgoing messages use the three-argument constructor,
 * which sets only text, replyTo and shared.
 */
package com.telnono.model.remote;

import com.google.gson.annotations.SerializedName;

public class MessagePayloadRemote {
    @SerializedName("service_message")
    private String serviceType;
    @SerializedName("service_data")
    private MessageServicePayloadRemote service;
    /**
     * Typed as Object, so a JSON value of any shape can be stored here, not only a string. getText
     * exposes it only when it actually is a String.
     */
    private Object text;
    @SerializedName("reply_to")
    private String replyTo;
    @SerializedName("is_shared")
    private boolean shared;

    public MessagePayloadRemote() {
    }

    /**
     * Leaves serviceType and service null, so a payload built for sending carries no service data.
     */
    public MessagePayloadRemote(String text,
                                String replyTo,
                                boolean shared) {
        this.text = text;
        this.replyTo = replyTo;
        this.shared = shared;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public MessageServicePayloadRemote getService() {
        return service;
    }

    public void setService(MessageServicePayloadRemote service) {
        this.service = service;
    }

    /**
     * Returns null for a text that is missing or not a string. For example, a nested JSON object
     * yields null here, while toString still prints it.
     */
    public String getText() {
        if (text instanceof String){
            return (String)text;
        } else {
            return null;
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    @Override
    public String toString() {
        return "MessagePayloadRemote{" +
                "serviceType='" + serviceType + '\'' +
                ", service=" + service +
                ", text=" + text +
                ", replyTo='" + replyTo + '\'' +
                ", shared=" + shared +
                '}';
    }
}
