/*
 * Holds two lists of users, inner and outer, stored exactly as passed and returned without
 * copying, so every holder of this object shares the same list objects; toString prints both
 * lists.
 */
package com.telnono.logic.contact.model;

import com.telnono.model.inner.UserModel;

import java.util.List;

public class SyncedUsersData {
  private final List<UserModel> innerUsers;
  private final List<UserModel> outerUser;

  public SyncedUsersData(List<UserModel> innerUsers, List<UserModel> outerUser) {
    this.innerUsers = innerUsers;
    this.outerUser = outerUser;
  }

  public List<UserModel> getInnerUsers() {
    return innerUsers;
  }

  public List<UserModel> getOuterUser() {
    return outerUser;
  }

  @Override
  public String toString() {
    return "SyncedUsersData{" +
           "innerUsers=" + innerUsers +
           ", outerUser=" + outerUser +
           '}';
  }
}
