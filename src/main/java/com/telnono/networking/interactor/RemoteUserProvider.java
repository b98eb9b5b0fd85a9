package com.telnono.networking.interactor;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.CheckResult;

import com.google.gson.Gson;
import com.telnono.commons.dao.RemoteItemProvider;
import com.telnono.commons.utils.AdvancedLocaleUtils;
import com.telnono.model.inner.UserModel;
import com.telnono.model.mapper.UserMapper;
import com.telnono.model.remote.UserRemote;
import com.telnono.model.remote.request.UserEditRequest;
import com.telnono.model.remote.request.UsersResolveRequest;
import com.telnono.networking.api.UserApi;
import com.telnono.networking.builder.RequestBuilder;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import timber.log.Timber;

/**
 * Remote provider: backend service access to the user resource.
 */
@Singleton
public final class RemoteUserProvider implements RemoteItemProvider<UserModel> {

    @Inject
    UserApi userApi;

    @Inject
    Gson gson;

    @Inject
    Context context;

    @Inject
    public RemoteUserProvider() { }

    /* User single actions */

    /**
     * Readouts the current user's profile information.
     *
     * @return a Single emitting the profile wrapped in appropriate UserModel instance.
     */
    @CheckResult
    public Single<UserModel> getCurrentUserModel() {
        // The request is passed as a lambda, so userApi is called only when RequestBuilder invokes
        // it, not while this chain is built. The UserRemote reply is then mapped to a UserModel.
        return new RequestBuilder<UserRemote, UserModel>()
                .withGson(gson)
                .withRequest(() -> userApi.readMyProfile())
                .doConvert(o -> UserMapper.INSTANCE.dtoToTo(o))
                .execute();
    }

    /**
     * Updates the current user's profile information.
     *
     * @param name String name of user.
     * @return a Single emitting the profile wrapped in appropriate
     * UserModel instance.
     */
    @CheckResult
    public Single<UserModel> updateCurrentUserModel(String name) {
        return new RequestBuilder<UserRemote, UserModel>()
                .withGson(gson)
                .withRequest(() -> userApi.updateMyProfile(new UserEditRequest(name,
                        AdvancedLocaleUtils.getDefaultLocaleCode())))
                .doConvert(o -> UserMapper.INSTANCE.dtoToTo(o))
                .execute();
    }

    /**
     * Sends a profile update carrying only the locale and emits the profile returned by the
     * server.
     */
    @CheckResult
    public Single<UserModel> changeUserLocale(String locale) {
        // Only the locale is set; every other field keeps whatever the no-argument constructor
        // gives it.
        UserEditRequest request = new UserEditRequest();
        request.setLocale(locale);

        return new RequestBuilder<UserRemote, UserModel>()
                .withGson(gson)
                .withRequest(() -> userApi.updateMyProfile(request))
                .doConvert(o -> UserMapper.INSTANCE.dtoToTo(o))
                .execute();
    }

    /**
     * Uploads a new avatar for the current user to the server.
     *
     * @return a Single emitting the profile wrapped in appropriate UserModel instance.
     */
    @CheckResult
    public Single<UserModel> updateCurrentUserModelAvatar(String path, byte[] avatarBytes) {
        // The path is parsed once, outside the lambda. The content type is resolved only when the
        // request is built.
        Uri avatar = Uri.parse(path);
        Timber.d("Starting uploading avatar from %s", path);
        return new RequestBuilder<UserRemote, UserModel>()
                .withGson(gson)
                .withRequest(() -> {
                    // URIs with the file scheme are always labelled image/jpg. Any other scheme
                    // takes the MIME type that the ContentResolver reports for the URI.
                    MediaType type = avatar.getScheme().equals("file") ?
                            MediaType.parse("image/jpg") :
                            MediaType.parse(context.getContentResolver()
                                    .getType(avatar));
                    // Null bytes become an IOException in the stream instead of an upload, so
                    // subscribers receive the failure through the same Single.
                    if (avatarBytes == null) {
                        return Observable.error(new IOException("Failed to read a file"));
                    }

                    return userApi.updateMyProfileAvatar(RequestBody.create(type, avatarBytes));
                })
                .doConvert(o -> UserMapper.INSTANCE.dtoToTo(o))
                .execute();
    }

    /**
     * Reads any user by remote id; this is the RemoteItemProvider lookup.
     */
    @Override
    public Single<UserModel> getRemote(String remoteId) {
        return new RequestBuilder<UserRemote, UserModel>()
                .withGson(gson)
                .withRequest(() -> userApi.read(remoteId))
                .doConvert(o -> UserMapper.INSTANCE.dtoToTo(o))
                .execute();
    }

    /**
     * Gets a List of user information objects.
     *
     * @param userIds List of user's ids
     * @return a Single emitting List<UserModel> in appropriate form.
     */
    public Single<List<UserModel>> getUsersByBatch(List<String> userIds) {
        // All ids go in one resolve request, and the returned list is mapped as a whole by
        // listDtoToTo.
        return new RequestBuilder<List<UserRemote>, List<UserModel>>()
                .withGson(gson)
                .withRequest(() -> userApi.resolve(new UsersResolveRequest(userIds)))
                .doConvert(o -> UserMapper.INSTANCE.listDtoToTo(o))
                .execute();
    }
}
