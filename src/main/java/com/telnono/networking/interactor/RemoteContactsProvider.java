/*
 * Looks up users for a list of phone numbers. It strips formatting characters from each number,
 * sends them with the device's country in one contacts request through RequestBuilder, and maps
 * the returned UserRemote list to UserModel objects.
 */
package com.telnono.networking.interactor;

import com.google.gson.Gson;
import com.telnono.model.inner.UserModel;
import com.telnono.model.mapper.UserMapper;
import com.telnono.model.remote.UserRemote;
import com.telnono.model.remote.request.ContactsRequest;
import com.telnono.networking.api.ContactsApi;
import com.telnono.networking.builder.RequestBuilder;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RemoteContactsProvider {

    @Inject
    ContactsApi contactsApi;

    @Inject
    Gson gson;

    @Inject
    public RemoteContactsProvider() {
    }

    public Single<List<UserModel>> resolveUsersFromPhones(List<String> phones) {
        List<String> sanitizedPhones = new ArrayList<>(phones.size());
        for (String phone : phones) {
            // Removes spaces, underscores, hyphens, @, dots and parentheses but keeps plus signs
            // and digits, so "+1 (555) 123-4567" becomes "+15551234567"; a null list or entry
            // throws before any Single exists.
            sanitizedPhones.add(phone.replaceAll("[ _\\-\\@\\.()]", ""));
        }

        return new RequestBuilder<List<UserRemote>, List<UserModel>>()
                .withGson(gson)
                .withRequest(() -> contactsApi
                        .create(new ContactsRequest(
                                sanitizedPhones,
                                Locale.getDefault().getCountry()
                        ))
                )
                .doConvert(users -> UserMapper.INSTANCE.listDtoToTo(users))
                .execute();
    }
}
