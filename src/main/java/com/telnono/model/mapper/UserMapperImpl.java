/*
 * Implements UserMapper with plain field copies and converts only lastSeen, through DateMapper,
 * when reading from the network.
 */
package com.telnono.model.mapper;

import com.telnono.model.inner.UserModel;
import com.telnono.model.remote.UserRemote;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class UserMapperImpl implements UserMapper {

    private final DateMapper dateMapper = Mappers.getMapper( DateMapper.class );

    /**
     * Returns null for null input. Otherwise it fills seven fields, so uid, localUserInfo and
     * favorite keep whatever values a new UserModel starts with.
     */
    @Override
    public UserModel dtoToTo(UserRemote userRemote) {
        if ( userRemote == null ) {
            return null;
        }

        UserModel userModel = new UserModel();

        userModel.setAvatar( userRemote.getProfilePicture() );
        userModel.setRemoteId( userRemote.getId() );
        userModel.setUsername( userRemote.getUsername() );
        userModel.setFullName( userRemote.getFullName() );
        userModel.setRegistered( userRemote.isRegistered() );
        userModel.setLocale( userRemote.getLocale() );
        userModel.setLastSeen( dateMapper.dateToTimestamp( userRemote.getLastSeen() ) );

        return userModel;
    }

    /**
     * Maps each user in order through dtoToTo; null elements become null entries, and a null list
     * returns null.
     */
    @Override
    public List<UserModel> listDtoToTo(List<UserRemote> list) {
        if ( list == null ) {
            return null;
        }

        List<UserModel> list1 = new ArrayList<UserModel>();
        for ( UserRemote userRemote : list ) {
            list1.add( dtoToTo( userRemote ) );
        }

        return list1;
    }

    /**
     * Copies nine fields, carrying uid and localUserInfo over but not favorite. The copy's
     * favorite therefore has the new model's starting value rather than the source's value.
     */
    @Override
    public UserModel cloneModelForDb(UserModel in) {
        if ( in == null ) {
            return null;
        }

        UserModel userModel = new UserModel();

        userModel.setUid( in.getUid() );
        userModel.setRemoteId( in.getRemoteId() );
        userModel.setUsername( in.getUsername() );
        userModel.setAvatar( in.getAvatar() );
        userModel.setFullName( in.getFullName() );
        userModel.setLocalUserInfo( in.getLocalUserInfo() );
        userModel.setRegistered( in.isRegistered() );
        userModel.setLocale( in.getLocale() );
        userModel.setLastSeen( in.getLastSeen() );

        return userModel;
    }
}
