/*
 * Declares the mapping from network users to inner user models, and a copy of a user model meant
 * for the database. The network profilePicture and id become avatar and remoteId. The uid,
 * localUserInfo and favorite fields are not filled from the network, and the database copy leaves
 * out favorite.
 */
package com.telnono.model.mapper;

import com.telnono.model.inner.UserModel;
import com.telnono.model.remote.UserRemote;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(uses = DateMapper.class)
public interface UserMapper {

    UserMapper INSTANCE = Mappers.getMapper(UserMapper.class);

    @Mappings({
            @Mapping(source = "profilePicture", target = "avatar"),
            @Mapping(source = "id", target = "remoteId"),
            @Mapping(target = "uid", ignore = true),
            @Mapping(target = "localUserInfo", ignore = true),
            @Mapping(target = "favorite", ignore = true)
    })
    UserModel dtoToTo(UserRemote userRemote);

    List<UserModel> listDtoToTo(List<UserRemote> userRemotes);

    @Mappings({
            @Mapping(target = "favorite", ignore = true),
    })
    UserModel cloneModelForDb(UserModel in);
}
