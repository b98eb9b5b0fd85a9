/*
 * Holds a user's full name and avatar as two strings set one by one, and compares users by the
 * value of both.
 */
package com.telnono.persistence.db.model;

import java.util.Objects;

/**
 * Name and avatar of one user, read from the users table.
 */
public class SimpleUser{

    private String fullName;

    private String avatar;

    public String getFullName(){
        return fullName;
    }

    public void setFullName(String fullName){
        this.fullName = fullName;
    }

    public String getAvatar(){
        return avatar;
    }

    public void setAvatar(String avatar){
        this.avatar = avatar;
    }

    @Override
    public boolean equals(Object o){
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        SimpleUser that = (SimpleUser) o;
        // Objects.equals counts two nulls as equal, so two users with neither field set compare
        // equal. hashCode uses the same pair to stay consistent with this.
        return Objects.equals(fullName, that.fullName) && Objects.equals(avatar, that.avatar);
    }

    @Override
    public int hashCode(){
        return Objects.hash(fullName, avatar);
    }
}
